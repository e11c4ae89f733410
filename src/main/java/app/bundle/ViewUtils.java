package app.bundle;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUtils {
	public static final void hide(final View view) {
		Intrinsics.checkParameterIsNotNull(view, "$this$hide");
		// The view keeps its layout space, and an already hidden view is not set again.
		if (view.getVisibility() != View.INVISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static final void makeVisible(final View view) {
		Intrinsics.checkParameterIsNotNull(view, "$this$makeVisible");
		// An already visible view is not set again.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
