/*
 * Gives per-game widget services Service-like methods as plain methods, backed by the application
 * context that ApplicationWG.Companion supplies. Subclasses can therefore be created with new and
 * called directly. Companion maps an old integer widget type through WidgetType.fromOld to one
 * concrete subclass, then runs its onStartCommand once with the given intent.
 */
package com.qualedor.widgetgames.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.qualedor.widgetgames.ApplicationWG;
import com.qualedor.widgetgames.ui.widgets.blackjack.BlackjackWidgetService;
import com.qualedor.widgetgames.ui.widgets.fifteen.FifteenWidgetService;
import com.qualedor.widgetgames.ui.widgets.hanoi.HanoiWService;
import com.qualedor.widgetgames.ui.widgets.memory.MemoryWidgetService;
import com.qualedor.widgetgames.ui.widgets.rush.RushWidgetService;
import com.qualedor.widgetgames.ui.widgets.tictactoe.TicTacToeWidgetService;
import com.qualedor.widgetgames.widget.WidgetType;

import kotlin.NoWhenBranchMatchedException;

public abstract class WidgetService {

	public static final Companion Companion = new Companion();
	/**
	 * Mirrors Context.MODE_PRIVATE so subclasses can call getSharedPreferences(name, MODE_PRIVATE)
	 * as they would inside a real Context.
	 */
	protected static final int MODE_PRIVATE = Context.MODE_PRIVATE;

	/**
	 * Base behavior does nothing and returns 0; each game subclass supplies the real work.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		return 0;
	}

	protected void stopSelf() {
	}

	/**
	 * Resources and shared preferences both go through this call, so they all depend on the
	 * context ApplicationWG.Companion holds.
	 */
	protected Context getApplicationContext() {
		return ApplicationWG.Companion.getAppContext();
	}

	protected Resources getResources() {
		return this.getApplicationContext().getResources();
	}

	protected SharedPreferences getSharedPreferences(String name, int mode) {
		return this.getApplicationContext().getSharedPreferences(name, mode);
	}


	/**
	 * Held as the single static Companion field, so callers write
	 * WidgetService.Companion.startWidgetServiceByOldType(...).
	 */
	public static final class Companion {

		private Companion() {
		}

		/**
		 * Each call creates a new service instance, so no state carries over between calls, and
		 * flags and startId are always 0. A mapped type outside the six listed cases throws
		 * NoWhenBranchMatchedException before any service is created.
		 */
		public final void startWidgetServiceByOldType(int widgetType, Intent intent) {
			WidgetService service;
			switch (WidgetType.Companion.fromOld(widgetType)) {
				case MEMORY:
					service=new MemoryWidgetService();
					break;
				case FIFTEEN:
					service=new FifteenWidgetService();
					break;
				case HANOI:
					service=new HanoiWService();
					break;
				case TIC_TAC_TOE:
					service=new TicTacToeWidgetService();
					break;
				case RUSH:
					service=new RushWidgetService();
					break;
				case BLACKJACK:
					service=new BlackjackWidgetService();
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			service.onStartCommand(intent, 0, 0);
		}
	}
}
