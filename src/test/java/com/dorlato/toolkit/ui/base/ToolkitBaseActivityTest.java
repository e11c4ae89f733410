/*
 * Checks with Robolectric how BaseActivity hosts a BaseFragment. addFragment places it in the
 * fragment_container view, tagged with its class name. Back presses, menu selections, activity
 * results and permission results go to the current fragment, and destroying the activity calls
 * clearResources. A back press the fragment does not consume falls through to
 * onBackPressedAfterDelegates, and then the activity finishes.
 */
package com.dorlato.toolkit.ui.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualedor.widgetgames.R;

import app.animation.AnimationPresets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BaseActivity hosts BaseFragments in fragment_container and relays activity events to them. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitBaseActivityTest {

    public static class HostActivity extends BaseActivity {
        int backAfterDelegates;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate. A bare FrameLayout with id
            // fragment_container then becomes the whole content, and addFragment places fragments
            // there.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment_container);
            setContentView(container);
        }

        BaseFragment shown() {
            return getCurrentFragment();
        }

        /**
         * Makes the protected onActivityResult callable from the test, with null data.
         */
        void deliverResult(int requestCode, int resultCode) {
            onActivityResult(requestCode, resultCode, null);
        }

        @Override
        public boolean onBackPressedAfterDelegates(int level) {
            // Counts fall-through back presses; returning false leaves the default handling, which
            // finishes the activity in the second test.
            backAfterDelegates++;
            return false;
        }
    }

    public static class RecordingFragment extends BaseFragment {
        /**
         * Each relayed call is appended here, so the test can check both the calls and their
         * order.
         */
        final List<String> calls = new ArrayList<>();
        boolean consumeBack = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // A bare view, so the fragment needs no layout resource.
            return new FrameLayout(requireContext());
        }

        @Override
        public boolean onBackPressed(int level) {
            calls.add("back");
            return consumeBack;
        }

        @Override
        public boolean onActivityOptionsItemSelected(MenuItem item) {
            calls.add("menu " + item.getItemId());
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            calls.add("permission " + requestCode + " " + permissions[0]);
        }

        @Override
        public void clearResources() {
            calls.add("clear");
        }
    }

    private static RecordingFragment show(HostActivity activity, boolean consumeBack) {
        RecordingFragment fragment = new RecordingFragment();
        fragment.consumeBack = consumeBack;
        // Both tests pass the same arguments and differ only in consumeBack.
        activity.addFragment(fragment, false, AnimationPresets.BOTTOM_UP_FADE, true, null);
        // Running the main looper's pending tasks lets the fragment transaction complete before
        // the test looks for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void hostsFragmentAndRelaysBackMenuResultsAndPermissions() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        RecordingFragment fragment = show(activity, true);

        assertSame(fragment, activity.shown());
        // The fragment is found by its simple class name used as the tag.
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("RecordingFragment"));
        // The fragment consumes this back press, so the activity neither falls through nor
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(7)));
        // Recorded as "result 3 -1", since Activity.RESULT_OK is -1.
        activity.deliverResult(3, Activity.RESULT_OK);
        activity.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{0});
        // Destroying the activity must reach clearResources, which is why "clear" is the last
        // recorded call.
        controller.destroy();

        assertFalse(activity.isFinishing());
        assertEquals(0, activity.backAfterDelegates);
        assertEquals(Arrays.asList("back", "menu 7", "result 3 -1", "permission 5 p", "clear"), fragment.calls);
    }

    @Test
    public void unconsumedBackFallsThroughAndFinishes() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecordingFragment fragment = show(activity, false);

        // consumeBack is false, so after the fragment's "back" the fall-through runs once and the
        // activity finishes.
        activity.onBackPressed();

        assertEquals(Arrays.asList("back"), fragment.calls);
        assertEquals(1, activity.backAfterDelegates);
        assertTrue(activity.isFinishing());
    }
}
