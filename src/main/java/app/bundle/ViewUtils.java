package app.bundle;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUtils {
	public static final void hide(final View view) {
		Intrinsics.checkParameterIsNotNull(view, "$this$hide");
		// 4 is View.INVISIBLE. The view keeps its layout space, and an already hidden view is not
		// set again.
		if (view.getVisibility() != 4) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static final void makeVisible(final View view) {
		Intrinsics.checkParameterIsNotNull(view, "$this$makeVisible");
		// 0 is View.VISIBLE. An already visible view is not set again.
		if (view.getVisibility() != 0) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
