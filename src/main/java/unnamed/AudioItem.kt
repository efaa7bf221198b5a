package unnamed

/**
 * One saved voice: its file, the effect id it was saved with and its length in ms.
 */
data class AudioItem(val fileName: String, val filePath: String, val effectId: Int, val duration: Long) {
    val name: String
        get() = fileName.removeSuffix(".mp3")
}
