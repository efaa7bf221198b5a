/*
 * Robolectric tests that walk the effect and save screens as a user would. Each opens
 * EffectActivity on a generated WAV recording, taps effect rows to preview them, goes through the
 * rename dialog's Save into SaveFileActivity, and checks the rendered file, the records, playback,
 * cancelling and failure. Expected bytes come from render, which calls the engine directly, so the
 * screens are held to the engine's own output. Every built activity is kept in controllers so that
 * closeScreens can stop and destroy it after each test.
 */
package com.lordadex.voicechanger.ui.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.bridge.RecordUtils
import com.lordadex.voicechanger.bridge.VoiceUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.AudioItem
import unnamed.FileManager

@RunWith(RobolectricTestRunner::class)
class EffectSaveTest {
    /**
     * The default recording name passed as nameDefault; saved names are the effect name, an
     * underscore and this name.
     */
    private val def = "20240101_120000"
    private val ext get() = Environment.getExternalStorageDirectory()
    /**
     * The hidden recordings folder; the getter creates it on every access, so a test can write
     * into it directly.
     */
    private val voice get() = File(ext, "VoiceChanger/.Voice").apply { mkdirs() }
    private val controllers = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Stopping unregisters the screens from EventBus, whose default instance outlives a test.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        // listHistory is static and would carry into later tests; the rename check sets it.
        MainActivity.listHistory = null
    }

    /** The engine's own render of src through the effect, as a whole WAV file. */
    private fun render(src: File, effect: Int): ByteArray {
        RecordUtils().setCallBack(null)
        val out = File(ext, "render.wav")
        // Its output is the reference that the save tests compare with byte for byte.
        VoiceUtil.record(src.path, out.path, effect)
        return out.readBytes()
    }

    private fun <T : Activity> start(cls: Class<T>, i: Intent, idle: Boolean = true): T =
        Robolectric.buildActivity(cls, i).also { controllers += it }.let { if (idle) it.setup() else it.create().start().resume() }.get()

    private fun effectScreen(src: File, keyEffect: String = "keyNewRecorder", name: String = def) =
        start(EffectActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EffectActivity::class.java)
            .putExtra("keyPath", src.path).putExtra("keyEffect", keyEffect).putExtra("nameEdit", "").putExtra("nameDefault", name))

    private fun row(a: Activity, i: Int): TextView {
        val list = a.findViewById<RecyclerView>(R.id.rcEffect)
        list.scrollToPosition(i)
        idle()
        // Scrolling first makes sure the row is bound, since an unbound position has no holder and
        // the !! would throw.
        return list.findViewHolderForAdapterPosition(i)!!.itemView as TextView
    }

    private fun renameDialog(a: Activity, effect: Int): Dialog {
        row(a, effect).performClick()
        // The row tapped before Save decides which effect the dialog and the next screen receive.
        a.findViewById<View>(R.id.btnSave).performClick()
        return ShadowDialog.getLatestDialog()
    }

    /** From the effect screen through RenameDialog's Save to the save screen it opens. */
    private fun saveScreen(src: File, effect: Int, keyEffect: String = "keyNewRecorder", name: String = def, idle: Boolean = true): SaveFileActivity {
        val e = effectScreen(src, keyEffect, name)
        renameDialog(e, effect).findViewById<View>(R.id.txtSave).performClick()
        // The save screen is started from the Intent the effect screen actually sent, so its
        // extras are the real ones.
        return start(SaveFileActivity::class.java, shadowOf(e).nextStartedActivity, idle)
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * The ripple layout wraps the real button, so the click goes to its child view.
     */
    private fun Dialog.tap(id: Int) = findViewById<MaterialRippleLayout>(id).getChildView<View>().performClick()

    @Test
    fun effectScreenListsPreviewsStopsAndSavesThroughRenameDialog() {
        val src = wav(File(voice, "$def.mp3"))
        // The header is stripped because AudioTrack receives raw samples only.
        val chipmunk = render(src, 1).let { it.copyOfRange(44, it.size) }
        val echoBytes = render(src, 3).size - 44
        val heard = ByteArrayOutputStream()
        val started = CountDownLatch(1)
        val hold = CountDownLatch(1)
        var blocking = false
        // Records every AudioTrack write. While blocking, the first write signals started and
        // holds the player thread for up to five seconds, so Back can be pressed mid-playback.
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ ->
            synchronized(heard) { heard.write(data) }
            if (blocking) { started.countDown(); hold.await(5, TimeUnit.SECONDS) }
        }
        ShadowAudioTrack.addAudioDataListener(listener)
        try {
            val a = effectScreen(src)
            val count = VoiceUtil.getEffectCount()
            assertEquals(count, a.findViewById<RecyclerView>(R.id.rcEffect).adapter!!.itemCount)
            for (i in 0 until count) assertEquals(VoiceUtil.getEffectName(i), row(a, i).text.toString())

            row(a, 1).performClick()
            // Playback runs off the main thread, so the test waits until the whole chipmunk render
            // has been written.
            waitFor { synchronized(heard) { heard.size() } >= chipmunk.size }
            assertArrayEquals(chipmunk, synchronized(heard) { heard.toByteArray() })

            blocking = true
            synchronized(heard) { heard.reset() }
            row(a, 3).performClick()
            assertTrue(started.await(5, TimeUnit.SECONDS))
            // Back during the echo preview must finish the screen and stop playback: after hold is
            // released and half a second passes, fewer bytes than the full echo have been written.
            a.click(R.id.imgBackEffect)
            hold.countDown()
            Thread.sleep(500)
            assertTrue(a.isFinishing)
            assertTrue(synchronized(heard) { heard.size() } < echoBytes)
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener)
        }

        val b = effectScreen(src)
        val d = renameDialog(b, 4)
        val edit = d.findViewById<EditText>(R.id.edtRename)
        val save = d.findViewById<TextView>(R.id.txtSave)
        val note = d.findViewById<TextView>(R.id.txtToad)
        // The dialog proposes the effect name, an underscore and the default name.
        assertEquals(VoiceUtil.getEffectName(4) + "_" + def, edit.text.toString())
        edit.setText("")
        assertFalse(save.isEnabled)
        // An empty name and a name already in the history list both disable Save, each with its
        // own note.
        assertEquals(b.getString(R.string.de), note.text.toString())
        MainActivity.listHistory = arrayListOf(AudioItem("Taken.mp3", "x", 0, 0))
        edit.setText("Taken")
        assertFalse(save.isEnabled)
        assertEquals(b.getString(R.string.dd), note.text.toString())
        edit.setText("My: voice?*")
        // Characters such as :, ? and * are removed as they are typed, leaving My voice.
        assertEquals("My voice", edit.text.toString())
        assertTrue(save.isEnabled)
        save.performClick()
        val next = shadowOf(b).nextStartedActivity
        assertEquals(SaveFileActivity::class.java.name, next.component!!.className)
        assertEquals(src.path, next.getStringExtra("effectPath"))
        // The effect index travels as a long extra.
        assertEquals(4L, next.getLongExtra("effectItem", -1))
        assertEquals("My voice", next.getStringExtra("nameSave"))
    }

    @Test
    fun saveRendersRecordsPlaysPausesAndShares() {
        val src = wav(File(voice, "$def.mp3"))
        val want = render(src, 2)
        var players = 0
        var mp: MediaPlayer? = null
        // Every player reports a duration of 1000 ms, so playback ends about a second after it
        // starts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Counting created players shows that pause and resume reuse the same player.
        ShadowMediaPlayer.setCreateListener { p, _ -> players++; mp = p }
        val a = saveScreen(src, 2)
        val name = VoiceUtil.getEffectName(2) + "_" + def
        assertEquals("$name.mp3", a.text(R.id.txtName))
        waitFor { a.shown(R.id.saveSuccess) }
        assertEquals("100%", a.text(R.id.txtProgress))
        val saved = File(ext, "VoiceChanger/$name.mp3")
        assertArrayEquals(want, saved.readBytes())
        // The effect record is keyed by the saved path.
        assertEquals(2, FileManager.getEffect(saved.path))
        // The recording in .Voice takes the saved name.
        assertTrue(File(voice, "$name.mp3").exists())
        assertFalse(File(voice, "$def.mp3").exists())

        a.click(R.id.prSaveFile)
        assertTrue(a.shown(R.id.imgPause))
        assertTrue(mp!!.isPlaying)
        assertEquals(DataSource.toDataSource(a, Uri.parse(saved.path)), shadowOf(mp).dataSource)
        idleFor(400)
        a.click(R.id.prSaveFile)
        assertTrue(a.shown(R.id.imgPlay))
        assertFalse(mp!!.isPlaying)
        // Play for 400 ms, pause, wait 2000 ms, then resume: the remaining 600 ms of the 1000 ms
        // finish within the next 700 ms, so the icon returns to play.
        idleFor(2000)
        a.click(R.id.prSaveFile)
        assertTrue(mp!!.isPlaying)
        assertEquals(1, players)
        idleFor(700)
        assertTrue(a.shown(R.id.imgPlay))
        assertFalse(a.shown(R.id.imgPause))

        a.click(R.id.btnShare)
        val share = shadowOf(a).nextStartedActivity
        // Sharing may be wrapped in a chooser, so the inner SEND intent is unwrapped first.
        val send = if (share.action == Intent.ACTION_CHOOSER) share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else share
        assertEquals(Intent.ACTION_SEND, send.action)
    }

    @Test
    fun cancelAsksThenStopsAndRemovesTheRenderedFile() {
        val src = wav(File(voice, "$def.mp3"))
        // The size of a complete echo render, used to tell when the screen's own render has
        // finished writing.
        val size = render(src, 3).size.toLong()
        // Not idled: the render's completion waits on the main thread while cancel is asked.
        val a = saveScreen(src, 3, idle = false)
        val saved = File(ext, "VoiceChanger/${VoiceUtil.getEffectName(3)}_$def.mp3")
        waitFor(false) { saved.length() == size }
        a.click(R.id.btnCancel)
        var d = ShadowDialog.getLatestDialog()
        assertEquals(a.getString(R.string.eo), d.findViewById<TextView>(R.id.txtToad).text.toString())
        // No closes the dialog and keeps the screen open.
        d.tap(R.id.ripNo)
        assertFalse(d.isShowing)
        assertFalse(a.isFinishing)
        a.click(R.id.btnCancel)
        d = ShadowDialog.getLatestDialog()
        // Yes finishes the screen; once the looper has run, the rendered file is gone and its
        // effect record is not 3.
        d.tap(R.id.ripYes)
        assertTrue(a.isFinishing)
        idle()
        assertFalse(saved.exists())
        assertFalse(a.shown(R.id.saveSuccess))
        assertNotEquals(3, FileManager.getEffect(saved.path))
    }

    @Test
    fun unreadableSourceFailsAfterTwoSecondsAndTryAgainRendersAgain() {
        val src = File(voice, "$def.mp3").apply { writeText("not audio") }
        val a = saveScreen(src, 0)
        // The engine's error is in once the failed layout is scheduled.
        waitFor { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != Duration.ZERO }
        assertFalse(a.shown(R.id.saveFailed))
        // The failed layout appears only after a delay of 2000 ms.
        idleFor(2000)
        assertTrue(a.shown(R.id.saveFailed))
        assertTrue(a.shown(R.id.imgFailed))
        assertFalse(a.shown(R.id.btnCancel))
        assertEquals(a.getString(R.string.bv), a.text(R.id.txtLocked))

        // Writing a valid WAV over the source before Try Again lets the second render succeed.
        wav(src)
        a.click(R.id.btnTryAgain)
        assertFalse(a.shown(R.id.saveFailed))
        assertEquals(a.getString(R.string.h), a.text(R.id.txtLocked))
        waitFor { a.shown(R.id.saveSuccess) }
    }

    @Test
    fun editCopiesAnOutsideSourceToTheTempPathFirst() {
        val src = wav(File(ext, "Music/song.mp3"))
        val want = render(src, 5)
        val a = saveScreen(src, 5, "keyEdit", "song")
        waitFor { a.shown(R.id.saveSuccess) }
        // A source outside the hidden folder is first copied into it byte for byte under its own
        // name. The render lands in VoiceChanger under the plain name, with no effect prefix.
        assertArrayEquals(src.readBytes(), File(voice, "song.mp3").readBytes())
        assertArrayEquals(want, File(ext, "VoiceChanger/song.mp3").readBytes())
    }
}
