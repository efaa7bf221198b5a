package unnamed

import android.content.Context
import android.provider.MediaStore
import java.io.File
import java.util.Properties

/**
 * The record of saved voices (path -> effect id), kept in a properties file in the hidden .Voice
 * folder so that it lasts across starts and can be changed without a context.
 */
object FileManager {

    private fun store() = File(AppUtils.getTempPath("records.properties"))

    @Synchronized
    private fun edit(change: (Properties) -> Unit) {
        val records = load()
        change(records)
        store().parentFile?.mkdirs()
        store().outputStream().use { records.store(it, null) }
    }

    @Synchronized
    private fun load(): Properties {
        val records = Properties()
        if (store().exists()) store().inputStream().use { records.load(it) }
        return records
    }

    /** Records a newly saved voice with its effect. */
    fun addFile(context: Context, path: String, effect: Int) {
        edit { it.setProperty(path, effect.toString()) }
    }

    /** Records a voice under its new path after a rename. */
    fun registerFile(context: Context, path: String, effect: Int) {
        addFile(context, path, effect)
    }

    /** A cancelled save: deletes the partial file and its record. */
    fun removeFile(context: Context, path: String) {
        File(path).delete()
        removeRecord(path)
    }

    /** Deletes the file and its media store row. */
    fun deleteFile(context: Context, path: String) {
        File(path).delete()
        context.contentResolver.delete(
            MediaStore.Files.getContentUri("external"),
            MediaStore.Files.FileColumns.DATA + "=?",
            arrayOf(path)
        )
    }

    fun removeRecord(path: String) {
        edit { it.remove(path) }
    }

    /** Drops the record of the old path after a rename. */
    fun refreshFile(context: Context, path: String) {
        removeRecord(path)
    }

    /** The effect id a voice was saved with; 0 (no effect) when it has no record. */
    fun getEffect(path: String): Int = load().getProperty(path)?.toIntOrNull() ?: 0
}
