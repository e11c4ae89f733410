/*
 * Settings screen for the blackjack widget. It loads the stored row once in onCreate, reads the
 * deck count, soft 17 rule and style from it, and binds views in onCreateView. Listeners and the
 * preview are wired in onActivityCreated, and the row plus the separately stored bank are re-read
 * on every onResume. Saving runs saveWidgetConfig, then finishConfiguration, then confirmChanges,
 * which writes a fresh betting-phase row and redraws the widget. The deck and soft 17 choices are
 * gated by getCheckPass, and free users are forced to one deck with soft 17 on.
 */
package com.qualedor.widgetgames.ui.widgets.blackjack;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualedor.widgetgames.BlackJackWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.billing.base.BaseSetupFragment;
import com.qualedor.widgetgames.encryption.Encryptor;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.ui.main.BlackJackFragmentProvider;
import com.qualedor.widgetgames.ui.main.DetailActivity;

import java.util.LinkedHashMap;
import java.util.Random;

public class BlackJackSettingsFragment extends BaseSetupFragment {
    WidgetDatabase settingsDb;

    /**
     * deckCount is always 1 to 4 and also picks the highlighted button. walletMoney and bankMoney
     * split the player's money. betOnTable is money staked in a hand that has not finished.
     */
    int deckCount=1, walletMoney, bankMoney, betOnTable = 0;
    /**
     * Index i of menuButtons selects deckCountValues[i]. setFreeOrPremium indexes menuButtons by
     * deckCount-1, so the values must match their positions, 1 to 4.
     */
    int[] deckCountValues;
    /**
     * True when onCreate found no stored row. It makes confirmChanges call createEntry instead of
     * replace.
     */
    boolean isNewEntry;
    /**
     * Set by the restore button; nothing in this class reads it.
     */
    boolean defaultsRestored;
    boolean soft17 = true;
    int maxBet = 500;
    /**
     * Read from the "configuration" argument. When true, widgetId comes from the arguments;
     * otherwise confirmChanges takes it from the stored row's WID.
     */
    boolean isConfigMode;
    int widgetId;
    Encryptor.KesStore cryptoHelper;
    ImageView menuButton1;
    ImageView menuButton2;
    ImageView menuButton3;
    ImageView menuButton4;
    ImageView soft17Toggle;
    ImageView previewPivot;
    ImageView dividersToggle;
    ImageView detailButton;
    TextView restoreButton;
    TextView refreshButton;
    TextView testText;
    View premiumLockView1;
    View premiumLockView2;
    SeekBar bankSeekBar;
    TextView bankLabel;
    TextView walletLabel;
    ImageView[] menuButtons;

    /**
     * The stored row as string pairs. It is null when no row exists or the read failed, and
     * confirmChanges replaces it with the map it writes.
     */
    LinkedHashMap<String, String> savedSettings;


    /**
     * isNewEntry stays false here; only onCreate sets it, when no row is found.
     */
    public BlackJackSettingsFragment(){
        isNewEntry = false;
    }

    // getBitmapSize is protected, and QuickDialogDismissListener is no subclass.
    int bitmapSize() {
        return getBitmapSize();
    }

    /**
     * Saves first, then reports RESULT_OK. In config mode the listener is told; otherwise a toast
     * confirms the save. A failed save reports nothing and leaves the screen open.
     */
    void finishConfiguration(){
            if (!confirmChanges(getActivity().getApplicationContext()))
                return;
            Intent resultValue = new Intent();
            // The extra takes its id from BlackJackPostavke.Companion, not from the widgetId field
            // used for the database row.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, BlackJackPostavke.Companion.getMAppWidgetId());

        getActivity().setResult(Activity.RESULT_OK, resultValue);
            if (isConfigMode){
                if (getConfirmChangesClickListener() != null) {
                    getConfirmChangesClickListener().onConfirmChanges();
                }
            }else {
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confChangesSaved), Toast.LENGTH_SHORT).show();
            }
            // Runs in both modes after the save, so a zero wallet warns the player that the widget
            // has nothing to bet with.
            if (walletMoney == 0) {
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confNoMoneyInWallet), Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Builds a new map holding the chosen rules, the encrypted wallet and bet, a reset hand and
     * the style values. It writes the map to BLACKJACKtable and then redraws the widget from it.
     * It returns true only when the database write succeeded.
     */
    public boolean confirmChanges(Context applicationCTX){

        if (!isConfigMode) {
            // The id is read from the old row before the next line replaces savedSettings with an
            // empty map.
            widgetId = Integer.parseInt(savedSettings.get("WID"));
        }
        savedSettings = new LinkedHashMap<String, String>();

        // The bank is stored through cryptoHelper, outside the row; onResume reads it back with
        // getKesBJ.
        cryptoHelper.setKesBJ(applicationCTX, bankMoney);
        WidgetUtils.log("Blackjack Postavke","BJ confirm changes - Banka: "+bankMoney+"\nWallet: "+walletMoney+"\nUlog: "+betOnTable);
        savedSettings.put("Widget", "BLACKJACK");
        savedSettings.put("WID", widgetId + "");
        savedSettings.put("broj_deck", deckCount + "");
        savedSettings.put("soft17",String.valueOf(soft17));
        // Both key and value are encrypted. onResume finds them by calling encryptText on the same
        // plain key, so the same key text must always encrypt to the same string.
        savedSettings.put(cryptoHelper.encryptText("iznos"), cryptoHelper.encryptInt(walletMoney));
        savedSettings.put(cryptoHelper.encryptText("ulog"), cryptoHelper.encryptInt(betOnTable));
        savedSettings.put("max_ulog", maxBet + "");
        savedSettings.put("kontrole", "");
        // This runs before infoPoruka is built, because that message reads max_ulog back from the
        // map after this call.
        BlackJackWProvider.obradiMaxUlog(savedSettings, walletMoney, betOnTable);

        // These keys clear the hand: no cards, zero sums and every action flag false, so the
        // widget starts from an empty table.
        savedSettings.put("ima_igrac_as", "0");
        savedSettings.put("ima_igracSplit_as", "0");
        savedSettings.put("ima_cpu_as", "0");
        // A first save shows the resize hint. Later saves prompt for a bet and show max_ulog
        // formatted as currency.
        savedSettings.put("infoPoruka", isNewEntry?applicationCTX.getResources().getString(R.string.messageHoldToResize):
                getResources().getString(R.string.messagePlaceYourBet) + "\n\n" + getResources().getString(R.string.messageMaximumBetIs) + " " + WidgetUtils.formatCurrency(savedSettings.get("max_ulog")));
        savedSettings.put("odigrao_split", "0");
        savedSettings.put("second_split", "false");
        savedSettings.put("ulaganje", "true");
        savedSettings.put("surrender", "false");
        savedSettings.put("osiguranje", "false");
        savedSettings.put("osiguranje_iznos", "0.5");
        savedSettings.put("osigurao", "false");
        savedSettings.put("split", "false");
        savedSettings.put("double", "false");
        savedSettings.put("hit", "false");
        savedSettings.put("stand", "false");
        savedSettings.put("zbir_igrac", "0");
        savedSettings.put("zbir_igrac_split", "0");
        savedSettings.put("zbir_cpu", "0");
        savedSettings.put("igrac", "");
        savedSettings.put("igrac_split", "");
        savedSettings.put("cpu", "");

        // opis set to ulaganje marks the betting phase. saveWidgetConfig treats any other value,
        // with a bet on the table, as a hand in progress.
        savedSettings.put("opis", "ulaganje");
        savedSettings.put("alpha", getAlpha() + "");
        savedSettings.put("backColor", getBackColor() + "");
        savedSettings.put("textSize", getTextSize() + "");
        savedSettings.put("textColor", getTextColor() + "");
        savedSettings.put("showDivider", String.valueOf(getDividers()));
        savedSettings.put("show1x1", "false");
        savedSettings.put("confirmed","false");
        try {
            // A first save uses createEntry and later saves use replace. isNewEntry is set by
            // whether onCreate found a row, and cleared once a row is created.
            settingsDb.open();
            if(isNewEntry){
                settingsDb.createEntry("BLACKJACKtable", savedSettings);
                isNewEntry = false;
            }else
                settingsDb.replace("BLACKJACKtable", savedSettings);

            settingsDb.close();
            WidgetUtils.log("Blackjack Postavke","BJ adding to database ID: "+widgetId);
        }catch (Exception error){
            error.printStackTrace();
            settingsDb.close();
            return false;
        }
        // The widget is redrawn from the map just written, so it matches the stored row.
        BlackJackWProvider.updateAppWidget(applicationCTX, AppWidgetManager.getInstance(applicationCTX), widgetId, savedSettings);
        return true;
    }

    /**
     * Runs after onCreateView, so every view field is bound. It sets the toggle icons and draws
     * the colour preview, then attaches all click listeners; clicks only change fields until a
     * save.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved text size applies only on a fresh start. When no value is stored, the layout
        // default is used; after a restore from state the retained field keeps its value.
        if(savedSettings!=null && savedInstanceState==null) {
            int textSize = savedSettings.get("textSize")==null? getLayoutBigText(): Integer.parseInt(savedSettings.get("textSize"));
            setTextSize(textSize);
        }else if(savedInstanceState==null) {
            setTextSize(getLayoutBigText());
        }

        //setup preview
        if(soft17){
            soft17Toggle.setImageResource(R.drawable.ic_done_black_48dp);
        }else {
            soft17Toggle.setImageResource(0);
        }
        if(getDividers()){
            dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
        }else {
            dividersToggle.setImageResource(0);
        }
        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types

        // A square bitmap, getBitmapSize pixels per side, is filled with the background colour.
        // previewPivot shows it over the back_pivot drawable, so the colour's transparency can be
        // seen.
        Bitmap bmp = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), conf); // this creates a MUTABLE bitmap
        Canvas canvas = new Canvas(bmp);
        Paint paint =  new Paint();
        paint.setColor(getBackColor());

        canvas.drawPaint(paint);
        previewPivot.setBackgroundResource(R.drawable.back_pivot);
        previewPivot.setImageBitmap(bmp);
        testText.setTextSize(getTextSize());
        testText.setTextColor(getTextColor());
        testText.setText("aBC123");


        //deck count listener
        for (int i=0;i<menuButtons.length;i++){//set onClick to menu buttons
            // This copy of the index is used by the listener; button i selects deckCountValues[i] decks.
            final int h= i;
            menuButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deck choice is premium only. The tapped button is highlighted, the rest are
                    // cleared, and deckCount takes that button's value; free users get the
                    // purchase flow and no change.
                    if (getCheckPass()){
                        for (int j=0;j<menuButtons.length;j++){
                            if(j==h){
                                menuButtons[j].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                            }else {
                                menuButtons[j].setBackgroundResource(

                                        0);
                            }
                        }
                deckCount = deckCountValues[h];
            }else {
                            startPurchase();

                        }
                    }
                });
        }
        soft17Toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon is set from the old value before the flip, so a tick appears exactly
                // when soft17 becomes true.
                if (getCheckPass()) {
                    if (!soft17) {
                        soft17Toggle.setImageResource(R.drawable.ic_done_black_48dp);
                    } else {
                        soft17Toggle.setImageResource(0);
                    }
                    soft17 = !soft17;
                }else {
                    startPurchase();
                }
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailActivity.Launcher.start(getActivity(), new BlackJackFragmentProvider());
            }
        });

        dividersToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dividers are not gated by getCheckPass. The icon is set from the value after the
                // toggle.
                setDividers(!getDividers());
                if(getDividers()){
                    dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
                }else {
                    dividersToggle.setImageResource(0);
                }
            }
        });
        // conf and paint are shared with the dialog listeners, so the restore button and the
        // dialog redraw the preview with the same Paint.
        previewPivot.setOnClickListener(new QuickDialogClickListener(this,conf,paint));

        refreshButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Redraws the widget from the row loaded on the last resume, or from the map from
                // the last save, without writing anything. The button is hidden when onCreateView
                // found no row.
                if (savedSettings != null) {
                    Context applicationCTX = getActivity().getApplicationContext();
                    BlackJackWProvider.updateAppWidget(applicationCTX, AppWidgetManager.getInstance(getActivity().getApplicationContext()), Integer.parseInt(savedSettings.get("WID")), savedSettings);
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confRefreshWidgetMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
        restoreButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                WidgetUtils.log("Blackjack Postavke","BJ restore defaults");
                soft17=true;
                deckCount=1;
                // setMainDefaultValues resets the shared style values. setFreeOrPremium then
                // re-applies the free limits and highlights the button for deckCount. Nothing is
                // stored until a save.
                setMainDefaultValues();
                setFreeOrPremium();

                if(soft17){
                    soft17Toggle.setImageResource(R.drawable.ic_done_black_48dp);
                }else {
                    soft17Toggle.setImageResource(0);
                }

                if(getDividers()){
                    dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
                }else {
                    dividersToggle.setImageResource(0);
                }

                Bitmap bm = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), conf);
                Canvas canvas = new Canvas(bm);
                paint.setColor(getBackColor());
                // Alpha is set after setColor, because setColor replaces the paint's alpha with
                // the colour's own.
                paint.setAlpha(getAlpha());
                testText.setTextSize(getTextSize());
                testText.setTextColor(getTextColor());
                canvas.drawPaint(paint);
                previewPivot.setImageBitmap(bm);
                defaultsRestored=true;
            }
        });
        getActivity().setTitle(getResources().getString(R.string.GameNameBlackJack));
    }

    /**
     * Keeps the fragment across configuration changes and loads the row once. A missing row marks
     * a new entry, and each missing key leaves the field at its current default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields survive recreation, which is why onActivityCreated skips resetting the text
        // size when state is restored.
        setRetainInstance(true);
        settingsDb = new WidgetDatabase(getActivity().getApplicationContext());
        cryptoHelper = new Encryptor.KesStore();
        settingsDb.open();
        try {
            savedSettings = settingsDb.getdata("BLACKJACKtable");
        }catch(Exception e){
            savedSettings = null;
            e.printStackTrace();
        }
        settingsDb.close();
        if (savedSettings == null){
            isNewEntry = true;
        }
        if (savedSettings != null){
            // Each value falls back to the field's current value when its key is absent, for rows
            // stored without that key.
            deckCount = savedSettings.get("broj_deck")==null?deckCount:Integer.parseInt(savedSettings.get("broj_deck"));
            soft17 = savedSettings.get("soft17")==null?soft17:Boolean.valueOf(savedSettings.get("soft17"));
            WidgetUtils.log("Blackjack Postavke","BJ onCreate velicina liste: "+savedSettings.size());
            setDividers(savedSettings.get("showDivider")==null?getDividers():Boolean.valueOf(savedSettings.get("showDivider")));
            setAlpha(savedSettings.get("alpha") == null ? getAlpha() : Integer.parseInt(savedSettings.get("alpha")));
            setBackColor(savedSettings.get("backColor") == null ? getBackColor() : Integer.parseInt(savedSettings.get("backColor")));
            setTextColor(savedSettings.get("textColor") == null ? getTextColor() : Integer.parseInt(savedSettings.get("textColor")));
        }else {
            // With no row and a restored state, the options menu is rebuilt.
            if (savedInstanceState != null && getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRootView(wrapWithGlobalSetup(R.layout.conf_blackjack,inflater,container));

        // getArguments must not be null; the host is expected to pass the configuration flag and,
        // in config mode, WID.
        isConfigMode = getArguments().getBoolean("configuration");
        if(isConfigMode){
            widgetId = getArguments().getInt("WID");
        }

        menuButton1 = (ImageView) getRootView().findViewById(R.id.mbutton1);
        menuButton2 = (ImageView) getRootView().findViewById(R.id.mbutton2);
        menuButton3 = (ImageView) getRootView().findViewById(R.id.mbutton3);
        menuButton4 = (ImageView) getRootView().findViewById(R.id.mbutton4);
        soft17Toggle = (ImageView) getRootView().findViewById(R.id.mbutton5);
        detailButton = (ImageView) getRootView().findViewById(R.id.mbutton6);
        dividersToggle = (ImageView) getRootView().findViewById(R.id.lbutton1);
        previewPivot = (ImageView) getRootView().findViewById(R.id.lbutton3);
        restoreButton = (TextView) getRootView().findViewById(R.id.restoreDefault);
        testText = (TextView) getRootView().findViewById(R.id.textTest);
        bankSeekBar = (SeekBar) getRootView().findViewById(R.id.seekBar1);
        bankLabel = (TextView) getRootView().findViewById(R.id.tv_banka_novac);
        walletLabel = (TextView) getRootView().findViewById(R.id.tv_igrac_novac);
        refreshButton = (TextView) getRootView().findViewById(R.id.refreshWidget);
        if (savedSettings == null){
            refreshButton.setVisibility(View.GONE);
        }
        premiumLockView1 = getRootView().findViewById(R.id.premiumLockView1);
        premiumLockView2 = getRootView().findViewById(R.id.premiumLockView2);
        menuButtons = new ImageView[]{menuButton1, menuButton2, menuButton3, menuButton4};

        // Button i means i+1 decks, for example menuButton3 gives 3.
        deckCountValues = new int[]{1, 2, 3, 4};
        return getRootView();
    }

    /**
     * The row and the bank are re-read on every resume, so money changed by the widget while the
     * screen was away is shown. When the bank, wallet and bet are all zero, the bank is refilled.
     */
    @Override
    public void onResume(){
        super.onResume();
        setFreeOrPremium();
        settingsDb.open();
        try {
            savedSettings = settingsDb.getdata("BLACKJACKtable");
        }catch(Exception e){
            savedSettings = null;
            e.printStackTrace();
        }
        settingsDb.close();
        bankMoney = cryptoHelper.getKesBJ(getActivity().getApplicationContext());
        if (savedSettings != null) {
            // The bet falls back to the current field when its key is absent. The wallet key is
            // read directly whenever a row exists.
            betOnTable = savedSettings.get(cryptoHelper.encryptText("ulog"))==null?betOnTable:cryptoHelper.decryptInt(savedSettings.get(cryptoHelper.encryptText("ulog")));
            walletMoney = cryptoHelper.decryptInt(savedSettings.get(cryptoHelper.encryptText("iznos")));
        }else
            walletMoney = 0;
        WidgetUtils.log("Blackjack Postavke","BJ_ActivityCreated - Banka: "+bankMoney+"\nWallet: "+walletMoney+"\nUlog: "+betOnTable);

        // Bankrupt case: the refill is picked at random from the table. For example 200 appears 5
        // times among 12 entries, so it has a 5/12 chance. The bank is stored at once and a dialog
        // tells the player.
        if (bankMoney + walletMoney + betOnTable == 0){
            Random rn = new Random();
            int[] brojKesa = {150,150,170,170,170,200,200,200,200,200,250,250};
            int kes = brojKesa[rn.nextInt(brojKesa.length)];
            SharedPreferences prefs = getActivity().getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsToEdit = prefs.edit();
            // These keys count the refills and add up the money granted across them.
            prefsToEdit.putInt("BJbancrupcy", prefs.getInt("BJbancrupcy",0)+1);
            prefsToEdit.putInt("BJbancrupcyMoney", prefs.getInt("BJbancrupcyMoney", 0)+kes);
            prefsToEdit.commit();
            bankMoney = kes;
            cryptoHelper.setKesBJ(getActivity().getApplicationContext(), bankMoney);
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(R.string.confYouBanckroted);
            adb.setCancelable(true);
            adb.setMessage(R.string.confBancrot);
            adb.setPositiveButton(R.string.confOK, null);
            adb.show();
        }

        bankLabel.setText(getResources().getString(R.string.BJBank)+" "+ WidgetUtils.formatCurrency(bankMoney));
        walletLabel.setText(getResources().getString(R.string.BJWallet)+" "+ WidgetUtils.formatCurrency(walletMoney));
        if(betOnTable > 0)
            walletLabel.setText(walletLabel.getText()+"\n"+getResources().getString(R.string.BJOnTable)+" "+WidgetUtils.formatCurrency(betOnTable));
        // The total is fixed at resume, and the seek bar only moves money between the wallet and
        // the bank. Progress is the wallet's share: bank 300 and wallet 100 give total 400 and
        // progress 25.
        final int total = bankMoney+walletMoney;
        double progress = walletMoney*100.0/total;
        // The old listener is removed before setProgress, so setting the progress here does not
        // run the rounding below and change the amounts.
        bankSeekBar.setOnSeekBarChangeListener(null);
        bankSeekBar.setProgress((int)progress);
        WidgetUtils.log("Blackjack Postavke","BJ_ActivityCreated - Progres: "+progress+" - int:"+(int)progress);
        bankSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                double progres = progress;
                // Example: total 405 at progress 50 gives wallet 202 and bank 203. The remainder
                // of 2 then moves, leaving wallet 200 and bank 205.
                walletMoney=(int)((progres/100)*total);
                bankMoney=total-walletMoney;
                int ostatak = walletMoney%10; //keep the wallet in multiples of ten, the remainder goes back to the bank
                walletMoney-= ostatak;
                bankMoney +=ostatak;
                // At 100 everything, including the remainder, goes to the wallet, so total 405
                // gives wallet 405, which is not a multiple of ten.
                if(progress==100) {
                    walletMoney+=bankMoney;
                    bankMoney=0;
                }
                bankLabel.setText(getResources().getString(R.string.BJBank) + " " + WidgetUtils.formatCurrency(bankMoney));
                walletLabel.setText(getResources().getString(R.string.BJWallet) + " " + WidgetUtils.formatCurrency(walletMoney));
                if (betOnTable > 0)
                    walletLabel.setText(walletLabel.getText() + "\n" + getResources().getString(R.string.BJOnTable) + " " + WidgetUtils.formatCurrency(betOnTable));
                WidgetUtils.log("Blackjack Postavke", "BJ money progres: " + progres + "\nBanka: " + bankMoney + "\nWallet: " + walletMoney + "\nUlog: " + betOnTable);
            }
        });
    }

    @Override
    public void saveWidgetConfig(){
        // With a bet on the table outside the betting phase, saving asks first. Confirming
        // forfeits half the bet using integer division, so a bet of 25 returns 12, and then saves.
        // Cancel leaves everything unchanged.
        if (betOnTable > 0 && !savedSettings.get("opis").equalsIgnoreCase("ulaganje")){
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(R.string.confYouHaveMoneyOnTable);
            adb.setCancelable(true);
            adb.setMessage(R.string.confMoneyOnTableMessage);
            adb.setNegativeButton(R.string.confCancel, null);
            adb.setPositiveButton(R.string.confOK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    walletMoney += betOnTable/2;
                    betOnTable = 0;
                    walletLabel.setText(getResources().getString(R.string.BJWallet) + " " + WidgetUtils.formatCurrency(walletMoney));
                    finishConfiguration();
                }
            });
            adb.show();
        }else {
            finishConfiguration();
        }
    }

    /**
     * Premium hides the lock views and shows every control at full alpha. Free forces one deck and
     * soft 17, dims every deck button except the first, and shows soft 17 ticked. Either way the
     * button at deckCount-1 is highlighted, so deckCount must be 1 to 4.
     */
    public void setFreeOrPremium() {
        boolean premium = getCheckPass();
        if (premium){
            premiumLockView1.setVisibility(View.GONE);
            premiumLockView2.setVisibility(View.GONE);
            soft17Toggle.setAlpha(1.0f);
            for (int j=0;j<menuButtons.length;j++){
                menuButtons[j].setBackgroundResource(0);
                menuButtons[j].setAlpha(1.0f);
            }
        }else {
            premiumLockView1.setVisibility(View.VISIBLE);
            premiumLockView2.setVisibility(View.VISIBLE);

            // free version: one deck and soft 17 only
            deckCount = 1;
            soft17 = true;
            for (int j=0;j<menuButtons.length;j++) {
                if (j == 0){
                    menuButtons[j].setAlpha(1.0f);
                }
                else
                    menuButtons[j].setAlpha(getMPremiumLayoutAlpha());
            }
            soft17Toggle.setAlpha(getMPremiumLayoutAlpha());
            soft17Toggle.setImageResource(R.drawable.ic_done_black_48dp);
        }
        menuButtons[deckCount-1].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
    }

    @Override
    public void setWidgetType() {
        setType(6);
    }

    @Override
    public String setSetupFragmentName(){
        return "Blackjack";
    }
}
