/*
 * Lets the user pick a name for an audio item and then either opens SaveFileActivity or renames an
 * existing mp3 in place. configure must run after construction: it stores audioId, fills the text
 * field according to key ("nameRecorder", "nameStorage" or "keyEdit") and wires the buttons. While
 * the user types, a watcher disables Save for empty or duplicate names and removes characters
 * matched by hasInvalidChars. For "nameStorage", Save renames the file under the VoiceChanger
 * folder. RenameFileTask then drops the old MediaStore row and requests a scan off the main
 * thread, and its onPostExecute posts UpdateViewEvent, updates FileManager and renames the .Voice
 * copy.
 */
package unnamed

import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.bridge.VoiceUtil
import com.lordadex.voicechanger.ui.activities.MainActivity
import com.lordadex.voicechanger.ui.activities.SaveFileActivity
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Date
import java.util.regex.Pattern

class RenameDialog(context: Context) : Dialog(context) {

    /**
     * Set by configure and sent as the "idAudio" extra; it stays 0 if configure is never called.
     */
    private var audioId: Long = 0

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.mm)
        setContentView(R.layout.b1)
    }

    /**
     * nameEdit is reassigned only in "keyEdit" mode with a non-empty value. For example, with
     * nameFile "rec1" and an effect name "Echo", it becomes "Echo_rec1" and later travels as the
     * "nameDefault" extra.
     */
    fun configure(nameFile: String, pathString: String, effectItem: Long, key: String, keyEffect: String, nameEdit: String, audioId: Long): RenameDialog {
        var nameEdit = nameEdit
        this.audioId = audioId
        val nameEffect = VoiceUtil.getEffectName(effectItem.toInt())
        // Any other key leaves the field and label as the layout set them, but the buttons are
        // still wired below.
        when (key) {
            "nameRecorder" -> {
                val data = VoiceUtil.getEffectName(effectItem.toInt()) + "_" + nameFile
                // When keyEffect is "keyEdit" the bare file name is shown; otherwise the
                // effect-prefixed name is.
                setEditText(if (keyEffect == "keyEdit") nameFile else data, keyEffect, nameFile)
                findViewById<TextView>(AppResources.ViewIds.txtRename)!!.text = context.getString(R.string.e5)
            }
            "nameStorage" -> {
                // Strips the extension after the last dot, so "song.mp3" shows as "song". nameFile
                // must contain a dot: lastIndexOf gives -1 otherwise, and substring(0, -1) throws.
                setEditText(nameFile.substring(0, nameFile.lastIndexOf(".")), keyEffect, nameFile)
                findViewById<TextView>(AppResources.ViewIds.txtRename)!!.text = context.getString(R.string.dv)
            }
            "keyEdit" -> if (nameEdit.length > 0) {
                nameEdit = VoiceUtil.getEffectName(effectItem.toInt()) + "_" + nameFile
                setEditText(nameEdit, keyEffect, nameFile)
            }
        }
        Log.d("NameEdit=", nameEdit)
        setupButtons(nameFile, pathString, effectItem, key, keyEffect, nameEdit, nameEffect)
        return this
    }

    private fun setEditText(text: String, keyEffect: String, nameOld: String) {
        findViewById<AppCompatEditText>(AppResources.ViewIds.edtRename)!!.setText(text)
    }

    private fun setupButtons(nameFile: String, pathString: String, effectItem: Long, key: String, keyEffect: String, nameEdit: String, nameEffect: String) {
        addTextWatcher(nameFile, keyEffect)
        findViewById<TextView>(AppResources.ViewIds.txtCancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(AppResources.ViewIds.txtSave)!!.setOnClickListener {
            onSaveClicked(nameFile, pathString, effectItem, key, keyEffect, nameEdit, nameEffect)
        }
    }

    /**
     * Arguments map to extras by position: newName becomes "nameFile", nameSave fills both
     * "nameSave" and "nameNew", and oldName becomes "nameOld". The callers pass the typed text as
     * nameSave, their keyEffect as keySave and nameEffect as keyEffect.
     */
    private fun openSaveActivity(oldName: String, newName: String, effectPath: String, effectItem: Long, nameSave: String, keySave: String, nameDefault: String, keyEffect: String) {
        val intent = Intent(context, SaveFileActivity::class.java)
        intent.putExtra("effectPath", effectPath)
        intent.putExtra("nameSave", nameSave)
        intent.putExtra("effectItem", effectItem)
        intent.putExtra("nameFile", newName)
        intent.putExtra("nameDefault", nameDefault)
        intent.putExtra("keySave", keySave)
        intent.putExtra("keyEffect", keyEffect)
        intent.putExtra("idAudio", audioId)
        intent.putExtra("nameOld", oldName)
        intent.putExtra("nameNew", nameSave)
        context.startActivity(intent)
        AnalyticsLogger.logEvent(context, "it_save")
    }

    private fun onSaveClicked(nameFile: String, pathString: String, effectItem: Long, key: String, keyEffect: String, nameEdit: String, nameEffect: String) {
        // The field is read at click time, so the name already has invalid characters stripped by
        // the watcher.
        val editedName = findViewById<AppCompatEditText>(AppResources.ViewIds.edtRename)!!.text.toString()
        when (key) {
            "nameRecorder" -> {
                // Builds the generated name from the effect name, "_" and the current time
                // formatted by AppUtils.dateFormatter.
                val newFileName = VoiceUtil.getEffectName(effectItem.toInt()) + "_" + AppUtils.dateFormatter().format(Date(System.currentTimeMillis()))
                openSaveActivity(nameFile, newFileName, pathString, effectItem, editedName, keyEffect, nameEdit, nameEffect)
                // Posted right after startActivity returns, before SaveFileActivity has done any
                // work.
                EventBus.getDefault().post(HistoryChangedEvent())
            }
            "nameStorage" -> {
                // The field is reset to the original name, but editedName was read earlier, so the
                // rename still uses the typed name.
                setEditText(nameFile.substring(0, nameFile.lastIndexOf(".")), keyEffect, nameFile)
                renameAudioFile(nameFile, editedName, effectItem)
            }
            "keyEdit" -> {
                val newFileName = VoiceUtil.getEffectName(effectItem.toInt()) + "_" + AppUtils.dateFormatter().format(Date(System.currentTimeMillis()))
                openSaveActivity(nameFile, newFileName, pathString, effectItem, editedName, keyEffect, nameEdit, nameEffect)
                EventBus.getDefault().post(HistoryChangedEvent())
            }
        }
        // Reached for every key, including unknown ones, so Save always closes the dialog.
        dismiss()
    }

    private fun renameAudioFile(oldName: String, newName: String, effectId: Long) {
        val dir = Environment.getExternalStorageDirectory().toString() + File.separator + "VoiceChanger"
        val oldFile = File(dir, oldName)
        // Both files live in the VoiceChanger folder at the external storage root, and the new
        // name always gets ".mp3" appended.
        val newFile = File(dir, newName + ".mp3")
        // MediaStore work runs off the main thread. UI and file registration follow in
        // onPostExecute. A failed rename leaves the old file and its entries as they are.
        if (oldFile.renameTo(newFile)) RenameFileTask(newFile, oldName, effectId, newName).execute()
    }

    private fun addTextWatcher(nameFile: String, keyEffect: String) {
        findViewById<AppCompatEditText>(AppResources.ViewIds.edtRename)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // For empty text, the R.string.de message is shown and Save is dimmed to half
                // alpha and disabled; any other text clears the message and restores Save.
                if (charSequence.length == 0) {
                    findViewById<TextView>(AppResources.ViewIds.txtToad)!!.text = context.getString(R.string.de)
                    findViewById<TextView>(AppResources.ViewIds.txtSave)!!.alpha = 0.5f
                    findViewById<TextView>(AppResources.ViewIds.txtSave)!!.isEnabled = false
                } else {
                    findViewById<TextView>(AppResources.ViewIds.txtToad)!!.text = ""
                    findViewById<TextView>(AppResources.ViewIds.txtSave)!!.isEnabled = true
                    findViewById<TextView>(AppResources.ViewIds.txtSave)!!.alpha = 1.0f
                }
                // Runs after the enable branch so a duplicate can disable Save again. It is
                // skipped when keyEffect is "keyEdit".
                if (keyEffect != "keyEdit") checkDuplicateName(charSequence.toString(), nameFile)
            }

            override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString()
                val length = text.length
                // Removes the first invalid character per call. The deletion fires the watcher
                // again, so invalid characters are stripped until none match. For example, "a:b"
                // becomes "ab".
                if (length <= 0 || !hasInvalidChars(text) || editable == null) return
                // Each character is tested as a one-character string; hasInvalidChars(text) was
                // true, so a match exists and the index is never -1.
                val index = text.indexOfFirst { hasInvalidChars(it.toString()) }
                editable.delete(index, index + 1)
            }
        })
    }

    fun hasInvalidChars(path: String): Boolean {
        // Matches any single one of / < > * | ¿ ¡ : ? $ anywhere in the string; in Kotlin, \$
        // gives a literal dollar sign, which is plain inside a character class.
        return Pattern.compile("[/<>*|¿¡:?\$]").matcher(path).find()
    }

    private fun checkDuplicateName(name: String, fileName: String) {
        try {
            for (i in 0 until MainActivity.listHistory!!.size) {
                // Matching the file's own name is allowed: with fileName "a.mp3", typing "a" is
                // not flagged because "a.mp3" equals fileName.
                if (name == MainActivity.listHistory!![i]!!.name && "$name.mp3" != fileName) {
                    findViewById<TextView>(AppResources.ViewIds.txtToad)!!.text = context.getString(R.string.dd)
                    findViewById<TextView>(AppResources.ViewIds.txtSave)!!.alpha = 0.5f
                    findViewById<TextView>(AppResources.ViewIds.txtSave)!!.isEnabled = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Also renames the matching recording in the hidden .Voice folder
    private fun renameRecording(oldName: String, newName: String) {
        var name = oldName
        try {
            // Keeps from eight characters before the last underscore to the end:
            // "Echo_12345678_9.mp3" gives "12345678_9.mp3". With no underscore or fewer than eight
            // characters before it, substring throws and the full oldName is used.
            name = oldName.substring(oldName.lastIndexOf("_") - 8)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val dir = Environment.getExternalStorageDirectory().toString() + File.separator + "VoiceChanger" + File.separator + ".Voice"
        // renameTo returns false without throwing when the source file is absent, so nothing
        // happens then.
        File(dir, name).renameTo(File(dir, "$newName.mp3"))
    }

    /**
     * Inner class, so it can reach the dialog's context and renameRecording.
     */
    private inner class RenameFileTask(private val file: File, private val oldName: String, private val effectId: Long, private val newFileName: String) : AsyncTask<Void, Void, Void>() {

        protected fun runTask(vararg voids: Void?): Void? {
            removeMediaEntry()
            return null
        }

        private fun removeMediaEntry() {
            val old = File(AppUtils.getFilePath(oldName))
            val resolver: ContentResolver = context.applicationContext.contentResolver
            // Deletes MediaStore rows whose DATA column equals the old absolute path, then
            // broadcasts a scan request for the new file so it is indexed under its new path.
            resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", arrayOf(old.absolutePath))
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context.applicationContext.sendBroadcast(intent)
        }

        /**
         * Runs on the main thread after the background work. The event carries the new name and
         * path, and the .Voice copy is renamed last.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            EventBus.getDefault().post(UpdateViewEvent(file.name, file.path))
            val inputPath = AppUtils.getFilePath(oldName)
            FileManager.refreshFile(context, inputPath)
            FileManager.registerFile(context, file.path, effectId.toInt())
            renameRecording(oldName, newFileName)
        }

        /**
         * AsyncTask runs this on a worker thread and passes on its arguments.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            return runTask(*voids)
        }
    }
}
