/*
 * Configures a Memory card-game home-screen widget: it loads the stored "MEMORYtable" row, lets
 * the user edit level, difficulty, icon style, colours and layout toggles, and writes a fresh
 * settings map back. onCreate reads stored values into the fields and base-class setters,
 * onCreateView finds the views, and onActivityCreated wires the listeners and paints the controls.
 * onResume then applies the free or premium limits. On save, confirmChanges rebuilds the map with
 * a newly shuffled board and asks MemoryWProvider to redraw the widget. The level, difficulty,
 * iconStyle and settings fields are shared by all listeners, and the base class holds colours,
 * text size and toggles.
 */
package com.qualedor.widgetgames.ui.widgets.memory;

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

import com.qualedor.widgetgames.MemoryWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.billing.base.BaseSetupFragment;
import com.qualedor.widgetgames.dialogs.QuickDialog;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * Setup screen for one Memory widget; it builds on BaseSetupFragment for shared colour, text and
 * premium state.
 */
public class MemoryConfigFragment extends BaseSetupFragment {

  /**
   * Level from 1 to 10; setLayout and setFreeOrPremium index levelButtons with level - 1, and
   * dajBrojPolja maps it to a field count.
   */
  int level = 1;
  /**
   * 1 or 2; buildSettingsMap draws icons from a pool of 18 for 1 and 27 otherwise.
   */
  int difficulty = 1;
  /**
   * setLayout shows the shapes preview for 1 and the numbers preview for 2.
   */
  int iconStyle = 1;
  boolean isConfiguration;
  ImageView modeButton1, modeButton2, twiceToggle, dividersToggle, oneByOneToggle,
      previewView, iconStyleView;
  TextView testText, restoreDefaultButton, refreshButton;
  ImageView[] levelButtons, modeButtons;
  Bitmap.Config bitmapConfig;
  Paint paint;
  /**
   * Holds the stored row, or null when none exists; null also marks first creation and hides the
   * refresh button.
   */
  LinkedHashMap<String, String> settings;
  WidgetDatabase database;
  /**
   * Comes from the "WID" argument when configuring a new widget, or from the stored "WID" entry
   * when editing.
   */
  int widgetId;
  ImageView levelButton1, levelButton2, levelButton3, levelButton4, levelButton5,
      levelButton6, levelButton7, levelButton8, levelButton9, levelButton10;
  /**
   * levelValues[k] is the level chosen by levelButtons[k].
   */
  int[] levelValues;
  View premiumLockView1, premiumLockView2;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance is retained across recreation, so its fields keep unsaved edits and the later
    // savedInstanceState checks skip reloading them.
    setRetainInstance(true);
    getActivity().getApplicationContext()
        .getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
    bitmapConfig = Bitmap.Config.ARGB_8888;
    paint = new Paint();
    database = new WidgetDatabase(getActivity().getApplicationContext());
    database.open();
    // A read failure is treated the same as a missing row.
    try {
      settings = database.getdata("MEMORYtable");
    } catch (Exception e) {
      settings = null;
      e.printStackTrace();
    }
    database.close();
    // With no row, the first save must insert rather than replace.
    if (settings == null) {
      setCreateData(true);
    }
    // Stored values are applied only on a fresh start that has a row. Each key falls back to the
    // current value when absent; for example, a stored "tezina" of "2" sets difficulty to 2. A
    // non-numeric value makes Integer.parseInt throw.
    if (settings == null || savedInstanceState != null) {
      if (savedInstanceState != null) {
        if (getActivity() != null) {
          getActivity().invalidateOptionsMenu();
        }
      }
    } else {
      level = (settings.get("level") == null) ? level : Integer.parseInt(settings.get("level"));
      difficulty =
          (settings.get("tezina") == null) ? difficulty : Integer.parseInt(settings.get("tezina"));
      setDividers((settings.get("showDivider") == null)
          ? getDividers() : Boolean.valueOf(settings.get("showDivider")));
      setLay1x1((settings.get("show1x1") == null)
          ? getLay1x1() : Boolean.valueOf(settings.get("show1x1")));
      setTwice((settings.get("confirmTwice") == null)
          ? getTwice() : Boolean.valueOf(settings.get("confirmTwice")));
      setAlpha(
          (settings.get("alpha") == null) ? getAlpha() : Integer.parseInt(settings.get("alpha")));
      setBackColor((settings.get("backColor") == null)
          ? getBackColor() : Integer.parseInt(settings.get("backColor")));
      setTextColor((settings.get("textColor") == null)
          ? getTextColor() : Integer.parseInt(settings.get("textColor")));
      iconStyle = (settings.get("iconStyle") == null)
          ? iconStyle : Integer.parseInt(settings.get("iconStyle"));
    }
  }

  @Override
  public String setSetupFragmentName() {
    return "Memory";
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    setRootView(wrapWithGlobalSetup(R.layout.conf_memory, inflater, container));
    // The fragment must be created with arguments holding "configuration", and holding "WID" when
    // that flag is true.
    isConfiguration = getArguments().getBoolean("configuration");
    if (isConfiguration) {
      widgetId = getArguments().getInt("WID");
    }
    modeButton1 = getRootView().findViewById(R.id.button1);
    modeButton2 = getRootView().findViewById(R.id.button2);
    levelButton1 = getRootView().findViewById(R.id.mbutton1);
    levelButton2 = getRootView().findViewById(R.id.mbutton2);
    levelButton3 = getRootView().findViewById(R.id.mbutton3);
    levelButton4 = getRootView().findViewById(R.id.mbutton4);
    levelButton5 = getRootView().findViewById(R.id.mbutton5);
    levelButton6 = getRootView().findViewById(R.id.mbutton6);
    levelButton7 = getRootView().findViewById(R.id.mbutton7);
    levelButton8 = getRootView().findViewById(R.id.mbutton8);
    levelButton9 = getRootView().findViewById(R.id.mbutton9);
    levelButton10 = getRootView().findViewById(R.id.mbutton10);
    twiceToggle = getRootView().findViewById(R.id.obutton1);
    dividersToggle =
        getRootView().findViewById(R.id.lbutton1);
    oneByOneToggle = getRootView().findViewById(R.id.lbutton2);
    previewView = getRootView().findViewById(R.id.lbutton3);
    iconStyleView =
        getRootView().findViewById(R.id.lbutton4);
    restoreDefaultButton = getRootView().findViewById(R.id.restoreDefault);
    testText = getRootView().findViewById(R.id.textTest);
    premiumLockView1 = getRootView().findViewById(R.id.premiumLockView1);
    premiumLockView2 = getRootView().findViewById(R.id.premiumLockView2);
    refreshButton = getRootView().findViewById(R.id.refreshWidget);

    // Refreshing needs an existing stored row, so the button is hidden on first creation.
    if (settings == null) {
      refreshButton.setVisibility(View.GONE);
    }

    // The button order matches levelValues, so button k selects level k + 1.
    levelButtons =
        new ImageView[]{levelButton1, levelButton2, levelButton3, levelButton4, levelButton5,
            levelButton6, levelButton7, levelButton8, levelButton9, levelButton10};
    levelValues = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    modeButtons = new ImageView[]{modeButton1, modeButton2};

    return getRootView();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (settings == null || savedInstanceState != null) {
      // A recreated fragment is retained, so its field keeps the user's choice.
      if (savedInstanceState == null) {
        setTextSize(getLayoutBigText());
      }
    } else {
      // Text size is restored here; a fresh start without a row uses the base default
      // getLayoutBigText.
      setTextSize((settings.get("textSize") == null)
          ? getLayoutBigText() : Integer.parseInt(settings.get("textSize")));
    }
    // Runs after the text size is set, so testText is drawn with it.
    setLayout();

    // Each listener captures its own final copy of the loop counter i. Button k selects level k+1.
    int i = 0;
    while (i < levelButtons.length) {
      final int index = i;
      levelButtons[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // With premium, any of the ten levels can be selected.
          if (getCheckPass()) {
            for (int j = 0; j < levelButtons.length; j++) {
              levelButtons[j].setBackgroundColor(Color.TRANSPARENT);
            }
            level = levelValues[index];
            levelButtons[index].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
          } else {
            // Only the first eight levels are available without premium
            if (index >= 8) {
              // Level 9 or 10 starts the purchase flow and leaves the level unchanged.
              startPurchase();
            } else {
              // Only the first eight are cleared, since a free user's selection can only be among
              // them.
              for (int j = 0; j < 8; j++) {
                levelButtons[j].setBackgroundColor(Color.TRANSPARENT);
              }
              level = levelValues[index];
              levelButtons[index].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
            }
          }
        }
      });
      i++;
    }


    i = 0;
    while (i < modeButtons.length) {
      // This local shadows the field: the listener at index 0 selects difficulty 1, and the one at
      // index 1 selects 2.
      final int difficulty = i + 1;
      modeButtons[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          if (getCheckPass()) {
            MemoryConfigFragment.this.difficulty = difficulty;
            if (MemoryConfigFragment.this.difficulty == 1) {
              modeButton1.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
              modeButton2.setBackgroundResource(Color.TRANSPARENT);
            } else {
              modeButton2.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
              modeButton1.setBackgroundResource(Color.TRANSPARENT);
            }
          } else {
            // A free user tapping mode 1 gets no change, because setFreeOrPremium already forces
            // difficulty 1.
            if (difficulty == 2) {
              startPurchase();
            }
          }
        }
      });
      i += 1;
    }

    twiceToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the base-class flag; the checkmark then mirrors the new value.
        setTwice(!getTwice());
        if (getTwice()) {
          twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
        } else {
          twiceToggle.setImageResource(Color.TRANSPARENT);
        }
      }
    });

    dividersToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setDividers(!getDividers());
        if (getDividers()) {
          dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
        } else {
          dividersToggle.setImageResource(Color.TRANSPARENT);
        }
      }
    });

    oneByOneToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setLay1x1(!getLay1x1());
        if (getLay1x1()) {
          oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
        } else {
          oneByOneToggle.setImageResource(Color.TRANSPARENT);
        }
      }
    });

    previewView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the dialog with the current colours and text size; the new values are read back
        // from the options object on dismiss.
        QuickDialog.DialogOptions dOptions =
            new QuickDialog.DialogOptions(getAlpha(), getBackColor(), getTextColor(), getTextSize(),
                0, 0, 101,
                getActivity().getApplicationContext());
        QuickDialog dialog =
            new QuickDialog(getActivity(), 0, 101, dOptions);
        dialog.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {
          @Override
          public void onDismiss(QuickDialog.DialogOptions dOptions) {
            // Fills a square bitmap with the chosen colour. Setting the alpha after the colour
            // replaces the colour's alpha byte, so the stored back colour from paint.getColor()
            // carries dOptions.alpha.
            Bitmap bitmap =
                Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(dOptions.backgroundColor);
            paint.setAlpha(dOptions.alpha);
            setAlpha(dOptions.alpha);
            setBackColor(paint.getColor());
            setTextColor(dOptions.textColor);
            setTextSize(dOptions.textSize);
            WidgetUtils.log("Memory Postavke", "Quick dialog dismissed");
            testText.setTextSize(getTextSize());
            testText.setTextColor(getTextColor());
            canvas.drawPaint(paint);
            previewView.setImageBitmap(bitmap);
          }
        });
        dialog.show();
      }
    });

    iconStyleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Second dialog variant seeded with the current iconStyle as the selected index.
        QuickDialog.DialogOptions dOptions =
            new QuickDialog.DialogOptions(0, 0, 0, 0, iconStyle,
                2, 101,
                getActivity().getApplicationContext());
        QuickDialog dialog =
            new QuickDialog(getActivity(), 2, 101, dOptions);
        dialog.setOnDialogDismissListener(new QuickDialog.DialogDismissListener() {
          @Override
          public void onDismiss(QuickDialog.DialogOptions dOptions) {
            // The dialog reports both the chosen index and the drawable to show for it.
            iconStyle = dOptions.iconIndex;
            iconStyleView.setImageResource(dOptions.iconResource);
          }
        });
        dialog.show();
      }
    });

    refreshButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Redraws the existing widget from the map as last loaded or saved, not from unsaved edits
        // on screen.
        if (settings != null) {
          Context context = getActivity().getApplicationContext();
          AppWidgetManager appWidgetManager =
              AppWidgetManager.getInstance(getActivity().getApplicationContext());

          MemoryWProvider
              .updateAppWidget(context, appWidgetManager, Integer.parseInt(settings.get("WID")), settings);
          Toast.makeText(getActivity().getApplicationContext(),
              getResources().getString(R.string.confRefreshWidgetMessage), Toast.LENGTH_SHORT)
              .show();
        }
      }
    });

    restoreDefaultButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resets base defaults and the local choices; setFreeOrPremium then re-applies locks and
        // highlights before setLayout repaints the rest.
        setMainDefaultValues();
        level = 1;
        difficulty = 1;
        iconStyle = 1;
        setFreeOrPremium();
        setLayout();
      }
    });

    getActivity().setTitle(getResources().getString(R.string.GameNameMemory));
  }

  /**
   * Applies premium state to the controls. Free users get lock overlays, difficulty forced to 1,
   * level capped at 8, and mode 2 plus levels 9 and 10 dimmed to getMPremiumLayoutAlpha. Premium
   * users get full opacity. Both cases end by highlighting button level - 1, so level must be
   * between 1 and 10.
   */
  private void setFreeOrPremium() {
    if (getCheckPass()) {

      premiumLockView1.setVisibility(View.GONE);
      premiumLockView2.setVisibility(View.GONE);

      modeButton2.setAlpha(1.0f);
      if (difficulty == 1) {
        modeButton1.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
        modeButton2.setBackgroundResource(Color.TRANSPARENT);
      } else {
        modeButton2.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
        modeButton1.setBackgroundResource(Color.TRANSPARENT);
      }
      for (int i = 0; i < levelButtons.length; i++) {
        levelButtons[i].setBackgroundResource(Color.TRANSPARENT);
        levelButtons[i].setAlpha(1.0f);
      }
    } else {

      premiumLockView1.setVisibility(View.VISIBLE);
      premiumLockView2.setVisibility(View.VISIBLE);

      // For example, a level of 10 saved while premium becomes 8 once premium is unavailable.
      difficulty = 1;
      if (level >= 9) {
        level = 8;
      }

      modeButton1.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
      modeButton2.setBackgroundResource(Color.TRANSPARENT);
      modeButton2.setAlpha(getMPremiumLayoutAlpha());

      for (int i = 0; i < levelButtons.length; i++) {
        levelButtons[i].setBackgroundResource(Color.TRANSPARENT);
        if (i >= 8) {
          levelButtons[i].setAlpha(getMPremiumLayoutAlpha());
        } else {
          levelButtons[i].setAlpha(1.0f);
        }
      }
    }
    levelButtons[level - 1].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
  }

  /**
   * Repaints every control from the current fields and base-class values; it does not touch the
   * premium lock views.
   */
  private void setLayout() {
    if (difficulty == 1) {
      modeButton1.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
      modeButton2.setBackgroundResource(Color.TRANSPARENT);
    } else {
      modeButton2.setBackgroundResource(R.drawable.confimage_selector_green_pressed);
      modeButton1.setBackgroundResource(Color.TRANSPARENT);
    }

    if (getDividers()) {
      dividersToggle.setImageResource(R.drawable.ic_done_black_48dp);
    } else {
      dividersToggle.setImageResource(Color.TRANSPARENT);
    }

    if (getLay1x1()) {
      oneByOneToggle.setImageResource(R.drawable.ic_done_black_48dp);
    } else {
      oneByOneToggle.setImageResource(Color.TRANSPARENT);
    }

    if (getTwice()) {
      twiceToggle.setImageResource(R.drawable.ic_done_black_48dp);
    } else {
      twiceToggle.setImageResource(Color.TRANSPARENT);
    }

    // Square preview of the background colour, sized by getBitmapSize, shown over the back_pivot
    // drawable.
    Bitmap bitmap = Bitmap.createBitmap(getBitmapSize(), getBitmapSize(), bitmapConfig);
    Canvas canvas = new Canvas(bitmap);
    paint.setColor(getBackColor());
    canvas.drawPaint(paint);
    previewView.setBackgroundResource(R.drawable.back_pivot);
    previewView.setImageBitmap(bitmap);

    testText.setTextSize(getTextSize());
    testText.setTextColor(getTextColor());
    testText.setText("aBC123");

    // Any other iconStyle value leaves the preview image as it was.
    if (iconStyle == 1) {
      iconStyleView.setImageResource(R.drawable.shapes_conf);
    } else if (iconStyle == 2) {
      iconStyleView.setImageResource(R.drawable.numbers_conf);
    }

    // Caps level at the button count, so 12 becomes 10; level must still be at least 1 for the
    // index below.
    if (level > levelButtons.length) {
      level = levelButtons.length;
    }

    levelButtons[level - 1].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
  }

  @Override
  public void onResume() {
    // Premium state is re-evaluated on every resume, so a change in getCheckPass shows when the
    // user returns.
    super.onResume();
    setFreeOrPremium();
  }

  /**
   * Builds a new settings map and stores it, inserting the first time and replacing afterwards,
   * then updates the widget. In edit mode it needs settings to hold "WID". It returns false
   * without updating the widget if any database step throws.
   */
  public boolean confirmChanges(Context context) {
    if (!isConfiguration) {
      widgetId = Integer.parseInt(settings.get("WID"));
    }
    // A new map is built from scratch, so all earlier game-progress keys are dropped and replaced
    // by fresh values.
    settings = new LinkedHashMap<>();
    settings.put("Widget", "MEMORY");
    settings.put("WID", "" + widgetId);
    // The map passed in is the settings field itself, so writes through either name land in the
    // same object.
    buildSettingsMap(settings, context);
    try {
      database.open();
      // getCreateData() is set in onCreate when no stored row exists and cleared once it is
      // created, so the first save inserts and later saves replace.
      if (getCreateData()) {
        database.createEntry("MEMORYtable", settings);
        setCreateData(false);
      } else {
        database.replace("MEMORYtable", settings);
      }
      database.close();
      WidgetUtils.log("Fifteen Postavke", "Adding to database ID: " + widgetId);
    } catch (Exception e) {
      e.printStackTrace();
      // The database is closed on failure as well before reporting false.
      database.close();
      return false;
    }
    // Reached only after a successful write, so the widget never shows unsaved settings.
    MemoryWProvider
        .updateAppWidget(context, AppWidgetManager.getInstance(context), widgetId, settings);
    return true;
  }

  @Override
  public void saveWidgetConfig() {
    // On failure no result is set and the screen stays open.
    if (!confirmChanges(getActivity().getApplicationContext())) {
      return;
    }
    Intent resultValue = new Intent();
    // The result carries the id held by MemoryPostavke's companion, not the widgetId field.
    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
        MemoryPostavke.Companion.getMAppWidgetId());
    getActivity().setResult(Activity.RESULT_OK, resultValue);
    // New-widget setup hands off to the listener; editing an existing widget only shows a toast.
    if (isConfiguration) {
      if (getConfirmChangesClickListener() != null) {
        getConfirmChangesClickListener().onConfirmChanges();
      }
    } else {
      Toast.makeText(getActivity().getApplicationContext(),
          getResources().getString(R.string.confChangesSaved), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void setWidgetType() {
    setType(1);
  }

  /**
   * Writes display preferences, resets game-state keys and deals a new board into the given map,
   * which it also returns.
   */
  private LinkedHashMap<String, String> buildSettingsMap(
      LinkedHashMap<String, String> newSettings, Context context) {
    Random random = new Random();
    int brPolja = dajBrojPolja(level);

    newSettings.put("alpha", "" + getAlpha());
    newSettings.put("backColor", "" + getBackColor());
    newSettings.put("textSize", "" + getTextSize());
    newSettings.put("textColor", "" + getTextColor());
    settings.put("iconStyle", "" + iconStyle);
    newSettings.put("showDivider", String.valueOf(getDividers()));
    newSettings.put("show1x1", String.valueOf(getLay1x1()));
    newSettings.put("confirmTwice", String.valueOf(getTwice()));
    // Game-state keys start a fresh game: nothing confirmed or open, zero moves, no previous
    // field.
    newSettings.put("confirmed", "false");
    newSettings.put("poruka", "nul");
    // The resize hint is stored only when the row is being created for the first time.
    if (getCreateData()) {
      settings
          .put("infoPoruka", context.getResources().getString(R.string.messageHoldToResize));
    } else {
      settings.put("infoPoruka", "nul");
    }
    newSettings.put("otvoreno", "false");
    newSettings.put("brPoteza", "0");
    newSettings.put("tezina", "" + difficulty);
    newSettings.put("level", "" + level);
    // "layout" is stored with the same value as "level".
    newSettings.put("layout", "" + level);
    newSettings.put("brPolja", "" + brPolja);
    newSettings.put("partially", "nul");
    newSettings.put("prethodno_polje", "0");
    List<Integer> list = new ArrayList<Integer>();
    List<Integer> listTemp = new ArrayList<Integer>();

    // Pick one distinct icon per pair, then shuffle the pairs onto the fields
    int polja = brPolja / 2;
    int ikone;
    if (difficulty == 1) {
      ikone = 18;
    } else {
      ikone = 27;
    }
    for (int i = 0; i < ikone; i++) {
      listTemp.add(i);
    }

    // Each drawn icon is removed from the pool, so no two pairs share an icon. This needs polja no
    // larger than ikone; level 10 needs 18 pairs, which equals the easy pool of 18.
    for (int i = 0; i < polja; i++) {
      int r = random.nextInt(listTemp.size());
      list.add(listTemp.get(r));
      list.add(listTemp.get(r));
      listTemp.remove(r);
    }

    // Keys polje1 to polje{brPolja} each get a random remaining entry prefixed with "0"; for
    // example, icon 7 is stored as "07" and icon 13 as "013".
    for (int i = 0, j = 1; i < brPolja; i++, j++) {
      int r = random.nextInt(list.size());
      newSettings.put("polje" + j, "0" + list.get(r));
      list.remove(r);
    }
    return newSettings;
  }

  /**
   * Maps a level to its field count, which is always even so pairs fit. Any level not listed,
   * including 1, gives 12; levels 2 and 3 both give 18, and level 10 gives 36.
   */
  public int dajBrojPolja(int razina) {
    int brojArrayListe;
    if (razina == 2) {
      brojArrayListe = 18;
    } else if (razina == 3) {
      brojArrayListe = 18;
    } else if (razina == 4) {
      brojArrayListe = 20;
    } else if (razina == 5) {
      brojArrayListe = 24;
    } else if (razina == 6) {
      brojArrayListe = 24;
    } else if (razina == 7) {
      brojArrayListe = 28;
    } else if (razina == 8) {
      brojArrayListe = 28;
    } else if (razina == 9) {
      brojArrayListe = 30;
    } else if (razina == 10) {
      brojArrayListe = 36;
    } else {
      brojArrayListe = 12;
    }
    return brojArrayListe;
  }
}
