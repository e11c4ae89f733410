/*
 * Collects optional lambdas for animator lifecycle events and turns them into an
 * AnimatorListenerAdapter. The listener returned by build reads the builder's fields each time an
 * event fires, so a callback set after build still takes effect. A callback left null makes its
 * event do nothing beyond the adapter's default. onAnimationEnd is the setter for the end callback
 * and returns the builder for chaining.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AnimatorListenerBuilder {

	/**
	 * Non-static inner class, so each instance holds the builder that made it, and listeners built
	 * from one builder share its callbacks.
	 */
	private final class ForwardingAnimatorListener extends AnimatorListenerAdapter {

		public ForwardingAnimatorListener() {
		}

		@Override
		public void onAnimationCancel(final Animator animator) {
			super.onAnimationCancel(animator);
			// The field is copied to a local before the null check, so the check and the call see
			// the same value even if the builder field changes in between.
			final Function1 onCancel = AnimatorListenerBuilder.this.onCancel;
			if (onCancel != null) {
				onCancel.invoke(animator);
			}
		}

		@Override
		public void onAnimationEnd(final Animator animator) {
			super.onAnimationEnd(animator);
			final Function1 onEnd = AnimatorListenerBuilder.this.onEnd;
			if (onEnd != null) {
				onEnd.invoke(animator);
			}
		}

		@Override
		public void onAnimationPause(final Animator animator) {
			super.onAnimationPause(animator);
			final Function1 onPause = AnimatorListenerBuilder.this.onPause;
			if (onPause != null) {
				onPause.invoke(animator);
			}
		}

		@Override
		public void onAnimationRepeat(final Animator animator) {
			super.onAnimationRepeat(animator);
			final Function1 onRepeat = AnimatorListenerBuilder.this.onRepeat;
			if (onRepeat != null) {
				onRepeat.invoke(animator);
			}
		}

		@Override
		public void onAnimationResume(final Animator animator) {
			super.onAnimationResume(animator);
			final Function1 onResume = AnimatorListenerBuilder.this.onResume;
			if (onResume != null) {
				onResume.invoke(animator);
			}
		}

		@Override
		public void onAnimationStart(final Animator animator) {
			super.onAnimationStart(animator);
			final Function1 onStart = AnimatorListenerBuilder.this.onStart;
			if (onStart != null) {
				onStart.invoke(animator);
			}
		}

		/**
		 * The inherited default of this overload calls the one-argument form, so a framework call
		 * here fires onEnd first and then onEndWithFlag.
		 */
		@Override
		public void onAnimationEnd(final Animator animator, final boolean isReverse) {
			super.onAnimationEnd(animator, isReverse);
			final Function2 onEndWithFlag = AnimatorListenerBuilder.this.onEndWithFlag;
			if (onEndWithFlag != null) {
				onEndWithFlag.invoke(animator, isReverse);
			}
		}

		@Override
		public void onAnimationStart(final Animator animator, final boolean isReverse) {
			super.onAnimationStart(animator, isReverse);
			final Function2 onStartWithFlag = AnimatorListenerBuilder.this.onStartWithFlag;
			if (onStartWithFlag != null) {
				onStartWithFlag.invoke(animator, isReverse);
			}
		}
	}

	/**
	 * Each field stays null until set.
	 */
	private Function1<? super Animator, Unit> onCancel;
	private Function1<? super Animator, Unit> onEnd;
	private Function2<? super Animator, ? super Boolean, Unit> onEndWithFlag;
	private Function1<? super Animator, Unit> onPause;
	private Function1<? super Animator, Unit> onRepeat;
	private Function1<? super Animator, Unit> onResume;
	private Function1<? super Animator, Unit> onStart;
	private Function2<? super Animator, ? super Boolean, Unit> onStartWithFlag;

	/**
	 * Each call returns a new listener, but every one of them reads this builder's current fields.
	 */
	public final AnimatorListenerAdapter build() {
		return new AnimatorListenerBuilder.ForwardingAnimatorListener();
	}

	/**
	 * Replaces any previous end callback; a null func fails the Kotlin null check with an
	 * exception.
	 */
	public final AnimatorListenerBuilder onAnimationEnd(final Function1<? super Animator, Unit> func) {
		Intrinsics.checkParameterIsNotNull(func, "func");
		this.onEnd = func;
		return this;
	}
}
