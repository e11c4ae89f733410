package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.ViewUtils

/**
 * Slides each collected text view up into place one after another; each slide starts the next once
 * it is nearly settled.
 */
open class SlideTextAnimator(container: LinearLayout) {
    private val textViews = mutableListOf<AppCompatTextView>()
    var container: LinearLayout? = null
        private set
    private var duration = 200L
    private var endAction: () -> Unit = {}
    private var currentIndex = 0
    val textViewList: List<AppCompatTextView>
        get() = textViews

    init {
        AnimatorListenerBuilder()
        this.container = container
        val list = (0 until container.childCount)
            .mapNotNull { container.getChildAt(it) }
            .filterIsInstance<AppCompatTextView>()
            .toList()
        // Views found at construction are hidden first so they only appear when their own slide
        // begins.
        hideViews(list)
    }

    private fun hideViews(list: List<AppCompatTextView>) {
        list.forEach {
            ViewUtils.hide(it)
            textViews.add(it)
        }
    }

    /**
     * Unlike the constructor, this does not hide the added views, and it repoints the container
     * shown on the first slide.
     */
    fun addAll(container: LinearLayout): SlideTextAnimator {
        this.container = container
        (0 until container.childCount)
            .mapNotNull { container.getChildAt(it) }
            .filterIsInstance<AppCompatTextView>()
            .toList()
            .forEach {
                textViews.add(it)
            }
        return this
    }

    fun animateEachTextView(textView: AppCompatTextView) {
        val animators = customizeAnimator(textView)
        // One set per line: restarting a shared set restarted the earlier lines and broke the chain.
        AnimatorSet().apply { playTogether(animators); start() }
    }

    protected open fun customizeAnimator(target: AppCompatTextView): List<Animator> {
        ViewUtils.hide(target)
        val animators = mutableListOf<Animator>()

        // Slides from one view height below its resting spot up to zero, so a 40 px tall view
        // starts 40 px low.
        val translateY = ObjectAnimator.ofFloat(target, "translationY", target.height.toFloat(), 0f)
        translateY.interpolator = DecelerateInterpolator()
        translateY.duration = duration
        var nextStarted = false
        translateY.addUpdateListener {
            // show the container once the first slide is running
            if (container != null && container?.visibility != View.VISIBLE) {
                container?.run { ViewUtils.makeVisible(this) }
            }
            val dy = it.animatedValue as Float
            // With a 100 px tall view, this fires once, on the first frame below 15 px.
            if (!nextStarted && dy <= target.height*0.15) {  // start the next view once this one is within 15% of its height (at once for a view not yet laid out)
                nextStarted = true
                ViewUtils.makeVisible(target)
                // The bound keeps the index inside the list; currentIndex only ever grows, so the
                // chain stops at the last view.
                if (currentIndex < textViewList.size) { // check list size
                    animateEachTextView(textViewList[currentIndex++])
                }
            }

        }
        val listener = AnimatorListenerBuilder()
        // Attached to each slide, so the end action runs once per view that finishes, not once for
        // the whole sequence.
        listener.onAnimationEnd(::onEnd)
        translateY.addListener(listener.build())
        animators.add(translateY)

        return  animators
    }

    fun onAnimationEnd(func: () -> Unit) {
        endAction = func
    }

    protected fun onEnd(animator: Animator) {
        endAction.invoke()
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun start() {
        if (textViews.isEmpty()) throw Exception("Cannot animate a empty list")
        // Starts at currentIndex, which nothing resets, so a later call continues from where the
        // chain stopped, with the views added since; with none added it does nothing.
        if (currentIndex < textViews.size) animateEachTextView(textViews[currentIndex++])
    }
}
