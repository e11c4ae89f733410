package com.dorlato.toolkit.ui.base;

/**
 * A pager page that names its own tab title.
 */
public interface TitledPage {
	CharSequence getPageTitle();
}
