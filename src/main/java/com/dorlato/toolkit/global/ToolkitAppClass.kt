package com.dorlato.toolkit.global

import android.app.Application
import android.content.Context
import android.util.Log
import app.bundle.AppContextHolder
import app.logging.AndroidLogger
import com.qualedor.widgetgames.AppLog

/**
 * Base Application: on create it publishes the context and constants, and gives the app's logger
 * a delegate that writes to android.util.Log and hands WARN and above to externalLog.
 */
open class ToolkitAppClass : Application() {

    open val _constants: ToolkitConstants = ToolkitConstants()

    /** Receives WARN, ERROR and ASSERT messages unless forceLogToSystem is set. */
    open fun externalLog(priority: Int, tag: String?, message: String, t: Throwable?) {
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        constants = _constants
        AppContextHolder.applicationContext = context
        AppLog.logger.setLogger(SystemLogger(this))
    }

    private class SystemLogger(private val app: ToolkitAppClass) : AndroidLogger() {
        override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
            super.log(priority, tag, message, throwable)
            if (priority >= Log.WARN && !constants.forceLogToSystem) {
                app.externalLog(priority, tag, message, throwable)
            }
        }
    }

    companion object {
        lateinit var context: Context
            private set
        lateinit var constants: ToolkitConstants
            private set
    }
}
