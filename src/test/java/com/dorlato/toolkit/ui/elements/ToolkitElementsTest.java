/*
 * Robolectric tests for toolkit UI elements that draw on a canvas or animate on the main looper:
 * the circular progress view, the switch that can change state without telling its listener, and
 * the text view that splits into lines and slides them in one after another. Legacy graphics mode
 * lets ShadowCanvas record each oval and arc drawn, so the progress test reads the geometry back.
 * The animation tests pause the Choreographer so that every 16 ms of idled clock is one frame,
 * step through frames to catch a state mid-slide, then unpause and idle long enough for the whole
 * chain to finish.
 */
package com.dorlato.toolkit.ui.elements;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.animation.SlideTextAnimator;

import com.qualedor.widgetgames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ToolkitElementsTest {

    @Test
    public void circularProgressDrawsRingThenArcFromTwelveOClock() {
        CircularProgress progress = new CircularProgress(RuntimeEnvironment.getApplication(), null);
        progress.setProgress(25f);
        // An exact 100x100 measure and layout fix the bounds, so the ring and arc rectangles can
        // be asserted as literal numbers.
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        progress.measure(exactly100, exactly100);
        progress.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas();
        progress.draw(canvas);

        ShadowCanvas shadow = Shadow.extract(canvas);
        ShadowCanvas.OvalPaintHistoryEvent ring = shadow.getDrawnOval(0);
        // The ring is inset 5 pixels on each side of the 100-pixel box, half of the 10-pixel
        // stroke asserted below, so the stroke's outer edge touches the view bounds.
        assertEquals(new RectF(5, 5, 95, 95), ring.oval);
        assertEquals(Color.GRAY, ring.paint.getColor());
        assertEquals(10f, ring.paint.getStrokeWidth(), 0f);
        ShadowCanvas.ArcPaintHistoryEvent arc = shadow.getDrawnArc(0);
        // Canvas angles start at three o'clock and run clockwise, so -90 is twelve o'clock; with
        // the default range, a progress of 25 gives a 90-degree sweep, a quarter of the circle.
        assertEquals(-90f, arc.startAngle, 0f);
        assertEquals(90f, arc.sweepAngle, 0f);
        assertEquals(Color.BLACK, arc.paint.getColor());
        assertEquals(10f, arc.paint.getStrokeWidth(), 0f);

        // the sweep is the share of the min..max range: 60 of 50..90 is a quarter
        progress.setMin(50);
        progress.setMax(90);
        progress.setProgress(60f);
        // The same canvas keeps its history, so this second draw's arc is read back at index 1.
        progress.draw(canvas);
        // Worked through: (60 - 50) / (90 - 50) = 0.25, and 0.25 × 360 = 90 degrees.
        assertEquals(90f, shadow.getDrawnArc(1).sweepAngle, 0f);
    }

    @Test
    public void switchChangesStateWithoutNotifying() {
        // The switch is built on a context wrapped in the app theme rather than on the bare
        // application context.
        SwitchCompatNotify toggle = new SwitchCompatNotify(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        List<Boolean> heard = new ArrayList<>();
        toggle.setOnCheckedChangeListener((button, checked) -> heard.add(checked));

        // The silent setter changes the checked state with no listener call; the plain setter
        // below then reports exactly once, so the listener is still attached after a silent
        // change.
        toggle.setCheckedNoNotify(true);
        assertTrue(toggle.isChecked());
        assertTrue(heard.isEmpty());
        toggle.setChecked(false);
        assertEquals(Arrays.asList(false), heard);
    }

    /**
     * Advances the main looper's clock by the given time and runs every task due in it; while the
     * Choreographer is paused, each 16 ms of this is one frame.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void lineTextViewSplitsItsLinesInPlaceAndShowsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        TextView before = new TextView(activity);
        TextView after = new TextView(activity);
        // The animated view sits between two siblings so the test can check it is replaced at the
        // same index, with its neighbours untouched.
        LineAnimatedTextView text = new LineAnimatedTextView(activity, null);
        parent.addView(before);
        parent.addView(text);
        parent.addView(after);
        activity.setContentView(parent);
        ShadowChoreographer.setPaused(true); // one frame per 16 ms of clock
        text.setText("one\ntwo\nthree");
        // 64 ms is four frames: the lines have started but are not yet done.
        idle(64);
        // a few frames in, the lines are still sliding: each one's end comes later
        int[] ends = {0};
        // The end listener is added only after the slide has begun, yet it still hears all three
        // lines end, one call per line.
        text.getTextAnimator().onAnimationEnd(() -> { ends[0]++; return kotlin.Unit.INSTANCE; });
        ShadowChoreographer.setPaused(false);
        idle(1000);
        assertEquals(3, ends[0]);

        // After splitting, the text view itself is detached and a LinearLayout holding the split
        // lines takes its place as child 1.
        assertNull(text.getParent());
        assertEquals(3, parent.getChildCount());
        assertSame(before, parent.getChildAt(0));
        assertSame(after, parent.getChildAt(2));
        LinearLayout lines = (LinearLayout) parent.getChildAt(1);
        assertEquals(View.VISIBLE, lines.getVisibility());
        List<String> shown = new ArrayList<>();
        for (AppCompatTextView line : text.getSplitViews()) {
            assertSame(lines, line.getParent());
            assertEquals(View.VISIBLE, line.getVisibility());
            // Each line's text is trimmed before comparison, so whitespace around a line is not
            // checked.
            shown.add(line.getText().toString().trim());
        }
        assertEquals(Arrays.asList("one", "two", "three"), shown);
    }

    @Test
    public void slideAnimatorSlidesEachLineInOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout lines = new LinearLayout(activity);
        lines.setOrientation(LinearLayout.VERTICAL);
        for (String s : new String[]{"a", "b", "c", "d"}) {
            AppCompatTextView line = new AppCompatTextView(activity);
            line.setText(s);
            // Every line is 100 by 40 pixels; 40 is the line height the first line starts below
            // its resting place.
            lines.addView(line, new LinearLayout.LayoutParams(100, 40));
        }
        activity.setContentView(lines);
        // Runs the main looper's pending work after setContentView, before the animator is built
        // over the lines.
        idle(100);
        SlideTextAnimator animator = new SlideTextAnimator(lines);
        animator.setDuration(300);
        int[] ends = {0};
        // Counts end callbacks; four lines should give four calls.
        animator.onAnimationEnd(() -> { ends[0]++; return kotlin.Unit.INSTANCE; });
        List<AppCompatTextView> views = animator.getTextViewList();

        ShadowChoreographer.setPaused(true); // one frame per 16 ms of clock
        animator.start();
        // The first line starts one line-height low; the others wait, hidden, for their turn.
        assertEquals(40f, views.get(0).getTranslationY(), 0f);
        assertEquals(View.INVISIBLE, views.get(1).getVisibility());
        // Frame by frame: the fourth line starts only once the third is within 15% of its height.
        for (int frame = 0; frame < 200 && views.get(3).getTranslationY() == 0f; frame++) {
            idle(16);
        }
        assertEquals(View.VISIBLE, views.get(2).getVisibility());
        // 15% of the 40-pixel height is 6 pixels, so the third line is at most 6 pixels from its
        // place when the fourth starts.
        assertTrue(views.get(2).getTranslationY() <= 6f);
        ShadowChoreographer.setPaused(false);
        // Three seconds of unpaused clock lets the remaining lines finish their slides.
        idle(3000);

        for (AppCompatTextView view : views) {
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(0f, view.getTranslationY(), 0f);
        }
        assertEquals(4, ends[0]);
        animator.start(); // the chain has ended: nothing more to slide
        idle(1000);
        // The count stays at 4 after the second start, so no line slid again.
        assertEquals(4, ends[0]);
    }
}
