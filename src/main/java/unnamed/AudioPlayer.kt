/*
 * Holds at most one MediaPlayer, which is null when nothing is loaded. When playback starts or
 * resumes, a main-thread ticker begins reporting position and progress every 100 ms. Pausing,
 * stopping, reaching the end and releasing all remove the ticker, so it never outlives the playing
 * player. State changes reach the listener as true or false.
 */
package unnamed

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * Plays a saved voice with MediaPlayer for the save screen's controls. onPlayUri plays from the
 * start, onResumePlayback(null) resumes, onPausePlayback pauses and onStopPlayback stops; the other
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
    /**
     * The ticker stops rescheduling itself once the player is gone or no longer playing.
     */
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (!p.isPlaying) return
            listener.onTimeChanged(p.currentPosition.toLong())
            // Progress is scaled to 0..1000; for example, 1500 of 6000 ms gives 250. The Long
            // multiplication keeps long files from overflowing an Int, and the duration check
            // avoids dividing by zero.
            if (p.duration > 0) listener.onProgress((p.currentPosition * 1000L / p.duration).toInt())
            handler.postDelayed(this, 100)
        }
    }

    override fun onPlayUri(uri: Uri) {
        // Drops any earlier player and its ticker first, so two sources never play or report at
        // once.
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
        // Playback starts only after prepare has succeeded.
        resume()
    }

    override fun onResumePlayback(uri: Uri?) {
        // Does nothing when no player is loaded. The uri argument is ignored.
        if (player != null) resume()
    }

    private fun resume() {
        player?.start()
        listener.onStateChanged(true)
        // Removing before posting keeps exactly one ticker chain running.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    override fun onPausePlayback() {
        val p = player ?: return
        if (p.isPlaying) p.pause()
        handler.removeCallbacks(ticker)
        listener.onStateChanged(false)
    }

    override fun onStopPlayback() {
        // Stopping discards the player, so playing again needs onPlayUri.
        release()
        listener.onStateChanged(false)
    }

    private fun release() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
    }

    override fun onDetailsClicked(path: String) {}
    override fun onVisibilityChanged(visible: Boolean) {}
    override fun onShareClicked(path: String) {}
    override fun onDeleteClicked(path: String, name: String) {}
    override fun onEditClicked(path: String, effectId: Int, name: String, duration: Long) {}
    override fun onRenameClicked(fileName: String, filePath: String, effectId: Int) {}
}
