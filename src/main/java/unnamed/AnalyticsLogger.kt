package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

/**
 * Writes events to Android's log under the tag "AnalyticsLogger". A started event is timed until
 * endEvent. Callbacks run afterwards on the main thread, so a screen that waits on one goes on
 * once its own setup has finished.
 */
object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"
    private val startTimes = HashMap<String, Long>()

    fun logEvent(context: Context, name: String, callback: Runnable? = null) {
        Log.i(TAG, name)
        callback?.let { Handler(Looper.getMainLooper()).post(it) }
    }

    fun startEvent(context: Context, name: String, callback: Runnable) {
        startTimes[name] = SystemClock.elapsedRealtime()
        Log.i(TAG, "$name started")
        Handler(Looper.getMainLooper()).post(callback)
    }

    fun endEvent(context: Context, name: String) {
        val start = startTimes.remove(name)
        Log.i(TAG, if (start == null) "$name ended" else "$name ended after ${SystemClock.elapsedRealtime() - start} ms")
    }
}
