/*
 * Drives the settings screen for the Hanoi widget, loading the widget's saved row from the
 * "HANOItable" table in onCreate. It binds six ring-count buttons and three toggles, and a preview
 * that opens a color and text dialog. On save it writes the whole row back with a freshly reset
 * game and redraws the widget. The field ringCount is shared by the buttons, setLayout,
 * setFreeOrPremium and confirmChanges. Its highlighted button is always ringButtons[ringCount -
 * 3], so it must stay between 3 and 8. Views are bound in onCreateView, and they must exist before
 * onActivityCreated, onResume or setLayout touch them.
 */
package com.qualedor.widgetgames.ui.widgets.hanoi;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualedor.widgetgames.HanoiWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.billing.base.BaseSetupFragment;
import com.qualedor.widgetgames.dialogs.QuickDialog;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import java.util.LinkedHashMap;

public class HanoiSettingsFragment extends BaseSetupFragment {

    /**
     * Comes from the "WID" argument in configuration mode, or from the loaded row's "WID" inside
     * confirmChanges otherwise.
     */
    int widgetId;

    /**
     * Holds the widget's stored row, keyed by setting name, or null when nothing could be read.
     * After a save it is replaced by the freshly written map.
     */
    LinkedHashMap<String, String> savedSettings;
    WidgetDatabase database;

    ImageView ringButton1;
    ImageView ringButton2;
    ImageView ringButton3;
    ImageView ringButton4;
    ImageView ringButton5;
    ImageView ringButton6;
    ImageView twiceToggle;
    ImageView dividersToggle;
    ImageView oneByOneToggle;
    ImageView previewImage;
    TextView restoreDefaultButton;
    TextView refreshButton;
    TextView previewText;
    /**
     * Kept parallel to ringCountValues: button i selects ringCountValues[i], which is i + 3 rings.
     */
    ImageView[] ringButtons;

    int[] ringCountValues;
    //stanje postavke, gumba
    int ringCount = 3;

    Bitmap.Config bitmapConfig;
    Paint paint;

    /**
     * True when the fragment was opened from the "configuration" argument. This decides whether
     * widgetId comes from the arguments and whether saving notifies a listener or shows a toast.
     */
    boolean isConfigMode;
    View premiumLockView;

    /**
     * Reapplies the look of the ring buttons for the current premium state and re-highlights the
     * chosen count. Without premium, a count of 8 or more falls back to 7 and the sixth button is
     * dimmed. For example, a saved ringCount of 8 becomes 7 and index 4 is highlighted.
     */
    private void setFreeOrPremium(){
        if(getCheckPass()){
            premiumLockView.setVisibility(View.GONE);
            for(int i = 0; i<ringButtons.length; i++){
                ringButtons[i].setBackgroundResource(0);
                ringButtons[i].setAlpha(1f);
            }

        } else {
            //premium nije aktivan
            premiumLockView.setVisibility(View.VISIBLE);

            //provjera ako su postavke za više prstena nego što je dozvoljeno bez premiuma
            if(ringCount >= ringCountValues[5]) ringCount = ringCountValues[4];

            for(int i = 0; i<ringButtons.length; i++){
                ringButtons[i].setBackgroundResource(0);
                // Only index 5, the 8-ring button, is premium-only, so only it is dimmed.
                if (i >= 5) ringButtons[i].setAlpha(getMPremiumLayoutAlpha());
                else ringButtons[i].setAlpha(1f);
            }
        }

        //uključi odabrani gumb
        ringButtons[ringCount - 3].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //da se fragment ne izližava pri promjeni orijentacije
        setRetainInstance(true);

        // The returned preferences object is not kept.
        getActivity().getApplicationContext().getSharedPreferences("wg_rez", Context.MODE_PRIVATE);

        bitmapConfig = Bitmap.Config.ARGB_8888;
        paint = new Paint();

        database = new WidgetDatabase(getActivity().getApplicationContext());
        // The database is opened only for this one read and closed right after, whether or not the
        // read threw.
        database.open();

        try {
            savedSettings = database.getdata("HANOItable");
        } catch (Exception e) {
            savedSettings = null;
            e.printStackTrace();
        }
        database.close();
        // With no row to load, the next save must create an entry rather than replace one.
        if(savedSettings == null)
            setCreateData(true);


        // The row is applied only on a fresh start. When recreated, the retained instance keeps
        // fields the user may already have changed. Any key missing from the row keeps the current
        // value.
        if(savedSettings != null && savedInstanceState == null){
            ringCount = savedSettings.get("br_prstena") == null ? ringCount : Integer.parseInt(savedSettings.get("br_prstena"));
            setDividers(savedSettings.get("showDivider") == null ? getDividers() : Boolean.valueOf(savedSettings.get("showDivider")));
            setLay1x1(savedSettings.get("show1x1") == null ? getLay1x1() : Boolean.valueOf(savedSettings.get("show1x1")));
            setTwice(savedSettings.get("confirmTwice") == null ? getTwice() : Boolean.valueOf(savedSettings.get("confirmTwice")));

            setAlpha(savedSettings.get("alpha") == null ? getAlpha() : Integer.parseInt(savedSettings.get("alpha")));
            setBackColor(savedSettings.get("backColor") == null ? getBackColor() : Integer.parseInt(savedSettings.get("backColor")));
            setTextColor(savedSettings.get("textColor") == null ? getTextColor() : Integer.parseInt(savedSettings.get("textColor")));
        } else if (savedInstanceState != null && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void setWidgetType() {
        setType(3);
    }

    @Override
    public String setSetupFragmentName() {
        return "Hanoi";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRootView(wrapWithGlobalSetup(R.layout.conf_hanoi, inflater, container));

        // In configuration mode the "WID" argument supplies the widget ID. Otherwise it is read
        // from the stored row when saving.
        isConfigMode = getArguments().getBoolean("configuration");
        if(isConfigMode)
            widgetId = getArguments().getInt("WID");

        ringButton1 = (ImageView)getRootView().findViewById(R.id.mbutton1);
        ringButton2 = (ImageView)getRootView().findViewById(R.id.mbutton2);
        ringButton3 = (ImageView)getRootView().findViewById(R.id.mbutton3);
        ringButton4 = (ImageView)getRootView().findViewById(R.id.mbutton4);
        ringButton5 = (ImageView)getRootView().findViewById(R.id.mbutton5);
        ringButton6 = (ImageView)getRootView().findViewById(R.id.mbutton6);
        twiceToggle = (ImageView)getRootView().findViewById(R.id.obutton1);
        dividersToggle = (ImageView)getRootView().findViewById(R.id.lbutton1);
        oneByOneToggle = (ImageView)getRootView().findViewById(R.id.lbutton2);
        previewImage = (ImageView)getRootView().findViewById(R.id.lbutton3);
        restoreDefaultButton = (TextView)getRootView().findViewById(R.id.restoreDefault);
        previewText = (TextView)getRootView().findViewById(R.id.textTest);
        premiumLockView = getRootView().findViewById(R.id.premiumLockView1);

        refreshButton = (TextView)getRootView().findViewById(R.id.refreshWidget);
        // Refreshing needs a stored row with a "WID", so the button is hidden when none was
        // loaded.
        if(savedSettings == null)
            refreshButton.setVisibility(View.GONE);

        ringButtons = new ImageView[]{ringButton1, ringButton2, ringButton3, ringButton4, ringButton5, ringButton6};
        ringCountValues = new int[]{3, 4, 5, 6, 7, 8};

        return getRootView();
    }

    /**
     * Syncs every control with the current field values: toggle checkmarks, a preview bitmap
     * filled with the background color, and preview text in the chosen size and color.
     */
    public void setLayout(){

        if(getDividers())
            dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
        else
            dividersToggle.setImageResource(0);

        if(getLay1x1())
            oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
        else
            oneByOneToggle.setImageResource(0);

        if(getTwice())
            twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
        else
            twiceToggle.setImageResource(0);

        //crtanje slike u pozadini
        Bitmap conf_image_bitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
        Canvas conf_image_canvas = new Canvas(conf_image_bitmap);
        paint.setColor(getBackColor());
        //pozadina
        conf_image_canvas.drawPaint(paint);
        previewImage.setBackgroundResource(R.drawable.back_pivot);
        previewImage.setImageBitmap(conf_image_bitmap);

        previewText.setTextSize(getTextSize());
        previewText.setTextColor(getTextColor());
        previewText.setText("aBC123");

        // Clamps ringCount to at most 8 so that the index ringCount - 3 stays inside the
        // six-button array.
        if(ringCount > ringCountValues[ringButtons.length-1]) ringCount = ringCountValues[ringButtons.length-1];
        //gumb za odabrani broj prstena
        ringButtons[ringCount - 3].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Text size falls back to getLayoutBigText when the row lacks it. When the fragment is
        // being recreated, the retained field keeps the user's choice.
        if(savedSettings != null && savedInstanceState == null){
            setTextSize(savedSettings.get("textSize") == null ? getLayoutBigText() : Integer.parseInt(savedSettings.get("textSize")));
        } else if (savedInstanceState == null) {
            setTextSize(getLayoutBigText());
        }

        setLayout();

        // Each listener captures its own index k, which maps straight to ringCountValues[k].
        for(int i = 0; i<ringButtons.length; i++){
            final int k = i;
            ringButtons[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //ispitaj status premium
                    if(getCheckPass()){
                        for(int i = 0; i < ringButtons.length; i++){
                            ringButtons[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                        //stavi odgovarajući broj
                        ringCount = ringCountValues[k];
                        ringButtons[k].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                    } else {
                        //premium nije aktivan
                        //ako je gumb za freemium
                        if(k < 5) {
                            for (int i = 0; i < 5; i++) {
                                ringButtons[i].setBackgroundColor(Color.TRANSPARENT);
                            }
                            //stavi odgovarajući broj
                            ringCount = ringCountValues[k];
                            ringButtons[k].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                        } else {
                            //ako nije gumb za freemium
                            startPurchase();
                        }
                    }
                }
            });
        }

        twiceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle flips the stored flag and then mirrors the new value in its
                // checkmark.
                setTwice(!getTwice());
                if(getTwice())
                    twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
                else
                    twiceToggle.setImageResource(0);
            }
        });

        dividersToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDividers(!getDividers());
                if(getDividers())
                    dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
                else
                    dividersToggle.setImageResource(0);
            }
        });

        oneByOneToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLay1x1(!getLay1x1());
                if(getLay1x1())
                    oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
                else
                    oneByOneToggle.setImageResource(0);
            }
        });

        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //postavi nadjačavajuće postavke
                QuickDialog.DialogOptions dialogOptions = new QuickDialog.DialogOptions(getAlpha(), getBackColor(), getTextColor(), getTextSize(), 0, 0, 0, getActivity().getApplicationContext());
                QuickDialog quickDialog = new QuickDialog(getActivity(), 0, 0, dialogOptions);
                quickDialog.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss(QuickDialog.DialogOptions dialogOptions) {
                        //nakon odabira nazad u postavke

                        Bitmap conf_image_bitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
                        Canvas conf_image_canvas = new Canvas(conf_image_bitmap);

                        // setColor replaces the alpha too, so the dialog's alpha is applied
                        // afterwards. The stored background color then carries that alpha: a color
                        // of 0xFF112233 with alpha 128 is saved as 0x80112233.
                        paint.setColor(dialogOptions.backgroundColor);
                        paint.setAlpha(dialogOptions.alpha);
                        setAlpha(dialogOptions.alpha);
                        setBackColor(paint.getColor());
                        setTextColor(dialogOptions.textColor);
                        setTextSize(dialogOptions.textSize);

                        WidgetUtils.log("Hanoi Postavke", "Quick dialog dismissed");

                        previewText.setTextSize(getTextSize());
                        previewText.setTextColor(getTextColor());

                        //ažuriraj opcio preview
                        conf_image_canvas.drawPaint(paint);
                        previewImage.setImageBitmap(conf_image_bitmap);
                    }
                });
                quickDialog.show();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the widget from the row as it was loaded, not from unsaved edits on
                // screen.
                if(savedSettings != null){
                    Context context = getActivity().getApplicationContext();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());

                    HanoiWProvider.updateAppWidget(context, appWidgetManager, Integer.parseInt(savedSettings.get("WID")), savedSettings);

                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confRefreshWidgetMessage), Toast.LENGTH_SHORT).show();
                }
            }

        });

        restoreDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // After the shared defaults are reset, the ring count returns to 3. The premium
                // styling is reapplied, then the layout, so the highlight moves to the first
                // button.
                setMainDefaultValues();

                ringCount = 3;

                setFreeOrPremium();

                setLayout();

            }
        });

        getActivity().setTitle(getResources().getString(R.string.GameNameHanoi));

    }

    /**
     * Runs on every return to the screen, so the lock and dimming follow any premium change made
     * while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        setFreeOrPremium();
    }

    @Override
    public void saveWidgetConfig(){
        // Nothing is reported to the host when the database write fails.
        if(!confirmChanges(getActivity().getApplicationContext()))
            return;
        Intent resultValue = new Intent();
        // The result carries the widget ID that the hosting activity holds, not the widgetId
        // field.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, HanoiPostavke.Companion.getMAppWidgetId());
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        // In configuration mode the listener handles what happens next. Outside it, only a
        // confirmation toast is shown.
        if(isConfigMode) {
            if(getConfirmChangesClickListener() != null)
                getConfirmChangesClickListener().onConfirmChanges();
        } else
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.confChangesSaved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the whole saved row from the screen state and resets the game: zero moves, not won,
     * every ring on the first peg. A new widget gets createEntry and an existing one gets replace.
     * A failed database write leaves the widget as it was and returns false.
     */
    public boolean confirmChanges(Context context){

        // Outside configuration mode the ID comes from the loaded row. That row is expected to
        // exist, because the fragment only runs in this mode for an existing widget.
        if(!isConfigMode)
            widgetId = Integer.parseInt(savedSettings.get("WID"));
        savedSettings = new LinkedHashMap<String, String>();

        // Lists the rings from largest to smallest as digits. For ringCount 4 the loop appends 4,
        // 3, 2, 1, giving "4321".
        String prsteni = "";
        int prsten = ringCount;
        while(prsten > 0){
            prsteni += "" + prsten;
            prsten--;
        }

        savedSettings.put("Widget", "HANOI");
        savedSettings.put("WID", "" + widgetId);
        savedSettings.put("alpha", "" + getAlpha());
        savedSettings.put("backColor", "" + getBackColor());
        savedSettings.put("textSize", "" + getTextSize());
        savedSettings.put("textColor", "" + getTextColor());
        savedSettings.put("showDivider", String.valueOf(getDividers()));
        savedSettings.put("show1x1", String.valueOf(getLay1x1()));
        savedSettings.put("confirmTwice", String.valueOf(getTwice()));
        savedSettings.put("confirmed", "false");
        savedSettings.put("poruka", "nul");
        // Only a newly created widget gets the resize hint text. A replaced row stores "nul".
        if(getCreateData())
            savedSettings.put("infoPoruka", context.getResources().getString(R.string.messageHoldToResize));
        else
            savedSettings.put("infoPoruka", "nul");
        savedSettings.put("partially", "nul");
        savedSettings.put("br_prstena", ringCount+"");
        savedSettings.put("brPoteza", "0");
        savedSettings.put("pobijedio", "false");
        savedSettings.put("prsteni", prsteni);
        // The full ring string goes to "polje1", while "polje2" and "polje3" get "9" and the move
        // counters start at "0".
        savedSettings.put("polje1", prsteni);
        savedSettings.put("polje2", "9");
        savedSettings.put("polje3", "9");
        savedSettings.put("prethodno_polje", "0");
        savedSettings.put("prethodno_polje_br", "0");

        try {
            database.open();
            if(getCreateData()) {
                database.createEntry("HANOItable", savedSettings);
                // Clearing the flag makes any later save on this screen replace the row instead of
                // creating a second entry.
                setCreateData(false);
            } else {
                database.replace("HANOItable", savedSettings);
            }
            database.close();
            WidgetUtils.log("Hanoi Postavke", "Adding to database ID: " + widgetId);

        } catch (Exception e){
            e.printStackTrace();
            database.close();
            return false;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Runs only after a successful write, so the widget shows the row just stored.
        HanoiWProvider.updateAppWidget(context, appWidgetManager, widgetId, savedSettings);
        return true;

    }
}
