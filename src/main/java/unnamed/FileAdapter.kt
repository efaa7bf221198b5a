/*
 * Shows a folder listing as RecyclerView rows of three kinds and turns taps into FileClickListener
 * calls. Each FileItem's type ordinal serves as the view type, so onCreateViewHolder maps it back
 * to a row layout and onBindViewHolder fills that row's views by the same type. Taps do nothing
 * until a listener is set through setFileClickListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordadex.voicechanger.R
import java.io.File
import unnamed.AppResources.ViewIds

/** Rows of the open-file screen: the parent folder (tap goes up), folders and .mp3 files. */
class FileAdapter(private val list: ArrayList<FileItem>) : RecyclerView.Adapter<FileAdapter.Holder>() {

    interface FileClickListener {
        /**
         * Tap on a folder row, with that row's adapter position at the moment of the tap.
         */
        fun onFolderClick(filePath: String, nameFolder: String, position: Int)
        /**
         * Tap on the parent-folder row; the name passed is the last segment of its path.
         */
        fun onFolderClick(filePath: String, nameFolder: String)
        fun onFileClick(filePath: String)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var fileClickListener: FileClickListener? = null

    fun setFileClickListener(listener: FileClickListener) {
        fileClickListener = listener
    }

    /** The item at the top of the list, null when the list is empty. */
    fun getCurrentItem(): FileItem? = list.firstOrNull()

    override fun getItemCount() = list.size

    /**
     * The enum ordinal doubles as the view type, and onCreateViewHolder indexes Type.values() with
     * it, so the two must stay in step.
     */
    override fun getItemViewType(position: Int) = list[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = when (FileItem.Type.values()[viewType]) {
            FileItem.Type.PARENT_FOLDER -> R.layout.row_parent
            FileItem.Type.FOLDER -> R.layout.row_folder
            FileItem.Type.FILE -> R.layout.row_file
        }
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        when (item.type) {
            FileItem.Type.PARENT_FOLDER -> view.setOnClickListener {
                fileClickListener?.onFolderClick(item.path, File(item.path).name)
            }
            FileItem.Type.FOLDER -> {
                view.findViewById<TextView>(ViewIds.tv_folder_name).text = item.name
                view.findViewById<TextView>(ViewIds.tv_child_count).text =
                    view.resources.getQuantityString(R.plurals.child_count, item.childCount, item.childCount)
                view.findViewById<TextView>(ViewIds.tv_date_modify).text = item.date
                view.setOnClickListener {
                    // The position is read when the row is tapped, not when it is bound, so it
                    // follows later inserts or removals.
                    fileClickListener?.onFolderClick(item.path, item.name!!, holder.adapterPosition)
                }
            }
            FileItem.Type.FILE -> {
                view.findViewById<TextView>(ViewIds.tv_file_name).text = item.name
                view.findViewById<TextView>(ViewIds.tv_file_duration).text = item.duration
                view.setOnClickListener { fileClickListener?.onFileClick(item.path) }
            }
        }
    }
}
