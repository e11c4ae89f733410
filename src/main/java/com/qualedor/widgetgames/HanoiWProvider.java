/*
 * Renders a three-peg disk-stacking game into a home-screen widget from a map of string
 * preferences. A full update builds the control strip, the game grid and the back-side info text.
 * It also wires click broadcasts back to this provider for each peg, the info text and new game,
 * and opens the HanoiPostavke settings activity from the status text. A partial update reads the
 * same preference keys but only swaps the disk images listed in "partially" and rewrites the
 * texts, so colors, sizes and click handlers stay as the last full update left them. Both paths
 * map disk characters to drawables through getDiscDrawable and address disk slots through
 * buttonIds.
 */
package com.qualedor.widgetgames;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.qualedor.widgetgames.billing.base.BaseWidgetProvider;
import com.qualedor.widgetgames.ui.widgets.hanoi.HanoiPostavke;

import java.util.LinkedHashMap;

public class HanoiWProvider extends BaseWidgetProvider {

	public HanoiWProvider() {
	}

	/**
	 * The same value 3 is passed as the widget type to updateWithErrorLayout when preferences are
	 * missing.
	 */
	@Override
	public int setWidgetType() {
		return 3;
	}

	/**
	 * The three peg containers in hanoi_main; each gets its own click broadcast, so a tap anywhere
	 * on a peg reports the peg rather than a single disk slot.
	 */
	static final int[] discLayoutIds = new int[] { R.id.linear1, R.id.linear2, R.id.linear3 };
	/**
	 * Thirty disk slots, ten per peg: peg p (1-based) owns indexes (p-1)*10 to p*10-1, and the
	 * partial-update format addresses them by 1-based position in this array.
	 */
	static final int[] buttonIds = new int[] { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5,
			R.id.imageButton6, R.id.imageButton7, R.id.imageButton8, R.id.imageButton9, R.id.imageButton10, R.id.imageButton11, R.id.imageButton12,
			R.id.imageButton13, R.id.imageButton14, R.id.imageButton15, R.id.imageButton16, R.id.imageButton17, R.id.imageButton18, R.id.imageButton19,
			R.id.imageButton20, R.id.imageButton21, R.id.imageButton22, R.id.imageButton23, R.id.imageButton24, R.id.imageButton25, R.id.imageButton26,
			R.id.imageButton27, R.id.imageButton28, R.id.imageButton29, R.id.imageButton30 };

	// function - call when widget updates
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> prefs) {
		WidgetUtils.log("HanoiWProvider", "updateAppWidget start");

		RemoteViews widgetView = null;
		RemoteViews mainLayoutView = null;
		RemoteViews mainHanoiView = null;
		Intent launchIntent = new Intent(context, HanoiWProvider.class);
		Bundle bundle = new Bundle();
		Boolean showDivider = null;
		Boolean show1x1 = null;
		int widgetTextSize = 0;
		int widgetTextColor = 0;
		int widgetBackColor = 0;
		String text = null;

		// Only update if there are any user preferences
		if (prefs == null || prefs.isEmpty()) {
			// Missing or empty preferences show the error layout, and none of the game views are
			// built.
			BaseWidgetProvider.updateWithErrorLayout(appWidgetManager, context, appWidgetId, 3);
		} else {
			// Boolean.valueOf returns false for a missing key, so an absent showDivider or show1x1
			// means a hidden divider and the full-size layout.
			showDivider = Boolean.valueOf(prefs.get("showDivider"));

			// check for 1x1
			show1x1 = Boolean.valueOf(prefs.get("show1x1"));

			// set widget background color
			if (prefs.get("backColor") == null) {
				widgetBackColor = context.getResources().getColor(R.color.purple_light);
			} else {
				// Colors and size are stored as decimal int strings; a missing key falls back to
				// the purple color resources, and text size falls back to 12.
				widgetBackColor = Integer.parseInt(prefs.get("backColor"));
			}

			// Set text size
			if (prefs.get("textSize") == null) {
				widgetTextSize = 12;
			} else {
				widgetTextSize = Integer.parseInt(prefs.get("textSize"));
			}

			// Set text color
			if (prefs.get("textColor") == null) {
				widgetTextColor = context.getResources().getColor(R.color.purple_darker);
			} else {
				widgetTextColor = Integer.parseInt(prefs.get("textColor"));
			}

			// game layot
			mainHanoiView = new RemoteViews(context.getPackageName(), R.layout.hanoi_main);

			// CHECK IF 1x1 and replace right layouts
			if (show1x1) {
				// In the 1x1 layout only separator1 is toggled; the full-size branch toggles both
				// separators.
				widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_control_1x1);
				mainLayoutView = new RemoteViews(context.getPackageName(), R.layout.main_widget_1x1_layout);
				// HIDE or show devider
				if (!showDivider) {
					widgetView.setViewVisibility(R.id.separator1, View.INVISIBLE);
				} else {
					widgetView.setViewVisibility(R.id.separator1, View.VISIBLE);
				}
			} else {
				widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_control);
				mainLayoutView = new RemoteViews(context.getPackageName(), R.layout.main_widget_layout);

				// HIDE or show devider
				if (!showDivider) {
					// hide divider
					widgetView.setViewVisibility(R.id.separator1, View.INVISIBLE);
					widgetView.setViewVisibility(R.id.separator2, View.INVISIBLE);
				} else {
					widgetView.setViewVisibility(R.id.separator1, View.VISIBLE);
					widgetView.setViewVisibility(R.id.separator2, View.VISIBLE);
				}
			}

			// Clear containers before adding the child layouts
			mainLayoutView.removeAllViews(R.id.linearMain);
			// Emptying both containers leaves them holding only the control strip and game grid
			// added at the end of this method.
			mainLayoutView.removeAllViews(R.id.grid_container);

			// Play buttons
			launchIntent.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");
			// 3 separate buttons, not 30 separate
			final int pegCount = 3;
			// Every peg shares one Intent and action and differs only in extras, which
			// PendingIntent matching ignores; the distinct request codes 1, 2 and 3 keep three
			// separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one.
			for (int peg = 0; peg < pegCount; peg++) {
				int field = peg + 1;
				// One Bundle is reused for every broadcast: the first pass attaches it with
				// putExtras, and later passes swap the whole extras set with replaceExtras.
				bundle.putInt("wID", appWidgetId);
				bundle.putInt("field", field);
				if (peg == 0) {
					launchIntent.putExtras(bundle);
				} else {
					launchIntent.replaceExtras(bundle);
				}
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, field, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				mainHanoiView.setOnClickPendingIntent(discLayoutIds[peg], pendingIntent);
			}

			// Info button (flip card)
			WidgetUtils.log("HanoiWProvider", "updateAppWidget - prsteni " + prefs.get("prsteni"));
			// The info and new-game broadcasts reuse the same Intent with field 500 and 150, and
			// each request code equals its field, so they stay distinct from the peg intents and
			// from each other.
			bundle.putInt("wID", appWidgetId);
			bundle.putInt("field", 500);
			launchIntent.replaceExtras(bundle);
			PendingIntent pendingIntentInfo = PendingIntent.getBroadcast(context, 500, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mainLayoutView.setOnClickPendingIntent(R.id.infoWidgetText, pendingIntentInfo);

			// NEW GAME
			bundle.putInt("field", 150);
			launchIntent.replaceExtras(bundle);
			PendingIntent pendingIntentNewGame = PendingIntent.getBroadcast(context, 150, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			widgetView.setOnClickPendingIntent(R.id.button1, pendingIntentNewGame);

			// SETTINGS CONFIG BUTTON
			Bundle extras = new Bundle();
			extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			extras.putString("fld", "HANOItable");
			Intent configIntent = new Intent(context, HanoiPostavke.class);
			configIntent.putExtras(extras);
			// The settings screen is an activity rather than a broadcast, carrying the widget id
			// and the "fld" key under its own request code 200.
			PendingIntent configurePendingIntent = PendingIntent.getActivity(context, 200, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			widgetView.setOnClickPendingIntent(R.id.tvinfo, configurePendingIntent);

			// one disk can be 9,8,7,6,5,4,3,2,1
			char disk = '9';
			// all disks
			int diskAssetId = 0;

			// TODO: FIX - magic numbers
			for (int field = 0; field < pegCount; field++) {
				int buttonPos = field + 1;
				// Each polje string lists disks from bottom to top, one character per disk; a
				// trailing 'a' marks the peg whose top disk is lifted.
				String polje = prefs.get("polje" + buttonPos);
				char lastCharPolje = polje.charAt(polje.length() - 1);
				boolean pegSelected = false;
				if (lastCharPolje == 'a') {
					pegSelected = true;
				}
				// set every disk for field
				// TODO: FIX - magic numbers
				for (int idx = 0; idx < 10; idx++) {
					// positions up to the string length hold a disk, the rest stay empty
					if (idx < polje.length()) {
						if (pegSelected) {
							// A selected peg draws its top disk one slot higher, with an empty
							// slot beneath it: for "321a" (length 4), idx 0 and 1 show '3' and
							// '2', idx 2 is blanked, idx 3 shows '1' taken from index 2, and idx 4
							// to 9 are empty.
							if (idx == polje.length() - 2) {
								disk = '9';
								diskAssetId = getDiscDrawable(disk);
								// buttonPos * 10 - idx - 1 walks the peg's slots backwards: for
								// peg 2, idx 0 writes index 19 (imageButton20) and idx 9 writes
								// index 10 (imageButton11).
								mainHanoiView.setImageViewResource(buttonIds[buttonPos * 10 - idx - 1], diskAssetId);
							} else if (idx == polje.length() - 1) {
								// last position takes the disk before the trailing 'a'
								disk = polje.charAt(idx - 1);
								diskAssetId = getDiscDrawable(disk);
								mainHanoiView.setImageViewResource(buttonIds[buttonPos * 10 - idx - 1], diskAssetId);
							} else {
								disk = polje.charAt(idx);
								diskAssetId = getDiscDrawable(disk);
								mainHanoiView.setImageViewResource(buttonIds[buttonPos * 10 - idx - 1], diskAssetId);
							}
						} else {
							// just set from list
							disk = polje.charAt(idx);
							diskAssetId = getDiscDrawable(disk);
							mainHanoiView.setImageViewResource(buttonIds[buttonPos * 10 - idx - 1], diskAssetId);
						}
					} else {
						// Slots above the stack are set to the empty image, so a full update also
						// clears disks drawn there by an earlier state; characters past index 9
						// are never drawn.
						disk = '9';
						diskAssetId = getDiscDrawable(disk);
						mainHanoiView.setImageViewResource(buttonIds[buttonPos * 10 - idx - 1], diskAssetId);
					}
				}
			}

			// The win count is read from the wg_rez preferences under a key suffixed with
			// br_prstena, so each value of br_prstena has its own count, defaulting to 0.
			SharedPreferences settings = context.getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
			int brojPobjeda = settings.getInt("HANbrpobjedaIgrac" + prefs.get("br_prstena"), 0);
			String br = prefs.get("brPoteza");
			String poruka = prefs.get("poruka");
			// The literal "nul" means there is no message: the status shows moves and wins, and
			// the button offers a new game.
			if (poruka.equalsIgnoreCase("nul")) {
				widgetView.setTextViewText(R.id.tvinfo, context.getResources().getString(R.string.messageMoves) + ": " + br + "\n"
						+ context.getResources().getString(R.string.messageWins) + ": " + brojPobjeda);
				// default new game button
				if (show1x1) {
					text = context.getResources().getString(R.string.mainWdgtNewGameTextOneLine);
				} else {
					text = context.getResources().getString(R.string.mainWdgtNewGameText);
				}
				widgetView.setTextViewText(R.id.button1, text);
			} else {
				// switch between message 
				String poruka2 = context.getResources().getString(R.string.messageConfirmAgain);
				// When the message is the confirm-again prompt, it moves onto the button itself,
				// split one word per line outside 1x1, while the status keeps moves and wins.
				if (poruka.equalsIgnoreCase(poruka2)) {
					if (show1x1) {
					} else {
						// Change string for button to format on two lines
						poruka2 = poruka2.replace(" ", "\n");
					}
					widgetView.setTextViewText(R.id.button1, poruka2);
					widgetView.setTextViewText(R.id.tvinfo, context.getResources().getString(R.string.messageMoves) + ": " + br + "\n"
							+ context.getResources().getString(R.string.messageWins) + ": " + brojPobjeda);
				} else {
					// Any other message replaces the status text, and the button goes back to new
					// game.
					text = context.getResources().getString(R.string.mainWdgtNewGameTextOneLine);
					if (!show1x1) {
						text = context.getResources().getString(R.string.mainWdgtNewGameText);
					}
					widgetView.setTextViewText(R.id.tvinfo, poruka);
					widgetView.setTextViewText(R.id.button1, text);
				}
			}

			// FLIP CARD HANOI BACK SIDE INFO MESSAGE
			String infoPoruka = prefs.get("infoPoruka");
			// hide info text if message is empty
			if (infoPoruka.equalsIgnoreCase("nul")) {
				// For "nul" the info view is removed from the layout, but its text is still set
				// below.
				mainLayoutView.setViewVisibility(R.id.infoWidgetText, View.GONE);
			} else {
				mainLayoutView.setViewVisibility(R.id.infoWidgetText, View.VISIBLE);
			}
			// In 1x1, blank lines collapse into single line breaks; both branches apply the same
			// text size.
			if (show1x1) {
				//reformat text if 1x1
				infoPoruka = infoPoruka.replace("\n\n", "\n");
				mainLayoutView.setFloat(R.id.infoWidgetText, "setTextSize", widgetTextSize);
			} else {
				mainLayoutView.setFloat(R.id.infoWidgetText, "setTextSize", widgetTextSize);
			}
			mainLayoutView.setTextViewText(R.id.infoWidgetText, infoPoruka);

			// Set widget settings colors... default
			widgetView.setTextColor(R.id.tvinfo, widgetTextColor);
			widgetView.setTextColor(R.id.button1, widgetTextColor);
			// The info text color is fixed and does not follow the textColor preference.
			mainLayoutView.setTextColor(R.id.infoWidgetText, context.getResources().getColor(R.color.purple_darker));
			widgetView.setFloat(R.id.tvinfo, "setTextSize", widgetTextSize);
			widgetView.setFloat(R.id.button1, "setTextSize", widgetTextSize);
			mainLayoutView.setInt(R.id.game_container, "setBackgroundColor", widgetBackColor);

			// Add control layout to main view
			mainLayoutView.addView(R.id.linearMain, widgetView);
			mainLayoutView.addView(R.id.grid_container, mainHanoiView);

			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(appWidgetId, mainLayoutView);
		}

		WidgetUtils.log("HanoiWProvider", "updateAppWidget end");

	}

	// function - call when widget should partialy update - just hanoi letters, and text message
	public static void updateAppWidgetPartial(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> prefs) {
		RemoteViews updateViews = null;
		Boolean show1x1;
		String[] attributes = null;

		// Without preferences the full path runs instead, and it shows the error layout.
		if (prefs == null || prefs.isEmpty()) {
			// Update whole widget, in case just fix for null layout
			updateAppWidget(context, appWidgetManager, appWidgetId, prefs);
			return;
		}

		WidgetUtils.log("HanoiWProvider", "PARTIALL UPDATE START");
		show1x1 = Boolean.valueOf(prefs.get("show1x1"));
		// REAL partial update

		//Get right layout
		if(show1x1){
			// The layout is inflated only as a carrier for actions; partiallyUpdateAppWidget
			// applies them to the views already shown, so anything not set here keeps its previous
			// state.
			updateViews = new RemoteViews(context.getPackageName(), R.layout.main_widget_1x1_layout);
		}else{
			updateViews = new RemoteViews(context.getPackageName(), R.layout.main_widget_layout);
		}

		// "partially" holds &-separated entries of the form slot@disk, for example "10@3&9@9".
		attributes = prefs.get("partially").split("&");
		// Entries separated by &, each one "button@disk"
		for (int i = 0; i < attributes.length; i++) {
			String[] myParams = attributes[i].split("@");
			// if after split size is two every is good
			if (myParams.length == 2) {
				// Slots are 1-based: "10@3" sets buttonIds[9] (imageButton10) to hanoi_3, and
				// "9@9" blanks imageButton9; pieces that do not split into exactly two parts are
				// skipped.
				updateViews.setImageViewResource(buttonIds[Integer.parseInt(myParams[0]) - 1], getDiscDrawable(myParams[1].charAt(0)));
			}

		}

		// Main info text if exists
		SharedPreferences settings = context.getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
		// The message and info handling below repeats the full update's rules, so both methods
		// must change together.
		int brojPobjeda = settings.getInt("HANbrpobjedaIgrac" + prefs.get("br_prstena"), 0);
		String br = prefs.get("brPoteza");
		String poruka = prefs.get("poruka");

		if (poruka.equalsIgnoreCase("nul")) {
			updateViews.setTextViewText(R.id.tvinfo, context.getResources().getString(R.string.messageMoves) + ": " + br + "\n"
					+ context.getResources().getString(R.string.messageWins) + ": " + brojPobjeda);
			// default new game button
			if (show1x1) {
				updateViews.setTextViewText(R.id.button1, context.getResources().getString(R.string.mainWdgtNewGameTextOneLine));
			} else {
				updateViews.setTextViewText(R.id.button1, context.getResources().getString(R.string.mainWdgtNewGameText));
			}
		} else {
			// switch between message 
			String poruka2 = context.getResources().getString(R.string.messageConfirmAgain);
			if (poruka.equalsIgnoreCase(poruka2)) {
				if (show1x1) {
				} else {
					// Change string for button to format on two lines
					poruka2 = poruka2.replace(" ", "\n");
				}
				updateViews.setTextViewText(R.id.button1, poruka2);
				updateViews.setTextViewText(R.id.tvinfo, context.getResources().getString(R.string.messageMoves) + ": " + br + "\n"
						+ context.getResources().getString(R.string.messageWins) + ": " + brojPobjeda);
			} else {
				String text = context.getResources().getString(R.string.mainWdgtNewGameTextOneLine);
				if (!show1x1) {
					text = context.getResources().getString(R.string.mainWdgtNewGameText);
				}
				updateViews.setTextViewText(R.id.tvinfo, poruka);
				updateViews.setTextViewText(R.id.button1, text);
			}
		}

		// FLIP CARD HANOI BACK SIDE INFO MESSAGE
		String infoPoruka = prefs.get("infoPoruka");
		// hide info text if message is empty
		if (infoPoruka.equalsIgnoreCase("nul")) {
			updateViews.setViewVisibility(R.id.infoWidgetText, View.GONE);
		} else {
			updateViews.setViewVisibility(R.id.infoWidgetText, View.VISIBLE);
		}

		// Visibility and line-break rules match the full update, but text size and colors are not
		// reapplied here.
		if (show1x1) {
			//reformat text if 1x1
			infoPoruka = infoPoruka.replace("\n\n", "\n");
		} 
		updateViews.setTextViewText(R.id.infoWidgetText, infoPoruka);

		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, updateViews);

		WidgetUtils.log("HanoiWProvider", "PARTIALL UPDATE START");
	}
	// map a disk char to its drawable, '9' or any other char is the empty peg
	static private int getDiscDrawable(char disk) {
		// The default covers '9' and any other character, so unknown characters render as an empty
		// slot; the explicit '9' case gives the same result.
		int diskAssetId = R.drawable.hanoi_0;
		switch (disk) {
		case '1':
			diskAssetId = R.drawable.hanoi_1;
			break;
		case '2':
			diskAssetId = R.drawable.hanoi_2;
			break;
		case '3':
			diskAssetId = R.drawable.hanoi_3;
			break;
		case '4':
			diskAssetId = R.drawable.hanoi_4;
			break;
		case '5':
			diskAssetId = R.drawable.hanoi_5;
			break;
		case '6':
			diskAssetId = R.drawable.hanoi_6;
			break;
		case '7':
			diskAssetId = R.drawable.hanoi_7;
			break;
		case '8':
			diskAssetId = R.drawable.hanoi_8;
			break;
		case '9':
			diskAssetId = R.drawable.hanoi_0;
			break;

		default:
			break;
		}

		return diskAssetId;
	}

}
