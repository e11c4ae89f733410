/*
 * Renders the tic-tac-toe home-screen widget from a map of string fields that describe the board,
 * the messages and the display settings. updateAppWidget builds three RemoteViews: a board of nine
 * cells, a control bar and an outer container. It fills them, nests the first two inside the third
 * and replaces the whole widget. It also wires click broadcasts for empty cells, the info text and
 * the new-game button, plus a settings activity. updateAppWidgetPartial redraws at most one cell,
 * the texts and the win line on the widget already shown, and falls back to the full update when
 * no fields are given. Both methods read win counts from the shared preferences file wg_rez and
 * draw the winning line through getLineCoordinates.
 */
package com.qualedor.widgetgames;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.qualedor.widgetgames.billing.base.BaseWidgetProvider;
import com.qualedor.widgetgames.ui.widgets.tictactoe.TTTPostavke;

import java.util.LinkedHashMap;

public class TicTacToeWProvider extends BaseWidgetProvider {

	/**
	 * Cell views in board order: index i shows field polje(i+1), and i+1 is also that cell's
	 * broadcast request code. The partial update's 0-based index therefore maps straight into this
	 * array.
	 */
	static final int CELL_IDS[] = {R.id.imageButton1,R.id.imageButton2,R.id.imageButton3,R.id.imageButton4,R.id.imageButton5,
									R.id.imageButton6,R.id.imageButton7,R.id.imageButton8,R.id.imageButton9};
	
	/**
	 * Maps a winning line number to start and end points on a 300 by 300 bitmap with 100 px per
	 * cell. 1-3 are rows, 4-6 columns, 7 the diagonal from the top left and 8 the one from the
	 * bottom left. Every line stops 10 px short of the edges. Numbers of 9 and above give all
	 * zeros, a zero-length line at the origin.
	 */
	private static float[] getLineCoordinates(int pobjedaPolje) {
		float coordinates[];
		
		if(pobjedaPolje < 4){ // horizontals lines
			coordinates = new float[4];
			coordinates[0] = 10f;
			// Row centre: for pobjedaPolje 2, (2-1)*100+50 = 150, so the line runs across the
			// middle row.
			coordinates[1]=(pobjedaPolje-1)*(100) +50;
			coordinates[2] = 290f;
			coordinates[3]=coordinates[1];
		}else if(pobjedaPolje < 7){ //vertical lines
			coordinates = new float[4];
			// Column centre: for pobjedaPolje 6, (6-4)*100+50 = 250, the right column.
			coordinates[0] = (pobjedaPolje-4)*(100) +50;
			coordinates[1]=10f;
			coordinates[2]=coordinates[0];
			coordinates[3]=290f;
		}else if(pobjedaPolje == 7){// main diagonal
			coordinates = new float[4];
			coordinates[0] = 10f;
			coordinates[1]=10f;
			coordinates[2]=290f;
			coordinates[3]=290f;
		}else if(pobjedaPolje==8){// anti-diagonal
			coordinates = new float[4];
			coordinates[0] = 10f;
			coordinates[1]=290f;
			coordinates[2]=290f;
			coordinates[3]=10f;
		}else{
			coordinates = new float[]{0f,0f,0f,0f};
		}
		return coordinates;
	}
	
	/**
	 * Full redraw. A null or empty map shows the error layout for type 4 and returns. A missing
	 * polje1-polje9, znak, poruka, infoPoruka or pobjedaPolje throws, while missing numeric
	 * settings fall back to defaults. A non-numeric value in any parsed field throws
	 * NumberFormatException. Every such throw happens before appWidgetManager is asked to update,
	 * so the widget keeps its previous look.
	 */
	public static void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId, LinkedHashMap<String, String> fields) {
		// Construct the RemoteViews object
		
		WidgetUtils.log("TTTWProvider", "updateAppWidget start");
		
	    // One Intent and one Bundle are reused for every broadcast below. Each getBroadcast
	    // records them under its own request code, so the extras must be set just before each
	    // call.
	    Intent intent = new Intent(context, TicTacToeWProvider.class);
		Bundle b = new Bundle();
		
		 //izvuci boolean oko prikazivanja separatora i promjene texta na dugmetu
		if(fields == null || fields.isEmpty()){
			BaseWidgetProvider.updateWithErrorLayout(	appWidgetManager, context, appWidgetId, 4);
			WidgetUtils.log("TTTWProvider", "updateAppWidget end");
			return;
		}
		
		// Boolean.valueOf gives false for a missing key, so separators, the 1x1 layout and the
		// grid are all off unless a field says true.
		boolean showSeparator = Boolean.valueOf(fields.get("showDivider"));
		boolean singleCell = Boolean.valueOf(fields.get("show1x1"));
		boolean showGrid = Boolean.valueOf(fields.get("showGrid"));
		String level = fields.get("level");
		// Colors are parsed as signed decimal int strings; without a value the resource colors are
		// used. Text size defaults to 12, icon style to 1 and mode to 1.
		int color = fields.get("backColor")== null ? context.getResources().getColor(R.color.purple_light) : Integer.parseInt(fields.get("backColor"));
		int textSize = fields.get("textSize") == null ? 12 : Integer.parseInt(fields.get("textSize"));
		int textColor = fields.get("textColor") == null ? context.getResources().getColor(R.color.purple_darker) : Integer.parseInt(fields.get("textColor"));
		int iconStyle = fields.get("iconStyle") == null ? 1 : Integer.parseInt(fields.get("iconStyle"));
		int mode = fields.get("mode") == null ? 1 : Integer.parseInt(fields.get("mode"));
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ttt_main);

		RemoteViews appViews;
		RemoteViews mainViews;
		
		// The 1x1 control bar has one separator and the larger bar two. Visibility is set in both
		// directions, so the result never depends on the layout's default.
		if(singleCell){
			 appViews = new RemoteViews(context.getPackageName(), R.layout.widget_control_1x1);
			 mainViews = new RemoteViews(context.getPackageName(),R.layout.main_widget_1x1_layout);
			 
			 if(!showSeparator){
				 appViews.setViewVisibility(R.id.separator1, View.INVISIBLE);
			 }else{
				 appViews.setViewVisibility(R.id.separator1, View.VISIBLE);
			 }
		}else{
		
			appViews = new RemoteViews(context.getPackageName(), R.layout.widget_control);
			mainViews = new RemoteViews(context.getPackageName(),R.layout.main_widget_layout);
				
			if(!showSeparator){
				 appViews.setViewVisibility(R.id.separator1, View.INVISIBLE);
				 appViews.setViewVisibility(R.id.separator2, View.INVISIBLE);
			
			}else{
				 appViews.setViewVisibility(R.id.separator1, View.VISIBLE);
				 appViews.setViewVisibility(R.id.separator2, View.VISIBLE);
			}
		}
		
		// Clearing both containers first means the two addView calls at the end leave one child
		// each, instead of stacking onto children from an earlier update.
		mainViews.removeAllViews(R.id.linearMain);
		mainViews.removeAllViews(R.id.grid_container);
		
		intent.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");
		

		//setovanje pendingintenta u view (klika
		for (int i = 0, il = CELL_IDS.length; i < il; i++) {
			// Create the pending intents
			if(fields.get("polje"+(i+1)).equalsIgnoreCase("false")){
				// A cell whose value is false is empty and becomes tappable. Its broadcast carries
				// the widget id and the 1-based field number; for example, the centre cell sends
				// field 5 under request code 5. Distinct request codes keep the nine
				// PendingIntents apart, because Intents that differ only in extras would match one
				// PendingIntent. FLAG_UPDATE_CURRENT swaps in the new extras.
				b.putInt("wID", appWidgetId);
				b.putInt("field", i+1);
				
				if( i==0)
					intent.putExtras(b);
				else
					intent.replaceExtras(b);
				
				views.setOnClickPendingIntent(CELL_IDS[i], PendingIntent.getBroadcast(context, i + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}else{
				// A filled cell gets no click handler. The PendingIntent under its request code is
				// fetched and cancelled, so a handler set by an earlier update can no longer fire.
				PendingIntent pintent = PendingIntent.getBroadcast(context, i + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				pintent.cancel();
								
			}
		}
		
		

		// The bundle still holds the last cell's values. field is overwritten with 500, which the
		// info text sends and which is also its request code.
		b.putInt("wID", appWidgetId);
		b.putInt("field",500);
		intent.replaceExtras(b);
		mainViews.setOnClickPendingIntent(R.id.infoWidgetText, PendingIntent.getBroadcast(context, 500, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		
		//newgame pendingintent
		b.putInt("field",150);
		// New game sends field 150 under request code 150, with wID unchanged in the bundle.
		intent.replaceExtras(b);
		appViews.setOnClickPendingIntent(R.id.button1, PendingIntent.getBroadcast(context, 150, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		
		// The settings activity gets its own Intent carrying the widget id and fld TTTtable.
		// getActivity with request code 200 keeps it apart from the broadcasts.
		Bundle intentBundle = new Bundle();
		
		intentBundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentBundle.putString("fld", "TTTtable");
		Intent intentSettings = new Intent(context,TTTPostavke.class);
		intentSettings.putExtras(intentBundle);
		
		appViews.setOnClickPendingIntent(R.id.tvinfo, PendingIntent.getActivity(context, 200, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT));
		
		//ispunjavanje podataka
		
		if(!showGrid){
			// Eight separate views draw the grid. Hiding uses GONE, and when shown they take the
			// text color so the grid matches the labels.
			views.setViewVisibility(R.id.grid1, View.GONE);
			views.setViewVisibility(R.id.grid2, View.GONE);
			views.setViewVisibility(R.id.grid3, View.GONE);
			views.setViewVisibility(R.id.grid4, View.GONE);
			views.setViewVisibility(R.id.grid5, View.GONE);
			views.setViewVisibility(R.id.grid6, View.GONE);
			views.setViewVisibility(R.id.grid7, View.GONE);
			views.setViewVisibility(R.id.grid8, View.GONE);
		}else{
			views.setViewVisibility(R.id.grid1, View.VISIBLE);
			views.setViewVisibility(R.id.grid2, View.VISIBLE);
			views.setViewVisibility(R.id.grid3, View.VISIBLE);
			views.setViewVisibility(R.id.grid4, View.VISIBLE);
			views.setViewVisibility(R.id.grid5, View.VISIBLE);
			views.setViewVisibility(R.id.grid6, View.VISIBLE);
			views.setViewVisibility(R.id.grid7, View.VISIBLE);
			views.setViewVisibility(R.id.grid8, View.VISIBLE);
			
		    views.setInt(R.id.grid1, "setBackgroundColor", textColor);
		    views.setInt(R.id.grid2, "setBackgroundColor", textColor);
		    views.setInt(R.id.grid3, "setBackgroundColor", textColor);
		    views.setInt(R.id.grid4, "setBackgroundColor", textColor);
		    views.setInt(R.id.grid5, "setBackgroundColor", textColor);
		    views.setInt(R.id.grid6, "setBackgroundColor", textColor);
		    views.setInt(R.id.grid7, "setBackgroundColor", textColor);
		    views.setInt(R.id.grid8, "setBackgroundColor", textColor);
		    
			
		}
		
		int drawableX,drawableO;
		
		// Icon style 1, or any unknown value, picks the thin plain drawables; 2 picks thin
		// colored, 3 fat and 4 fat colored. updateAppWidgetPartial repeats this choice, and the
		// two must agree or a cell drawn by a partial update would differ from a full redraw.
		if(iconStyle == 2){
			drawableO = R.drawable.krug_thin_color;
			drawableX = R.drawable.iks_thin_color;
		}else if(iconStyle == 3){
			drawableO = R.drawable.krug_fat;
			drawableX = R.drawable.iks_fat;
		}else if(iconStyle == 4){
			drawableO = R.drawable.krug_fat_color;
			drawableX = R.drawable.iks_fat_color;
		}else{
			drawableO = R.drawable.krug_thin;
			drawableX = R.drawable.iks_thin;
		}
		
		int drawableIgrac; //ovo znaci ko ce crtati
		int drawableCPU;
		// znak O gives the player O and the cpu X; any other value gives the player X. A missing
		// znak throws.
		if(fields.get("znak").equalsIgnoreCase("O")){
			drawableIgrac = drawableO;
			drawableCPU = drawableX;
		}else{
			drawableIgrac = drawableX;
			drawableCPU = drawableO;
		}
		
		//ako je 2 player mode, onda izmjeni
		if(mode == 2){
			// In mode 2, igrac cells are always X and cpu cells always O, whatever znak says.
			drawableCPU = drawableO;
			drawableIgrac = drawableX;
		}
		
		
		// Cell values are compared case-insensitively. Anything other than igrac or cpu, including
		// false for an empty cell, clears the image to transparent.
		for (int i = 0, il = CELL_IDS.length; i < il; i++) {
			
			if(fields.get("polje"+(i+1)).equalsIgnoreCase("igrac")){
				views.setImageViewResource(CELL_IDS[i], drawableIgrac);
			}else if(fields.get("polje"+(i+1)).equalsIgnoreCase("cpu")){
				views.setImageViewResource(CELL_IDS[i], drawableCPU);
			}else{
				views.setImageViewResource(CELL_IDS[i], android.R.color.transparent);
			}
			
		}
		
		// punjenje textova
		SharedPreferences sharedPreferences = context.getSharedPreferences("wg_rez", Context.MODE_PRIVATE);
		// Mode 1 keeps separate win counts per level: level 2 reads TTTbrpobjedaIgrac2 and
		// TTTbrpobjedaCpu2, and a missing level yields the suffix null. Any other mode reads the
		// shared X and O counts. Absent keys count as 0.
		String keyIgrac = mode == 1 ? "TTTbrpobjedaIgrac"+level : "TTTbrpobjedaX";
		int igracRez = sharedPreferences.getInt(keyIgrac, 0); 
		keyIgrac = mode == 1 ? "TTTbrpobjedaCpu"+level : "TTTbrpobjedaO";
		int cpuRez = sharedPreferences.getInt(keyIgrac, 0);
		
		String poruka = fields.get("poruka");
		//UPRAVLJANJE GORNJIM DIJELOM WIDGETA
		if(!poruka.equalsIgnoreCase("nul")){
			// nul marks "no message". When the message is the confirm-again text, the button shows
			// it as the prompt and tvinfo keeps the score. Any other message replaces the score in
			// tvinfo, and the button goes back to the new-game label.
			String potvrdaNovaIgraPoruka = context.getResources().getString(R.string.messageConfirmAgain);
			
			if(poruka.equalsIgnoreCase(potvrdaNovaIgraPoruka)){
				
				if(!singleCell){
					// The full-size button turns each space into a line break, so the prompt
					// stacks one word per line; the 1x1 button keeps the text as is.
					potvrdaNovaIgraPoruka = potvrdaNovaIgraPoruka.replace(" ", "\n");
				}
				appViews.setTextViewText(R.id.button1, potvrdaNovaIgraPoruka);
				
				if(mode == 1)
					appViews.setTextViewText(R.id.tvinfo, context.getResources().getString(R.string.messageYou) + ": "+igracRez+"\n"+context.getResources().getString(R.string.confCPU) + ": "+cpuRez);
				else
					appViews.setTextViewText(R.id.tvinfo, "X: "+igracRez+"\n"+"O: "+cpuRez);
			}else{
				String newGameTextOnButton;
				if(singleCell)
					newGameTextOnButton = context.getResources().getString(R.string.mainWdgtNewGameTextOneLine);
				else
					newGameTextOnButton = context.getResources().getString(R.string.mainWdgtNewGameText);
				appViews.setTextViewText(R.id.tvinfo, poruka);
				appViews.setTextViewText(R.id.button1, newGameTextOnButton);
				
			}
			
		}else{
			// With no message, tvinfo shows the score: You and CPU labels in mode 1, X and O
			// otherwise.
			if(mode == 1)
				appViews.setTextViewText(R.id.tvinfo, context.getResources().getString(R.string.messageYou) + ": "+igracRez+"\n"+context.getResources().getString(R.string.confCPU) + ": "+cpuRez);
			else
				appViews.setTextViewText(R.id.tvinfo, "X: "+igracRez+"\n"+"O: "+cpuRez);
			
						
			String newGameTextOnButton;
			if(singleCell)
				newGameTextOnButton = context.getResources().getString(R.string.mainWdgtNewGameTextOneLine);
			else
				newGameTextOnButton = context.getResources().getString(R.string.mainWdgtNewGameText);
			
			appViews.setTextViewText(R.id.button1, newGameTextOnButton);
		}
		
		//UPRAVLJANJE INFO TEXTA
		String infoPoruka = fields.get("infoPoruka");
		// A nul info text is hidden, but its text is still set further down.
		if(infoPoruka.equalsIgnoreCase("nul")){
			mainViews.setViewVisibility(R.id.infoWidgetText, View.GONE);
		}else{
			mainViews.setViewVisibility(R.id.infoWidgetText, View.VISIBLE);
		}
		if(singleCell){
			// In 1x1, each double line break collapses to one and the size is capped at 11, so 14
			// becomes 11 while 9 stays 9.
			infoPoruka = infoPoruka.replace("\n\n", "\n"); //moze maximalno 2 reda
			mainViews.setFloat(R.id.infoWidgetText, "setTextSize",  textSize > 11 ? 11f:textSize );
		}else{
			mainViews.setFloat(R.id.infoWidgetText, "setTextSize",  textSize);
		}
		mainViews.setTextViewText(R.id.infoWidgetText, infoPoruka);
		appViews.setTextColor(R.id.tvinfo, textColor);
		appViews.setTextColor(R.id.button1, textColor);
		// The info text always uses the resource color, not textColor.
		mainViews.setTextColor(R.id.infoWidgetText, context.getResources().getColor(R.color.purple_darker));
		
		appViews.setFloat(R.id.tvinfo, "setTextSize",  textSize);
		appViews.setFloat(R.id.button1, "setTextSize",  textSize);
		
		mainViews.setInt(R.id.game_container, "setBackgroundColor", color);
		
		
		// pobjedaPolje is the winning line number for getLineCoordinates, and 0 or less hides the
		// overlay. The line is drawn on a fresh 300 by 300 bitmap, 20 px wide at alpha 200 of 255,
		// and laid over the board through ivrezLine.
		int pobjedaPolje = Integer.parseInt(fields.get("pobjedaPolje"));
		if(pobjedaPolje > 0){
			//Crtanje linije preko table kada je nadjen pobjednik
			views.setViewVisibility(R.id.ivrezLine, View.VISIBLE);
			Bitmap linesBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(linesBitmap);
			Paint p = new Paint();
			p.setStrokeWidth(20);
			p.setColor(context.getResources().getColor(R.color.holo_green_light));
			p.setAlpha(200);
			float coordinates[] = getLineCoordinates(pobjedaPolje);
			c.drawLine(coordinates[0], coordinates[1], coordinates[2], coordinates[3], p);
			views.setImageViewBitmap(R.id.ivrezLine, linesBitmap);
		}else{
			views.setViewVisibility(R.id.ivrezLine,View.GONE);
		}
		
		// The control bar and board are nested into the container, and updateAppWidget then
		// replaces the widget's whole layout with it.
		mainViews.addView(R.id.linearMain, appViews);
		mainViews.addView(R.id.grid_container, views);
		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, mainViews);
		
		
		WidgetUtils.log("TTTWProvider", "updateAppWidget end");
		
	}
	
	/**
	 * 4 is this widget's type number. It matches its 1-based slot in WidgetRegistry and the error
	 * layout type used above.
	 */
	@Override
	public int setWidgetType() {
		return 4;
	}



	/**
	 * Lighter update for one move. It keeps colors, text sizes, grid visibility and click handlers
	 * from the last full update, and sets only the moved cell, the texts and the win line. Unlike
	 * the full update, it does not cap the 1x1 info text size.
	 */
	public static void updateAppWidgetPartial(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			LinkedHashMap<String, String> fields) {
		
		// Delegating lets the full update show the error layout.
		if(fields == null || fields.isEmpty()){
			TicTacToeWProvider.updateAppWidget(context, appWidgetManager, appWidgetId, fields);
			return;
		}
		
		WidgetUtils.log("TTTWProvider", "PARTIALL UPDATE START");
	
				
		// Only the outer layout is built. partiallyUpdateAppWidget applies these actions to the
		// hierarchy already on screen, where the nested cell, button and text ids from the last
		// full update are found.
		boolean singleCell = Boolean.valueOf(fields.get("show1x1"));
		RemoteViews views = null;
		if (singleCell) {
			views = new RemoteViews(context.getPackageName(),
					R.layout.main_widget_1x1_layout);
		} else {

			views = new RemoteViews(context.getPackageName(),
					R.layout.main_widget_layout);
		}
		int iconStyle = fields.get("iconStyle") == null ? 1 : Integer
				.parseInt(fields.get("iconStyle"));
		int mode = fields.get("mode") == null ? 1 : Integer.parseInt(fields
				.get("mode"));
		
		String level = fields.get("level");
		// Format is "index@player", e.g. "4@1": index is the 0-based cell (0-8) and player 0 means
		// the player ("igrac"), 1 the cpu. Any other shape leaves the cells untouched; a missing
		// key throws.
		String partWidgetData = fields.get("partially");
		String[] wData = partWidgetData.split("@");

		if (wData != null && wData.length == 2) {
			// Same icon and side rules as the full update; keep the two in step.
			int drawableO = R.drawable.krug_thin;
			int drawableX = R.drawable.iks_thin;

			if (iconStyle == 2) {
				drawableO = R.drawable.krug_thin_color;
				drawableX = R.drawable.iks_thin_color;
			} else if (iconStyle == 3) {
				drawableO = R.drawable.krug_fat;
				drawableX = R.drawable.iks_fat;
			} else if (iconStyle == 4) {
				drawableO = R.drawable.krug_fat_color;
				drawableX = R.drawable.iks_fat_color;
			}

			int drawableIgrac; // ovo znaci ko ce crtati
			int drawableCPU;
			if (fields.get("znak").equalsIgnoreCase("O")) {
				drawableCPU = drawableX;
				drawableIgrac = drawableO;
			} else {
				drawableCPU = drawableO;
				drawableIgrac = drawableX;
			}

			// ako je 2 player mode, onda izmjeni
			if (mode == 2) {
				drawableIgrac = drawableX;
				drawableCPU = drawableO;
			}

			// Any player value other than 0 counts as cpu, and 4@0 puts the player's icon on the
			// centre cell. An index outside 0-8 throws ArrayIndexOutOfBoundsException.
			int index = Integer.parseInt(wData[0]);
			int player = Integer.parseInt(wData[1]);
			if (player == 0) {
				views.setImageViewResource(CELL_IDS[index], drawableIgrac);
			} else {
				views.setImageViewResource(CELL_IDS[index], drawableCPU);
			}

		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"wg_rez", Context.MODE_PRIVATE);
		// Same score keys as the full update, so both paths show the same counts.
		String keyIgrac = mode == 1 ? "TTTbrpobjedaIgrac"
				+ level
				: "TTTbrpobjedaX";
		int igracRez = sharedPreferences.getInt(keyIgrac, 0);
		keyIgrac = mode == 1 ? "TTTbrpobjedaCpu"
				+ level
				: "TTTbrpobjedaO";
		int cpuRez = sharedPreferences.getInt(keyIgrac, 0);

		String poruka = fields.get("poruka");
		String infoPoruka = fields.get("infoPoruka");

		// Same message rules as the full update, written by id into the views already shown.
		if (!poruka.equalsIgnoreCase("nul")) {
			String potvrdaNovaIgraPoruka = context.getResources().getString(
					R.string.messageConfirmAgain);

			if (poruka.equalsIgnoreCase(potvrdaNovaIgraPoruka)) {
				if (!singleCell) {
					potvrdaNovaIgraPoruka = potvrdaNovaIgraPoruka.replace(" ",
							"\n");
				}
				views.setTextViewText(R.id.button1, potvrdaNovaIgraPoruka);

				if (mode == 1)
					views.setTextViewText(R.id.tvinfo, context.getResources()
							.getString(R.string.messageYou)
							+ ": "
							+ igracRez
							+ "\n"
							+ context.getResources()
									.getString(R.string.confCPU)
							+ ": " + cpuRez);
				else
					views.setTextViewText(R.id.tvinfo, "X: " + igracRez + "\n"
							+ "O: " + cpuRez);
			} else {
				String newGameTextOnButton;
				if (singleCell)
					newGameTextOnButton = context.getResources().getString(
							R.string.mainWdgtNewGameTextOneLine);
				else
					newGameTextOnButton = context.getResources().getString(
							R.string.mainWdgtNewGameText);
				views.setTextViewText(R.id.tvinfo, poruka);
				views.setTextViewText(R.id.button1, newGameTextOnButton);

			}

		} else {
			if (mode == 1)
				views.setTextViewText(R.id.tvinfo, context.getResources()
						.getString(R.string.messageYou)
						+ ": "
						+ igracRez
						+ "\n"
						+ context.getResources().getString(R.string.confCPU)
						+ ": " + cpuRez);
			else
				views.setTextViewText(R.id.tvinfo, "X: " + igracRez + "\n"
						+ "O: " + cpuRez);

			String newGameTextOnButton;
			if (singleCell)
				newGameTextOnButton = context.getResources().getString(
						R.string.mainWdgtNewGameTextOneLine);
			else
				newGameTextOnButton = context.getResources().getString(
						R.string.mainWdgtNewGameText);

			views.setTextViewText(R.id.button1, newGameTextOnButton);
		}

		// Hidden when nul. Double line breaks collapse in 1x1 as in the full update.
		if (infoPoruka.equalsIgnoreCase("nul")) {
			views.setViewVisibility(R.id.infoWidgetText, View.GONE);
		} else {
			views.setViewVisibility(R.id.infoWidgetText, View.VISIBLE);

		}
		if (singleCell) {
			infoPoruka = infoPoruka.replace("\n\n", "\n"); // moze maximalno 2
															// reda
		}

		views.setTextViewText(R.id.infoWidgetText, infoPoruka);
		
		// Win line as in the full update. A partial update with pobjedaPolje 0 hides a line drawn
		// earlier.
		int pobjedaPolje = Integer.parseInt(fields.get("pobjedaPolje"));
		if (pobjedaPolje > 0) {
			// Crtanje linije preko table kada je nadjen pobjednik
			views.setViewVisibility(R.id.ivrezLine, View.VISIBLE);
			Bitmap linesBitmap = Bitmap.createBitmap(300, 300,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(linesBitmap);
			Paint p = new Paint();
			p.setStrokeWidth(20);
			p.setColor(context.getResources().getColor(R.color.holo_green_light));
			p.setAlpha(200);
			float coordinates[] = getLineCoordinates(pobjedaPolje);
			c.drawLine(coordinates[0], coordinates[1], coordinates[2],
					coordinates[3], p);
			views.setImageViewBitmap(R.id.ivrezLine, linesBitmap);
		} else {
			views.setViewVisibility(R.id.ivrezLine, View.GONE);
		}
		
		// Merges these actions into the current widget instead of replacing its layout.
		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
		WidgetUtils.log("TTTWProvider", "PARTIALL UPDATE END");
		
	}

}
