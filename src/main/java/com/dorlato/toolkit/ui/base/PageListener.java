package com.dorlato.toolkit.ui.base;

/**
 * A pager page told when it becomes the shown page and when another page does. Both do nothing
 * unless overridden.
 */
public interface PageListener {

	default void onPageSelected() {
		PageListenerDefaults.onPageSelected(this);
	}

	default void onPageDeselected() {
		PageListenerDefaults.onPageDeselected(this);
	}

	/**
	 * The default bodies, callable from implementers that override a method.
	 */
	final class PageListenerDefaults {
		private PageListenerDefaults() {
		}

		public static void onPageSelected(PageListener pageListener) {
		}

		public static void onPageDeselected(PageListener pageListener) {
		}
	}
}
