/*
 * Setup screen for the "fifteen" sliding-tile widget. onCreate loads any stored settings map from
 * the widget database. onCreateView binds the views and reads the configuration flag.
 * onActivityCreated applies the loaded values and wires the listeners, and onResume applies the
 * free or premium limits on board size. Edits live in the base fragment's getters and setters plus
 * boardSize until saveWidgetConfig calls confirmChanges. confirmChanges rebuilds the whole map
 * with a freshly shuffled board, writes it to the database, then redraws the widget.
 */
package com.qualedor.widgetgames.ui.widgets.fifteen;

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
import android.widget.TextView;
import android.widget.Toast;

import com.qualedor.widgetgames.FifteenWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.billing.base.BaseSetupFragment;
import com.qualedor.widgetgames.dialogs.QuickDialog;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import java.util.LinkedHashMap;
import java.util.List;

public class FifteenConfigFragment extends BaseSetupFragment {

    /**
     * In configuration mode this comes from the arguments. Otherwise confirmChanges takes it from
     * the stored map's "WID" entry.
     */
    int widgetId;
    View premiumLockView;
    WidgetDatabase database;
    boolean isConfiguration;
    /**
     * The map last read from or written to the database. It is null when nothing was stored or the
     * read threw an exception.
     */
    LinkedHashMap<String, String> settings;
    /**
     * Parallel to boardSizes: button i selects boardSizes[i], and indexOfBoardSize maps a size
     * back to that index.
     */
    ImageView[] sizeButtons;
    ImageView sizeButton1, sizeButton2, sizeButton3;
    ImageView colorButton;
    ImageView dividersToggle, oneByOneToggle, twiceToggle;
    int[] boardSizes;
    /**
     * A board size is a count of fields, not a side length: 9 means 3x3, 16 means 4x4 and 25 means
     * 5x5.
     */
    int boardSize = 9;
    Paint paint;
    Bitmap.Config bitmapConfig;
    TextView refreshButton;
    TextView restoreDefaultButton;
    TextView previewText;

    public FifteenConfigFragment() {

    }

    private void setFreeOrPremium()
    {
        // Premium unlocks all three sizes. Otherwise the lock overlay is shown and buttons from
        // index 2 on are dimmed.
        if (getCheckPass()) {
            premiumLockView.setVisibility(View.GONE);
            for (int v = 0; v < sizeButtons.length; v++) {
                sizeButtons[v].setBackgroundResource(0);
                sizeButtons[v].setAlpha(1f);
            }
        }
        else{
            premiumLockView.setVisibility(View.VISIBLE);
            // A free user cannot keep the largest board. For example, a stored 25 drops to 16
            // before the selection is drawn.
            if (boardSize >= boardSizes[2])
                boardSize = boardSizes[1];
            for (int w = 0; w < sizeButtons.length; w++) {
                sizeButtons[w].setBackgroundResource(0);
                if (w>=2)
                    sizeButtons[w].setAlpha(getMPremiumLayoutAlpha());
                else
                    sizeButtons[w].setAlpha(1f);
            }
        }
        // Every background is cleared in both branches first, so this leaves exactly one
        // highlighted size.
        sizeButtons[indexOfBoardSize(boardSize)].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
    }

    public boolean confirmChanges(final Context context) {
        // This must run before the map is replaced below, because outside configuration mode the
        // stored map is the only source of the widget id.
        if (!isConfiguration)
            widgetId = Integer.parseInt(settings.get("WID"));

        // The map is rebuilt from scratch rather than updated. Any stored key that
        // fillDefaultValues does not write is dropped, and the board is always reshuffled.
        settings = new LinkedHashMap<>();
        settings.put("Widget", "FIFTEEN");
        settings.put("WID", "" + widgetId);
        // This runs before the create flag is cleared, so the first save still gets the resize
        // hint in "infoPoruka".
        settings = fillDefaultValues(settings, context);

        try {
            database.open();
            // The first save inserts a row. Clearing the flag makes later saves replace that row
            // instead of inserting a duplicate.
            if (getCreateData()) {
                database.createEntry("FIFTEENtable", settings);
                setCreateData(false);
            } else {
                database.replace("FIFTEENtable", settings);
            }
            database.close();
            WidgetUtils.log("Fifteen Postavke" , "Adding to database ID: " + widgetId);
        } catch (Exception e) {
            e.printStackTrace();
            // The database is closed on failure too, and the widget is left as it was.
            database.close();
            return false;
        }
        // The widget is redrawn only after a successful write, and it is given the same map that
        // was stored.
        FifteenWProvider.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetId, settings);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With a retained instance and restored state, the fields already hold the user's unsaved
        // edits. Values are reloaded only on a fresh start, and "textSize" falls back to
        // getLayoutBigText.
        if (settings != null && savedInstanceState == null) {
            setTextSize((settings.get("textSize") == null) ? (getLayoutBigText())
                    : Integer.parseInt(settings.get("textSize")));
        } else if (savedInstanceState == null)
            setTextSize(getLayoutBigText());

        setLayout();

        for (int i = 0; i < sizeButtons.length; i++)
        {
            final int p = i;
            sizeButtons[p].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A premium tap clears all three highlights and selects the tapped size.
                    if (getCheckPass()) {
                        for (int j = 0; j < sizeButtons.length; j++)
                            sizeButtons[j].setBackgroundColor(getResources().getColor(android.R.color.transparent));

                        boardSize = boardSizes[p];
                        sizeButtons[p].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                    }
                    else{
                        // For a free user, sizes from index 2 start a purchase and leave boardSize
                        // unchanged. Only the two free buttons need clearing, because the locked
                        // one is never highlighted.
                        if (p>=2)
                            startPurchase();
                        else
                        {
                            for (int n = 0; n < 2; n++)
                                sizeButtons[n].setBackgroundColor(0);

                            boardSize = boardSizes[p];
                            sizeButtons[p].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                        }
                    }
                }
            });
        }

        // Each toggle flips its flag in the base fragment and then shows or clears the check mark.
        // Image resource 0 removes the mark.
        twiceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTwice(!getTwice());
                if (getTwice())
                    twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
                else
                    twiceToggle.setImageResource(0);
            }
        });

        dividersToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDividers(!getDividers());
                if (getDividers())
                    dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
                else
                    dividersToggle.setImageResource(0);
            }
        });

        oneByOneToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLay1x1(!getLay1x1());
                if (getLay1x1())
                    oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
                else
                    oneByOneToggle.setImageResource(0);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog starts from the current alpha, colors and text size. The three zeros
                // and the application context are passed as given.
                QuickDialog.DialogOptions dialogOptions = new QuickDialog.DialogOptions(
                        getAlpha(),
                        getBackColor(),
                        getTextColor(),
                        getTextSize(),
                        0,
                        0,
                        0,
                        getActivity().getApplicationContext());

                QuickDialog quickDialog = new QuickDialog(getActivity(), 0, 0, dialogOptions);
                quickDialog.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {

                    @Override
                    public void onDismiss(QuickDialog.DialogOptions dialogOptions) {

                        Bitmap bitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
                        Canvas canvas = new Canvas(bitmap);

                        // Order matters here: setColor replaces the paint's alpha with the color's
                        // own, so setAlpha must come after it. The stored backColor then carries
                        // the chosen alpha. For example, a backgroundColor of 0xFF000000 with
                        // alpha 128 stores 0x80000000.
                        paint.setColor(dialogOptions.backgroundColor);
                        paint.setAlpha(dialogOptions.alpha);

                        setAlpha(dialogOptions.alpha);
                        setBackColor(paint.getColor());

                        setTextColor(dialogOptions.textColor);
                        setTextSize(dialogOptions.textSize);
                        WidgetUtils.log("Fifteen Postavke" , "Quick dialog dismissed");

                        previewText.setTextSize(getTextSize());
                        previewText.setTextColor(getTextColor());
                        // The swatch bitmap is filled with that translucent color and shown on the
                        // color button as a preview.
                        canvas.drawPaint(paint);
                        colorButton.setImageBitmap(bitmap);
                    }
                });
                quickDialog.show();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != settings) {
                    Context context = getActivity().getApplicationContext();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());

                    // This redraws the widget from the stored map, not from unsaved edits. The
                    // button is hidden in onCreateView when no map exists, because the id comes
                    // from that map.
                    FifteenWProvider.updateAppWidget(context, appWidgetManager, Integer.parseInt(settings.get("WID")), settings);
                    Toast.makeText(getActivity().getApplicationContext(),
                            getResources().getString(R.string.confRefreshWidgetMessage), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        restoreDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base values and boardSize are reset first. setFreeOrPremium then clears the
                // highlights and applies the premium limit before setLayout redraws the toggles,
                // swatch and preview.
                setMainDefaultValues();
                boardSize = 9;
                setFreeOrPremium();
                setLayout();
            }
        });
        getActivity().setTitle(getResources().getString(R.string.GameNameFifteen));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps boardSize and the other edits across configuration changes.
        // That is why the loading below is skipped when state is restored.
        setRetainInstance(true);
        getActivity().getApplicationContext().getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
        bitmapConfig = Bitmap.Config.ARGB_8888;
        paint = new Paint();

        database = new WidgetDatabase(getActivity().getApplicationContext());
        database.open();

        try {
            // A failed read is treated like an empty table, so the next save creates a new entry.
            settings = database.getdata("FIFTEENtable");
        } catch (Exception e)
        {
            settings = null;
            e.printStackTrace();
        }
        database.close();

        if (settings == null) {
            setCreateData(true);
        }
        // Each stored value is parsed only when its key is present; otherwise the current default
        // is kept. Booleans are read with Boolean.valueOf, so any text other than "true" gives
        // false.
        if (settings != null && savedInstanceState == null)
        {
            boardSize = (settings.get("brPolja") == null) ? boardSize
                    : Integer.parseInt(settings.get("brPolja"));
            setDividers((settings.get("showDivider") == null) ? getDividers()
                    : Boolean.valueOf(settings.get("showDivider")).booleanValue());
            setLay1x1((settings.get("show1x1") == null) ? (getLay1x1())
                    : Boolean.valueOf(settings.get("show1x1")).booleanValue());
            setTwice((settings.get("confirmTwice") == null) ? getTwice()
                    : Boolean.valueOf(settings.get("confirmTwice")).booleanValue());
            setAlpha((settings.get("alpha") == null) ? getAlpha() : Integer
                    .parseInt(settings.get("alpha")));
            setBackColor((settings.get("backColor") == null) ? getBackColor() : Integer
                    .parseInt(settings.get("backColor")));
            setTextColor((settings.get("textColor") == null) ? getTextColor() : Integer
                    .parseInt(settings.get("textColor")));
        }
        else if (savedInstanceState != null && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRootView(wrapWithGlobalSetup(R.layout.conf_fifteen, inflater, container));
        Bundle args = getArguments();
        // The arguments are read without a null check, so this fragment must be created with an
        // arguments bundle.
        isConfiguration = args.getBoolean("configuration");

        if (isConfiguration)
            widgetId = args.getInt("WID");

        sizeButton1 = (ImageView) getRootView().findViewById(R.id.mbutton1);
        sizeButton2 = (ImageView) getRootView().findViewById(R.id.mbutton2);
        sizeButton3 = (ImageView) getRootView().findViewById(R.id.mbutton3);

        twiceToggle = (ImageView) getRootView().findViewById(R.id.obutton1);
        dividersToggle = (ImageView) getRootView().findViewById(R.id.lbutton1);
        oneByOneToggle = (ImageView) getRootView().findViewById(R.id.lbutton2);

        colorButton = (ImageView) getRootView().findViewById(R.id.lbutton3);

        restoreDefaultButton = (TextView) getRootView().findViewById(R.id.restoreDefault);

        previewText = (TextView) getRootView().findViewById(R.id.textTest);
        premiumLockView = getRootView().findViewById(R.id.premiumLockView1);
        refreshButton = (TextView) getRootView().findViewById(R.id.refreshWidget);
        if (null == settings)
            refreshButton.setVisibility(View.GONE);

        // The sizes are listed in the same order as the buttons. indexOfBoardSize and the index-2
        // premium checks depend on that order.
        sizeButtons = new ImageView[]{sizeButton1, sizeButton2, sizeButton3};
        boardSizes = new int[]{9, 16, 25};

        return getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from a purchase flow updates the lock overlay
        // and dimming.
        setFreeOrPremium();
    }
    @Override
    public void saveWidgetConfig() {
        // If the database write fails, no result is set and the method returns early.
        if (!confirmChanges(getActivity().getApplicationContext()))
            return;
        Intent mResultValue = new Intent();
        // The id comes from the static field last set by FifteenPostavke.onCreate, not from
        // widgetId.
        mResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, FifteenPostavke.Companion.getMAppWidgetId());
        getActivity().setResult(Activity.RESULT_OK, mResultValue);
        // In configuration mode the listener decides what happens next. When editing an existing
        // widget, the method only shows a toast.
        if (isConfiguration) {
            if (null != getConfirmChangesClickListener())
                getConfirmChangesClickListener().onConfirmChanges();
        } else
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.confChangesSaved), Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * This marks the selected size but does not clear the other size buttons. Callers such as the
     * restore handler run setFreeOrPremium first to clear them.
     */
    public void setLayout() {
        int index = indexOfBoardSize(boardSize);
        sizeButtons[index].setBackgroundResource(R.drawable.confimage_selector_green_pressed);

        if (getDividers())
            dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
        else
            dividersToggle.setImageResource(android.R.color.transparent);

        if (getLay1x1())
            oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
        else
            oneByOneToggle.setImageResource(0);

        if (getTwice())
            twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
        else
            twiceToggle.setImageResource(0);

        Bitmap bitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
        Canvas canvas = new Canvas(bitmap);

        paint.setColor(getBackColor());
        canvas.drawPaint(paint);
        colorButton.setBackgroundResource(R.drawable.back_pivot);
        colorButton.setImageBitmap(bitmap);

        previewText.setTextSize(getTextSize());
        previewText.setTextColor(getTextColor());
        previewText.setText("aBC123");

        // Any size above the largest is clamped to 25. indexOfBoardSize already maps such values
        // to index 2, so the highlight is the same.
        if (boardSize > boardSizes[sizeButtons.length - 1])
            boardSize = boardSizes[sizeButtons.length - 1];

        int selectedIndex = indexOfBoardSize(boardSize);
        sizeButtons[selectedIndex].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
    }

    @Override
    public void setWidgetType() {
        setType(2);
    }

    private LinkedHashMap<String, String> fillDefaultValues(LinkedHashMap<String, String> settings, final Context context)
    {
        int brPolja = boardSize;
        // This is the side length, for example 16 fields give 4. It is cast from the double that
        // Math.sqrt returns, and the supported sizes are all perfect squares.
        int brCifri = (int) Math.sqrt(brPolja);

        WidgetUtils.log("Fifteen Postavke" , "reset - level " + boardSize);

        settings.put("alpha", "" + getAlpha());
        settings.put("backColor", "" + getBackColor());
        settings.put("textSize", "" + getTextSize());
        settings.put("textColor", "" + getTextColor());
        settings.put("showDivider", String.valueOf(getDividers()));
        settings.put("show1x1", String.valueOf(getLay1x1()));
        settings.put("confirmTwice", String.valueOf(getTwice()));
        // The game-state keys are reset, so every save starts a new game with no moves and no win.
        settings.put("confirmed", "false");
        settings.put("poruka", "nul");
        if (getCreateData())
            settings.put("infoPoruka", context.getResources().getString(R.string.messageHoldToResize));
        else
            settings.put("infoPoruka", "nul");
        settings.put("partially", "nul");
        settings.put("brPolja", "" + brPolja);
        settings.put("layout", "" + boardSize);
        settings.put("brPoteza", "" + 0);
        settings.put("pobijedio", "false");

        // Shuffled tile values for a board of brCifri x brCifri fields
        List<Integer> newGame = FifteenWidgetService.getNewGame(brCifri);
        // Keys run from polje1 to poljeN, using list indexes 0 to N-1. getNewGame must return at
        // least brPolja values or List.get throws IndexOutOfBoundsException.
        for (int i = 1; i <= brPolja; i++) {
            settings.put("polje" + i, newGame.get(i - 1).toString());
        }
        return settings;
    }

    /**
     * 9 maps to 0 and 16 maps to 1. Every other value, including unexpected ones, maps to 2, so
     * the result is always a valid button index.
     */
    private int indexOfBoardSize(int boardSize)
    {
        if (boardSize == 9) return 0;
        else
            if (boardSize == 16) return 1;
            else
                return 2;
    }

    @Override
    public String setSetupFragmentName() {
        return "Fifteen";
    }
}
