/*
 * Provides the setup screen for a memory game widget, reporting WidgetType.MEMORY to
 * WidgetSetupActivity and starting setup in onCreate. The widget ID is kept in a static field that
 * the Companion object exposes to other code.
 */
package com.qualedor.widgetgames.ui.widgets.memory;

import android.os.Bundle;
import android.view.View;

import com.qualedor.widgetgames.widget.WidgetType;
import com.qualedor.widgetgames.ui.main.WidgetSetupActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MemoryPostavke extends WidgetSetupActivity {
   public static final Companion Companion;

   /**
    * This is static and shared by all instances, so it holds the ID from the most recent onCreate.
    */
   private static int appWidgetId;

   private final WidgetType widgetType;

   private HashMap viewCache;

   @Override
   public WidgetType getWidgetType() {
      return this.widgetType;
   }

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      appWidgetId = this.getAppWidgetId();
      this.startWithSetup();
   }

   @Override
   public View _$_findCachedViewById(int id) {
      // The cache is created lazily on the first lookup.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A null lookup result is also cached, so it is looked up again the next time.
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public MemoryPostavke() {
      this.widgetType = WidgetType.MEMORY;
   }

   static {
      Companion = new Companion((DefaultConstructorMarker)null);
   }

   public static final class Companion {
      public final int getMAppWidgetId() {
         return MemoryPostavke.appWidgetId;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
