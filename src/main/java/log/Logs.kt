/*
 * Logs under one tag, appending the error's stack trace after a newline when an error is given;
 * debug logs at debug level under any tag.
 */
package log

import android.util.Log

class Logs(val tag: String) {
    fun log(level: Int, message: String, error: Throwable?) {
        Log.println(level, tag, if (error == null) message else message + "\n" + Log.getStackTraceString(error))
    }

    companion object {
        @JvmStatic
        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }
    }
}
