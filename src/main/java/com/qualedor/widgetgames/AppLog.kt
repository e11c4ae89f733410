package com.qualedor.widgetgames

import app.logging.TaggingLogger

/**
 * The app's logger holder (some files import it as AppLogger). ApplicationWG.getLogger
 * returns this logger; it drops everything until a delegate is given with setLogger.
 */
object AppLog {
	@JvmField
	val logger = TaggingLogger()
}
