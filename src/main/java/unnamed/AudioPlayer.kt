package unnamed

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * Plays a saved voice with MediaPlayer for the save screen's controls. onUriPicked plays from the
 * start, onSaveUri(null) resumes, onRecordingStopped pauses and onRecordingStarted stops; the other
 * actions do nothing. Progress is reported on the ring's scale of 0..1000.
 */
class AudioPlayer(private val activity: Activity, private val listener: Listener) : FileActionListener {

    interface Listener {
        fun onProgress(progress: Int)
        fun onCompleted()
        fun onStateChanged(state: Boolean)
        fun onTimeChanged(time: Long)
    }

    private var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (!p.isPlaying) return
            listener.onTimeChanged(p.currentPosition.toLong())
            if (p.duration > 0) listener.onProgress((p.currentPosition * 1000L / p.duration).toInt())
            handler.postDelayed(this, 100)
        }
    }

    override fun onUriPicked(uri: Uri) {
        release()
        val p = MediaPlayer()
        player = p
        try {
            p.setDataSource(activity, uri)
            p.setOnCompletionListener {
                handler.removeCallbacks(ticker)
                listener.onStateChanged(false)
                listener.onCompleted()
            }
            p.prepare()
        } catch (e: Exception) {
            // An unreadable file ends playback at once.
            release()
            listener.onCompleted()
            return
        }
        resume()
    }

    override fun onSaveUri(uri: Uri?) {
        if (player != null) resume()
    }

    private fun resume() {
        player?.start()
        listener.onStateChanged(true)
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    override fun onRecordingStopped() {
        val p = player ?: return
        if (p.isPlaying) p.pause()
        handler.removeCallbacks(ticker)
        listener.onStateChanged(false)
    }

    override fun onRecordingStarted() {
        release()
        listener.onStateChanged(false)
    }

    private fun release() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
    }

    override fun onPathPicked(path: String) {}
    override fun onVisibilityChanged(visible: Boolean) {}
    override fun onDeleteFile(path: String) {}
    override fun onRename(path: String, newName: String) {}
    override fun onTrackAdded(path: String, type: Int, name: String, duration: Long) {}
    override fun onFolderAdded(path: String, name: String, childCount: Int) {}
}
