/*
 * Sends messages to Android's Log, using Log.wtf for ASSERT, and derives a tag from the call site
 * when no explicit tag is set.
 */
package app.logging

import android.util.Log

open class AndroidLogger : BaseLogger() {
    private val maxLength = 4000

    override fun getTag(): String? {
        val tag = super.getTag()
        if (tag != null) {
            return tag
        }

        val stackTrace= Throwable().stackTrace
        if (stackTrace.count() <=7) throw IllegalStateException("Stacktrace didn't have enough elements: proguard?")
        // Frame 0 is this method, so index 6 counts back through the logger's own calls to the
        // frame reported as the caller.
        val element = stackTrace[6]

        val tagName = "(" + element.fileName + ":" + element.lineNumber + ") " + element.methodName + "()"

        return  tagName
    }

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (message.length < maxLength) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message)
            } else {
                Log.println(priority, tag, message)
            }
            return
        }

        // Split by line, then ensure each line can fit into Log's maximum length.
        var i = 0
        val length = message.length
        while (i < length) {
            var newline = message.indexOf('\n', i)
            newline = if (newline != -1) newline else length
            // Splits each line into chunks of at most 4000 characters: a 9000-character line
            // prints 0–4000, 4000–8000 and 8000–9000, then i++ steps past the newline or the end.
            do {
                val end = Math.min(newline, i + maxLength)
                val part = message.substring(i, end)
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part)
                } else {
                    Log.println(priority, tag, part)
                }
                i = end
            } while (i < newline)
            i++
        }
    }
}
