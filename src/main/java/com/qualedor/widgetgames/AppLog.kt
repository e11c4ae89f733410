package com.qualedor.widgetgames

import app.logging.TaggingLogger

/**
 * The app's logger holder (BillingManager imports it as AppLogger). ApplicationWG.getLogger
 * returns this logger; it drops everything until a delegate is given with setLogger.
 */
object AppLog {
	@JvmField
	val logger = TaggingLogger()
}
