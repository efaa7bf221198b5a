package unnamed

import android.content.Context
import android.util.Log

/**
 * The program's event log: each event goes to Android's log under the tag "Analytics", with the
 * screen or offer that raised it and, for failures, the error.
 */
object Analytics {
    fun logEvent(context: Context?, name: String, source: String?, error: String? = null) {
        Log.i("Analytics", if (error == null) "$name source=$source" else "$name source=$source error=$error")
    }
}
