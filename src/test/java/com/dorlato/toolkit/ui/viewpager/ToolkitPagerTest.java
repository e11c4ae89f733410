/*
 * Robolectric tests for the toolkit pagers, their adapters and the swipe-controlled pagers. Page
 * fragments append "selected" or "deselected" to a list when told, so each test reads the calls a
 * page received. A list-based ToolkitFragmentPagerAdapter drives the plain pager; a
 * SmartPageSource wrapped in ToolkitFragmentAdapter drives the smart pager, which is attached to
 * an activity and given an id before its adapter is set. The last test feeds single ACTION_DOWN
 * events straight to both swipe-controlled pagers.
 */
package com.dorlato.toolkit.ui.viewpager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorlato.toolkit.ui.base.BaseFragment;
import com.dorlato.toolkit.ui.base.PageListener;
import com.dorlato.toolkit.ui.base.TitledPage;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The toolkit pagers and adapters: page selection, page-change reports and swipe gating. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitPagerTest {

    /**
     * A page that records every selection callback in order and reports its title; the title
     * starts empty until set.
     */
    public static class Page extends BaseFragment implements PageListener, TitledPage {
        final List<String> events = new ArrayList<>();
        String title = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(requireContext());
        }

        @Override
        public void onPageSelected() {
            events.add("selected");
        }

        @Override
        public void onPageDeselected() {
            events.add("deselected");
        }

        @Override
        public CharSequence getPageTitle() {
            return title;
        }
    }

    /**
     * A page that implements neither callback interface: it receives no selection calls, and the
     * adapter gives it no title.
     */
    public static class PlainPage extends BaseFragment {
    }

    private static Page page(String title) {
        Page page = new Page();
        page.title = title;
        return page;
    }

    /**
     * The most recent callback a page received; a page with no events makes this throw, because it
     * indexes size() - 1.
     */
    private static String last(Page page) {
        return page.events.get(page.events.size() - 1);
    }

    @Test
    public void toolkitPagerSelectsPagesOfItsAdapter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<BaseFragment> pages = Arrays.asList(page("A"), page("B"), new PlainPage());
        ToolkitFragmentPagerAdapter adapter = new ToolkitFragmentPagerAdapter(activity.getSupportFragmentManager(), pages) { };
        ToolkitPager pager = new ToolkitPager(activity, null);
        pager.setAdapter(adapter);
        List<Integer> changes = new ArrayList<>();
        // Only the jump to position 2 is asserted as a page-change report; the later jump back to
        // 0 happens after that check.
        pager.setOnPageChange(position -> { changes.add(position); return Unit.INSTANCE; });
        pager.setCurrentItem(2, false);
        assertEquals(Arrays.asList(2), changes);
        pager.setCurrentItem(0, false);

        // Marks page 1 as selected: page 0 is told it was deselected and page 1 that it was
        // selected, while the pager's current fragment stays page 0, as asserted below.
        pager.setPageSelected(1);

        assertEquals(Arrays.asList("deselected"), ((Page) pages.get(0)).events);
        assertEquals(Arrays.asList("selected"), ((Page) pages.get(1)).events);
        assertSame(pages.get(0), pager.getCurrentFragment());
        assertEquals(3, adapter.getCount());
        assertEquals("B", adapter.getPageTitle(1));
        // PlainPage is not a TitledPage, so its title is null rather than a string.
        assertNull(adapter.getPageTitle(2));
        try {
            // A null adapter is rejected with IllegalArgumentException.
            pager.setAdapter(null);
            fail("only a ToolkitFragmentPagerAdapter is accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void smartPagerReportsPageChangesAndAdapterTellsPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Page> pages = Arrays.asList(page("A"), page("B"), page("C"));
        SmartPageSource source = new SmartPageSource() {
            public BaseFragment getItem(int index) { return pages.get(index); }
            public int getCount() { return pages.size(); }
            // Item positions come from the interface's default helper, passing this source along.
            public int getItemPosition(Object any) { return SmartPageSource.Defaults.getItemPosition(this, any); }
            public String getPageTitle(int index) { return pages.get(index).title; }
        };
        SmartToolkitPager pager = new SmartToolkitPager(activity, null);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Integer> changes = new ArrayList<>();
        pager.setOnPageChange(position -> { changes.add(position); return Unit.INSTANCE; });
        pager.setAdapter(new ToolkitFragmentAdapter(activity.getSupportFragmentManager(), source));
        // Idling lets the first page be selected once the adapter is set, so page A's last event
        // is "selected".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("selected", last(pages.get(0)));

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Setting the adapter made no page-change report; only the move to 1 is heard.
        assertEquals(Arrays.asList(1), changes);
        assertEquals("deselected", last(pages.get(0)));
        assertEquals("selected", last(pages.get(1)));
        // The pager's adapter and its smart-adapter accessor return the same object.
        assertSame(pager.getAdapter(), pager.getSmartToolkitAdapter());
        assertEquals("C", pager.getAdapter().getPageTitle(2));
    }

    /**
     * A single ACTION_DOWN at the given x and y = 10 with no meta state; both times are 0.
     */
    private static MotionEvent down(float x) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0);
    }

    @Test
    public void swipeControlledPagersGateSwipes() {
        Context context = RuntimeEnvironment.getApplication();
        SmartToolkitSwipeControlledPager smart = new SmartToolkitSwipeControlledPager(context, null);
        ToolkitSwipeControlledPager plain = new ToolkitSwipeControlledPager(context, null);
        // Swiping starts off, so both pager types refuse the touch before anything is enabled.
        for (ViewPager pager : new ViewPager[]{smart, plain}) {
            // Swiping off: the pager neither intercepts nor drags.
            assertFalse(pager.onInterceptTouchEvent(down(300)));
            assertFalse(pager.onTouchEvent(down(300)));
        }
        // Swiping on, first page: only a touch starting at scrXWidth or beyond is tracked.
        smart.setSwipeEnabled(true);
        smart.setScrXWidth(100);
        plain.setSwipeEnabled(true);
        plain.setScrXWidth(100);
        // x = 50 is below scrXWidth (100): not intercepted and no edge swipe flag; x = 150 sets
        // the flag, whatever the interception result.
        assertFalse(smart.onInterceptTouchEvent(down(50)));
        assertFalse(smart.getEdgeSwipe());
        assertFalse(smart.onTouchEvent(down(50)));
        smart.onInterceptTouchEvent(down(150));
        assertTrue(smart.getEdgeSwipe());
        assertFalse(plain.onInterceptTouchEvent(down(50)));
        assertFalse(plain.getEdgeSwipe());
        plain.onInterceptTouchEvent(down(150));
        assertTrue(plain.getEdgeSwipe());
    }
}
