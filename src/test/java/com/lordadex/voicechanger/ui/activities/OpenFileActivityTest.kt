/*
 * Robolectric tests for OpenFileActivity, a folder browser opened on a temporary storage root that
 * is set as shadow external storage. Each test builds a tree, opens the screen and waits until the
 * progress bar turns invisible after every listing, then reads rows from rcFolder laid out in a
 * fixed frame. A row's name comes from its folder-name view, else its file-name view, else it is
 * the ".." parent row. The tests cover what is listed and in what order, item counts, dates and
 * durations, title changes while moving between folders, scroll restore on back, and the
 * EffectActivity intent for a chosen file.
 */
package com.lordadex.voicechanger.ui.activities

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordadex.voicechanger.R
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import unnamed.AppUtils
import unnamed.FileBrowserViewModel

@RunWith(RobolectricTestRunner::class)
class OpenFileActivityTest {
    // The storage root is named "0" as on a phone (/storage/emulated/0). FileBrowserViewModel keeps the first root
    // it sees, so every test uses the same one.
    private fun storage(): File = File(System.getProperty("java.io.tmpdir"), "openfile/storage/emulated/0")
        .apply { deleteRecursively(); mkdirs() }.also { ShadowEnvironment.setExternalStorageDirectory(it.toPath()) }

    private fun open(): OpenFileActivity =
        Robolectric.buildActivity(OpenFileActivity::class.java).setup().get().also { waitListed(it) }

    private fun waitListed(a: OpenFileActivity) {
        // Waits until the bar is no longer VISIBLE, then requires INVISIBLE exactly, so GONE would
        // fail.
        waitFor { a.findViewById<View>(R.id.progressOpenFile).visibility != View.VISIBLE }
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.progressOpenFile).visibility)
    }

    private fun rows(a: OpenFileActivity) = rows(a.findViewById<RecyclerView>(R.id.rcFolder))

    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    private fun names(a: OpenFileActivity) = rows(a).map { it.text(R.id.tv_folder_name) ?: it.text(R.id.tv_file_name) ?: ".." }
    private fun title(a: OpenFileActivity) = a.findViewById<TextView>(R.id.tvTitle).text.toString()
    /**
     * A name that is not listed gives index -1, and the lookup then throws.
     */
    private fun tap(a: OpenFileActivity, name: String) {
        rows(a)[names(a).indexOf(name)].performClick()
        waitListed(a)
    }

    @Test
    fun browsesFoldersAndOpensAFile() {
        val root = storage()
        // Entries whose names start with a dot and non-.mp3 files are left out of the listing;
        // folders and .mp3 files remain.
        File(root, "Alpha").mkdir()
        val beta = File(root, "beta/sub").apply { mkdirs() }.parentFile!!
        File(beta, "x.mp3").writeText("a")
        File(beta, ".h.mp3").writeText("a")
        File(beta, "notes.txt").writeText("a")
        File(root, ".secret").mkdir()
        File(root, ".y.mp3").writeText("a")
        File(root, "readme.txt").writeText("a")
        val cat = File(root, "cat.mp3").apply { writeText("a") }
        beta.setLastModified(1_600_000_000_000)
        // Attaches a 65000 ms duration to cat's path, so its row shows
        // AppUtils.formatDuration(65000).
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(cat.path)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")

        val a = open()
        val rootTitle = a.getString(R.string.dl)
        assertEquals(rootTitle, title(a))
        assertEquals(listOf("Alpha", "beta", "cat.mp3"), names(a))
        val betaRow = rows(a)[1]
        // beta holds sub, x.mp3, .h.mp3 and notes.txt, yet shows 2 items: the count uses the same
        // filter as the listing, which keeps only sub and x.mp3.
        assertEquals("2 items", betaRow.text(R.id.tv_child_count))
        // Date uses MM/dd/yyyy HH:mm in the default time zone.
        assertEquals(SimpleDateFormat("MM/dd/yyyy HH:mm").format(Date(1_600_000_000_000)), betaRow.text(R.id.tv_date_modify))
        assertEquals(AppUtils.formatDuration(65000), rows(a)[2].text(R.id.tv_file_duration))
        // Holds the list object the view model posted for the root, to check later that entering
        // beta does not change it.
        val posted = ViewModelProvider(a).get(FileBrowserViewModel::class.java).listFile.value!!
        val postedPaths = posted.map { it.path }

        tap(a, "beta")
        // A later scan leaves the list it posted before as it was.
        assertEquals(postedPaths, posted.map { it.path })
        assertEquals("beta", title(a))
        // Inside a folder, a ".." row comes first; the empty sub shows only that row.
        assertEquals(listOf("..", "sub", "x.mp3"), names(a))
        tap(a, "sub")
        assertEquals(listOf(".."), names(a))
        tap(a, "..")
        assertEquals("beta", title(a))
        // The back image goes up one level, here to the root, whose title is R.string.dl.
        a.findViewById<View>(R.id.imgBackFile).performClick()
        waitListed(a)
        assertEquals(rootTitle, title(a))
        assertEquals(listOf("Alpha", "beta", "cat.mp3"), names(a))

        // Tapping an .mp3 opens EffectActivity as a new recording, with a timestamp default name.
        rows(a)[2].performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(EffectActivity::class.java.name, intent.component!!.className)
        assertEquals(cat.path, intent.getStringExtra("keyPath"))
        assertEquals("keyNewRecorder", intent.getStringExtra("keyEffect"))
        assertEquals("", intent.getStringExtra("nameEdit"))
        assertTrue(Regex("\\d{8}_\\d{6}").matches(intent.getStringExtra("nameDefault")!!))

        // At the root, the back image closes the screen.
        a.findViewById<View>(R.id.imgBackFile).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun backFromAFolderRestoresTheRootScroll() {
        val root = storage()
        // Forty folders, f10 to f49, are more than the 3000-pixel frame can show, so the list can
        // scroll.
        for (i in 10..49) File(root, "f$i").mkdir()
        val a = open()
        val list = a.findViewById<RecyclerView>(R.id.rcFolder)
        val manager = list.layoutManager as LinearLayoutManager
        // Runs 100 ms of main-looper time, so pending layout and scroll work is applied.
        fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        settle()
        list.scrollToPosition(35)
        settle()
        assertEquals(35, manager.findLastVisibleItemPosition())
        a.onFolderClick(File(root, "f10").path, "f10")
        waitListed(a)
        settle()
        a.onBackPressed()
        waitListed(a)
        settle()
        // Going back from f10 brings the root list back with item 35 still the last one visible.
        assertEquals(35, manager.findLastVisibleItemPosition())
    }

    @Test
    fun emptyRootListsNothingAndBackCloses() {
        storage()
        val a = open()
        // An empty root lists nothing at all, not even a ".." row, and back closes the screen.
        assertEquals(0, a.findViewById<RecyclerView>(R.id.rcFolder).adapter!!.itemCount)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
