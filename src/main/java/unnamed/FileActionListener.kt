package unnamed

import android.net.Uri

/**
 * Implementers must handle every action; none has a default body.
 */
interface FileActionListener {
    fun onSaveUri(uri: Uri?)
    fun onUriPicked(uri: Uri)
    fun onPathPicked(path: String)
    fun onRecordingStarted()
    fun onRecordingStopped()
    fun onVisibilityChanged(visible: Boolean)
    fun onDeleteFile(path: String)
    fun onRename(path: String, newName: String)
    fun onTrackAdded(path: String, type: Int, name: String, duration: Long)
    fun onFolderAdded(path: String, name: String, childCount: Int)

}
