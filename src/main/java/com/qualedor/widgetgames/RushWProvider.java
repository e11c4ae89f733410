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

		Intent intent = new Intent(context, RushWProvider.class);
		Bundle b = new Bundle();

		if (fields == null || fields.isEmpty()) {
			BaseWidgetProvider.updateWithErrorLayout(appWidgetManager, context, appWidgetId, 5);
			WidgetUtils.log("RushWProvider", "updateAppWidget end");
			return;
		}

		boolean showSeparator = Boolean.valueOf(fields.get("showDivider"));
		boolean singleCell = Boolean.valueOf(fields.get("show1x1"));
		int color = fields.get("backColor") == null ? context.getResources().getColor(R.color.purple_light) : Integer.parseInt(fields.get("backColor"));
		int textSize = fields.get("textSize") == null ? 12 : Integer.parseInt(fields.get("textSize"));
		int textColor = fields.get("textColor") == null ? context.getResources().getColor(R.color.purple_darker) : Integer.parseInt(fields.get("textColor"));
		int iconStyle = fields.get("iconStyle") == null ? 1 : Integer.parseInt(fields.get("iconStyle"));
		int brPolja = Integer.parseInt(fields.get("brPolja"));
		int width = boardWidth(fields.get("layout"));

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.rush_main);
		RemoteViews appViews;
		RemoteViews mainViews;

		if (singleCell) {
			appViews = new RemoteViews(context.getPackageName(), R.layout.widget_control_1x1);
			mainViews = new RemoteViews(context.getPackageName(), R.layout.main_widget_1x1_layout);
			appViews.setViewVisibility(R.id.separator1, showSeparator ? View.VISIBLE : View.INVISIBLE);
		} else {
			appViews = new RemoteViews(context.getPackageName(), R.layout.widget_control);
			mainViews = new RemoteViews(context.getPackageName(), R.layout.main_widget_layout);
			appViews.setViewVisibility(R.id.separator1, showSeparator ? View.VISIBLE : View.INVISIBLE);
			appViews.setViewVisibility(R.id.separator2, showSeparator ? View.VISIBLE : View.INVISIBLE);
		}

		mainViews.removeAllViews(R.id.linearMain);
		mainViews.removeAllViews(R.id.grid_container);

		intent.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");

		// Every cell keeps its own request code (its field number), so each PendingIntent keeps
		// its own extras. Empty cells are tappable too; the service ignores them.
		for (int polje = 1; polje <= brPolja; polje++) {
			b.putInt("wID", appWidgetId);
			b.putInt("field", polje);
			if (polje == 1)
				intent.putExtras(b);
			else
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

		b.putInt("wID", appWidgetId);
		b.putInt("field", 500);
		intent.replaceExtras(b);
		mainViews.setOnClickPendingIntent(R.id.infoWidgetText, PendingIntent.getBroadcast(context, 500, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		b.putInt("field", 150);
		intent.replaceExtras(b);
		appViews.setOnClickPendingIntent(R.id.button1, PendingIntent.getBroadcast(context, 150, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		Bundle intentBundle = new Bundle();
		intentBundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentBundle.putString("fld", "RUSHtable");
		Intent intentSettings = new Intent(context, RushPostavke.class);
		intentSettings.putExtras(intentBundle);
		appViews.setOnClickPendingIntent(R.id.tvinfo, PendingIntent.getActivity(context, 200, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT));

		setTexts(context, appViews, mainViews, fields, singleCell);

		// The 1x1 layout caps the info text at 11sp, as TicTacToe does.
		mainViews.setFloat(R.id.infoWidgetText, "setTextSize", singleCell && textSize > 11 ? 11f : (float) textSize);
		mainViews.setTextColor(R.id.infoWidgetText, context.getResources().getColor(R.color.purple_darker));
		appViews.setTextColor(R.id.tvinfo, textColor);
		appViews.setTextColor(R.id.button1, textColor);
		appViews.setFloat(R.id.tvinfo, "setTextSize", (float) textSize);
		appViews.setFloat(R.id.button1, "setTextSize", (float) textSize);
		mainViews.setInt(R.id.game_container, "setBackgroundColor", color);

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
		setTexts(context, views, views, fields, singleCell);

		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
		WidgetUtils.log("RushWProvider", "PARTIALL UPDATE END");
	}

	/**
	 * tvinfo shows moves left and points. The confirm-again prompt goes on the new-game button
	 * (one word a line in the large layout); any other message replaces the score text. The info
	 * text is hidden while it is "nul".
	 */
	private static void setTexts(Context context, RemoteViews controls, RemoteViews main, LinkedHashMap<String, String> fields, boolean singleCell) {
		String score = context.getResources().getString(R.string.messageMoves) + ": " + fields.get("brPoteza") + "\n"
				+ context.getResources().getString(R.string.messageScore) + ": " + fields.get("brBodova");
		String confirm = context.getResources().getString(R.string.messageConfirmAgain);
		String poruka = fields.get("poruka");
		if (poruka.equalsIgnoreCase(confirm)) {
			controls.setTextViewText(R.id.button1, singleCell ? confirm : confirm.replace(" ", "\n"));
			controls.setTextViewText(R.id.tvinfo, score);
		} else {
			controls.setTextViewText(R.id.button1, context.getResources().getString(singleCell ? R.string.mainWdgtNewGameTextOneLine : R.string.mainWdgtNewGameText));
			controls.setTextViewText(R.id.tvinfo, poruka.equalsIgnoreCase("nul") ? score : poruka);
		}

		String infoPoruka = fields.get("infoPoruka");
		main.setViewVisibility(R.id.infoWidgetText, infoPoruka.equalsIgnoreCase("nul") ? View.GONE : View.VISIBLE);
		main.setTextViewText(R.id.infoWidgetText, singleCell ? infoPoruka.replace("\n\n", "\n") : infoPoruka);
	}
}
