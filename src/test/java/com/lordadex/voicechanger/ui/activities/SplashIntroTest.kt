/*
 * Robolectric tests for SplashActivity and the StepActivity intro. Without IS_INTRO the splash
 * waits for its Start button, which opens the intro in keyBackSave mode and finishes the splash;
 * the policy button opens a page. The intro shows three pages with their own title, step text and
 * button label; the button moves forward and, on the last page, leaves for MainActivity, as does a
 * leftward swipe there. StepActivity's back-press count lasts across screens, so a second leave
 * within three seconds opens nothing, and @Before resets the count for each test.
 */
package com.lordadex.voicechanger.ui.activities

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lordadex.voicechanger.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashIntroTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun resetCount() = StepActivity.setBackPressCount(0)

    /**
     * Moves the main looper's clock forward the given number of seconds, running what falls due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The next activity the app started, or null if there is none; reading it consumes it.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun splashStartOpensIntroAndPolicyOpensPage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertNull("without IS_INTRO the splash stays", next())
        assertFalse(splash.isFinishing)

        splash.findViewById<TextView>(R.id.btnPriPo).performClick()
        assertEquals(Intent.ACTION_VIEW, next()!!.action)

        idle(2)
        splash.findViewById<TextView>(R.id.btnStart).performClick()
        val intro = next()!!
        assertEquals(StepActivity::class.java.name, intro.component!!.className)
        assertEquals("keyBackSave", intro.getStringExtra("keyTEP"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun introPagesFollowTheButtonAndLeaveOnceWithinTheWindow() {
        val intro = Robolectric.buildActivity(StepActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.viewPageIntro)
        val title = intro.findViewById<TextView>(R.id.txtTitleTep)
        val step = intro.findViewById<TextView>(R.id.txtStep)
        val label = intro.findViewById<TextView>(R.id.txtNext)
        // Each triple gives a page's title, step text and button label; only the last page has a
        // different label.
        val pages = listOf(Triple(R.string.el, R.string.ei, R.string.i), Triple(R.string.en, R.string.ej, R.string.i),
            Triple(R.string.em, R.string.ek, R.string.e))
        pages.forEachIndexed { index, (t, s, l) ->
            assertEquals(index, pager.currentItem)
            assertEquals(app.getString(t), title.text.toString())
            assertEquals(app.getString(s), step.text.toString())
            assertEquals(app.getString(l), label.text.toString())
            // The button is pressed on the first two pages only, so the loop ends on the last
            // page.
            if (index < 2) intro.findViewById<android.view.View>(R.id.btnStatus).performClick()
        }
        assertNull(next())
        intro.findViewById<android.view.View>(R.id.btnStatus).performClick()
        val main = next()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(intro.isFinishing)
        // Back right after leaving falls within the three-second window, so nothing opens.
        intro.onBackPressed()
        assertNull("a second leave within 3 s opens nothing", next())
        // Once three seconds have passed, back on a new intro leaves for MainActivity.
        idle(3)
        Robolectric.buildActivity(StepActivity::class.java).setup().get().onBackPressed()
        assertEquals(MainActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun swipeLeftOnLastPageLeavesAndBackSettingOnlyCloses() {
        val intro = Robolectric.buildActivity(StepActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.viewPageIntro)
        // A 100-pixel drag to the left, from x 300 to x 200, over 20 ms.
        fun swipe() {
            val t = SystemClock.uptimeMillis()
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200f, 100f, 0))
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200f, 100f, 0))
        }
        swipe()
        assertNull("a swipe before the last page does not leave", next())
        // Jumps straight to the last page, where the same swipe leaves.
        pager.currentItem = 2
        swipe()
        assertEquals(MainActivity::class.java.name, next()!!.component!!.className)
        assertTrue(intro.isFinishing)

        // Lets the three-second window from the swipe's leave pass, so the next check is not held
        // back by it.
        idle(3)
        val setting = Robolectric.buildActivity(StepActivity::class.java,
            Intent(app, StepActivity::class.java).putExtra("keyTEP", "backSetting")).setup().get()
        // In backSetting mode, back only closes the intro and opens nothing.
        setting.onBackPressed()
        assertTrue(setting.isFinishing)
        assertNull(next())
    }
}
