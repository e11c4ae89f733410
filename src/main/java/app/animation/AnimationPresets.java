/*
 * Supplies a shared slide-up transition spec, built once at class load from animation resource
 * ids. Java callers read it from the static field or through the Companion getter, and both give
 * the same instance.
 */
package app.animation;

import app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class AnimationPresets {
	public static final class Companion {
		private Companion() {
		}

		public final AnimationSpec getBOTTOM_UP_FADE() {
			return AnimationPresets.BOTTOM_UP_FADE;
		}

		/**
		 * The marker argument is ignored; this constructor only gives the outer class a
		 * non-private way to reach the private one.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final Companion Companion = new Companion(null);

	public static final AnimationSpec BOTTOM_UP_FADE;

	static {
		// Only BOTTOM_UP_FADE is kept; the other presets are built and discarded.
		new AnimationSpec(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);

		new AnimationSpec(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);

		// Enter and pop-enter both slide in from the bottom, and exit and pop-exit both use
		// slide_out_up, so both directions look the same.
		BOTTOM_UP_FADE = new AnimationSpec(R.anim.slide_in_bottom, R.anim.slide_out_up, R.anim.slide_in_bottom, R.anim.slide_out_up);

		new AnimationSpec(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

		new AnimationSpec(0, 0, 0, 0);
	}

}
