/*
 * Maps a 1-based widget type number to the classes and update routine of each game widget. Three
 * parallel arrays list provider, service and setup-activity classes in the same order: 1 Memory, 2
 * Fifteen, 3 Hanoi, 4 tic-tac-toe, 5 Rush, 6 Blackjack. The lookup methods subtract one to index
 * them. updateWProvider routes a full update by the same numbering, so adding a widget means
 * extending all three arrays and the dispatch together. It also hands out icon resource lists for
 * some games and a fragment instance.
 */
package com.qualedor.widgetgames;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.qualedor.widgetgames.billing.base.BaseGlobalFragment;
import com.qualedor.widgetgames.premium.BlackjackMoneyFragment;
import com.qualedor.widgetgames.ui.widgets.blackjack.BlackJackPostavke;
import com.qualedor.widgetgames.ui.widgets.blackjack.BlackjackWidgetService;
import com.qualedor.widgetgames.ui.widgets.fifteen.FifteenPostavke;
import com.qualedor.widgetgames.ui.widgets.fifteen.FifteenWidgetService;
import com.qualedor.widgetgames.ui.widgets.hanoi.HanoiPostavke;
import com.qualedor.widgetgames.ui.widgets.hanoi.HanoiWService;
import com.qualedor.widgetgames.ui.widgets.memory.MemoryPostavke;
import com.qualedor.widgetgames.ui.widgets.memory.MemoryWidgetService;
import com.qualedor.widgetgames.ui.widgets.rush.RushPostavke;
import com.qualedor.widgetgames.ui.widgets.rush.RushWidgetService;
import com.qualedor.widgetgames.ui.widgets.tictactoe.TTTPostavke;
import com.qualedor.widgetgames.ui.widgets.tictactoe.TicTacToeWidgetService;

import java.util.LinkedHashMap;

public class WidgetRegistry{

	/**
	 * Order is the type numbering: entry i belongs to type i+1. TicTacToeWProvider.setWidgetType
	 * returns 4 to match its slot.
	 */
	public static final Class<?>[] PROVIDER_CLASSES = {
		MemoryWProvider.class,
		FifteenWProvider.class,
		HanoiWProvider.class,
		TicTacToeWProvider.class,
		RushWProvider.class,
		BlackJackWProvider.class
	};
	
	//Widget Service Classes
	public static final Class<?>[] SERVICE_CLASSES = {
		MemoryWidgetService.class,
		FifteenWidgetService.class,
		HanoiWService.class,
		TicTacToeWidgetService.class,
		RushWidgetService.class,
		BlackjackWidgetService.class
	};
	//SetupActivities Classes
	public static final Class<?>[] SETUP_CLASSES = {
		MemoryPostavke.class,
		FifteenPostavke.class,
		HanoiPostavke.class,
		TTTPostavke.class,
		RushPostavke.class,
		BlackJackPostavke.class
	};
	
	static {
		ApplicationWG.ProductEdition edition = ApplicationWG.ProductEdition.FULL;
	}
	
	/**
	 * Type 1 gives MemoryPostavke. 0, a negative value or anything above 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Class<?> getSetupActivityClass(int widgetID)
	{
		return SETUP_CLASSES[widgetID - 1];
	}
	
	public static String getStr1(){return "cb-dtu-wck-789295560";};
	public static String getStr(){return "cpoMdfhzydkcqVkxtxwmavibq";};
	public static String getStr3(){return "cb-dtu-wck-78929556031";};
	public static String getStr4(){return "96055/2609638438";};
	public static String getStr2(){return "3196055/1132805234";};
	
	public static String getStra(int no){
		
		return "MJKEMoGUJpubtxwV5n8UULACYZODCT8FSPQKMrWPOFURztuwgolujqZMUNZLTPcw9";
	}
	public static String getStrb(){
		return "pmWDswOfTO+aQxvv8p7X89fDHXh9xCCuuPqQcZ5nOh9e6zPp/rUH2gUUKTyLxGG1O";
	}
	
	public static String getStrc(){
		return "SWev3qJcv29nGbqZP38tS5xtHEmYIeOCzH5k5N1YHilAVI6obp+B5SpdUsKHNonqz";
	}
	
	public static String getStrd(){
		return "yi3iPq61G+lWgex8hMw4tSxRL17MtNfvlQPHYu822+CQ3j5dY6YT1JG9/QLd1GYk9";
	}
	
	public static String getStre() {
		return "JHLVRYyEjJkym26WrYgMZugAlFlBDWvuYquAXEaroGcrBIFaZf2Lct9sj/tfZsBD2";
	}
	
	public static String getStrf() {
		return "9fLR5FZE8wYoA5+DoEnk76ADrwgvRvrAlXnznnxqmHfu9K5MQ/DG0SlCifYaLEAYPAC";
	}
	
	
	public static int[] getRushIcons()
	{
		
		return new int[] {R.drawable.rect_conf,R.drawable.circle_conf,R.drawable.diamonds_conf,R.drawable.hexagon_conf};
		
	}
	/**
	 * Order matches iconStyle 1 to 4 in TicTacToeWProvider: thin, thin colored, fat, fat colored.
	 * Each call returns a new array.
	 */
	public static int[] getTTTIcons()
	{
		
		return new int[] {R.drawable.iks_krug_thin,R.drawable.iks_krug_thin_color,R.drawable.iks_krug_fat,R.drawable.iks_krug_fat_color};
	}
	
	public static int[] getMemoryIcons()
	{
		
		return new int[] {R.drawable.shapes_conf,R.drawable.numbers_conf};
	}
	
	/**
	 * Same 1-based lookup and bounds as getSetupActivityClass.
	 */
	public static Class<?> getWProviderClass(int id)
	{		
		return PROVIDER_CLASSES[id - 1];
	}
	
	public static Class<?> getWServiceClass(int id)
	{		
		return SERVICE_CLASSES[id - 1];
	}
		
	/**
	 * Returns a new fragment on every call.
	 */
	public static BaseGlobalFragment getKupiBJMoneyFragment()
	{
		return new BlackjackMoneyFragment(); 
	}
	
	/**
	 * Routes to the provider's static full update. A type outside 1-6 does nothing, unlike the
	 * lookup methods, which throw.
	 */
	public static void updateWProvider(int wType, Context context,
			AppWidgetManager appWidgetManager, int wID, LinkedHashMap<String, String> fields) {
		if(wType == 1)
		{			
			MemoryWProvider.updateAppWidget(context, appWidgetManager, wID, fields);
		}else if(wType == 2)
		{
			FifteenWProvider.updateAppWidget(context, appWidgetManager, wID, fields);
		}else if(wType == 3)
		{
			HanoiWProvider.updateAppWidget(context, appWidgetManager, wID, fields);
		}else if(wType == 4)
		{
			TicTacToeWProvider.updateAppWidget(context, appWidgetManager, wID, fields);
		}else if (wType == 5)
		{
			RushWProvider.updateAppWidget(context, appWidgetManager, wID, fields);
		}else if (wType == 6)
		{
			BlackJackWProvider.updateAppWidget(context, appWidgetManager, wID, fields);
		}
	}
	
}
