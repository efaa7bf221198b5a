/*
 * Reads a file's metadata with the metadata-extractor library and copies four recognized tags into
 * the dialog: file name, detected type, sample rate and byte rate. AppUtils formats the last two.
 * Tags are matched by exact name across every directory, so a tag that never appears leaves its
 * TextView with the layout's text. Read failures are only logged and the dialog is still returned,
 * so callers can chain show() either way.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import com.lordadex.voicechanger.R
import com.drew.imaging.ImageMetadataReader
import com.drew.imaging.ImageProcessingException
import java.io.File
import java.io.IOException

class FileInfoDialog(context: Context) : Dialog(context) {
    /**
     * Each of these is compared with tag.tagName by exact equality, so a different spelling from
     * the library means that field is never filled.
     */
    private val fileNameTag = "File Name"
    private val fileTypeTag = "Detected File Type Name"
    private val sampleRateTag = "Samples Per Second"
    private val bitRateTag = "Bytes Per Second"

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.mm)
        setContentView(R.layout.b9)

    }

    fun showFileInfo(path: String): FileInfoDialog {
        val source = File(path)
        try {
            val metadata = ImageMetadataReader.readMetadata(source)!!
            for (directory in metadata.directories) {
                for (tag in directory.tags) {
                    val name = tag.tagName
                    if (name == fileNameTag) {
                        val fileName: TextView = findViewById(AppResources.ViewIds.tvInfoTitle)
                        fileName.text = tag.description
                    } else if (name == fileTypeTag) {
                        val audioCode: TextView = findViewById(AppResources.ViewIds.tvAudioCode)
                        audioCode.text = tag.description
                    } else if (name == sampleRateTag) {
                        val sampleRate: TextView = findViewById(AppResources.ViewIds.tvSampleRate)
                        sampleRate.text = AppUtils.formatSampleRate(tag.description)

                    } else if (name == bitRateTag) {
                        val bitRate: TextView = findViewById(AppResources.ViewIds.tvBitRate)
                        bitRate.text = AppUtils.formatBitRate(tag.description)
                    }
                }
            }
        } catch (e: ImageProcessingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return this
    }
}
