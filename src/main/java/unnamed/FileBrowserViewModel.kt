/*
 * Lists a directory's subfolders and mp3 files on a background thread and publishes them to
 * observers as LiveData. loadDirectory starts scanDirectory on the IO dispatcher, and the
 * synchronized scan fills currentItems in name order and then posts a copy. For paths with four
 * slash-separated segments, the scan remembers the directory's last-modified time and listing. A
 * later scan that sees the same time reposts the cached listing instead of rescanning. Folder
 * entries carry a count of visible children and a formatted date, while mp3 entries carry a
 * duration read from media metadata.
 */
package unnamed

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileBrowserViewModel (application: Application) : AndroidViewModel(application) {

    /**
     * The lazy delegate defers reading fileListData, which is declared below and is still unset
     * while listFile's own initializer would run.
     */
    val listFile: LiveData<List<FileItem>> by lazy { fileListData }
    /**
     * Stays zero until a four-segment path is scanned, and the check at the top of each scan
     * compares any target directory against it.
     */
    private var lastDirModified: Long = 0
    private val fileListData = MutableLiveData<List<FileItem>>()
    /**
     * Holds a copy of the last four-segment listing, which is reposted when the timestamp matches.
     */
    private val cachedItems = ArrayList<FileItem>()
    private val currentItems = ArrayList<FileItem>()
    companion object {
        private val externalStoragePath = Environment.getExternalStorageDirectory().absolutePath
    }

    fun loadDirectory(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            scanDirectory(path)
        }
    }

    // One scan at a time: every scan refills the same currentItems.
    @Synchronized
    private fun scanDirectory(path: String) {
        val targetDir = File(path)
        if(targetDir.lastModified() == lastDirModified) {
            fileListData.postValue(ArrayList(cachedItems))
            return
        }
        // Listings of top-level directories (four path segments) are cached
        val splitted = path.split("/")
        // For example, "/storage/emulated/0" splits into "", "storage", "emulated" and "0", which
        // is four parts.
        if(splitted.size == 4) {
            this.lastDirModified = targetDir.lastModified()
        }

        if(currentItems.isNotEmpty()) {
            currentItems.clear()
            // The storage root gets no entry for moving up to its parent.
            if(externalStoragePath != path) {
                val parentDir = targetDir.parentFile
                if(parentDir != null) {
                    currentItems.add(FileItem(parentDir.path))
                }
            }
        }

        if(targetDir.exists()) {
            val files = targetDir.listFiles()
            if(files != null && files.isNotEmpty()) {
                for(file in files.sortedWith(FileNameComparator())) {
                    if(file.isDirectory && !file.name.isHiddenName()) {
                        currentItems.add(FileItem(file.path,
                                file.name,
                            countVisibleChildren(file),
                                formatDate(file.lastModified())))
                    }

                    if(file.isFile && file.path.isMp3File()) {
                        var duration = 0
                        // If reading or parsing the duration throws, duration stays 0; the finally
                        // block releases the retriever either way.
                        val retriever = MediaMetadataRetriever()
                        try {
                            val uri = Uri.parse(file.path)
                            retriever.apply {
                                setDataSource(getApplication<Application>(), uri)
                                duration = Integer.parseInt(this.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            retriever.release()
                        }

                        if(!file.name.isHiddenName())
                            currentItems.add(FileItem(file.path, file.name, AppUtils.formatDuration(duration)))
                    }
                }
            }
        }

        if(splitted.size == 4) {
            cachedItems.clear()
            cachedItems.addAll(currentItems)
        }

        // Posts a copy, so later clears of currentItems leave the list that observers hold
        // unchanged.
        fileListData.postValue(ArrayList(currentItems))
    }

    private fun String.isMp3File(): Boolean {
        // For example, "a.b.mp3" splits into "a", "b" and "mp3", and the last part must equal
        // "mp3" exactly.
        val parts = this.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return "mp3" == parts[parts.size - 1]
    }

    private fun String.isHiddenName() = this.startsWith(".")

    private fun countVisibleChildren(dir: File): Int {
        // If listFiles returns null, for instance when the directory can't be read, the count
        // falls back to 0.
        return dir.listFiles()?.let {
            var count = 0
            for(file in it) {
                if (!file.isHidden) {
                    if(file.isDirectory) count++
                    if(file.isFile && file.path.isMp3File()) count++
                }
            }
            count
        } ?: 0
    }

    private fun formatDate(milliseconds: Long) : String {
        // The pattern is formatted with the default locale and time zone.
        val formatter = SimpleDateFormat("MM/dd/yyyy HH:mm")
        return formatter.format(Date(milliseconds))
    }
}
