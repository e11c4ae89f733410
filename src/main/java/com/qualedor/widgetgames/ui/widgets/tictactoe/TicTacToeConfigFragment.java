/*
 * Runs the settings screen for a tic-tac-toe home-screen widget. onCreate reads the stored row
 * from the database into the fragment's fields. onCreateView inflates the layout and binds its
 * views, and onActivityCreated applies the fields to those views and installs click listeners that
 * edit the fields in memory only. setFreeOrPremium runs on every resume and on restore-default; it
 * locks or unlocks the premium controls according to getCheckPass and forces free users back to
 * the allowed choices. saveWidgetConfig calls confirmChanges, which builds a new settings map with
 * a reset board, writes it, and redraws the widget before the OK result is set.
 */
package com.qualedor.widgetgames.ui.widgets.tictactoe;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.TicTacToeWProvider;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.billing.base.BaseSetupFragment;
import com.qualedor.widgetgames.dialogs.QuickDialog;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import java.util.LinkedHashMap;

public class TicTacToeConfigFragment extends BaseSetupFragment {
    /**
     * Difficulty from 1 to 4. It indexes levelButtons as level - 1, so any value outside that
     * range makes setFreeOrPremium throw; level 4 is reachable only with premium.
     */
    int level = 1;
    /**
     * Either "X" or "O"; the third sign button also selects "X" but sets alternate to true.
     */
    String sign = "X";
    boolean alternate = false;
    boolean startFirst = true;
    boolean showGrid = true;
    /**
     * Values 1 to 4 pick a drawable in setLayout; any other value leaves the button image as it
     * was.
     */
    int iconStyle = 4;
    /**
     * 1 selects the first mode button and shows modeOptionsWrapper; every other value is treated
     * as the second mode.
     */
    int mode = 1;

    ImageView modeOneButton;
    ImageView modeTwoButton;
    LinearLayout modeOptionsWrapper;

    ImageView levelOneButton;
    ImageView levelTwoButton;
    ImageView levelThreeButton;
    ImageView levelFourButton;
    ImageView signXButton;
    ImageView signOButton;
    ImageView alternateButton;
    ImageView startFirstButton;
    ImageView confirmTwiceButton;
    ImageView dividersButton;
    ImageView oneByOneButton;
    ImageView gridButton;
    ImageView colorButton;
    ImageView iconStyleButton;
    TextView restoreDefaultView;
    TextView refreshButton;
    TextView previewText;

    /**
     * Lock overlays, shown only when getCheckPass is false.
     */
    View premiumLockView1;
    View premiumLockView2;
    View premiumLockView3;

    /**
     * Ordered levels 1 to 4, so listener index i means level i + 1; built in onCreateView.
     */
    ImageView[] levelButtons;
    /**
     * Ordered X, O, alternate; the sign listener relies on this order for indexes 0, 1 and 2.
     */
    ImageView[] signButtons;

    //bitmap and paint for changing button drawables
    Bitmap.Config bitmapConfig;
    /**
     * Shared by setLayout and the color dialog to paint the swatch; setColor also replaces any
     * alpha set on it earlier.
     */
    Paint paint;

    WidgetDatabase database;
    /**
     * Row loaded from TTTtable, or null when no row could be read; confirmChanges replaces it with
     * the newly built map.
     */
    LinkedHashMap<String,String> settings;
    boolean isConfiguration;//if config activity is started from configuration or from preferences
    /**
     * Comes from the fragment arguments on a configuration launch, otherwise from the WID key of
     * the loaded settings.
     */
    int widgetId;

    /**
     * Method which sets layout main elements by values from settings.
     */
    private void setLayout() {
        // Mirrors the mode listeners so the screen opens in the same state a click would leave it
        // in.
        if(mode==1){
            modeOneButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
            modeTwoButton.setBackgroundResource(0);
            modeOptionsWrapper.setVisibility(View.VISIBLE);

        }else{
            modeTwoButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
            modeOneButton.setBackgroundResource(0);
            modeOptionsWrapper.setVisibility(View.GONE);
        }

        if(startFirst){
            startFirstButton.setImageResource(R.drawable.ic_done_black_48dp);
        }else{
            startFirstButton.setImageResource(0);
        }

        if(showGrid){
            gridButton.setImageResource(R.drawable.ic_done_black_48dp);
        }else{
            gridButton.setImageResource(0);
        }

        // Dividers, 1x1 layout and confirm-twice are not fields here, so they are read through
        // inherited getters.
        if(getDividers()){
            dividersButton.setImageResource(R.drawable.ic_done_black_48dp);
        }else{
            dividersButton.setImageResource(0);
        }

        if(getLay1x1()){
            oneByOneButton.setImageResource(R.drawable.ic_done_black_48dp);
        }else{
            oneByOneButton.setImageResource(0);
        }

        if(getTwice()){
            confirmTwiceButton.setImageResource(R.drawable.ic_done_black_48dp);
        }else{
            confirmTwiceButton.setImageResource(0);
        }

        //setting color button background color from settings, needs to redraw bitmap
        Bitmap drawBitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
        Canvas drawCanvas = new Canvas(drawBitmap);
        paint.setColor(getBackColor());
        drawCanvas.drawPaint(paint);
        colorButton.setBackgroundResource(R.drawable.back_pivot);
        colorButton.setImageBitmap(drawBitmap);

        //setting previewText size and text color
        previewText.setTextSize(getTextSize());
        previewText.setTextColor(getTextColor());
        previewText.setText("aBC123");

        // Level and sign highlights are not set here; setFreeOrPremium draws them.
        if(iconStyle==1){
            iconStyleButton.setImageResource(R.drawable.iks_krug_thin);
        }else if(iconStyle==2){
            iconStyleButton.setImageResource(R.drawable.iks_krug_thin_color);
        }else if(iconStyle==3){
            iconStyleButton.setImageResource(R.drawable.iks_krug_fat);
        }else if(iconStyle==4){
            iconStyleButton.setImageResource(R.drawable.iks_krug_fat_color);
        }
    }

    /**
     * Method which assign data to settings to match user's preferences.
     * @param context Context of calling activities
     * @return false when the database write failed and the widget was left as it was
     */
    public boolean confirmChanges(Context context){
        // When the screen is opened from preferences, the id is taken from the loaded map before
        // that map is replaced, so settings must be non-null and hold a numeric WID here.
        if(!isConfiguration){
            widgetId = Integer.parseInt(settings.get("WID"));
        }

        // A new map is built, so any key of the old row that is not put again below is dropped
        // from what is saved and sent to the widget.
        settings = new LinkedHashMap<>();
        settings.put("Widget", "TTT");
        settings.put("WID", "" + widgetId);
        // Game-state keys are reset to their start values, so every save also begins a new game
        // with an empty board.
        settings.put("runda", "0");
        settings.put("mode", "" + mode);
        settings.put("level", "" + level);
        settings.put("znak", sign);
        settings.put("iconStyle", "" + iconStyle);
        // Numbers are stored as decimal strings and booleans as "true"/"false"; onCreate reads
        // them back with parseInt and Boolean.valueOf.
        settings.put("alpha", "" + getAlpha());
        settings.put("backColor", "" + getBackColor());
        settings.put("textSize", "" + getTextSize());
        settings.put("textColor", "" + getTextColor());
        settings.put("naizmjenice", String.valueOf(alternate));
        settings.put("igrajPrvi", String.valueOf(startFirst));
        settings.put("showDivider", String.valueOf(getDividers()));
        settings.put("show1x1", String.valueOf(getLay1x1()));
        settings.put("showGrid", String.valueOf(showGrid));
        settings.put("confirmTwice", String.valueOf(getTwice()));
        settings.put("confirmed", "false");
        settings.put("redNaIgraca", "true");
        settings.put("trenutnoIgra", "igrac");
        settings.put("pobjedaPolje", "0");

        // The resize hint is stored only with the first save of a widget; later saves store the
        // "nul" marker instead.
        if(getCreateData()) {
            settings.put("infoPoruka", context.getResources().getString(R.string.messageHoldToResize));
        }else{
            settings.put("infoPoruka", "nul");
        }
        // Mode 1 opens with the your-turn message; any other mode opens with the X-plays message.
        if(mode==1){
            settings.put("poruka", getResources().getString(R.string.messageYourTurn));
        }else{
            settings.put("poruka", getResources().getString(R.string.messageXPlays));
        }
        settings.put("partially", "nul");

        // Adds one key per cell, polje1 to polje9, all "false".
        for(int i = 1; i <= 9; i++){
            settings.put("polje" + i, "false");
        }
        // The database is closed on both the success and the failure path. If the write throws,
        // the widget is not redrawn.
        try {
            database.open();
            // The first save inserts a row and clears the create flag, so each later save goes
            // through replace instead.
            if(getCreateData()){
                database.createEntry("TTTtable", settings);
                setCreateData(false);
            }else{
                database.replace("TTTtable", settings);
            }
            database.close();
            WidgetUtils.log("TTT Postavke", "Adding to database ID: " + widgetId);
        } catch (Exception e) {
            e.printStackTrace();
            database.close();
            return false;
        }
        // Runs only after a successful write, so the widget is never drawn from settings that
        // failed to save.
        TicTacToeWProvider.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetId, settings);
        return true;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //if we have settings and widget is not being recreated
        if(settings != null && savedInstanceState == null) {
            //enter saved values on permanently saved fields
            setTextSize(settings.get("textSize") == null ? getLayoutBigText() : Integer.parseInt(settings.get("textSize")));
        }else if(savedInstanceState == null){
            //else define default values; a recreated fragment keeps its retained value
            setTextSize(getLayoutBigText());
        }
        // Runs after the text size is settled so that the preview text picks it up.
        setLayout();

        // Each listener captures its own index, so button i always selects level i + 1.
        for(int i = 0; i < levelButtons.length; i++){
            final int index = i;
            levelButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //if user bought premium
                    if(getCheckPass()){
                        //for each level number button
                        for(int j=0; j<levelButtons.length; j++){
                            //set background to transparent
                            levelButtons[j].setBackgroundColor(0);
                        }
                        //set background of level number button that user clicked
                        level = index + 1;
                        // Premium path: every level background is cleared, then only the clicked
                        // level is highlighted.
                        levelButtons[index].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                    }else{
                        //else if user clicked on premium level but does not have premium
                        if(index > 2){
                            // Free users clicking level 4 (index 3) get the purchase flow, and
                            // level stays unchanged.
                            startPurchase();
                        }else{
                            //else change background of level number button that user clicked
                            for(int j=0; j<3; j++){
                                // Only the first three backgrounds are cleared, because
                                // setFreeOrPremium caps a free user's level at 3 and the fourth
                                // button is never highlighted.
                                levelButtons[j].setBackgroundColor(0);
                            }
                            level = index + 1;
                            levelButtons[index].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                        }
                    }
                }
            });
        }

        for(int i = 0; i < signButtons.length; i++){
            final int index = i;
            // Premium users get index 0 = X, 1 = O, 2 = X with alternate. For free users index 0
            // does nothing, since X is already forced, and other indexes start the purchase flow.
            signButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //if user bought premium
                    if(getCheckPass()) {
                        //for each sign button
                        for (int j = 0; j < signButtons.length; j++) {
                            //if its the one user clicked set background to button selector
                            if (j == index) {
                                // Exactly one sign button ends up highlighted, including the
                                // alternate button.
                                signButtons[j].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                             } else {
                                //else set background transparent
                                signButtons[j].setBackgroundColor(0);
                            }
                        }
                        //if user clicked on first button assign X sign and do not alternate
                        if (index == 0) {
                            sign = "X";
                            alternate = false;
                        } else if (index == 1) {
                            //if user clicked on second sign button assign O sign and do not alternate
                            sign = "O";
                            alternate = false;
                        } else if (index == 2) {
                            //if user clicked on third sign assign X sign and mark alternate as true
                            sign = "X";
                            alternate = true;
                        }
                    }else{
                        //else if user clicked on sign button that is premium but does not have premium
                        if(index > 0){
                            // Index 1 or 2 without premium starts the purchase flow and leaves
                            // sign and alternate unchanged.
                            startPurchase();
                        }
                    }
                }
            });
        }

        // Mode selection is open to free users; mode 1 also reveals the options held in
        // modeOptionsWrapper.
        modeOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;
                modeOneButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                modeTwoButton.setBackgroundResource(0);
                modeOptionsWrapper.setVisibility(View.VISIBLE);

            }
        });

        modeTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                modeTwoButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                modeOneButton.setBackgroundResource(0);
                modeOptionsWrapper.setVisibility(View.GONE);
            }
        });

        startFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium only; a free user keeps startFirst true, which setFreeOrPremium enforces
                // as well.
                if(getCheckPass()) {
                    startFirst = !startFirst;
                    if (startFirst) {
                        startFirstButton.setImageResource(R.drawable.ic_done_black_48dp);
                    } else {
                        startFirstButton.setImageResource(0);
                    }
                }else{
                    startPurchase();
                }
            }
        });

        confirmTwiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is read back through the getter, so the check mark always matches
                // the stored state.
                setTwice(!getTwice());
                if(getTwice()){
                    confirmTwiceButton.setImageResource(R.drawable.ic_done_black_48dp);
                }else{
                    confirmTwiceButton.setImageResource(0);
                }
            }
        });

        dividersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDividers(!getDividers());
                if(getDividers()){
                    dividersButton.setImageResource(R.drawable.ic_done_black_48dp);
                }else{
                    dividersButton.setImageResource(0);
                }
            }
        });

        oneByOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLay1x1(!getLay1x1());
                if(getLay1x1()){
                    oneByOneButton.setImageResource(R.drawable.ic_done_black_48dp);
                }else{
                    oneByOneButton.setImageResource(0);
                }
            }
        });

        // Available to free users; the value is used only when confirmChanges saves it.
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show background grid of widget
                showGrid = !showGrid;
                if (showGrid) {
                    gridButton.setImageResource(R.drawable.ic_done_black_48dp);
                } else {
                    gridButton.setImageResource(0);
                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //create dialogOptions with information about main layout's settings
                final QuickDialog.DialogOptions dialogOptions = new QuickDialog.DialogOptions(getAlpha(), getBackColor(), getTextColor(), getTextSize(), 0, 0, 0, getActivity().getApplicationContext());

                // The dialog is seeded with the current alpha, colors and text size, so it opens
                // showing the present look.
                final QuickDialog dialog = new QuickDialog(getActivity(), 0, 100, dialogOptions);

                dialog.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss(QuickDialog.DialogOptions dialogOptions) {
                        //when quick dialog is closed assign values to this class to this settings retrived from quickDialog
                        Bitmap drawBitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
                        Canvas drawCanvas = new Canvas(drawBitmap);
                        // setAlpha after setColor replaces the color's own alpha. For example,
                        // backgroundColor 0xFF112233 with alpha 128 gives the color 0x80112233,
                        // which is stored as backColor.
                        paint.setColor(dialogOptions.backgroundColor);
                        paint.setAlpha(dialogOptions.alpha);

                        // The values are only held in memory until confirmChanges writes them;
                        // dismissing the dialog does not save.
                        setAlpha(dialogOptions.alpha);
                        setBackColor(paint.getColor());
                        setTextColor(dialogOptions.textColor);
                        setTextSize(dialogOptions.textSize);

                        WidgetUtils.log("TTT Postavke", "Quick dialog dismissed");
                        previewText.setTextSize(getTextSize());
                        previewText.setTextColor(getTextColor());
                        drawCanvas.drawPaint(paint);
                        colorButton.setImageBitmap(drawBitmap);


                    }
                });

                dialog.show();
            }
        });

        iconStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon dialog is seeded with the current iconStyle so the present style is
                // preselected.
                final QuickDialog.DialogOptions dialogOptions = new QuickDialog.DialogOptions(0, 0, 0, 0, iconStyle, 2, 100, getActivity().getApplicationContext());

                final QuickDialog dialog = new QuickDialog(getActivity(), 2, 100, dialogOptions);
                dialog.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss(QuickDialog.DialogOptions dialogOptions) {
                        // Both the index and the resource come from the dialog, so the button
                        // image and iconStyle stay in step.
                        iconStyle = dialogOptions.iconIndex;
                        iconStyleButton.setImageResource(dialogOptions.iconResource);
                    }
                });
                dialog.show();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the widget from the last saved map; edits made on this screen but not
                // yet confirmed are not included.
                if (settings != null) {
                    Context context = getActivity().getApplicationContext();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
                    // The id comes from the stored map, not from widgetId.
                    TicTacToeWProvider.updateAppWidget(context, appWidgetManager, Integer.parseInt(settings.get("WID")), settings);
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confRefreshWidgetMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });

        restoreDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set to default main layout settings and local settings
                setMainDefaultValues();
                // The local fields go back to the same values they are given when declared;
                // nothing is saved until confirmChanges.
                mode = 1;
                level = 1;
                sign = "X";
                alternate = false;
                startFirst = true;
                showGrid = true;
                iconStyle = 4;

                // setFreeOrPremium runs first so that a free user's limits and the level and sign
                // highlights are applied before setLayout refreshes the remaining views.
                setFreeOrPremium();
                setLayout();
            }
        });
        getActivity().setTitle(getResources().getString(R.string.GameNameTTT));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so its fields and database handle outlive activity recreation.
        setRetainInstance(true);

        //get preferences
        getActivity().getApplicationContext().getSharedPreferences("wg_rez", Context.MODE_PRIVATE);

        // ARGB_8888 keeps an alpha channel, which the semi-transparent color swatch needs.
        bitmapConfig = Bitmap.Config.ARGB_8888;
        paint = new Paint();

        database = new WidgetDatabase(getActivity().getApplicationContext());
        // The database is opened only for this single read, and an exception is treated as no
        // saved settings.
        database.open();
        try {
            settings = database.getdata("TTTtable");
        } catch (Exception e) {
            settings = null;
            e.printStackTrace();
        }
        database.close();

        //no saved settings, so the data has to be created
        if(settings == null){
            // With no saved row, the first save has to insert rather than replace.
            setCreateData(true);
        }
        //if we have settings and widget is not being recreated
        if(settings != null && savedInstanceState == null) {
            //enter saved values on permanently saved fields
            level = settings.get("level") == null ? level : Integer.parseInt(settings.get("level"));
            // A missing key keeps the field's current default; a present but non-numeric value
            // makes parseInt throw.
            mode = settings.get("mode") == null ? mode : Integer.parseInt(settings.get("mode"));
            sign = settings.get("znak") == null ? sign : settings.get("znak");
            alternate = settings.get("naizmjenice") == null ? alternate : Boolean.valueOf(settings.get("naizmjenice"));
            startFirst = settings.get("igrajPrvi") == null ? startFirst : Boolean.valueOf(settings.get("igrajPrvi"));

            // These setters update inherited state, and the inherited getter supplies the fallback
            // when a key is missing.
            setDividers(settings.get("showDivider") == null ? getDividers() : Boolean.valueOf(settings.get("showDivider")));
            setLay1x1(settings.get("show1x1") == null ? getLay1x1() : Boolean.valueOf(settings.get("show1x1")));
            showGrid = settings.get("showGrid") == null ? showGrid : Boolean.valueOf(settings.get("showGrid"));
            setTwice(settings.get("confirmTwice") == null ? getTwice() : Boolean.valueOf(settings.get("confirmTwice")));

            setAlpha(settings.get("alpha") == null ? getAlpha() : Integer.parseInt(settings.get("alpha")));
            setBackColor(settings.get("backColor") == null ? getBackColor() : Integer.parseInt(settings.get("backColor")));
            setTextColor(settings.get("textColor") == null ? getTextColor() : Integer.parseInt(settings.get("textColor")));
            // Fields are overwritten only on a fresh start, so a recreated fragment keeps the
            // edits still held in its fields.
            iconStyle = settings.get("iconStyle") == null ? iconStyle : Integer.parseInt(settings.get("iconStyle"));
        }else if(savedInstanceState != null && getActivity() != null){
            // Reached only when the fragment is being recreated.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class wraps this game's layout in the shared setup layout and keeps it as the
        // root view that every lookup below searches.
        setRootView(wrapWithGlobalSetup(R.layout.conf_ttt, inflater, container));

        //get isConfiguration and widgetId from arguments
        isConfiguration = getArguments().getBoolean("configuration");
        // Only a configuration launch passes WID in its arguments; a launch from preferences reads
        // it later in confirmChanges.
        if(isConfiguration){
            widgetId = getArguments().getInt("WID");
        }

        levelOneButton = (ImageView) getRootView().findViewById(R.id.button1);
        levelTwoButton = (ImageView) getRootView().findViewById(R.id.button2);
        levelThreeButton = (ImageView) getRootView().findViewById(R.id.button3);
        levelFourButton = (ImageView) getRootView().findViewById(R.id.button4);
        signXButton = (ImageView) getRootView().findViewById(R.id.button5);
        signOButton = (ImageView) getRootView().findViewById(R.id.button6);
        alternateButton = (ImageView) getRootView().findViewById(R.id.button7);
        startFirstButton = (ImageView) getRootView().findViewById(R.id.button8);
        confirmTwiceButton = (ImageView) getRootView().findViewById(R.id.button9);
        dividersButton = (ImageView) getRootView().findViewById(R.id.button10);
        oneByOneButton = (ImageView) getRootView().findViewById(R.id.button11);
        gridButton = (ImageView) getRootView().findViewById(R.id.button12);
        colorButton = (ImageView) getRootView().findViewById(R.id.button13);
        iconStyleButton = (ImageView) getRootView().findViewById(R.id.button15);
        restoreDefaultView = (TextView) getRootView().findViewById(R.id.restoreDefault);
        modeOneButton = (ImageView) getRootView().findViewById(R.id.button16);
        modeTwoButton = (ImageView) getRootView().findViewById(R.id.button17);

        premiumLockView1 = getRootView().findViewById(R.id.premiumLockView1);
        premiumLockView2 = getRootView().findViewById(R.id.premiumLockView2);
        premiumLockView3 = getRootView().findViewById(R.id.premiumLockView3);

        previewText = (TextView) getRootView().findViewById(R.id.textTest);
        modeOptionsWrapper = (LinearLayout) getRootView().findViewById(R.id.linearWrapper);
        refreshButton = (TextView) getRootView().findViewById(R.id.refreshWidget);
        // Without a saved row there is nothing to redraw, so the refresh control is hidden.
        if(settings == null) {
            refreshButton.setVisibility(View.GONE);
        }

        // The order of the elements here fixes the index-to-level and index-to-sign mapping used
        // by the listeners and by setFreeOrPremium.
        levelButtons = new ImageView[]{levelOneButton, levelTwoButton, levelThreeButton, levelFourButton};
        signButtons = new ImageView[]{signXButton, signOButton, alternateButton};

        return getRootView();
    }

    @Override
    public void onResume() {
        // The lock state is worked out again on every resume, so the screen follows the current
        // value of getCheckPass.
        super.onResume();
        //set premium or free layout view
        setFreeOrPremium();
    }

    @Override
    public void saveWidgetConfig() {
        // Settings are saved before the OK result is set; a failed save sets none. The result
        // carries the widget id from TTTPostavke.Companion.
        if(!confirmChanges(getActivity().getApplicationContext()))
            return;
        //return ok result, widget will be created
        Intent resultValue = new Intent();
        // The OK result is set only after confirmChanges returned true.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, TTTPostavke.Companion.getMAppWidgetId());
        getActivity().setResult(Activity.RESULT_OK, resultValue);

        // A configuration launch hands control to the registered listener; a launch from
        // preferences only shows a toast.
        if(isConfiguration){
            if(getConfirmChangesClickListener() != null) {
                getConfirmChangesClickListener().onConfirmChanges();
            }
        }else{
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confChangesSaved), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Method that will set enable/disable views that user can not or can change based on if user has applied for free or premium version.
     */
    public void setFreeOrPremium(){
        //check for premium or free layout
        if(getCheckPass()){
            // Premium: every lock is hidden and every premium control is restored to full opacity.
            premiumLockView1.setVisibility(View.GONE);
            premiumLockView2.setVisibility(View.GONE);
            premiumLockView3.setVisibility(View.GONE);
            levelThreeButton.setAlpha(1f);
            levelFourButton.setAlpha(1f);
            signOButton.setAlpha(1f);
            alternateButton.setAlpha(1f);
            startFirstButton.setAlpha(1f);
            gridButton.setAlpha(1f);
            ((View)iconStyleButton.getParent()).setAlpha(1f);
            ((View)colorButton.getParent()).setAlpha(1f);
            // All level highlights are cleared here and the current level is highlighted again at
            // the end of the method.
            for(int i = 0; i<levelButtons.length; i++){
                levelButtons[i].setBackgroundResource(0);
            }
            // With alternate set, the third sign button is highlighted; otherwise exactly one of X
            // or O is highlighted, matching sign.
            if(alternate){
                alternateButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
            }else{
                alternateButton.setBackgroundResource(0);
                if(sign.equalsIgnoreCase("X")){
                    signXButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                    signOButton.setBackgroundResource(0);
                }else{
                    signXButton.setBackgroundResource(0);
                    signOButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                }
            }
        }else{
            premiumLockView1.setVisibility(View.VISIBLE);
            premiumLockView2.setVisibility(View.VISIBLE);
            premiumLockView3.setVisibility(View.VISIBLE);
            // Free users are forced to X, no alternating and starting first. These field values
            // are what gets saved if the user confirms.
            sign = "X";
            alternate = false;
            startFirst = true;
            // A level saved while premium is capped, for example 4 becomes 3.
            if(level > 3){
                level = 3;
            }
            levelOneButton.setBackgroundResource(0);
            levelTwoButton.setBackgroundResource(0);
            signXButton.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
            startFirstButton.setImageResource(R.drawable.ic_done_black_48dp);
            // Locked controls are dimmed to the inherited premium alpha rather than hidden.
            levelFourButton.setAlpha(getMPremiumLayoutAlpha());
            signOButton.setAlpha(getMPremiumLayoutAlpha());
            alternateButton.setAlpha(getMPremiumLayoutAlpha());
            startFirstButton.setAlpha(getMPremiumLayoutAlpha());
            for(int i = 0; i<levelButtons.length; i++){
                levelButtons[i].setBackgroundResource(0);
                if(i>2){
                    levelButtons[i].setAlpha(getMPremiumLayoutAlpha());
                }else{
                    levelButtons[i].setAlpha(1f);
                }
            }
        }
        // Runs on both paths and needs level in the range 1 to 4; for example, level 3 highlights
        // levelButtons[2].
        levelButtons[level - 1].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
    }

    @Override
    public void setWidgetType() {
        setType(4);
    }

    @Override
    public String setSetupFragmentName() {
        return "TicTacToe";
    }
}
