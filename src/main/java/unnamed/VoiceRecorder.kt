/*
 * Drives a WaveRecorder that writes into a VoiceChanger/.Voice folder on external storage, paired
 * with a WaveVisualizer drawn into a ViewGroup that the caller supplies. startRecording must run
 * first, because before that stopRecording only clears the view group and setPaused does nothing.
 * setPaused changes only the visualizer's running state, not the recorder.
 */
package unnamed

import android.app.Activity
import android.os.Environment
import android.view.ViewGroup
import com.github.squti.androidwaverecorder.WaveRecorder
import java.io.File

class VoiceRecorder(private val activity: Activity) {

    private var recorder: WaveRecorder? = null
    private var visualizer: WaveVisualizer? = null

    private fun prepareFile(fileName: String) {
        val external = Environment.getExternalStorageDirectory()
        // Example: with a storage root of /storage/emulated/0, this gives
        // /storage/emulated/0/VoiceChanger/.Voice/.
        val folderPath = "${external.absolutePath}${File.separator}VoiceChanger${File.separator}.Voice${File.separator}"
        val folder = File(folderPath)
        if (!folder.exists()) {
            folder.mkdirs()
        }

        val filePath = folderPath + "LastRecord.mp3"
        val audioFile = File(filePath)
        // createNewFile creates LastRecord.mp3 only when it is absent and leaves an existing one
        // alone. The recording itself goes to fileName in the same folder.
        audioFile.createNewFile()

        val newFilePath = folderPath + fileName
        recorder = WaveRecorder(newFilePath)
    }

    fun startRecording(viewGroup: ViewGroup, nameDefault: String) {
        prepareFile(nameDefault)
        visualizer = WaveVisualizer()
        recorder?.startRecording()
        visualizer?.start(activity, viewGroup, recorder)
        recorder?.onAmplitudeListener = {}
    }

    fun stopRecording(viewGroup: ViewGroup) {
        recorder?.stopRecording()
        visualizer?.stop()
        // This clears whatever the visualizer added. Dropping the visualizer makes setPaused a
        // no-op until the next startRecording.
        viewGroup.removeAllViews()
        visualizer = null
    }

    fun setPaused(paused: Boolean) {
        visualizer?.setRunning(!paused)
    }
}
