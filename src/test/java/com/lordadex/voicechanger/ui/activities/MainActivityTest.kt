/*
 * Robolectric tests that drive MainActivity through its permission panel, saved-voice list,
 * per-item popup menu, about, rate and feedback dialogs, navigation buttons and recorder. They
 * check started intents, shown dialogs, files under the VoiceChanger folder of shadow external
 * storage (with its hidden .Voice subfolder) and FileManager's effect records. Each screen comes
 * from start(), which records its controller so clearSharedState can tear every screen down, reset
 * PermissionHelper's static flag and drop the custom AudioRecord source after the test. The tap,
 * dialog, rows and openMenu helpers run the main looper after acting, so posted work has settled
 * before anything is asserted.
 */
package com.lordadex.voicechanger.ui.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.bridge.VoiceUtil
import com.willy.ratingbar.ScaleRatingBar
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import unnamed.AppUtils
import unnamed.DeleteEvent
import unnamed.FileManager
import unnamed.HistoryChangedEvent
import unnamed.PermissionHelper
import unnamed.UpdateViewEvent
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs mkdirs on every access, so a test can write voice files here before any screen has made
     * the folder.
     */
    private val main get() = File(Environment.getExternalStorageDirectory(), "VoiceChanger").apply { mkdirs() }

    private val started = ArrayList<ActivityController<MainActivity>>()

    @After
    fun clearSharedState() {
        // Stopped screens leave EventBus, which outlives a test.
        started.forEach { it.pause().stop().destroy() }
        // PermissionHelper keeps "denied for good" in a static that nothing in the program clears.
        PermissionHelper::class.java.getDeclaredField("permanentlyDenied").apply { isAccessible = true }.setBoolean(null, false)
        // Only the recorder test installs a source; clearing it stops later tests from reading its
        // sine samples.
        ShadowAudioRecord.clearSource()
    }


    /**
     * With grant true, the shadow application holds every AppUtils.requiredPermissions entry
     * before the activity is built, so the screen finds them granted; with false, the screen has
     * to ask. setup() runs the whole lifecycle up to resumed and visible.
     */
    private fun start(grant: Boolean = true): MainActivity {
        if (grant) shadowOf(app).grantPermissions(*AppUtils.requiredPermissions())
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
    }

    /** Taps a view; a ripple layout passes its click listener to its child. */
    private fun tap(root: View, id: Int) {
        val v = root.findViewById<View>(id)
        (if (v is MaterialRippleLayout) v.getChildAt(0) else v).performClick()
        // Runs the work the click posted to the main looper, so the next assertion sees its
        // effect.
        idle()
    }

    private fun tap(a: MainActivity, id: Int) = tap(a.window.decorView, id)

    /**
     * The newest dialog Robolectric has seen; the assertion fails the test if that dialog is
     * already dismissed.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    private fun Dialog.root(): View = window!!.decorView
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun rows(a: MainActivity) = rows(a.findViewById<RecyclerView>(R.id.rcGallery))

    /**
     * Sorted, so the order in which files are found on disk does not matter; the !! fails the test
     * if the list or an entry is null.
     */
    private fun names() = MainActivity.listHistory!!.map { it!!.name }.sorted()

    private fun openMenu(a: MainActivity, name: String, button: Int) {
        // Rebinds every row from the current list, so a name changed by an earlier menu action can
        // be found.
        a.findViewById<RecyclerView>(R.id.rcGallery).adapter!!.notifyDataSetChanged()
        rows(a).first { it.findViewById<TextView>(R.id.txtNameAudio).text == name }.performClick()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(button).performClick()
        idle()
        // Every menu button is expected to close the popup it came from.
        assertFalse(popup.isShowing)
    }

    @Test
    fun permissionsAreAskedAndTheirAnswersHandled() {
        val a = start(grant = false)
        // Opening the main screen on its own stores IS_INTRO as true in MY_PREFS.
        assertTrue(app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("IS_INTRO", false))
        val asked = shadowOf(a).lastRequestedPermission
        // Lists compare in order, so the request must name the required permissions in exactly the
        // same order.
        assertEquals(AppUtils.requiredPermissions().toList(), asked.requestedPermissions.toList())
        val panel = a.findViewById<View>(R.id.rlView)
        assertEquals(View.VISIBLE, panel.visibility)

        val denied = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        // Every permission denied: the panel stays, and its button switches to the R.string.ds
        // label and now opens this package's app-details settings page.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        idle()
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(a.getString(R.string.ds), a.findViewById<TextView>(R.id.btnPermission).text.toString())
        tap(a, R.id.btnPermission)
        val settings = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", a.packageName, null), settings.data)

        // A later request on this screen is granted: the folders are made and the panel hides.
        val granted = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted)
        // Granting makes the folders and the placeholder .Voice/LastRecord.mp3 inside the main
        // folder.
        assertTrue(File(main, ".Voice/LastRecord.mp3").isFile)
        assertEquals(View.GONE, panel.visibility)
        // Already granted: no request, no panel.
        assertEquals(View.GONE, start().findViewById<View>(R.id.rlView).visibility)
    }

    @Test
    fun listShowsSavedVoicesAndReloadsOnEvents() {
        // Of these files, only the two .mp3 files directly in the main folder are listed; the .txt
        // file and the file inside .Voice are not.
        File(main, "Robot_20240101_120000.mp3").writeText("x")
        File(main, "plain.mp3").writeText("x")
        File(main, "notes.txt").writeText("x")
        File(main, ".Voice").mkdirs()
        File(main, ".Voice/hidden.mp3").writeText("x")
        // Only the Robot file gets an effect record (4); the other row shows the name of effect 0.
        FileManager.addFile(app, File(main, "Robot_20240101_120000.mp3").path, 4)
        val a = start()
        assertEquals(listOf("Robot_20240101_120000", "plain"), names())
        val effects = rows(a).associate {
            it.findViewById<TextView>(R.id.txtNameAudio).text.toString() to it.findViewById<TextView>(R.id.txtNameEff).text.toString()
        }
        assertEquals(mapOf("Robot_20240101_120000" to VoiceUtil.getEffectName(4), "plain" to VoiceUtil.getEffectName(0)), effects)

        // Each event must reload the list: new.mp3 is created before the first event, deleted
        // before the second and created again before the third, so a list that did not reload
        // would fail the check.
        for (event in listOf(DeleteEvent("x"), UpdateViewEvent("y", "y"), HistoryChangedEvent())) {
            val added = File(main, "new.mp3")
            if (added.exists()) added.delete() else added.writeText("x")
            EventBus.getDefault().post(event)
            idle()
            assertEquals(added.exists(), "new" in names())
        }
    }

    @Test
    fun itemMenuRenamesEditsSharesShowsAndDeletes() {
        val voice = File(main, "Robot_20240101_120000.mp3")
        // A real WAV under an .mp3 name, so the detail dialog has a format to read: 16000 Hz × 16
        // bits × 1 channel = 256000 bit/s, shown as 256 kbps.
        wav(voice, 16000)
        File(main, ".Voice").mkdirs()
        // Hidden copy named after the part following "Robot_"; the rename is expected to replace
        // it with .Voice/Deep.mp3.
        val hidden = File(main, ".Voice/20240101_120000.mp3").apply { writeText("x") }
        FileManager.addFile(app, voice.path, 4)
        val a = start()

        openMenu(a, "Robot_20240101_120000", R.id.btnEdit)
        val edit = shadowOf(a).nextStartedActivity
        assertEquals(EffectActivity::class.java.name, edit.component!!.className)
        assertEquals(voice.path, edit.getStringExtra("keyPath"))
        // Edit opens EffectActivity in keyEdit mode on the file's own path.
        assertEquals("keyEdit", edit.getStringExtra("keyEffect"))

        openMenu(a, "Robot_20240101_120000", R.id.btnShare)
        val share = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // Share sends the voice as a file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(voice), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        openMenu(a, "Robot_20240101_120000", R.id.btnDetail)
        val info = dialog()
        assertEquals(voice.name, info.text(R.id.tvInfoTitle))
        assertEquals("WAV", info.text(R.id.tvAudioCode))
        assertEquals("16 kHz", info.text(R.id.tvSampleRate))
        assertEquals("256 kbps", info.text(R.id.tvBitRate))
        info.dismiss()

        openMenu(a, "Robot_20240101_120000", R.id.btnReaNameAudio)
        val rename = dialog()
        assertEquals("Robot_20240101_120000", rename.findViewById<EditText>(R.id.edtRename).text.toString())
        rename.findViewById<EditText>(R.id.edtRename).setText("Deep")
        tap(rename.root(), R.id.txtSave)
        val renamed = File(main, "Deep.mp3")
        // The rename can finish after the tap returns, so this polls, idling the looper each
        // round, until the hidden copy shows up.
        waitFor { File(main, ".Voice/Deep.mp3").exists() }
        assertTrue(renamed.exists() && !voice.exists())
        assertTrue(File(main, ".Voice/Deep.mp3").exists() && !hidden.exists())
        // The effect record moves with the file to its new path.
        assertEquals(4, FileManager.getEffect(renamed.path))
        assertEquals(listOf("Deep"), names())
        assertEquals(VoiceUtil.getEffectName(4), rows(a).single().findViewById<TextView>(R.id.txtNameEff).text.toString())

        openMenu(a, "Deep", R.id.btnDelete)
        // No keeps the file; Yes then deletes it together with its effect record (getEffect gives
        // 0 for an unknown path) and its row.
        tap(dialog().root(), R.id.ripNo)
        assertTrue(renamed.exists())
        openMenu(a, "Deep", R.id.btnDelete)
        tap(dialog().root(), R.id.ripYes)
        assertFalse(renamed.exists())
        assertEquals(0, FileManager.getEffect(renamed.path))
        assertEquals(emptyList<String>(), names())
        assertEquals(0, rows(a).size)
    }

    @Test
    fun aboutShowsVersionAndOpensStore() {
        val a = start()
        tap(a, R.id.btnAbout)
        val about = dialog()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // Version text is the R.string.b1 label, a space, then the package's versionName.
        assertEquals(a.getString(R.string.b1) + " " + version, about.text(R.id.txtVersion))
        tap(about.root(), R.id.txtCheckUpdate)
        val store = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link ends in id=<package>, and opening it closes the about dialog.
        assertTrue(store.data.toString().endsWith("id=" + app.packageName))
        assertFalse(about.isShowing)
    }

    /**
     * Rate now stays disabled until a star is chosen; clicking child stars-1 of the rating bar
     * picks that many stars, for example child 3 for four stars.
     */
    private fun rate(stars: Int): Dialog {
        val rate = dialog()
        val rateNow = rate.findViewById<View>(R.id.ripRateNow)
        assertFalse(rateNow.isEnabled)
        (rate.findViewById<ScaleRatingBar>(R.id.simpleRatingBar)).getChildAt(stars - 1).performClick()
        assertTrue(rateNow.isEnabled)
        // Rate now ignores taps within a second of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tap(rate.root(), R.id.ripRateNow)
        return rate
    }

    @Test
    fun ratingGoesToStoreOrFeedbackAndBackAsksBeforeClosing() {
        val a = start()
        tap(a, R.id.btnRate)
        // Four stars go to the store (an ACTION_VIEW intent) and mark the app as rated.
        val high = rate(4)
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).nextStartedActivity.action)
        assertTrue(AppUtils.isRated(a))
        assertFalse(high.isShowing)

        // Clearing the prefs forgets the rated mark, so the next round acts as if the user had
        // never rated.
        app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().clear().commit()
        tap(a, R.id.btnRate)
        // Three stars close the rating without starting anything and open the feedback dialog
        // instead.
        val low = rate(3)
        assertFalse(low.isShowing)
        assertNull(shadowOf(a).nextStartedActivity)
        val feedback = dialog()
        feedback.findViewById<EditText>(R.id.edtFeedback).setText("too quiet")
        tap(feedback.root(), R.id.btnFeedback)
        // The sent feedback is logged with both its text and the star count.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("too quiet") && it.msg.contains("3") })
        assertEquals(a.getString(R.string.bw), ShadowToast.getTextOfLatestToast())
        assertTrue(AppUtils.isRated(a))
        assertFalse(feedback.isShowing)

        // Not rated: back asks for a rating, whose close button closes the app.
        app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().clear().commit()
        // Unrated, back shows the rating dialog instead of finishing; its close button then
        // finishes the screen.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        tap(dialog().root(), R.id.txtCloseRate)
        assertTrue(a.isFinishing)
        // Rated: back closes at once.
        val b = start()
        AppUtils.markRated(b)
        b.onBackPressed()
        assertTrue(b.isFinishing)
    }

    @Test
    fun howToUseAndOpenFileOpenTheirScreens() {
        val a = start()
        tap(a, R.id.btnHowToUser)
        val step = shadowOf(a).nextStartedActivity
        assertEquals(StepActivity::class.java.name, step.component!!.className)
        assertEquals("backSetting", step.getStringExtra("keyTEP"))
        tap(a, R.id.btnOpenFile)
        assertEquals(OpenFileActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun recordWritesWavWithMovingBarsAndOpensEffects() {
        var t = 0
        // Each read is filled with a sine of amplitude 12000 whose phase carries on across reads
        // through t; the 5 ms sleep paces the reads so recording lasts a while.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (12000 * sin(t++ * 0.1)).toInt().toShort()
                return sizeInShorts
            }
        })
        val a = start()
        val view = a.findViewById<RelativeLayout>(R.id.rlRecorder)
        // The first tap starts recording, and the check waits for the first level bar to be added
        // to rlRecorder.
        tap(a, R.id.btnNewVoice)
        waitFor { view.childCount > 0 }
        val bar = view.getChildAt(0)
        val x = bar.x
        Thread.sleep(300)
        idle()
        // After 300 ms of recording, the first bar has moved left.
        assertTrue(bar.x < x)
        // The second tap stops recording, clears the bars and opens EffectActivity.
        tap(a, R.id.btnNewVoice)
        assertEquals(0, view.childCount)

        val effect = shadowOf(a).nextStartedActivity
        assertEquals(EffectActivity::class.java.name, effect.component!!.className)
        val name = effect.getStringExtra("nameDefault")!!
        // The default name has its underscore at index 8, as in 20240101_120000.
        assertEquals(8, name.indexOf('_'))
        assertEquals("keyNewRecorder", effect.getStringExtra("keyEffect"))
        assertEquals("", effect.getStringExtra("nameEdit"))
        // Despite the .mp3 name, the recording is a WAV file in .Voice.
        val file = File(main, ".Voice/$name.mp3")
        assertEquals(file.path, effect.getStringExtra("keyPath"))
        val bytes = file.readBytes()
        assertEquals("RIFF", String(bytes, 0, 4))
        // Bytes 40 to 43 hold the little-endian data chunk size; with a 44-byte header it must
        // equal the file size minus 44 and be above zero.
        val data = ByteBuffer.wrap(bytes, 40, 4).order(ByteOrder.LITTLE_ENDIAN).int
        assertTrue(data > 0 && data == bytes.size - 44)
        assertEquals(0, VoiceUtil.init(file.path))
    }
}
