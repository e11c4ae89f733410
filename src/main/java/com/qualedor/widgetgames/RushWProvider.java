package com.qualedor.widgetgames;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.qualedor.widgetgames.billing.base.BaseWidgetProvider;
import com.qualedor.widgetgames.ui.widgets.rush.RushPostavke;

import java.util.LinkedHashMap;

/**
 * Rush widget. The board (rush_main, 12 rows of 10 cells) is nested into the shared main and
 * control layouts, as for TicTacToe. Cell n of the game (1-based, row by row, "width" cells per
 * row) is drawn in view row (n-1)/width, column (n-1)%width; the views the board does not use are
 * hidden. Taps come back as field 1..brPolja (cells), 150 (new game) and 500 (info text).
 */
public class RushWProvider extends BaseWidgetProvider {

	static final int CELL_IDS[] = {
			R.id.rushCell1, R.id.rushCell2, R.id.rushCell3, R.id.rushCell4, R.id.rushCell5, R.id.rushCell6,
			R.id.rushCell7, R.id.rushCell8, R.id.rushCell9, R.id.rushCell10, R.id.rushCell11, R.id.rushCell12,
			R.id.rushCell13, R.id.rushCell14, R.id.rushCell15, R.id.rushCell16, R.id.rushCell17, R.id.rushCell18,
			R.id.rushCell19, R.id.rushCell20, R.id.rushCell21, R.id.rushCell22, R.id.rushCell23, R.id.rushCell24,
			R.id.rushCell25, R.id.rushCell26, R.id.rushCell27, R.id.rushCell28, R.id.rushCell29, R.id.rushCell30,
			R.id.rushCell31, R.id.rushCell32, R.id.rushCell33, R.id.rushCell34, R.id.rushCell35, R.id.rushCell36,
			R.id.rushCell37, R.id.rushCell38, R.id.rushCell39, R.id.rushCell40, R.id.rushCell41, R.id.rushCell42,
			R.id.rushCell43, R.id.rushCell44, R.id.rushCell45, R.id.rushCell46, R.id.rushCell47, R.id.rushCell48,
			R.id.rushCell49, R.id.rushCell50, R.id.rushCell51, R.id.rushCell52, R.id.rushCell53, R.id.rushCell54,
			R.id.rushCell55, R.id.rushCell56, R.id.rushCell57, R.id.rushCell58, R.id.rushCell59, R.id.rushCell60,
			R.id.rushCell61, R.id.rushCell62, R.id.rushCell63, R.id.rushCell64, R.id.rushCell65, R.id.rushCell66,
			R.id.rushCell67, R.id.rushCell68, R.id.rushCell69, R.id.rushCell70, R.id.rushCell71, R.id.rushCell72,
			R.id.rushCell73, R.id.rushCell74, R.id.rushCell75, R.id.rushCell76, R.id.rushCell77, R.id.rushCell78,
			R.id.rushCell79, R.id.rushCell80, R.id.rushCell81, R.id.rushCell82, R.id.rushCell83, R.id.rushCell84,
			R.id.rushCell85, R.id.rushCell86, R.id.rushCell87, R.id.rushCell88, R.id.rushCell89, R.id.rushCell90,
			R.id.rushCell91, R.id.rushCell92, R.id.rushCell93, R.id.rushCell94, R.id.rushCell95, R.id.rushCell96,
			R.id.rushCell97, R.id.rushCell98, R.id.rushCell99, R.id.rushCell100, R.id.rushCell101, R.id.rushCell102,
			R.id.rushCell103, R.id.rushCell104, R.id.rushCell105, R.id.rushCell106, R.id.rushCell107, R.id.rushCell108,
			R.id.rushCell109, R.id.rushCell110, R.id.rushCell111, R.id.rushCell112, R.id.rushCell113, R.id.rushCell114,
			R.id.rushCell115, R.id.rushCell116, R.id.rushCell117, R.id.rushCell118, R.id.rushCell119, R.id.rushCell120};

	static final int ROW_IDS[] = {R.id.rushRow1, R.id.rushRow2, R.id.rushRow3, R.id.rushRow4, R.id.rushRow5, R.id.rushRow6,
			R.id.rushRow7, R.id.rushRow8, R.id.rushRow9, R.id.rushRow10, R.id.rushRow11, R.id.rushRow12};

	/**
	 * Pictures 1..5 for each icon style: 1 squares, 2 circles, 3 diamonds, 4 hexagons.
	 */
	static final int PICTURES[][] = {
			{R.drawable.rush_rect_1, R.drawable.rush_rect_2, R.drawable.rush_rect_3, R.drawable.rush_rect_4, R.drawable.rush_rect_5},
			{R.drawable.rush_circle_1, R.drawable.rush_circle_2, R.drawable.rush_circle_3, R.drawable.rush_circle_4, R.drawable.rush_circle_5},
			{R.drawable.rush_diamond_1, R.drawable.rush_diamond_2, R.drawable.rush_diamond_3, R.drawable.rush_diamond_4, R.drawable.rush_diamond_5},
			{R.drawable.rush_hexagon_1, R.drawable.rush_hexagon_2, R.drawable.rush_hexagon_3, R.drawable.rush_hexagon_4, R.drawable.rush_hexagon_5}};

	@Override
	public int setWidgetType() {
		return 5;
	}

	/**
	 * Board width for a stored layout, as RushWidgetService reads it: layouts 1..7 are 4..10
	 * columns wide and layout 8 is 10 columns (10x12).
	 */
	static int boardWidth(String layout) {
		int l = layout == null ? 1 : Integer.parseInt(layout);
		return l == 8 ? 10 : l + 3;
	}

	static int cellViewId(int polje, int width) {
		return CELL_IDS[((polje - 1) / width) * 10 + (polje - 1) % width];
	}

	/**
	 * Drawable of a cell value "<n><d|n>": 0 is empty, 1..5 a picture in the chosen shape, 6xx a
	 * bomb, 7xx the line special (clears row and column) and 8xx the group special (clears the
	 * neighbours).
	 */
	static int getCellDrawable(String polje, int iconStyle) {
		int value = Integer.parseInt(polje.substring(0, polje.length() - 1));
		if (value == 0)
			return android.R.color.transparent;
		if (value >= 800)
			return R.drawable.shape_rect_black;
		if (value >= 700)
			return R.drawable.shape_plus_black;
		if (value >= 600)
			return R.drawable.bomb_black;
		int[] pictures = PICTURES[iconStyle >= 1 && iconStyle <= 4 ? iconStyle - 1 : 0];
		return pictures[(value - 1) % pictures.length];
	}

	/**
	 * Rebuilds the whole widget from the game state. A null or empty map shows the error layout.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> fields) {
		WidgetUtils.log("RushWProvider", "updateAppWidget start");

		if (fields == null || fields.isEmpty()) {
			BaseWidgetProvider.updateWithErrorLayout(appWidgetManager, context, appWidgetId, 5);
			WidgetUtils.log("RushWProvider", "updateAppWidget end");
			return;
		}

		boolean singleCell = Boolean.valueOf(fields.get("show1x1"));
		int textSize = fields.get("textSize") == null ? 12 : Integer.parseInt(fields.get("textSize"));
		int iconStyle = fields.get("iconStyle") == null ? 1 : Integer.parseInt(fields.get("iconStyle"));
		int brPolja = Integer.parseInt(fields.get("brPolja"));
		int width = boardWidth(fields.get("layout"));

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.rush_main);
		RemoteViews mainViews = MemoryWProvider.createMainLayout(context, fields, singleCell);
		RemoteViews appViews = MemoryWProvider.createControlLayout(context, mainViews, appWidgetId, fields, singleCell, RushPostavke.class, "RUSHtable", RushWProvider.class);

		Intent intent = new Intent(context, RushWProvider.class);
		intent.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");
		Bundle b = new Bundle();

		// Every cell keeps its own request code (its field number), so each PendingIntent keeps
		// its own extras. Empty cells are tappable too; the service ignores them.
		for (int polje = 1; polje <= brPolja; polje++) {
			b.putInt("wID", appWidgetId);
			b.putInt("field", polje);
			intent.replaceExtras(b);
			int cellId = cellViewId(polje, width);
			views.setOnClickPendingIntent(cellId, PendingIntent.getBroadcast(context, polje, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			views.setImageViewResource(cellId, getCellDrawable(fields.get("polje" + polje), iconStyle));
		}
		// hide the columns and rows this board size does not use
		for (int i = 0; i < CELL_IDS.length; i++) {
			if (i % 10 >= width)
				views.setViewVisibility(CELL_IDS[i], View.GONE);
		}
		for (int i = brPolja / width; i < ROW_IDS.length; i++) {
			views.setViewVisibility(ROW_IDS[i], View.GONE);
		}

		MemoryWProvider.setControlTexts(context, appViews, mainViews, fields, singleCell, R.string.messageScore, fields.get("brBodova"));
		// The 1x1 layout caps the info text at 11sp, as TicTacToe does.
		mainViews.setFloat(R.id.infoWidgetText, "setTextSize", singleCell && textSize > 11 ? 11f : textSize);

		mainViews.addView(R.id.linearMain, appViews);
		mainViews.addView(R.id.grid_container, views);
		appWidgetManager.updateAppWidget(appWidgetId, mainViews);

		WidgetUtils.log("RushWProvider", "updateAppWidget end");
	}

	/**
	 * Redraws only the cells the service marked as changed (value ending in 'd') and the texts.
	 * The views, their click targets, sizes and colours stay from the last full update.
	 */
	public static void partialWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> fields) {
		if (fields == null || fields.isEmpty()) {
			updateAppWidget(context, appWidgetManager, appWidgetId, fields);
			return;
		}
		WidgetUtils.log("RushWProvider", "PARTIALL UPDATE START");

		boolean singleCell = Boolean.valueOf(fields.get("show1x1"));
		RemoteViews views = new RemoteViews(context.getPackageName(), singleCell ? R.layout.main_widget_1x1_layout : R.layout.main_widget_layout);
		int iconStyle = fields.get("iconStyle") == null ? 1 : Integer.parseInt(fields.get("iconStyle"));
		int brPolja = Integer.parseInt(fields.get("brPolja"));
		int width = boardWidth(fields.get("layout"));

		for (int polje = 1; polje <= brPolja; polje++) {
			String value = fields.get("polje" + polje);
			if (value.endsWith("d"))
				views.setImageViewResource(cellViewId(polje, width), getCellDrawable(value, iconStyle));
		}
		MemoryWProvider.setControlTexts(context, views, views, fields, singleCell, R.string.messageScore, fields.get("brBodova"));

		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
		WidgetUtils.log("RushWProvider", "PARTIALL UPDATE END");
	}
}
