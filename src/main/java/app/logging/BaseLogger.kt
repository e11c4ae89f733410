package app.logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

abstract class BaseLogger {
    /** Verbose log message.  */
    open fun v(message: String, throwable: Throwable? = null) {
        logMessage(Log.VERBOSE, throwable, message)
    }

    /** Debug log message.  */
    open fun d(message: String, throwable: Throwable? = null) {
        logMessage(Log.DEBUG, throwable, message)
    }

    /** Warning log message.  */
    open fun w(message: String, throwable: Throwable? = null) {
        logMessage(Log.WARN, throwable, message)
    }

    /** Error log message.  */
    open fun e(message: String, throwable: Throwable?) {
        logMessage(Log.ERROR, throwable, message)
    }

    /** Log message for `priority`.  */
    open fun log(priority: Int, message: String, throwable: Throwable?) {
        logMessage(priority, throwable, message)
    }

    /**
     * Explicit tag about to be used for the next log call.
     */
    val explicitTag: ThreadLocal<String?>

    /**
     * Writes a log message at level `priority`.
     *
     * @param priority The priority at which this log message is to be
     * sent.
     * @param tag      The tag, if any.
     * @param message  The message. Never null.
     * @param throwable The throwable that was passed, if any.
     */
    abstract fun log(priority: Int, tag: String?, message: String, throwable: Throwable?)

    /** Return the explicit tag of this thread (if any) and clear it.  */
    open fun getTag(): String? {
        val tag = explicitTag.get()
        // Cleared on read so an explicit tag applies to one log call on this thread only.
        explicitTag.remove()
        return tag
    }

    private fun logMessage(priority: Int, throwable: Throwable?, message: String) {
        if (!isLoggable(priority)) {
            return
        }

        var msgToLog = message
        // An empty message with no throwable is dropped; with a throwable the stack trace becomes
        // the whole message.
        if (msgToLog.isEmpty()) {
            if (throwable != null) {
                msgToLog = stackTraceToString(throwable)
            } else {
                return
            }
        } else if (throwable != null) {
            // A non-empty message keeps the trace on its own lines below it.
            msgToLog += "\n" + stackTraceToString(throwable)
        }

        log(priority, getTag(), msgToLog, throwable)
    }

    open fun isLoggable(priority: Int): Boolean {
        return true
    }

    private fun stackTraceToString(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        // Flushed before reading so the writer holds the full trace.
        pw.flush()
        return sw.toString()
    }

    init {
        explicitTag = ThreadLocal()
    }
}
