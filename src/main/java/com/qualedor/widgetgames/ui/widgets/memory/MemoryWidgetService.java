/*
 * Runs the game logic for a card-matching widget. Each start reads the game's key-value state from
 * the MEMORYtable store and applies the tapped field from the "field" extra. It then pushes
 * partial or full redraws through MemoryWProvider, writes the map back and stops itself. Field 500
 * only redraws, 150 deals a new board or asks for a second confirmation, and any other value flips
 * card polje<field>. A card value's first character is "0" for face down and "1" for face up, and
 * the otvoreno flag tells whether the first card of a pair is already showing.
 */
package com.qualedor.widgetgames.ui.widgets.memory;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualedor.widgetgames.MemoryWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;
import com.qualedor.widgetgames.service.WidgetService;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class MemoryWidgetService extends WidgetService {


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Bundle extras = intent.getExtras();

		int widgetID = 0;
		int polje=0;
		boolean aktivna=false;
		LinkedHashMap<String, String> dataLista=new LinkedHashMap<String, String>();

		// One database object serves every read and write below, including the save on the worker
		// thread, and each use opens and closes it.
		final WidgetDatabase database = new WidgetDatabase(getApplicationContext());

		// If this read throws, aktivna stays false, so the widget is only redrawn with null data
		// at the end.
		try {
			database.open();
			aktivna=database.isWidgetActive("MEMORYtable");
			dataLista=database.getdata("MEMORYtable");
			database.close();
		} catch (Exception e1) {
			database.close();
			e1.printStackTrace();
		}

		if (extras != null) {
			widgetID = extras.getInt("wID", 0);
			polje = extras.getInt("field", 0);

			WidgetUtils.log("MemoryWService", "Polje: "+polje+" - widget ID: "+widgetID);
		}
		if(aktivna){
		//obnova prikaza
		if(polje==500){
			// Field 500 repaints the stored state: a pending confirm-again prompt is copied from
			// infoPoruka into poruka so the redraw shows it, and infoPoruka is cleared.
			if(dataLista.get("infoPoruka").equalsIgnoreCase(getResources().getString(R.string.messageConfirmAgain))){
				dataLista.put("poruka", getResources().getString(R.string.messageConfirmAgain));
			}
		dataLista.put("infoPoruka", "nul");
		MemoryWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
				widgetID, dataLista);
		
		try {
			final LinkedHashMap<String, String> dataLista2=dataLista;
			// The save is awaited, so the next tap reads it.
			Thread nit=new Thread(new Runnable() {
				@Override
				public void run() {
					
					database.open();
					database.updateEntry("MEMORYtable", dataLista2);
					database.close();
					
				}
			});
			nit.start();
			nit.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
		}
		boolean confirmed=false;
		boolean confirmTwice=false;
		// Half of brPolja is the number of pairs dealt on a reset.
		int brojPolja=Integer.parseInt(dataLista.get("brPolja"));
		confirmed=Boolean.valueOf(dataLista.get("confirmed"));
		confirmTwice=Boolean.valueOf(dataLista.get("confirmTwice"));
		int tezina=1;
		// A missing tezina counts as 1, the 18-value board.
		if(dataLista.get("tezina")==null){tezina=1;}else{tezina=Integer.parseInt(dataLista.get("tezina"));}
		
		// poruka and partially are cleared on each tap, so a redraw shows only what this tap sets.
		dataLista.put("poruka", "nul");
		dataLista.put("partially", "nul");
		
		//resetiranje polja
		if(polje==150){
			boolean noviSetPotvrda=false;
			// A reset goes ahead when double confirmation is off or the previous reset tap already
			// set confirmed. Otherwise this tap toggles confirmed and shows the prompt, so two
			// taps in a row are needed.
			if(!confirmTwice||(confirmTwice&&confirmed)){
				dataLista.put("infoPoruka", "nul");
				dataLista.put("partially", "nul");
				dataLista.put("confirmed", "false");
				dataLista.put("otvoreno", "false");
				dataLista.put("brPoteza", "0");
				dataLista.put("prethodno_polje", "0");
				List<Integer> brojevi = new ArrayList<Integer>();
				List<Integer> brojevi2 = new ArrayList<Integer>();
		        Random generator = new Random();
		        int r=0;
		        	// Example: brPolja 12 at tezina 1 draws 6 values from 0..17 and adds each one
		        	// twice to brojevi. The second loop then moves them in random order into
		        	// polje1..polje12, each prefixed with "0" so every card starts face down.
		        	int brPolja=brojPolja/2;
		        	int velicinaPloce=18;
		        	if(tezina==1){
		        		velicinaPloce=18;
		        	}else{
		        		velicinaPloce=27;
		        	}
		        	for (int i = 0; i < velicinaPloce; i++) {
		        		brojevi2.add(i);
		        	}
				for(int i=0;i<brPolja;i++){
					r=generator.nextInt(brojevi2.size());
					brojevi.add(brojevi2.get(r));
					brojevi.add(brojevi2.get(r));
					// Removing the drawn value from brojevi2 keeps every pair value distinct.
					brojevi2.remove(r);

				}
		        for(int i=0;i<brojPolja;i++){
			        r=generator.nextInt((brojevi.size()));	
			        dataLista.put("polje"+(i+1), "0"+brojevi.get(r));
			        brojevi.remove(r);	 
		        }
			}else{
				// In the prompt case the widget has already had a partial redraw, so the full
				// redraw after saving is skipped.
				noviSetPotvrda=true;
				dataLista.put("infoPoruka", getResources().getString(R.string.messageConfirmAgain));
				dataLista.put("confirmed", String.valueOf(!confirmed));
				MemoryWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
						widgetID, dataLista);
			}
			
			try {
				database.open();
				database.updateEntry("MEMORYtable", dataLista);
				database.close();
			} catch (Exception e) {
				database.close();
				e.printStackTrace();
			}
			if(!noviSetPotvrda){
				MemoryWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
						widgetID, dataLista);
			}
	}else{
		
		// With no card showing, this tap is the first of a pair. For example, polje3 "07" becomes
		// "17" with partially "3@17", and 3 is kept in prethodno_polje for the second tap.
		boolean otvoreno=false;
		otvoreno=Boolean.valueOf(dataLista.get("otvoreno"));
		if(!otvoreno){
			String poljeStari=dataLista.get("polje"+polje);
			
			// Tapping a card that is already face up changes nothing and leaves otvoreno as it
			// was.
			if(poljeStari.charAt(0)=='0'){
				
				dataLista.put("confirmed", "false");
				dataLista.put("infoPoruka", "nul");
				String poljeNovi=poljeStari.substring(1);
				dataLista.put("prethodno_polje", polje+"");
				dataLista.put("polje"+polje, "1"+poljeNovi);
				dataLista.put("partially", polje+"@"+"1"+poljeNovi);
				WidgetUtils.log("MemoryWService", "Memory zatvoreno - 1"+poljeNovi);
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			MemoryWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
					widgetID, dataLista);
		
		dataLista.put("otvoreno", String.valueOf(!otvoreno));
	}

}else{
	// Second tap: this card and the one in prethodno_polje are compared by their values after the
	// leading state character.
	String poljeStari=dataLista.get("polje"+polje);
	String prethodnoPolje=dataLista.get("prethodno_polje");
	String poljeStariPrethodni=dataLista.get("polje"+prethodnoPolje);
	if(poljeStari.charAt(0)=='0'){
		
		dataLista.put("confirmed", "false");
		dataLista.put("infoPoruka", "nul");
		String poljeNovi=poljeStari.substring(1);
		String poljeNoviPrethodni=poljeStariPrethodni.substring(1);
		dataLista.put("polje"+polje, "1"+poljeNovi);
		dataLista.put("partially", polje+"@"+"1"+poljeNovi);
		WidgetUtils.log("MemoryWService", "Memory otvoreno - 1"+poljeNovi+" ---- 1"+poljeNoviPrethodni);
		// brPoteza grows by one for each second card turned, so it counts the pairs tried.
		int brojTrenutnihPoteza=WidgetUtils.parsuj(dataLista.get("brPoteza"), 0) + 1;
		dataLista.put("brPoteza", brojTrenutnihPoteza+"");
		
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// On a match both cards stay face up, and the game is won when none of
		// polje1..polje<brPolja> still starts with "0".
		if(poljeNovi.equalsIgnoreCase(poljeNoviPrethodni)){
		
		boolean svaZatvorena=true;
		int p=1;
		while(p<=brojPolja&&svaZatvorena){
			String s = dataLista.get("polje"+p);
			if(s.charAt(0)=='0'){
				svaZatvorena=false;
			}
			p++;
		}
		if(svaZatvorena){
		// Win counts and best move counts are kept in the wg_rez preferences per tezina and level,
		// for example under the key MEMminMoves_1_<level>.
		SharedPreferences settings = getSharedPreferences("wg_rez", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int pobjeda=settings.getInt("MEMbrpobjedaIgrac"+"_"+dataLista.get("tezina")+"_"+dataLista.get("level"), 0)+1;
		editor.putInt("MEMbrpobjedaIgrac"+"_"+dataLista.get("tezina")+"_"+dataLista.get("level"), pobjeda);	
		editor.putInt("MEMGamesPlayed", settings.getInt("MEMGamesPlayed", 0)+1);	
		//x1 game metric
		AnalyticsTracker tr=new AnalyticsTracker(this);
		tr.trackGamesPlayedMetricX1("Memory", dataLista.get("tezina")+"_"+dataLista.get("level"));
		int minPotezi=settings.getInt("MEMminMoves"+"_"+dataLista.get("tezina")+"_"+dataLista.get("level"), 0);
		// A stored minimum of 0 means no win has been recorded yet, so the first win always sets
		// it.
		if(brojTrenutnihPoteza<minPotezi||minPotezi==0){
			editor.putInt("MEMminMoves"+"_"+dataLista.get("tezina")+"_"+dataLista.get("level"), brojTrenutnihPoteza);
		}
		editor.commit();
		dataLista.put("infoPoruka", getResources().getString(R.string.messageNiceYouWon));
		}
		}else{
			
			// On a mismatch both cards are first drawn face up. Both are then set back to "0" and
			// redrawn after 500 ms, for example with partially "3@07&5@09" for cards 3 and 5.
			MemoryWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
					widgetID, dataLista);
			dataLista.put("polje"+polje, "0"+poljeNovi);
			dataLista.put("polje"+prethodnoPolje, "0"+poljeNoviPrethodni);
			dataLista.put("partially", polje+"@"+"0"+poljeNovi+"&"+prethodnoPolje+"@"+"0"+poljeNoviPrethodni);
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		MemoryWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
				widgetID, dataLista);
		// otvoreno goes back to false here, so the next tap starts a new pair.
		dataLista.put("otvoreno", String.valueOf(!otvoreno));
}
}
// The state is written back after both the reset path and the flip path.
try {
	database.open();
	database.updateEntry("MEMORYtable", dataLista);
	database.close();
} catch (Exception e) {
	e.printStackTrace();
}
	}
}else{
	
	// An inactive widget gets a full redraw with null data and no game logic.
	MemoryWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
			widgetID, null);
}
		
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}
}
