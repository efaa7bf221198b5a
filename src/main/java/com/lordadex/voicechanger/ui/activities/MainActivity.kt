/*
 * The app's home screen. One button records a take, and a second tap stops it and opens
 * EffectActivity on the temporary file. The screen lists the saved .mp3 files in the VoiceChanger
 * folder, and each row opens an ItemMenu whose buttons call back into the FileActionListener
 * methods here. The list lives in the companion's listHistory and is rebuilt by loadHistory on
 * start, after a permission result, and on delete, update and history events. EventBus delivers
 * those events only between onStart and onStop. Pressing back asks for a rating until the app has
 * been rated.
 */
package com.lordadex.voicechanger.ui.activities

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.bridge.VoiceUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AboutDialog
import unnamed.AdBannerController
import unnamed.AppUtils
import unnamed.AudioItem
import unnamed.DeleteEvent
import unnamed.FileActionListener
import unnamed.FileDeleteDialog
import unnamed.FileInfoDialog
import unnamed.FileManager
import unnamed.HistoryChangedEvent
import unnamed.ItemMenu
import unnamed.NameGenerator
import unnamed.PermissionHelper
import unnamed.RateDialog
import unnamed.RateEvent
import unnamed.RenameDialog
import unnamed.TrialPurchaseFlow
import unnamed.UpdateViewEvent
import unnamed.VoiceRecorder
import java.io.File

/**
 * The main screen: record a new voice, open a file, and manage the saved voices.
 */
class MainActivity : AppCompatActivity(), FileActionListener {

    /**
     * listHistory stays null until loadHistory first runs; the adapter counts 0 rows until then.
     */
    companion object {
        /** The saved voices shown in the list; RenameDialog checks new names against it. */
        var listHistory: ArrayList<AudioItem?>? = null
    }

    private val permissionHelper = PermissionHelper()
    /**
     * The recorder is created in onCreate, before any button can reach toggleRecording.
     */
    private lateinit var recorder: VoiceRecorder
    /**
     * This is the generated name of the current take. It is set when recording starts and reused
     * when it stops to find the temp file and as the default save name.
     */
    private var nameDefault = ""
    /**
     * True from the start of a take to its stop; it decides what the record button does.
     */
    private var recording = false
    private val adapter = HistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        // Stores the screen width that AppUtils.scale uses.
        AppUtils.instance.init(this)
        recorder = VoiceRecorder(this)
        // The splash goes straight on to this screen from the next start on.
        getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("IS_INTRO", true).apply()

        val history = findViewById<RecyclerView>(R.id.rcGallery)
        history.layoutManager = LinearLayoutManager(this)
        history.adapter = adapter
        setupButtons()
        permissionHelper.checkAndRequestPermissions(this, findViewById(R.id.rlView))
        // Loads the banner into rlContainer with the app's ad placement, the ad_banner layout and
        // an empty display mode.
        AdBannerController().load(this, findViewById(R.id.rlContainer), getString(R.string.ad_placement), R.layout.ad_banner, "")
    }

    private fun setupButtons() {
        findViewById<TextView>(R.id.btnPermission).setOnClickListener {
            // Once permission is denied for good, only the app settings screen can grant it, so
            // the button opens settings instead of asking again.
            if (PermissionHelper.isPermanentlyDenied()) permissionHelper.openAppSettings(this)
            else permissionHelper.checkAndRequestPermissions(this, findViewById(R.id.rlView))
        }
        findViewById<TextView>(R.id.btnNewVoice).setOnClickListener { toggleRecording() }
        findViewById<TextView>(R.id.btnOpenFile).setOnClickListener {
            startActivity(Intent(this, OpenFileActivity::class.java))
        }
        findViewById<TextView>(R.id.btnHowToUser).setOnClickListener {
            startActivity(Intent(this, StepActivity::class.java).putExtra("keyTEP", "backSetting"))
        }
        findViewById<TextView>(R.id.btnAbout).setOnClickListener { AboutDialog(this).show() }
        findViewById<TextView>(R.id.btnRate).setOnClickListener { RateDialog(this).withType("rate").show() }
        findViewById<TextView>(R.id.txtPremium).setOnClickListener {
            TrialPurchaseFlow(this, Runnable {}).showTrial("main")
        }
    }

    private fun toggleRecording() {
        val button = findViewById<TextView>(R.id.btnNewVoice)
        val recordView = findViewById<RelativeLayout>(R.id.rlRecorder)
        if (!recording) {
            // Without every required permission, a tap only asks for them and recording does not
            // start.
            if (!permissionHelper.hasPermissions(this, *AppUtils.requiredPermissions())) {
                permissionHelper.checkAndRequestPermissions(this, findViewById(R.id.rlView))
                return
            }
            nameDefault = NameGenerator.generate()
            // The take is recorded under "<name>.mp3". Stopping resolves the same file name
            // through AppUtils.getTempPath.
            recorder.startRecording(recordView, "$nameDefault.mp3")
            recording = true
            button.setText(R.string.main_stop)
        } else {
            recorder.stopRecording(recordView)
            recording = false
            button.setText(R.string.main_record)
            // "keyNewRecorder" marks a fresh take. nameEdit is empty, and nameDefault carries the
            // generated name.
            startActivity(
                Intent(this, EffectActivity::class.java)
                    .putExtra("keyPath", AppUtils.getTempPath("$nameDefault.mp3"))
                    .putExtra("keyEffect", "keyNewRecorder")
                    .putExtra("nameEdit", "")
                    .putExtra("nameDefault", nameDefault)
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this,
            findViewById(R.id.btnPermission), findViewById(R.id.rlView)
        )
        // Reloads after the answer, since storage may only now be readable.
        loadHistory()
    }

    /** Lists the .mp3 files of VoiceChanger, newest first, each with its effect from FileManager. */
    private fun loadHistory() {
        // This is the same folder that AppUtils builds its save paths under.
        val folder = File(Environment.getExternalStorageDirectory(), "VoiceChanger")
        // listFiles gives null when the folder is missing or can't be read; orEmpty turns that
        // into an empty list.
        val files = folder.listFiles().orEmpty().filter { it.isFile && it.name.endsWith(".mp3") }
            .sortedByDescending { it.lastModified() }
        val items = ArrayList<AudioItem?>()
        for (file in files) {
            items.add(AudioItem(file.name, file.path, FileManager.getEffect(file.path), durationOf(file)))
        }
        // Replaces the whole list and redraws every row.
        listHistory = items
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the length in ms, or 0 when the file can't be read or has no duration tag. The
     * retriever is released in every case.
     */
    private fun durationOf(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(this, Uri.fromFile(file))
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means events arrive only while the screen
        // is visible. The reload here catches any change made while it was hidden.
        EventBus.getDefault().register(this)
        loadHistory()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A deleted file only needs the list rebuilt from the folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(event: DeleteEvent) = loadHistory()

    /** Queued: the rename that posts this registers the new path's effect only after posting. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onUpdateViewEvent(event: UpdateViewEvent) = loadHistory()

    /**
     * Rebuilds the list from the folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChangedEvent(event: HistoryChangedEvent) = loadHistory()

    /** The rate dialog shown on leaving answers with this event: the app closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRateEvent(event: RateEvent) = finish()

    /**
     * Once the app is rated, back closes at once. Otherwise a "ratefinish" rating dialog opens,
     * and the RateEvent it posts closes the screen through onRateEvent.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (AppUtils.isRated(this)) finish()
        else RateDialog(this).withType("ratefinish").show()
    }

    // ItemMenu's buttons call these; each answers with what its button says.

    /** Rename: ItemMenu passes the file name, its path and its effect. */
    override fun onRenameClicked(fileName: String, filePath: String, effectId: Int) {
        // "nameStorage", with an empty effect key and edit name, sets the dialog up for an already
        // saved file; EffectActivity uses "nameRecorder" for a new one.
        RenameDialog(this).configure(fileName, filePath, effectId.toLong(), "nameStorage", "", "", 0).show()
    }

    /** Edit: the effect screen on this voice. */
    override fun onEditClicked(path: String, effectId: Int, name: String, duration: Long) {
        // "keyEdit" reopens a saved file, and its name serves as both the edit name and the
        // default name.
        startActivity(
            Intent(this, EffectActivity::class.java)
                .putExtra("keyPath", path)
                .putExtra("keyEffect", "keyEdit")
                .putExtra("nameEdit", name)
                .putExtra("nameDefault", name)
        )
    }

    /** Share. */
    override fun onShareClicked(path: String) = AppUtils.shareFile(this, path)

    /** Details. */
    override fun onDetailsClicked(path: String) {
        // Builds the info dialog for this path and shows it.
        FileInfoDialog(this).showFileInfo(path).show()
    }

    /** Delete. */
    override fun onDeleteClicked(path: String, name: String) {
        // Sets the delete dialog up with this file's path and name, then shows it.
        FileDeleteDialog(this).configure(path, name).show()
    }

    /**
     * This screen does no playback, so these callbacks are left empty.
     */
    override fun onResumePlayback(uri: Uri?) {}
    override fun onPlayUri(uri: Uri) {}
    override fun onStopPlayback() {}
    override fun onPausePlayback() {}
    override fun onVisibilityChanged(visible: Boolean) {}

    private inner class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The count is 0 while listHistory is null.
         */
        override fun getItemCount() = listHistory?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Reads the item at this position from listHistory, which loadHistory fills only with
            // non-null items.
            val item = listHistory!![position]!!
            val row = holder.itemView
            row.findViewById<TextView>(R.id.txtNameAudio).text = item.name
            // The effect's name is looked up from the id stored with the file.
            row.findViewById<TextView>(R.id.txtNameEff).text = VoiceUtil.getEffectName(item.effectId)
            // Formats the duration in ms as mm:ss; for example, 65000 shows "01:05".
            row.findViewById<TextView>(R.id.txtTime).text = AppUtils.formatDuration(item.duration.toInt())
            row.setOnClickListener {
                // Opens the item menu under the tapped row, with this activity receiving its
                // actions. If showMenu returns null, nothing is shown.
                ItemMenu(this@MainActivity).showMenu(item, this@MainActivity, item.name)?.showAsDropDown(row)
            }
        }
    }
}
