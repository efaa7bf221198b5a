/*
 * Robolectric tests for the app's event logging, which AnalyticsLogger and Analytics are expected
 * to write to Logcat under their own tags, where ShadowLog captures them. Callbacks passed with an
 * event are expected to run later on the main looper, so each test idles the looper before
 * checking them. The splash test also checks that SplashActivity starts MainActivity and finishes
 * only after its start event's callback runs.
 */
package unnamed

import android.content.Context
import android.os.Looper
import com.lordadex.voicechanger.ui.activities.MainActivity
import com.lordadex.voicechanger.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * Messages for the tag, in the order they were logged.
     */
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun splashGoesOnOnceItsStartEventCallbackRuns() {
        // commit writes synchronously, so the flag is in place before the splash reads the
        // preferences; with it set, the test expects the splash to go straight to MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
            .edit().putBoolean("IS_INTRO", true).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        val events = logged("AnalyticsLogger")
        assertEquals("it_start started", events[0])
        // The duration depends on the clock, so only its digits are matched; the message argument
        // shows the actual text on failure.
        assertTrue(events[1], events[1].matches(Regex("it_start ended after \\d+ ms")))
    }

    @Test
    fun eventsReachTheLogAndCallbacksRun() {
        val context = RuntimeEnvironment.getApplication()
        var runs = 0
        AnalyticsLogger.logEvent(context, "it_open_file", Runnable { runs++ })
        AnalyticsLogger.logEvent(context, "it_save")
        // Ending an event that never started is still logged, but without a duration.
        AnalyticsLogger.endEvent(context, "never_started")
        Analytics.logEvent(context, "offer_1_show", "main")
        // A null context is expected to be accepted, and the error is appended after the source.
        Analytics.logEvent(null, "offer_1_purchase_failed", "main", "no store")
        // The callback has not run yet because it waits on the main looper.
        assertEquals(0, runs)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, runs)
        assertEquals(listOf("it_open_file", "it_save", "never_started ended"), logged("AnalyticsLogger"))
        assertEquals(listOf("offer_1_show source=main", "offer_1_purchase_failed source=main error=no store"),
            logged("Analytics"))
    }
}
