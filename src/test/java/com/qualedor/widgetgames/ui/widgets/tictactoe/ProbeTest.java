package com.qualedor.widgetgames.ui.widgets.tictactoe;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.qualedor.widgetgames.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPartialWidgetManager.class, com.qualedor.widgetgames.ui.widgets.ShadowSystemPendingIntent.class})
public class ProbeTest {
    @Test public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowAppWidgetManager sawm = shadowOf(awm);
        int id = sawm.createWidget(TicTacToeWProvider.class, R.layout.main_widget_layout);
        System.out.println("id=" + id + " view=" + sawm.getViewFor(id));
        java.util.LinkedHashMap<String,String> m = new java.util.LinkedHashMap<>();
        String[] kv = {"Widget","TTT","WID",""+id,"runda","0","mode","1","level","3","znak","X","iconStyle","4","alpha","255","backColor","-1","textSize","12","textColor","-16777216","naizmjenice","false","igrajPrvi","true","showDivider","true","show1x1","false","showGrid","true","confirmTwice","false","confirmed","false","redNaIgraca","true","trenutnoIgra","igrac","pobjedaPolje","0","infoPoruka","nul","poruka","Your turn","partially","nul"};
        for (int k = 0; k < kv.length; k += 2) m.put(kv[k], kv[k+1]);
        for (int k = 1; k <= 9; k++) m.put("polje"+k, "false");
        com.qualedor.widgetgames.encryption.WidgetDatabase d0 = new com.qualedor.widgetgames.encryption.WidgetDatabase(RuntimeEnvironment.getApplication());
        d0.open(); d0.createEntry("TTTtable", m); d0.close();
        TicTacToeWProvider.updateAppWidget(RuntimeEnvironment.getApplication(), awm, id, m);
        View v = sawm.getViewFor(id);
        System.out.println("tvinfo=" + ((TextView) v.findViewById(R.id.tvinfo)).getText());
        v.findViewById(R.id.imageButton5).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("bc=" + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        Intent t = new Intent(RuntimeEnvironment.getApplication(), TicTacToeWProvider.class).setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION").putExtra("wID", id).putExtra("field", 1);
        new TicTacToeWProvider().onReceive(RuntimeEnvironment.getApplication(), t);
        v = sawm.getViewFor(id);
        System.out.println("info=" + ((TextView) v.findViewById(R.id.infoWidgetText)).getText());
        com.qualedor.widgetgames.encryption.WidgetDatabase db = new com.qualedor.widgetgames.encryption.WidgetDatabase(RuntimeEnvironment.getApplication());
        db.open(); System.out.println(db.getdata("TTTtable")); db.close();
    }
}
