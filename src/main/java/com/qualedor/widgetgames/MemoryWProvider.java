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
import com.qualedor.widgetgames.ui.widgets.memory.MemoryPostavke;

import java.util.LinkedHashMap;

/**
 * Memory widget: a grid of cards on memory_main (up to 7 x 7 cells, cell1..cell49 row by row,
 * rows grid1..grid7). A card is stored as "polje<n>" = state digit + icon number: "07" is icon 7
 * face down, "117" is icon 17 face up.
 */
public class MemoryWProvider extends BaseWidgetProvider {

	public MemoryWProvider() {
	}

	@Override
	public int setWidgetType() {
		return 1;
	}

	static final int gridSide = 7;
	static final int[] cellIds = new int[] { R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7, R.id.cell8, R.id.cell9, R.id.cell10, R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17, R.id.cell18, R.id.cell19, R.id.cell20, R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27, R.id.cell28, R.id.cell29, R.id.cell30, R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37, R.id.cell38, R.id.cell39, R.id.cell40, R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47, R.id.cell48, R.id.cell49 };
	static final int[] rowIds = new int[] { R.id.grid1, R.id.grid2, R.id.grid3, R.id.grid4, R.id.grid5, R.id.grid6, R.id.grid7 };
	// columns per level ("layout" 1..10); the rows follow from brPolja
	static final int[] levelColumns = new int[] { 4, 6, 3, 5, 6, 4, 7, 4, 6, 6 };
	// icon style 1: 9 shapes in 3 colours give the 27 icons
	static final String shapeIcons = "\u25CF\u25A0\u25B2\u25C6\u2605\u2665\u2663\u2660\u271A";
	static final int[] shapeColors = new int[] { 0xFFE53935, 0xFF1E88E5, 0xFF43A047 };

	// function - call when widget updates
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> prefs) {
		WidgetUtils.log("MemoryWProvider", "updateAppWidget start");

		// Only update if there are any user preferences
		if (prefs == null || prefs.isEmpty()) {
			BaseWidgetProvider.updateWithErrorLayout(appWidgetManager, context, appWidgetId, 1);
			return;
		}
		boolean show1x1 = Boolean.valueOf(prefs.get("show1x1"));
		RemoteViews mainLayoutView = createMainLayout(context, prefs, show1x1);
		RemoteViews widgetView = createControlLayout(context, mainLayoutView, appWidgetId, prefs, show1x1, MemoryPostavke.class, "MEMORYtable", MemoryWProvider.class);
		RemoteViews mainMemoryView = new RemoteViews(context.getPackageName(), R.layout.memory_main);

		int brPolja = Integer.parseInt(prefs.get("brPolja"));
		int columns = getColumns(prefs, brPolja);
		int rows = (brPolja + columns - 1) / columns;
		// hide the rows and columns this level does not use
		for (int row = 0; row < gridSide; row++) {
			mainMemoryView.setViewVisibility(rowIds[row], row < rows ? View.VISIBLE : View.GONE);
			for (int col = 0; col < gridSide; col++) {
				mainMemoryView.setViewVisibility(cellIds[row * gridSide + col], col < columns ? View.VISIBLE : View.GONE);
			}
		}

		// Play buttons, one per card; the request code is the field, as in HanoiWProvider
		Intent launchIntent = new Intent(context, MemoryWProvider.class);
		launchIntent.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");
		Bundle bundle = new Bundle();
		for (int field = 1; field <= brPolja; field++) {
			int cellId = getCellId(field, columns);
			drawCard(context, mainMemoryView, cellId, prefs.get("polje" + field), prefs.get("iconStyle"));
			bundle.putInt("wID", appWidgetId);
			bundle.putInt("field", field);
			launchIntent.replaceExtras(bundle);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, field, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mainMemoryView.setOnClickPendingIntent(cellId, pendingIntent);
		}

		setControlTexts(context, widgetView, mainLayoutView, prefs, show1x1, R.string.messageWins, getWins(context, prefs));

		// Add control layout to main view
		mainLayoutView.addView(R.id.linearMain, widgetView);
		mainLayoutView.addView(R.id.grid_container, mainMemoryView);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, mainLayoutView);
		WidgetUtils.log("MemoryWProvider", "updateAppWidget end");
	}

	// function - call when widget should partialy update - the turned cards and the texts
	public static void updateAppWidgetPartial(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> prefs) {
		if (prefs == null || prefs.isEmpty()) {
			// Update whole widget, in case just fix for null layout
			updateAppWidget(context, appWidgetManager, appWidgetId, prefs);
			return;
		}
		boolean show1x1 = Boolean.valueOf(prefs.get("show1x1"));
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), show1x1 ? R.layout.main_widget_1x1_layout : R.layout.main_widget_layout);

		int columns = getColumns(prefs, Integer.parseInt(prefs.get("brPolja")));
		// Entries separated by &, each one "field@card"; "nul" has no '@' and is skipped
		String[] attributes = prefs.get("partially").split("&");
		for (int i = 0; i < attributes.length; i++) {
			String[] myParams = attributes[i].split("@");
			if (myParams.length == 2) {
				drawCard(context, updateViews, getCellId(Integer.parseInt(myParams[0]), columns), myParams[1], prefs.get("iconStyle"));
			}
		}

		setControlTexts(context, updateViews, updateViews, prefs, show1x1, R.string.messageWins, getWins(context, prefs));
		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, updateViews);
	}

	static int getWins(Context context, LinkedHashMap<String, String> prefs) {
		SharedPreferences settings = context.getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
		// Wins are counted per difficulty and level, as MemoryWidgetService stores them.
		return settings.getInt("MEMbrpobjedaIgrac" + "_" + prefs.get("tezina") + "_" + prefs.get("level"), 0);
	}

	static int getColumns(LinkedHashMap<String, String> prefs, int brPolja) {
		int layout = WidgetUtils.parsuj(prefs.get("layout"), 0);
		if (layout >= 1 && layout <= levelColumns.length && brPolja % levelColumns[layout - 1] == 0 && brPolja / levelColumns[layout - 1] <= gridSide) {
			return levelColumns[layout - 1];
		}
		// any other count: the smallest square that holds it
		return (int) Math.ceil(Math.sqrt(brPolja));
	}

	static int getCellId(int field, int columns) {
		return cellIds[(field - 1) / columns * gridSide + (field - 1) % columns];
	}

	// face down cards show the card back, face up ones their icon in the chosen style
	static void drawCard(Context context, RemoteViews views, int cellId, String card, String iconStyle) {
		if (card.charAt(0) == '0') {
			views.setTextViewText(cellId, "");
			views.setInt(cellId, "setBackgroundColor", context.getResources().getColor(R.color.games1_card_back));
			return;
		}
		int icon = Integer.parseInt(card.substring(1));
		views.setInt(cellId, "setBackgroundColor", context.getResources().getColor(R.color.games1_card_face));
		if ("2".equals(iconStyle)) {
			views.setTextViewText(cellId, String.valueOf(icon + 1));
			views.setTextColor(cellId, context.getResources().getColor(R.color.purple_darker));
		} else {
			views.setTextViewText(cellId, String.valueOf(shapeIcons.charAt(icon % shapeIcons.length())));
			views.setTextColor(cellId, shapeColors[(icon / shapeIcons.length()) % shapeColors.length]);
		}
	}

	/**
	 * The main layout with the colours and the info text size; shared by MemoryWProvider,
	 * FifteenWProvider and RushWProvider, drawn as HanoiWProvider draws it.
	 */
	static RemoteViews createMainLayout(Context context, LinkedHashMap<String, String> prefs, boolean show1x1) {
		RemoteViews mainLayoutView = new RemoteViews(context.getPackageName(), show1x1 ? R.layout.main_widget_1x1_layout : R.layout.main_widget_layout);
		int widgetBackColor = prefs.get("backColor") == null ? context.getResources().getColor(R.color.purple_light) : Integer.parseInt(prefs.get("backColor"));
		int widgetTextSize = prefs.get("textSize") == null ? 12 : Integer.parseInt(prefs.get("textSize"));
		// Clear containers before adding the child layouts
		mainLayoutView.removeAllViews(R.id.linearMain);
		mainLayoutView.removeAllViews(R.id.grid_container);
		mainLayoutView.setInt(R.id.game_container, "setBackgroundColor", widgetBackColor);
		mainLayoutView.setFloat(R.id.infoWidgetText, "setTextSize", widgetTextSize);
		// The back-side text always uses purple_darker, not the user's text color.
		mainLayoutView.setTextColor(R.id.infoWidgetText, context.getResources().getColor(R.color.purple_darker));
		return mainLayoutView;
	}

	/**
	 * The control layout: dividers, colours, the new game (150) broadcast and the settings tap on
	 * tvinfo that opens setupClass with "fld" = table; the info (500) broadcast goes on
	 * mainLayoutView.
	 */
	static RemoteViews createControlLayout(Context context, RemoteViews mainLayoutView, int appWidgetId, LinkedHashMap<String, String> prefs, boolean show1x1, Class setupClass, String table, Class providerClass) {
		boolean showDivider = Boolean.valueOf(prefs.get("showDivider"));
		int widgetTextSize = prefs.get("textSize") == null ? 12 : Integer.parseInt(prefs.get("textSize"));
		int widgetTextColor = prefs.get("textColor") == null ? context.getResources().getColor(R.color.purple_darker) : Integer.parseInt(prefs.get("textColor"));
		RemoteViews widgetView = new RemoteViews(context.getPackageName(), show1x1 ? R.layout.widget_control_1x1 : R.layout.widget_control);
		widgetView.setViewVisibility(R.id.separator1, showDivider ? View.VISIBLE : View.INVISIBLE);
		if (!show1x1) {
			widgetView.setViewVisibility(R.id.separator2, showDivider ? View.VISIBLE : View.INVISIBLE);
		}
		widgetView.setTextColor(R.id.tvinfo, widgetTextColor);
		widgetView.setTextColor(R.id.button1, widgetTextColor);
		widgetView.setFloat(R.id.tvinfo, "setTextSize", widgetTextSize);
		widgetView.setFloat(R.id.button1, "setTextSize", widgetTextSize);

		Intent launchIntent = new Intent(context, providerClass);
		launchIntent.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");
		Bundle bundle = new Bundle();
		bundle.putInt("wID", appWidgetId);
		// Info button (flip card), on the info text of the main layout
		bundle.putInt("field", 500);
		launchIntent.replaceExtras(bundle);
		mainLayoutView.setOnClickPendingIntent(R.id.infoWidgetText, PendingIntent.getBroadcast(context, 500, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// NEW GAME
		bundle.putInt("field", 150);
		launchIntent.replaceExtras(bundle);
		widgetView.setOnClickPendingIntent(R.id.button1, PendingIntent.getBroadcast(context, 150, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		// SETTINGS CONFIG BUTTON
		Bundle extras = new Bundle();
		extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		extras.putString("fld", table);
		Intent configIntent = new Intent(context, setupClass);
		configIntent.putExtras(extras);
		widgetView.setOnClickPendingIntent(R.id.tvinfo, PendingIntent.getActivity(context, 200, configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return widgetView;
	}

	/**
	 * tvinfo, button1 and the info overlay, by the rules of HanoiWProvider: "nul" is no message,
	 * the confirm prompt goes on the button, any other message replaces the moves and the second
	 * score line (scoreLabel: scoreValue, such as the wins).
	 */
	static void setControlTexts(Context context, RemoteViews widgetView, RemoteViews mainLayoutView, LinkedHashMap<String, String> prefs, boolean show1x1, int scoreLabel, Object scoreValue) {
		String movesWins = context.getResources().getString(R.string.messageMoves) + ": " + prefs.get("brPoteza") + "\n"
				+ context.getResources().getString(scoreLabel) + ": " + scoreValue;
		String newGame = context.getResources().getString(show1x1 ? R.string.mainWdgtNewGameTextOneLine : R.string.mainWdgtNewGameText);
		String poruka = prefs.get("poruka");
		String poruka2 = context.getResources().getString(R.string.messageConfirmAgain);
		if (poruka.equalsIgnoreCase("nul")) {
			widgetView.setTextViewText(R.id.tvinfo, movesWins);
			widgetView.setTextViewText(R.id.button1, newGame);
		} else if (poruka.equalsIgnoreCase(poruka2)) {
			// In the larger layout, each word of the prompt takes its own line.
			widgetView.setTextViewText(R.id.button1, show1x1 ? poruka2 : poruka2.replace(" ", "\n"));
			widgetView.setTextViewText(R.id.tvinfo, movesWins);
		} else {
			widgetView.setTextViewText(R.id.tvinfo, poruka);
			widgetView.setTextViewText(R.id.button1, newGame);
		}

		// FLIP CARD BACK SIDE INFO MESSAGE, hidden when empty
		String infoPoruka = prefs.get("infoPoruka");
		mainLayoutView.setViewVisibility(R.id.infoWidgetText, infoPoruka.equalsIgnoreCase("nul") ? View.GONE : View.VISIBLE);
		if (show1x1) {
			//reformat text if 1x1
			infoPoruka = infoPoruka.replace("\n\n", "\n");
		}
		mainLayoutView.setTextViewText(R.id.infoWidgetText, infoPoruka);
	}
}
