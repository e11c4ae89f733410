package com.dorlato.toolkit.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.animation.SlideTextAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

/**
 * Use character separated TextView's that is animating per lines.
 *
 * @property [textAnimator] is text animator instance, separate and animate list of texts.
 * @property [splitViews] is a list of the views created for each line of text split from TextView.
 * @property [duration] to control animation duration between lines.
 * @property [lineSpacing] to check you have lineSpacing, if you want add that, otherwise keep in mind, can appear have spaces between lines.
 * @property [animationEndAction] to keep track when an animation ending.
 * @property [lineTexts] splits each line of text from <reference>TextView</reference>.
 */
public class LineAnimatedTextView extends AppCompatTextView {
    /**
     * One view is appended per line on every split, and nothing here clears the list between
     * splits.
     */
    private List<AppCompatTextView> splitViews = new ArrayList<>();
    private Function0<Unit> animationEndAction = () -> Unit.INSTANCE;
    private SlideTextAnimator textAnimator;
    private long duration = 200L;
    private boolean lineSpacing = false;

    /**
     * For read state
     * @return duration of animation
     */
    public final long getDuration() {
        return this.duration;
    }

    /**
     * For read state
     * @return boolean value of line spacing.
     */
    public final boolean getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * List of containing all separated AppCompatTextView's in itself.
     * @return List of AppCompatTextView
     */
    public final List<AppCompatTextView> getSplitViews() {
        return this.splitViews;
    }

    /**
     * For read value.
     * @return SlideTextAnimator object
     */
    public final SlideTextAnimator getTextAnimator() {
        return this.textAnimator;
    }

    /**
     * Line breaks are only known once layout has run, so a text change schedules a new split after
     * the next layout.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        start();
    }

    /**
     * Sets the animator used for the split lines and splits and animates the text.
     * @param textAnimator is the text animator.
     */
    public final void setTextAnimator(SlideTextAnimator textAnimator) {
        // Setting an animator splits and animates straight away instead of waiting for layout.
        this.textAnimator = textAnimator;
        splitAndAnimate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any visibility change also schedules a split after the next layout.
        super.setVisibility(visibility);
        start();
    }

    /**
     * Private method to get lineTexts list values.
     * @return List<String>
     */
    private List<String> getLineTexts() {
        // getLayout() is null before the first layout, so this must only run once the view has
        // been laid out.
        List<String> list = new ArrayList<>();
        int start = 0;

        // Each line runs from the previous line's end to this line's end, e.g. "ab cd" wrapped
        // after "ab " gives "ab " and "cd".
        for (int i = 0, lineCount = getLineCount(); i < lineCount; i++) {
            int end = getLayout().getLineEnd(i);
            list.add(getText().subSequence(start, end).toString());
            start = end;
        }

        return list;
    }

    /**
     * Private method to customize view, add parent linearLayout to RelativeParent etc...
     */
    protected final void splitAndAnimate() {
        // Without a ViewGroup parent there is nothing to swap the views in, so the method does
        // nothing.
        ViewGroup parent = (ViewGroup) (!(getParent() instanceof ViewGroup) ? null : getParent());

        if (parent != null) {
            // The container copies this view's layout params so that it takes this view's place in
            // the parent.
            final LinearLayout parentLayout = new LinearLayout(getContext());

            parentLayout.setLayoutParams(getLayoutParams());
            parentLayout.setOrientation(LinearLayout.VERTICAL);
            parentLayout.setVisibility(View.INVISIBLE);

            for (String s : getLineTexts()) {
                AppCompatTextView view = new AppCompatTextView(getContext());
                view.setText(s);
                view.setGravity(getGravity());
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                view.setTextColor(getCurrentTextColor());
                view.setTypeface(getTypeface());

                if (lineSpacing) {
                    view.setLineSpacing(-(getLineSpacingExtra()), getLineSpacingMultiplier());
                }

                // getTextSize() returns pixels, so the size is set in PX; setting it as SP would
                // scale it a second time.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

                parentLayout.addView(view);

                splitViews.add(view);
            }

            // The container goes in at this view's old index, so sibling order is kept.
            int index = parent.indexOfChild(this);
            parent.removeView(this);
            parent.addView(parentLayout, index);

            SlideTextAnimator animator;
            if (textAnimator == null) {
                final SlideTextAnimator newAnimator = new SlideTextAnimator(parentLayout);

                newAnimator.onAnimationEnd(animationEndAction);

                setTextAnimator(newAnimator);
                animator = newAnimator;
            }
            else {
                textAnimator.addAll(parentLayout);
                animator = textAnimator;
            }

            // The duration is applied to the animator on every split, whether it was newly created
            // or reused.
            animator.setDuration(this.duration);

            // The animator is started only when at least one line view exists.
            if (!splitViews.isEmpty()) {
                animator.start();
            }
        }
    }

    /**
     * A Start method to launch animation if it a dynamic TextView.
     */
    protected final void start() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that each start() call triggers only one
                // split.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                splitAndAnimate();

                setVisibility(View.INVISIBLE);
            }
        });
    }

    public LineAnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
