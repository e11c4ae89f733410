/*
 * Configures a Rush widget by editing a settings row stored under "RUSHtable" and pushing it to
 * the widget through RushWProvider. onCreate reads that row into fields and into the setters
 * inherited from BaseSetupFragment. onCreateView binds the views, and onActivityCreated restores
 * the text size, draws the current state and attaches the click handlers. onResume then applies
 * premium gating through setFreeOrPremium, which can clamp the level and layout. On save,
 * confirmChanges builds a new map that includes a randomized board, then inserts or replaces the
 * row and updates the widget.
 */
package com.qualedor.widgetgames.ui.widgets.rush;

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

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.RushWProvider;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.billing.base.BaseSetupFragment;
import com.qualedor.widgetgames.dialogs.QuickDialog;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import java.util.LinkedHashMap;
import java.util.Random;

/**
 * Alpha, colors, text size, the three toggles and the createData flag live in the base class
 * behind getters and setters; level, layout and iconStyle are kept here.
 */
public class RushConfigFragment extends BaseSetupFragment {

    /**
     * Taken from the "WID" argument in configuration mode; otherwise confirmChanges reads it from
     * the loaded row's "WID" entry.
     */
    int widgetId;
    boolean isConfigMode;
    /**
     * Holds the row last read or written. It is null when no row could be read, which hides the
     * refresh button and makes confirmChanges insert instead of replace.
     */
    LinkedHashMap<String, String> settings;
    WidgetDatabase database;

    ImageView levelButton1, levelButton2, layoutButton1, layoutButton2, layoutButton3, layoutButton4, layoutButton5,
            layoutButton6, layoutButton7, layoutButton8, twiceToggle, dividersToggle, oneByOneToggle, stylePreview, shapeButton;
    TextView restoreDefaultButton, refreshButton, sampleText;

    /**
     * Index i of levelButtons selects level i + 1, and index i of layoutButtons selects
     * layoutValues[i], which is also i + 1.
     */
    ImageView[] levelButtons, layoutButtons;
    /**
     * These defaults of 1 remain when the stored row lacks the matching key.
     */
    int level = 1;
    int layout = 1;
    int iconStyle = 1;
    int[] layoutValues;
    Bitmap.Config bitmapConfig;
    /**
     * Shared by setLayout and the style dialog's dismiss handler, and each of them sets the color
     * again before drawing.
     */
    Paint paint;

    View premiumLockOne, premiumLockTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across activity recreation, so unsaved choices
        // survive while the stored values are not applied a second time.
        setRetainInstance(true);
        getActivity().getApplicationContext().getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
        bitmapConfig = Bitmap.Config.ARGB_8888;
        paint = new Paint();

        // The database is opened only for this read and is closed whether or not the read throws;
        // a failed read is treated the same as a missing row.
        database = new WidgetDatabase(getActivity().getApplicationContext());
        database.open();
        try {
            settings = database.getdata("RUSHtable");
        } catch (Exception e) {
            settings = null;
            e.printStackTrace();
        }
        database.close();
        // Marks that no row exists, so the first save creates one.
        if (settings == null) {
            setCreateData(true);
        }

        // Runs only on first creation. A missing key keeps the current value, Boolean.valueOf
        // returns false for any text other than "true" (case ignored), and a non-numeric stored
        // number makes Integer.parseInt throw here uncaught.
        if (settings != null && savedInstanceState == null) {
            level = settings.get("level") == null ? level : Integer.parseInt(settings.get("level"));
            layout = settings.get("layout") == null ? layout : Integer.parseInt(settings.get("layout"));
            setDividers(settings.get("showDivider") == null ? getDividers() : Boolean.valueOf(settings.get("showDivider")));
            setLay1x1(settings.get("show1x1") == null ? getLay1x1() : Boolean.valueOf(settings.get("show1x1")));
            setTwice(settings.get("confirmTwice") == null ? getTwice() : Boolean.valueOf(settings.get("confirmTwice")));
            setAlpha(settings.get("alpha") == null ? getAlpha() : Integer.parseInt(settings.get("alpha")));
            setBackColor(settings.get("backColor") == null ? getBackColor() : Integer.parseInt(settings.get("backColor")));
            setTextColor(settings.get("textColor") == null ? getTextColor() : Integer.parseInt(settings.get("textColor")));
            iconStyle = settings.get("iconStyle") == null ? iconStyle : Integer.parseInt(settings.get("iconStyle"));
        } else if (savedInstanceState != null && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRootView(wrapWithGlobalSetup(R.layout.conf_rush, inflater, container));

        // getArguments() must be non-null here; a missing "configuration" flag reads as false,
        // which is edit mode.
        isConfigMode = getArguments().getBoolean("configuration");
        if (isConfigMode) {
            widgetId = getArguments().getInt("WID");
        }
        levelButton1 = (ImageView) getRootView().findViewById(R.id.button1);
        levelButton2 = (ImageView) getRootView().findViewById(R.id.button2);
        layoutButton1 = (ImageView) getRootView().findViewById(R.id.mbutton1);
        layoutButton2 = (ImageView) getRootView().findViewById(R.id.mbutton2);
        layoutButton3 = (ImageView) getRootView().findViewById(R.id.mbutton3);
        layoutButton4 = (ImageView) getRootView().findViewById(R.id.mbutton4);
        layoutButton5 = (ImageView) getRootView().findViewById(R.id.mbutton5);
        layoutButton6 = (ImageView) getRootView().findViewById(R.id.mbutton6);
        layoutButton7 = (ImageView) getRootView().findViewById(R.id.mbutton7);
        layoutButton8 = (ImageView) getRootView().findViewById(R.id.mbutton8);
        twiceToggle = (ImageView) getRootView().findViewById(R.id.obutton1);
        dividersToggle = (ImageView) getRootView().findViewById(R.id.lbutton1);
        oneByOneToggle = (ImageView) getRootView().findViewById(R.id.lbutton2);
        stylePreview = (ImageView) getRootView().findViewById(R.id.lbutton3);
        restoreDefaultButton = (TextView) getRootView().findViewById(R.id.restoreDefault);
        sampleText = (TextView) getRootView().findViewById(R.id.textTest);
        shapeButton = (ImageView) getRootView().findViewById(R.id.lbutton4);
        premiumLockOne = getRootView().findViewById(R.id.premiumLockView1);
        premiumLockTwo = getRootView().findViewById(R.id.premiumLockView2);
        refreshButton = (TextView) getRootView().findViewById(R.id.refreshWidget);

        // Refresh needs a loaded row to know which widget to update, so it is hidden when there is
        // none.
        if (settings == null) {
            refreshButton.setVisibility(View.GONE);
        }

        levelButtons = new ImageView[]{levelButton1, levelButton2};
        layoutButtons = new ImageView[]{layoutButton1, layoutButton2, layoutButton3, layoutButton4, layoutButton5, layoutButton6, layoutButton7, layoutButton8};
        layoutValues = new int[]{1, 2, 3, 4, 5, 6, 7, 8};


        return getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Text size is restored here rather than in onCreate. With no stored row it falls back to
        // the big layout text size; on recreation the retained field keeps the user's choice.
        if (settings != null && savedInstanceState == null) {
            setTextSize(settings.get("textSize") == null ? getLayoutBigText() : Integer.parseInt(settings.get("textSize")));
        } else if (savedInstanceState == null) {
            setTextSize(getLayoutBigText());
        }
        // Has to run after the text size is restored above, because it copies getTextSize() into
        // the sample text.
        setLayout();

        for (int i = 0; i < levelButtons.length; i++) {
            final int index = i;
            levelButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the premium check passing, either level can be chosen. Otherwise
                    // tapping level 2 starts a purchase and tapping level 1 does nothing, because
                    // setFreeOrPremium has already forced level 1.
                    if (getCheckPass()) {
                        level = index + 1;
                        if (level == 1) {
                            levelButton1.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                            levelButton2.setBackgroundResource(0);
                        } else {
                            levelButton2.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                            levelButton1.setBackgroundResource(0);
                        }
                    } else {
                        if (index == 1) {
                            startPurchase();
                        }

                    }
                }
            });
        }
        // Free users can pick layouts 1 to 5 (indices 0 to 4), while indices 5 and above start a
        // purchase. For example, tapping the fourth button (index 3) sets layout to 4.
        for (int i = 0; i < layoutButtons.length; i++) {
            final int index = i;
            layoutButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCheckPass()) {
                        for (int i = 0; i < layoutButtons.length; i++) {
                            // A transparent background color replaces the green highlight drawable
                            // on every button before the tapped one is marked.
                            layoutButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        }
                        layout = layoutValues[index];
                        layoutButtons[index].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                    } else {
                        if (index >= 5) {
                            startPurchase();
                        } else {
                            for (int i = 0; i < 5; i++) {
                                layoutButtons[i].setBackgroundColor(Color.TRANSPARENT);
                            }
                            layout = layoutValues[index];
                            layoutButtons[index].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                        }
                    }
                }
            });
        }

        // Each toggle flips its base-class flag first and then draws the check mark from the new
        // value, so the icon always matches the stored flag.
        twiceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTwice(!getTwice());
                if (getTwice()) {
                    twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
                } else {
                    twiceToggle.setImageResource(0);
                }
            }
        });
        dividersToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDividers(!getDividers());
                if (getDividers()) {
                    dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
                } else {
                    dividersToggle.setImageResource(0);
                }
            }
        });
        oneByOneToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLay1x1(!getLay1x1());
                if (getLay1x1()) {
                    oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
                } else {
                    oneByOneToggle.setImageResource(0);
                }
            }
        });
        stylePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the current style; nothing changes until it is dismissed.
                QuickDialog.DialogOptions options = new QuickDialog.DialogOptions(getAlpha(), getBackColor(), getTextColor(), getTextSize(), 0, 0, 0, getActivity().getApplicationContext());
                QuickDialog dgl = new QuickDialog(getActivity(), 0, 0, options);
                dgl.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss(QuickDialog.DialogOptions options) {
                        Bitmap sampleBitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
                        Canvas sampleCanvas = new Canvas(sampleBitmap);
                        // After setAlpha the paint's color carries the chosen alpha in its top
                        // byte, so setBackColor stores a combined ARGB value. For example,
                        // background 0xFF000000 with alpha 128 is stored as 0x80000000.
                        paint.setColor(options.backgroundColor);
                        paint.setAlpha(options.alpha);
                        setAlpha(options.alpha);
                        setBackColor(paint.getColor());
                        setTextColor(options.textColor);
                        setTextSize(options.textSize);
                        WidgetUtils.log("Rush Postavke", "Quick dialog dismissed");
                        // Updates the sample text and the preview bitmap so they show the
                        // dismissed dialog's values without a full setLayout.
                        sampleText.setTextSize(getTextSize());
                        sampleText.setTextColor(getTextColor());
                        sampleCanvas.drawPaint(paint);
                        stylePreview.setImageBitmap(sampleBitmap);
                    }
                });
                dgl.show();
            }
        });
        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shape picker preselected on iconStyle; on dismiss the chosen index is
                // stored and its drawable is shown.
                QuickDialog.DialogOptions options = new QuickDialog.DialogOptions(0, 0, 0, 0, iconStyle, 2, 102, getActivity().getApplicationContext());
                QuickDialog dgl = new QuickDialog(getActivity(), 2, 102, options);
                dgl.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss(QuickDialog.DialogOptions options) {
                        iconStyle = options.iconIndex;
                        shapeButton.setImageResource(options.iconResource);
                    }
                });
                dgl.show();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pushes the settings last loaded or saved, not the unsaved choices on
                // screen, to the widget that row belongs to.
                if (settings != null) {
                    Context context = getActivity().getApplicationContext();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
                    RushWProvider.updateAppWidget(context, appWidgetManager, Integer.parseInt(settings.get("WID")), settings);
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confRefreshWidgetMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Resets the base-class defaults and the local choices, re-highlights through
        // setFreeOrPremium and redraws through setLayout. Nothing is written until the next save.
        restoreDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainDefaultValues();
                level = 1;
                layout = 1;
                iconStyle = 1;
                setFreeOrPremium();
                setLayout();
            }
        });
        getActivity().setTitle(getResources().getString(R.string.GameNameRush));
    }

    /**
     * Returns false if the database write fails, and returns true only after the row is stored and
     * the widget is updated. Because the map is new, any key not put below is gone from the saved
     * row.
     */
    public boolean confirmChanges(Context context) {
        // Outside configuration mode the id comes from the loaded row, so settings must be
        // non-null here or parsing its "WID" fails.
        if (!isConfigMode) {
            widgetId = Integer.parseInt(settings.get("WID"));
        }
        settings = new LinkedHashMap<>();
        int brojPolja, imageCount;
        // Level 1 gives 4 and level 2 gives 5; this sets the range of random values on the board.
        imageCount = level + 3;
        Random rand = new Random();
        brojPolja = dajBrojPolja(layout);

        settings.put("Widget", "RUSH");
        settings.put("WID", widgetId + "");
        settings.put("alpha", getAlpha() + "");
        settings.put("backColor", getBackColor() + "");
        settings.put("textSize", getTextSize() + "");
        settings.put("textColor", getTextColor() + "");
        settings.put("iconStyle", iconStyle + "");
        settings.put("showDivider", String.valueOf(getDividers()));
        settings.put("show1x1", String.valueOf(getLay1x1()));
        settings.put("confirmTwice", String.valueOf(getTwice()));
        settings.put("confirmed", "false");
        settings.put("poruka", "nul");
        // The resize hint is stored only when a new row is being created, and later saves store
        // "nul".
        if (getCreateData()) {
            settings.put("infoPoruka", context.getResources().getString(R.string.messageHoldToResize));
        } else {
            settings.put("infoPoruka", "nul");
        }
        settings.put("level", level + "");
        settings.put("layout", layout + "");
        settings.put("brSlika", imageCount + "");
        settings.put("brPolja", brojPolja + "");
        // Every save resets the game state, including the flags, "brPoteza" to 5 and "brBodova" to
        // 0.
        settings.put("pobijedio", "false");
        settings.put("maximumMoves", "false");
        settings.put("finishGame", "false");
        settings.put("brPoteza", "5");
        settings.put("brBodova", "0");

        // Fills keys polje1 to polje<brojPolja> with a random number from 1 to imageCount followed
        // by "d". For example, level 1 with layout 1 gives polje1 to polje16, each holding "1d" to
        // "4d".
        for (int i = 1; i <= brojPolja; i++) {
            int broj = rand.nextInt(imageCount) + 1;
            settings.put("polje" + i, broj + "d");
        }

        try {
            database.open();
            // createData was set in onCreate when no row could be read, and is cleared once the row
            // is created. It decides between inserting a new row and replacing the existing one.
            if (getCreateData()) {
                database.createEntry("RUSHtable", settings);
                setCreateData(false);
            } else {
                database.replace("RUSHtable", settings);
            }
            database.close();
            WidgetUtils.log("Rush Postavke", "Adding to database ID: " + widgetId);
        } catch (Exception e) {
            e.printStackTrace();
            database.close();
            return false;
        }
        // The widget is redrawn only after the row is stored, from the same map that was written.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RushWProvider.updateAppWidget(context, appWidgetManager, widgetId, settings);
        return true;
    }

    // Number of board fields for the given layout.
    public static int dajBrojPolja(int layout) {
        int field;
        if (layout == 2) {
            field = 30;
        } else if (layout == 3) {
            field = 36;
        } else if (layout == 4) {
            field = 49;
        } else if (layout == 5) {
            field = 64;
        } else if (layout == 6) {
            field = 81;
        } else if (layout == 7) {
            field = 100;
        } else if (layout == 8) {
            field = 120;
        } else {
            field = 16;
        }
        return field;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gating is applied again on every resume, so a change in getCheckPass() shows when the
        // fragment returns to the foreground.
        setFreeOrPremium();
    }

    @Override
    public void saveWidgetConfig() {
        // A failed save leaves the activity result unset and shows no confirmation.
        if (!confirmChanges(getActivity().getApplicationContext())) {
            return;
        }
        Intent resultValue = new Intent();
        // The result carries the id held by RushPostavke.Companion, not this fragment's widgetId
        // field.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, RushPostavke.Companion.getMAppWidgetId());
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        // In configuration mode the registered listener is told that changes were confirmed; when
        // editing an existing widget only a toast is shown.
        if (isConfigMode) {
            if (getConfirmChangesClickListener() != null) {
                getConfirmChangesClickListener().onConfirmChanges();
            }
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.confChangesSaved), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String setSetupFragmentName() {
        return "Rush";
    }

    @Override
    public void setWidgetType() {
        setType(5);
    }

    /**
     * Shows or hides the premium locks, sets button opacity and redraws the level and layout
     * highlights. For a free user the level is forced to 1 and layouts 6 to 8 drop to 5, so a
     * stored layout of 7 ends up highlighted as layout 5.
     */
    public void setFreeOrPremium() {
        if (getCheckPass()) {
            premiumLockOne.setVisibility(View.GONE);
            premiumLockTwo.setVisibility(View.GONE);
            levelButton2.setAlpha(1.0F);
            shapeButton.setAlpha(1.0F);
            ((View) stylePreview.getParent()).setAlpha(1.0F);
            if (level == 1) {
                levelButton1.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                levelButton2.setBackgroundResource(0);
            } else {
                levelButton2.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                levelButton1.setBackgroundResource(0);
            }

            for (int i = 0; i < layoutButtons.length; i++) {
                layoutButtons[i].setBackgroundResource(0);
                layoutButtons[i].setAlpha(1.0F);
            }

        } else {
            premiumLockOne.setVisibility(View.VISIBLE);
            premiumLockTwo.setVisibility(View.VISIBLE);
            // These clamps change the fields themselves, so the next save stores the clamped
            // values.
            level = 1;
            if (layout >= 6) {
                layout = 5;
            }

            levelButton1.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
            levelButton2.setAlpha(getMPremiumLayoutAlpha());

            for (int i = 0; i < layoutButtons.length; i++) {
                layoutButtons[i].setBackgroundResource(0);
                if (i >= 5) {
                    layoutButtons[i].setAlpha(getMPremiumLayoutAlpha());
                } else {
                    layoutButtons[i].setAlpha(1.0F);
                }
            }
        }

        // layout must lie between 1 and 8. A stored layout of 0 or 9 would index outside
        // layoutButtons.
        layoutButtons[layout - 1].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
    }

    /**
     * Redraws the toggles, style preview, sample text and shape icon from the current fields; it
     * changes no settings.
     */
    public void setLayout() {
        if (getDividers()) {
            dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
        } else {
            dividersToggle.setImageResource(0);
        }
        if (getLay1x1()) {
            oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
        } else {
            oneByOneToggle.setImageResource(0);
        }

        if (getTwice()) {
            twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
        } else {
            twiceToggle.setImageResource(0);
        }

        // The preview is a square of getBitmapSize() filled with the stored back color, alpha
        // included.
        Bitmap sampleBitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
        Canvas sampleCanvas = new Canvas(sampleBitmap);
        paint.setColor(getBackColor());
        sampleCanvas.drawPaint(paint);

        stylePreview.setBackgroundResource(R.drawable.back_pivot);
        stylePreview.setImageBitmap(sampleBitmap);

        sampleText.setTextSize(getTextSize());
        sampleText.setTextColor(getTextColor());
        sampleText.setText("aBC123");
        // An iconStyle outside 1 to 4 leaves the shape image unchanged.
        if (iconStyle == 1) {
            shapeButton.setImageResource(R.drawable.rect_conf);
        } else if (iconStyle == 2) {
            shapeButton.setImageResource(R.drawable.circle_conf);
        } else if (iconStyle == 3) {
            shapeButton.setImageResource(R.drawable.diamonds_conf);
        } else if (iconStyle == 4) {
            shapeButton.setImageResource(R.drawable.hexagon_conf);
        }
    }

}
