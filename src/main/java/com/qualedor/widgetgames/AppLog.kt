package com.qualedor.widgetgames

import app.logging.TaggingLogger

/**
 * The app's logger holder (the code also names it AppLogger and LogHolder). ApplicationWG.getLogger
 * returns this logger; it drops everything until a delegate is given with setLogger.
 */
object AppLog {
	@JvmField
	val logger = TaggingLogger()
}
