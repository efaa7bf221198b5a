/*
 * Builds a popup with five actions for one audio item: rename, edit, share, details and delete.
 * Each button forwards the item's fields to the FileActionListener, then dismisses the popup and
 * notifies the optional DismissCallback. showMenu only creates and returns the popup, so the
 * caller must show it. Each call replaces the stored popup, so isShowing() and dismiss() act on
 * the most recent one.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.lordadex.voicechanger.R

class ItemMenu(private val context: Context) {
    /**
     * Set through setDismissCallback. It may stay null, in which case dismissals just close the
     * popup.
     */
    private var dismissCallback: DismissCallback? = null

    interface DismissCallback {
        fun onDismiss()
    }

    private var popupWindow: PopupWindow? = null

    fun showMenu(
        itemGallery: AudioItem,
        mCallBack: FileActionListener,
        nameAudio: String
    ): PopupWindow? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.ax, null)
        popupWindow = PopupWindow(view, AppUtils.scale(182f), AppUtils.scale(283f))
        // With the background drawable set below, touches outside close the popup directly, and
        // that path does not call dismissCallback.
        popupWindow?.isOutsideTouchable = true
        popupWindow?.setBackgroundDrawable(context.getDrawable(R.drawable.ap))
        val btnReaNameAudio = view.findViewById<LinearLayout>(AppResources.ViewIds.btnReaNameAudio)
        btnReaNameAudio.setOnClickListener {
            mCallBack.onRenameClicked(
                itemGallery.fileName, itemGallery.filePath, itemGallery.effectId
            )
            popupWindow?.dismiss()
            dismissCallback?.onDismiss()
        }
        val btnEdit = view.findViewById<LinearLayout>(AppResources.ViewIds.btnEdit)
        btnEdit.setOnClickListener {
            mCallBack.onEditClicked(
                itemGallery.filePath, itemGallery.effectId, nameAudio, itemGallery.duration
            )
            popupWindow?.dismiss()
            dismissCallback?.onDismiss()
        }
        val btnShare = view.findViewById<LinearLayout>(AppResources.ViewIds.btnShare)
        btnShare.setOnClickListener {
            mCallBack.onShareClicked(itemGallery.filePath)
            popupWindow?.dismiss()
            dismissCallback?.onDismiss()
        }
        val btnDetail = view.findViewById<LinearLayout>(AppResources.ViewIds.btnDetail)
        btnDetail.setOnClickListener {
            mCallBack.onDetailsClicked(itemGallery.filePath)
            popupWindow?.dismiss()
            dismissCallback?.onDismiss()
        }
        val btnDelete = view.findViewById<LinearLayout>(AppResources.ViewIds.btnDelete)
        btnDelete.setOnClickListener {
            mCallBack.onDeleteClicked(itemGallery.filePath, nameAudio)
            popupWindow?.dismiss()
            dismissCallback?.onDismiss()
        }
        return popupWindow
    }

    /**
     * Returns null when showMenu has never been called, so callers must treat null as not showing.
     */
    fun isShowing(): Boolean? {
        return popupWindow?.isShowing
    }

    fun setDismissCallback(mCallBackDismiss: DismissCallback) {
        dismissCallback = mCallBackDismiss
    }

    fun dismiss() {
        popupWindow?.dismiss()
        dismissCallback?.onDismiss()
    }
}
