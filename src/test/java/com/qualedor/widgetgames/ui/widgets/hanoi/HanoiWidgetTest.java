package com.qualedor.widgetgames.ui.widgets.hanoi;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.widget.ImageView;

import com.qualedor.widgetgames.Games1Host;
import com.qualedor.widgetgames.HanoiWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ShadowPartialWidgetManager;
import com.qualedor.widgetgames.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.qualedor.widgetgames.Games1Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPartialWidgetManager.class)
public class HanoiWidgetTest {

    private int ring(int id, int button) {
        return shadowOf(((ImageView) view(id, button)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addChooseRingsConfirm() {
        int id = place(HanoiWProvider.class);
        ActivityController<HanoiPostavke> c = setup(HanoiPostavke.class, id, null);
        HanoiSettingsFragment f = find(c.get(), HanoiSettingsFragment.class);
        assertNotNull(f);
        f.getView().findViewById(R.id.mbutton2).performClick();
        f.getView().findViewById(ViewIds.fabConfirm).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertEquals(id, shadowOf(c.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("4", row("HANOItable").get("br_prstena"));
        assertEquals(R.drawable.hanoi_4, ring(id, R.id.imageButton10));
        assertEquals(R.drawable.hanoi_1, ring(id, R.id.imageButton7));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        tap(id, R.id.linear1);
        System.out.println("ROW1 " + row("HANOItable"));
        tap(id, R.id.linear2);
        System.out.println("ROW2 " + row("HANOItable"));
        assertEquals("1", row("HANOItable").get("polje2"));
        assertEquals(R.drawable.hanoi_1, ring(id, R.id.imageButton20));
    }
}
