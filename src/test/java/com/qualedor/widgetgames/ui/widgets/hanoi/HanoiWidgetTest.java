/*
 * Robolectric tests of the Towers of Hanoi widget. A HanoiWProvider widget is placed, configured
 * on HanoiSettingsFragment with a ring-count button, then driven by taps on its pegs and buttons.
 * The HANOItable row stores each peg in polje1 to polje3 as digits, bottom ring first, as the move
 * test shows: taking ring 1 off 321 leaves 32. Ring images are checked by the resource their
 * drawable was created from.
 */
package com.qualedor.widgetgames.ui.widgets.hanoi;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.qualedor.widgetgames.HanoiWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ShadowPartialWidgetManager;
import com.qualedor.widgetgames.ViewIds;
import com.qualedor.widgetgames.about.AlreadyActiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.qualedor.widgetgames.Games1Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPartialWidgetManager.class, ShadowPartialWidgetManager.SnapshotPendingIntent.class})
public class HanoiWidgetTest {
    private static final String T = "HANOItable";

    private int ring(int id, int button) {
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, so no
        // bitmaps need comparing.
        return shadowOf(((ImageView) view(id, button)).getDrawable()).getCreatedFromResId();
    }

    /** Places the widget, runs its configure activity, taps the ring button and confirms. */
    private int add(int ringButton, ActivityController<?>[] out) {
        int id = place(HanoiWProvider.class);
        ActivityController<HanoiPostavke> c = setup(HanoiPostavke.class, id, null);
        View page = find(c.get(), HanoiSettingsFragment.class).getView();
        page.findViewById(ringButton).performClick();
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        // The one-element array hands the configure controller back to tests that check its
        // result.
        if (out != null) out[0] = c;
        return id;
    }

    private void set(String... kv) {
        // Fixes the table to T, so callers pass only key, value pairs.
        com.qualedor.widgetgames.Games1Host.set(T, kv);
    }

    @Test
    public void addStoresRowAndDrawsNewGame() {
        ActivityController<?>[] c = new ActivityController<?>[1];
        int id = add(R.id.mbutton2, c);
        assertEquals(Activity.RESULT_OK, shadowOf(c[0].get()).getResultCode());
        // The result intent carries the same widget id, which AppWidgetManager expects from a
        // configure activity.
        assertEquals(id, shadowOf(c[0].get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(c[0].get().isFinishing());
        assertNotNull(find((HanoiPostavke) c[0].get(), com.qualedor.widgetgames.ui.main.BaseTabFragment.class));
        // mbutton2 starts a game with four rings, all on peg 1.
        assertEquals("4321", row(T).get("polje1"));
        // The bottom slot of peg 1 shows ring 4, imageButton7 shows the top ring, and imageButton6
        // shows the empty slot above it.
        assertEquals(R.drawable.hanoi_4, ring(id, R.id.imageButton10));
        assertEquals(R.drawable.hanoi_1, ring(id, R.id.imageButton7));
        assertEquals(R.drawable.hanoi_0, ring(id, R.id.imageButton6));
        // first creation shows the resize hint over the game
        assertEquals(View.VISIBLE, view(id, R.id.infoWidgetText).getVisibility());
    }

    @Test
    public void pegTapsSelectMoveAndRefuseLargerOnSmaller() {
        int id = add(R.id.mbutton1, null);
        // A first peg tap selects its top ring, and a tap on another peg moves that ring there.
        tap(id, R.id.linear1);
        // the selected top ring is lifted one slot
        assertEquals(R.drawable.hanoi_1, ring(id, R.id.imageButton7));
        assertEquals(R.drawable.hanoi_0, ring(id, R.id.imageButton8));
        tap(id, R.id.linear2);
        // Moving ring 1 off 321 leaves polje1 32 and polje2 1, with one move counted.
        assertEquals("32", row(T).get("polje1"));
        assertEquals("1", row(T).get("polje2"));
        assertEquals(R.drawable.hanoi_1, ring(id, R.id.imageButton20));
        assertTrue(text(id, R.id.tvinfo).contains(": 1\n"));
        tap(id, R.id.linear1);
        tap(id, R.id.linear2);
        // Ring 2 onto ring 1 is refused: polje2 and brPoteza are unchanged, and polje1 reads 32a.
        assertEquals("32a", row(T).get("polje1"));
        assertEquals("1", row(T).get("polje2"));
        assertEquals("1", row(T).get("brPoteza"));
    }

    @Test
    public void lastMoveWinsAndCounts() {
        int id = add(R.id.mbutton1, null);
        set("polje1", "1", "polje3", "32", "brPoteza", "6");
        // Ring 1 onto 32 on peg 3 completes 321 there. As the seventh move it wins and counts a
        // three-ring win.
        tap(id, R.id.linear1);
        tap(id, R.id.linear3);
        assertEquals("true", row(T).get("pobijedio"));
        assertEquals(1, wins("HANbrpobjedaIgrac3"));
        assertEquals(1, wins("HANGamesPlayed"));
        assertEquals(View.VISIBLE, view(id, R.id.infoWidgetText).getVisibility());
        assertEquals(ctx().getString(R.string.messageNiceYouWon), text(id, R.id.infoWidgetText));
        assertTrue(text(id, R.id.tvinfo).endsWith(": 1"));
        // after a win the next game has one ring more
        tap(id, R.id.button1);
        assertEquals("4321", row(T).get("polje1"));
    }

    @Test
    public void newGameConfirmedTwiceDismissInfoAndMovesTextOpensSetup() throws Exception {
        int id = add(R.id.mbutton1, null);
        set("confirmTwice", "true", "polje1", "32", "polje2", "1", "brPoteza", "1");
        // With confirmTwice, the first tap only asks again and leaves polje1 at 32.
        tap(id, R.id.button1);
        String again = ctx().getString(R.string.messageConfirmAgain);
        assertEquals(again, text(id, R.id.infoWidgetText));
        assertEquals("32", row(T).get("polje1"));
        tap(id, R.id.infoWidgetText);
        assertEquals(View.GONE, view(id, R.id.infoWidgetText).getVisibility());
        assertEquals(again.replace(" ", "\n"), text(id, R.id.button1));
        // The second tap starts a fresh three-ring game with 0 moves.
        tap(id, R.id.button1);
        assertEquals("321", row(T).get("polje1"));
        assertEquals("0", row(T).get("brPoteza"));
        tap(id, R.id.tvinfo);
        Intent started = shadowOf(ctx()).getNextStartedActivity();
        assertEquals(HanoiPostavke.class.getName(), started.getComponent().getClassName());
        assertEquals(T, started.getStringExtra("fld"));
    }

    @Test
    public void eightRingsWithoutPremiumStartsPurchaseAndIsNotApplied() {
        // mbutton6 is the premium eight-ring size. The purchase starts, and br_prstena stays 3.
        int id = add(R.id.mbutton6, null);
        assertTrue(premiumPurchaseStarted());
        assertEquals("3", row(T).get("br_prstena"));
    }

    @Test
    public void resizeBelow110SwitchesTo1x1AndBack() {
        int id = add(R.id.mbutton1, null);
        // A height of 100, below 110, switches to the 1x1 layout: one-line new-game text and no
        // separator2. A height of 200 switches back.
        resize(HanoiWProvider.class, id, 200, 100);
        assertEquals("true", row(T).get("show1x1"));
        assertEquals(ctx().getString(R.string.mainWdgtNewGameTextOneLine), text(id, R.id.button1));
        assertNull(view(id, R.id.separator2));
        resize(HanoiWProvider.class, id, 200, 200);
        assertEquals("false", row(T).get("show1x1"));
        assertNotNull(view(id, R.id.separator2));
    }

    @Test
    public void removeDeletesRowAndRowlessWidgetShowsErrorThatOpensSetup() {
        int id = add(R.id.mbutton1, null);
        // Without its row, the widget shows mainWdgtTapRecreate, and the tap opens setup with the
        // same widget id so it can be recreated.
        removeAndRedraw(HanoiWProvider.class, id);
        assertNull(row(T));
        assertEquals(ctx().getString(R.string.mainWdgtTapRecreate), text(id, R.id.tvPoruka));
        tap(id, R.id.linearMain);
        Intent started = shadowOf(ctx()).getNextStartedActivity();
        assertEquals(HanoiPostavke.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void setupFromAppWhileActiveOffersDeletingTheOldWidget() {
        add(R.id.mbutton1, null);
        // Id 99 was never placed. With a Hanoi widget already stored, setup shows
        // AlreadyActiveFragment instead of the settings page.
        ActivityController<HanoiPostavke> c = setup(HanoiPostavke.class, 99, null);
        AlreadyActiveFragment f = find(c.get(), AlreadyActiveFragment.class);
        assertNotNull(f);
        assertNull(find(c.get(), HanoiSettingsFragment.class));
        f.getView().findViewById(R.id.deleteOldWidget).performClick();
        // Deleting the old widget clears its row, and the settings page replaces the offer.
        idle();
        assertNull(row(T));
        assertNotNull(find(c.get(), HanoiSettingsFragment.class));
    }

    @Test
    public void refreshFromTheAppRedrawsTheStoredWidget() {
        int id = add(R.id.mbutton2, null);
        set("brPoteza", "7", "poruka", "nul");
        Activity main = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // Starts DetailActivity the way the app does, with a Hanoi provider and no widget id. The
        // recorded intent is then built by hand.
        com.qualedor.widgetgames.ui.main.DetailActivity.Launcher.start(main,
                new com.qualedor.widgetgames.ui.main.WidgetFragmentProvider(com.qualedor.widgetgames.widget.WidgetType.HANOI, null));
        Intent detail = shadowOf(main).getNextStartedActivity();
        Activity a = org.robolectric.Robolectric.buildActivity(com.qualedor.widgetgames.ui.main.DetailActivity.class, detail).setup().get();
        idle();
        // refreshWidget redraws the stored widget from its row, picking up the brPoteza 7 written
        // above.
        find((androidx.fragment.app.FragmentActivity) a, HanoiSettingsFragment.class).getView().findViewById(R.id.refreshWidget).performClick();
        assertTrue(text(id, R.id.tvinfo).startsWith(ctx().getString(R.string.messageMoves) + ": 7"));
    }
}
