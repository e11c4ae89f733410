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
import com.qualedor.widgetgames.ui.widgets.fifteen.FifteenPostavke;

import java.util.LinkedHashMap;

/**
 * Fifteen widget: a 3x3, 4x4 or 5x5 board on fifteen_main (cell1..cell25 row by row, rows
 * grid1..grid5). "polje<n>" holds the tile number, "0" is the blank.
 */
public class FifteenWProvider extends BaseWidgetProvider {

	public FifteenWProvider() {
	}

	@Override
	public int setWidgetType() {
		return 2;
	}

	static final int gridSide = 5;
	static final int[] cellIds = new int[] { R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7, R.id.cell8, R.id.cell9, R.id.cell10, R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17, R.id.cell18, R.id.cell19, R.id.cell20, R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25 };
	static final int[] rowIds = new int[] { R.id.grid1, R.id.grid2, R.id.grid3, R.id.grid4, R.id.grid5 };

	// function - call when widget updates
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> prefs) {
		WidgetUtils.log("FifteenWProvider", "updateAppWidget start");

		// Only update if there are any user preferences
		if (prefs == null || prefs.isEmpty()) {
			BaseWidgetProvider.updateWithErrorLayout(appWidgetManager, context, appWidgetId, 2);
			return;
		}
		boolean show1x1 = Boolean.valueOf(prefs.get("show1x1"));
		RemoteViews mainLayoutView = MemoryWProvider.createMainLayout(context, prefs, show1x1);
		RemoteViews widgetView = MemoryWProvider.createControlLayout(context, mainLayoutView, appWidgetId, prefs, show1x1, FifteenPostavke.class, "FIFTEENtable", FifteenWProvider.class);
		RemoteViews mainFifteenView = new RemoteViews(context.getPackageName(), R.layout.fifteen_main);

		int brPolja = Integer.parseInt(prefs.get("brPolja"));
		int side = (int) Math.sqrt(brPolja);
		// hide the rows and columns a smaller board does not use
		for (int row = 0; row < gridSide; row++) {
			mainFifteenView.setViewVisibility(rowIds[row], row < side ? View.VISIBLE : View.GONE);
			for (int col = 0; col < gridSide; col++) {
				mainFifteenView.setViewVisibility(cellIds[row * gridSide + col], col < side ? View.VISIBLE : View.GONE);
			}
		}

		// Play buttons, one per cell; the request code is the field, as in HanoiWProvider
		Intent launchIntent = new Intent(context, FifteenWProvider.class);
		launchIntent.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");
		Bundle bundle = new Bundle();
		for (int field = 1; field <= brPolja; field++) {
			int cellId = getCellId(field, side);
			drawTile(context, mainFifteenView, cellId, prefs.get("polje" + field));
			bundle.putInt("wID", appWidgetId);
			bundle.putInt("field", field);
			launchIntent.replaceExtras(bundle);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, field, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mainFifteenView.setOnClickPendingIntent(cellId, pendingIntent);
		}

		MemoryWProvider.setControlTexts(context, widgetView, mainLayoutView, prefs, show1x1, R.string.messageWins, getWins(context, prefs));

		// Add control layout to main view
		mainLayoutView.addView(R.id.linearMain, widgetView);
		mainLayoutView.addView(R.id.grid_container, mainFifteenView);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, mainLayoutView);
		WidgetUtils.log("FifteenWProvider", "updateAppWidget end");
	}

	// function - call when widget should partialy update - the two swapped cells and the texts
	public static void updateAppWidgetPartial(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> prefs) {
		if (prefs == null || prefs.isEmpty()) {
			// Update whole widget, in case just fix for null layout
			updateAppWidget(context, appWidgetManager, appWidgetId, prefs);
			return;
		}
		boolean show1x1 = Boolean.valueOf(prefs.get("show1x1"));
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), show1x1 ? R.layout.main_widget_1x1_layout : R.layout.main_widget_layout);

		int side = (int) Math.sqrt(Integer.parseInt(prefs.get("brPolja")));
		// Entries separated by &, each one "field@tile"; "nul" has no '@' and is skipped
		String[] attributes = prefs.get("partially").split("&");
		for (int i = 0; i < attributes.length; i++) {
			String[] myParams = attributes[i].split("@");
			if (myParams.length == 2) {
				drawTile(context, updateViews, getCellId(Integer.parseInt(myParams[0]), side), myParams[1]);
			}
		}

		MemoryWProvider.setControlTexts(context, updateViews, updateViews, prefs, show1x1, R.string.messageWins, getWins(context, prefs));
		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, updateViews);
	}

	static int getWins(Context context, LinkedHashMap<String, String> prefs) {
		SharedPreferences settings = context.getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
		// Wins are counted per board size, as FifteenWidgetService stores them.
		return settings.getInt("FIFbrpobjedaIgrac" + prefs.get("brPolja"), 0);
	}

	static int getCellId(int field, int side) {
		return cellIds[(field - 1) / side * gridSide + (field - 1) % side];
	}

	// a tile shows its number, the blank "0" shows the widget background
	static void drawTile(Context context, RemoteViews views, int cellId, String tile) {
		if (tile.equals("0")) {
			views.setTextViewText(cellId, "");
			views.setInt(cellId, "setBackgroundColor", context.getResources().getColor(R.color.transparent));
		} else {
			views.setTextViewText(cellId, tile);
			views.setInt(cellId, "setBackgroundColor", context.getResources().getColor(R.color.games1_tile));
		}
	}
}
