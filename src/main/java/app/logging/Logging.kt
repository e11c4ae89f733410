@file:JvmName("Logging")

package app.logging

import com.qualedor.widgetgames.AppLog

/** Verbose, debug and warning lines through the app's logger (AppLog.logger), untagged. */
fun v(message: String, throwable: Throwable? = null) = AppLog.logger.v(message, throwable)

fun d(message: String, throwable: Throwable? = null) = AppLog.logger.d(message, throwable)

fun w(message: String, throwable: Throwable? = null) = AppLog.logger.w(message, throwable)
