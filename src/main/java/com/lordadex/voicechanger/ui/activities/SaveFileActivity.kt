/*
 * Renders one audio clip through a voice effect on background threads, then switches the same
 * screen into a result view with play, share and retry controls. Launch extras fill the fields in
 * getIntentData, which starts recordAudio straight away. The RecordUtils callback moves progress
 * and completion onto the UI thread, and completion either closes the screen after a confirmed
 * cancel or runs saveSuccess. Playback goes through an AudioPlayer held as a FileActionListener,
 * whose listener callbacks drive the ring and the play/pause icons. StopSaveFile and
 * NoClickedEvent arrive over EventBus only between onStart and onStop.
 */
package com.lordadex.voicechanger.ui.activities

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.bridge.RecordUtils
import com.lordadex.voicechanger.bridge.VoiceUtil

import io.netopen.hotbitmapgg.library.view.RingProgressBar

import java.io.File

import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppUtils
import unnamed.AudioPlayer
import unnamed.ConfirmDialog
import unnamed.FileActionListener
import unnamed.FileManager
import unnamed.NoClickedEvent
import unnamed.StopSaveFile

class SaveFileActivity : AppCompatActivity(), AudioPlayer.Listener {
    private var progress: Int = 0
    /**
     * Read as a Long extra and stored as a Float, then passed as an Int to VoiceUtil.record,
     * saveFileInfo and addFile.
     */
    private var effectItem: Float = 0f
    /**
     * While this is 0, the next play tap loads savePath afresh; onCompleted sets it back to 0.
     */
    private var playCount = 0
    private var recordid: Long = 0
    /**
     * Set only by onFinishEvent and cleared by onDismissEvent; when true, onRecordComple finishes
     * the screen instead of saving.
     */
    private var isDismiss = false
    private var isCancel = false
    private var isSaveSuccess = false
    /**
     * Holds the innermost thread, the one that runs VoiceUtil.record; onFinishEvent sets it to
     * null.
     */
    private var recordThread: Thread? = null
    private lateinit var mCallback: FileActionListener
    private var effectPath = ""
    private var savePath = ""
    private var nameSave = ""
    private var keySave = ""
    private var nameDefault = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a5)
        // The activity is passed both as context and as listener, and mCallback must be assigned
        // before any click handler from setupViews can run.
        mCallback = AudioPlayer(this, this)

        getIntentData()
        RecordUtils().setCallBack(callBack())
        setupViews()
    }

    @SuppressLint("SetTextI18n")
    private fun getIntentData() {
        val saveKey = intent.getStringExtra("keySave")
        if (saveKey != null)
            keySave = saveKey
        val nameSetting = intent.getStringExtra("nameDefault")
        if (nameSetting != null)
            nameDefault = nameSetting
        val saveName = intent.getStringExtra("nameSave")
        if (saveName != null)
            nameSave = saveName
        findViewById<TextView>(R.id.txtName).text = "$nameSave.mp3"
        val effectType = intent.getStringExtra("effectPath")
        if (effectType != null)
            effectPath = effectType
        effectItem = intent.getLongExtra("effectItem", 0).toFloat()
        val setname = intent.getStringExtra("keyEffect")
        if (setname != null)
            findViewById<TextView>(R.id.txtLocked).text = setname
        recordid = intent.getLongExtra("idAudio", 0)
        val nameFileEdit = intent.getStringExtra("nameFile") ?: ""
        // recordAudio overwrites this value with AppUtils.getSavePath(nameSave) before anything
        // reads it.
        savePath = AppUtils.getFilePath(nameFileEdit)
        recordAudio(nameSave, effectPath, effectItem)
    }

    /**
     * Only for keyEdit with a source outside ".Voice" is the source first copied to the temp path
     * as "<nameSave>.mp3" and rendered from there; in every other case effectPath itself is
     * rendered. The outer thread starts a second thread, which builds and starts recordThread.
     */
    private fun recordAudio(nameSave: String?, effectPath: String?, effectItem: Float) {
        var sourcePath = effectPath
        if (keySave == "keyEdit") {
            if (!effectPath!!.contains(".Voice")) {
                copyFile(effectPath, "$nameSave.mp3")
                val pathTemp = AppUtils.getTempPath("$nameSave.mp3")
                sourcePath = pathTemp
            }
        }
        // Recomputed on every call, so Try again renders to the same savePath as the first
        // attempt.
        savePath = AppUtils.getSavePath(nameSave.toString())
        try {
            Thread {
                Thread(Runnable {
                    // With an empty source nothing is rendered and no callback fires, so the
                    // screen stays in its progress state.
                    if (sourcePath.isNullOrEmpty()) return@Runnable
                    recordThread = Thread {
                        try {
                            VoiceUtil.record(sourcePath, savePath, effectItem.toInt())
                        } catch (e: Exception) {
                            // The failure views appear 2000 ms later on the main thread;
                            // btnTryAgain, inside saveFailed, calls recordAudio again.
                            runOnUiThread {
                                Handler().postDelayed({

                                    findViewById<ImageView>(R.id.imgFailed).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.txtProgress).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.btnCancel).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.saveFailed).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.txtLocked).text = getString(R.string.bv)

                                }, 2000)

                            }
                        }
                    }
                    recordThread?.start()
                }).start()
            }.start()
        } catch (e: Exception) {
            // Catches only errors from creating or starting the outer thread; errors from
            // VoiceUtil.record are handled by the inner catch.
            e.printStackTrace()
        }
    }

    private fun callBack(): RecordUtils.CallBack = object : RecordUtils.CallBack {
        override fun onStartRecord() {

        }

        @SuppressLint("SetTextI18n")
        override fun onRecording(value: Float) {
            runOnUiThread {
                // The ring takes the value scaled by 1000 and the label takes it scaled by 100.
                // For example, 0.42 passes 420 and 42 to Math.round.
                progress = Math.round((value * 1000))
                findViewById<RingProgressBar>(R.id.pgDownloadPl).setProgress(progress)
                findViewById<TextView>(R.id.txtProgress).text = "${Math.round((value * 100))}%"
            }
        }

        override fun onRecordComple() {
            runOnUiThread {
                // After a confirmed cancel (isDismiss set by StopSaveFile), completion only closes
                // the screen, skipping saveSuccess.
                if (isDismiss) {
                    finish()
                } else
                    saveSuccess()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun saveSuccess() {
        isSaveSuccess = true
        AppUtils.saveFileInfo(this, savePath, effectItem.toInt())
        FileManager.addFile(this, savePath, effectItem.toInt())

        findViewById<RingProgressBar>(R.id.pgDownloadPl).setProgress(0)
        findViewById<TextView>(R.id.txtProgress).visibility = View.GONE
        findViewById<ImageView>(R.id.imgPlay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.btnCancel).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.saveSuccess).visibility = View.VISIBLE
        var nameNew = intent.getStringExtra("nameNew")
        try {
            // Keep the name from 8 characters before the first underscore
            nameNew = nameNew!!.substring(nameNew.indexOf("_") - 8)
        } catch (e: Exception) {
            // Reached when nameNew is missing, has no underscore, or has fewer than 8 characters
            // before it. In those cases nameNew keeps its full value, or null.
            e.printStackTrace()
        }

        val nameOld = intent.getStringExtra("nameOld") ?: ""
        // A null nameNew renames the temp file to ".mp3".
        renameFile(nameOld, nameNew ?: "")
        if (keySave == "keyEdit")
            deleteBackground()

    }

    private fun deleteBackground() {
        // Deletes the MediaStore audio row whose id is recordid; when the idAudio extra is
        // missing, that id is 0.
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, recordid)
        contentResolver.delete(uri, null, null)
    }

    private fun renameFile(nameOld: String, nameNew: String) {
        // Acts only on <external storage>/VoiceChanger/.Voice/<nameOld>.mp3; if that file does not
        // exist, nothing changes.
        val pathMain = Environment.getExternalStorageDirectory().toString() + File.separator + "VoiceChanger" + File.separator
        val pathTemp = pathMain + ".Voice"
        val oldName = "$nameOld.mp3"
        val oldFile = pathTemp + File.separator + oldName
        if (File(oldFile).exists()) {
            File(pathTemp, oldName).renameTo(File(pathTemp, "$nameNew.mp3"))
        }
    }

    private fun setupViews() {
        // Which icon is visible decides whether a tap plays or pauses, so each branch swaps the
        // two icons before it calls the player.
        findViewById<RelativeLayout>(R.id.prSaveFile).setOnClickListener {

            // The visible icon serves as the play state. While playCount is 0 the saved file is
            // loaded from savePath; later taps resume with onResumePlayback(null).
            if (findViewById<ImageView>(R.id.imgPlay).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.imgPause).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgPlay).visibility = View.GONE
                if (playCount == 0) {
                    val uri = Uri.parse(savePath)
                    mCallback.onPlayUri(uri)
                    playCount += 1
                } else {
                    mCallback.onResumePlayback(null)
                }


            } else if (findViewById<ImageView>(R.id.imgPause).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.imgPause).visibility = View.GONE
                findViewById<ImageView>(R.id.imgPlay).visibility = View.VISIBLE
                mCallback.onPausePlayback()
            }
        }

        findViewById<RelativeLayout>(R.id.btnShare).setOnClickListener {
            AppUtils.shareFile(this, savePath)
        }

        findViewById<RelativeLayout>(R.id.btnNewVoice).setOnClickListener {
            closeActivity()
        }
        findViewById<ImageView>(R.id.imgBackEffect).setOnClickListener {
          cancelEdit()
        }

        // The dialog receives savePath; a confirm then arrives as StopSaveFile, which carries the
        // path, and a decline arrives as NoClickedEvent.
        findViewById<RelativeLayout>(R.id.btnCancel).setOnClickListener {
            isCancel = true
            ConfirmDialog(this).withMessage(savePath).show()
        }

        findViewById<RelativeLayout>(R.id.btnTryAgain).setOnClickListener {
            // Only the views are reset; the ring keeps its last value until onRecording reports
            // again.
            resetViewAccepted()
            recordAudio(nameSave, effectPath, effectItem)
        }
    }

    private fun resetViewAccepted() {
        findViewById<ImageView>(R.id.imgFailed).visibility = View.GONE
        findViewById<TextView>(R.id.txtProgress).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.btnCancel).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.saveFailed).visibility = View.GONE
        findViewById<TextView>(R.id.txtLocked).text = getString(R.string.h)


    }


    private fun closeActivity() {
        cancelEdit()
    }

    override fun onProgress(progress: Int) {
        // Playback progress reuses the ring that showed render progress.
        findViewById<RingProgressBar>(R.id.pgDownloadPl).setProgress(progress)
    }

    override fun onCompleted() {
        playCount = 0
        showPlayButton()
    }

    private fun showPlayButton() {
        // After playback ends, the ring is set to 1 rather than 0.
        findViewById<RingProgressBar>(R.id.pgDownloadPl).setProgress(1)
        findViewById<ImageView>(R.id.imgPause).visibility = View.GONE
        findViewById<ImageView>(R.id.imgPlay).visibility = View.VISIBLE
    }

    override fun onStateChanged(state: Boolean) {

    }

    override fun onTimeChanged(time: Long) {

    }

    override fun onBackPressed() {
        cancelEdit()
    }
    /**
     * Stops playback before finishing, so audio does not outlive the screen; the back key, the
     * back arrow and btnNewVoice all come here.
     */
    private fun cancelEdit() {
        mCallback.onStopPlayback()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: StopSaveFile) {
        isDismiss = true
        isCancel = false
        FileManager.removeFile(this, event.path)
        recordThread = null
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: NoClickedEvent) {
        // The dialog was declined, so rendering continues and completion saves as usual.
        isCancel = false
        isDismiss = false
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so events posted while the screen is stopped
        // are not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /**
     * outputPath is a file name that getTempPath resolves. Any exception is swallowed, and
     * recordAudio still renders from the temp path.
     */
    private fun copyFile(inputPath: String, outputPath: String) {
        val fromFile = File(inputPath)
        try {
            val saveToFile = File(AppUtils.getTempPath(outputPath))
            FileUtils.copyFile(fromFile, saveToFile)
            notifyFileToSystemMedia(saveToFile)
        } catch (e: Exception) {
        }

    }

    private fun notifyFileToSystemMedia(file: File) {
        // From API 19 on, a scan request is broadcast for the single file; older versions
        // broadcast a media-mounted intent for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
        } else {
            sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())))
        }
    }
}
