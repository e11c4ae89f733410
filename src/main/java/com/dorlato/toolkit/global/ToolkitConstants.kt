package com.dorlato.toolkit.global

/**
 * Settings an app gives the toolkit through ToolkitAppClass._constants.
 */
open class ToolkitConstants {
    /** True: log only to the system log (logcat); false: WARN and above also go to externalLog. */
    open val forceLogToSystem: Boolean = true
}
