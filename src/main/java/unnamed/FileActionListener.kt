/*
 * Callbacks for playback control and per-file actions (details, share, delete, edit and rename),
 * keyed by path and name. onResumePlayback accepts a null Uri, unlike onPlayUri.
 */
package unnamed

import android.net.Uri

interface FileActionListener {
    fun onResumePlayback(uri: Uri?)
    fun onPlayUri(uri: Uri)
    fun onDetailsClicked(path: String)
    fun onStopPlayback()
    fun onPausePlayback()
    fun onVisibilityChanged(visible: Boolean)
    fun onShareClicked(path: String)
    fun onDeleteClicked(path: String, name: String)
    fun onEditClicked(path: String, effectId: Int, name: String, duration: Long)
    fun onRenameClicked(fileName: String, filePath: String, effectId: Int)

}
