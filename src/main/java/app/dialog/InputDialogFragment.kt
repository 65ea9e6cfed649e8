/*
 * Shows one of three AlertDialog forms and reports every button or item press to its caller with
 * the DialogKind it was opened for. A caller makes a new instance and calls showEdit, showList or
 * showDialog; each stores its own fields, then the private show stores the callback, kind, title
 * and positive button and shows the fragment tagged with the kind's name. onCreateDialog reads
 * those fields when the dialog is built: labels select the list form, otherwise a non-zero
 * messageRes selects the message form, and anything else gives the edit form.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.markn.PlaylistMng.R

// 名前入力・一覧選択・確認のダイアログ
class InputDialogFragment : DialogFragment() {

    enum class DialogKind {
        CREATE_PLAYLIST_EDIT,
        DELETE_PLAYLIST_ITEM_LIST,
        RENAME_PLAYLIST_ITEM_LIST,
        RENAME_PLAYLIST_EDIT,
        REFLECT_MUSICS_SORT_MESSAGE,
        ADD_MUSICS_ITEM_LIST
    }

    // ボタン・項目が押された時に呼ばれる
    interface DialogCallback {
        /**
         * which is the row index in the list form, or the DialogInterface button constant in the
         * other forms.
         */
        fun onDialogClick(kind: DialogKind, dialog: DialogInterface?, which: Int)
    }

    // 一覧ダイアログの項目を渡す
    interface ListItemProvider : DialogCallback {
        fun listItemLabels(kind: DialogKind): ArrayList<String>
    }

    /**
     * Set by show, so a show method must run before the dialog is built.
     */
    private lateinit var callback: DialogCallback
    private lateinit var kind: DialogKind
    private var titleRes = 0
    private var labelRes = 0
    private var positiveRes = 0
    private var messageRes = 0
    private var arg = ""
    private var text = ""
    private var items: Array<String>? = null

    fun showEdit(fm: FragmentManager, cb: DialogCallback, kind: DialogKind, titleRes: Int,
                 labelRes: Int, text: String, positiveRes: Int) {
        this.labelRes = labelRes
        this.text = text
        show(fm, cb, kind, titleRes, positiveRes)
    }

    fun showList(fm: FragmentManager, provider: ListItemProvider, kind: DialogKind, titleRes: Int) {
        // The labels are copied when the dialog is requested; later changes in the provider do not
        // reach it.
        items = provider.listItemLabels(kind).toTypedArray()
        show(fm, provider, kind, titleRes, 0)
    }

    fun showDialog(fm: FragmentManager, cb: DialogCallback, kind: DialogKind, titleRes: Int,
                   positiveRes: Int, messageRes: Int, arg: String) {
        this.messageRes = messageRes
        this.arg = arg
        show(fm, cb, kind, titleRes, positiveRes)
    }

    private fun show(fm: FragmentManager, cb: DialogCallback, kind: DialogKind, titleRes: Int, positiveRes: Int) {
        callback = cb
        this.kind = kind
        this.titleRes = titleRes
        this.positiveRes = positiveRes
        show(fm, kind.name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // One listener serves rows and both buttons, so cancel also reaches the callback and it
        // must check which.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            callback.onDialogClick(kind, dialog, which)
        }
        val builder = AlertDialog.Builder(requireContext()).setTitle(titleRes)
        val labels = items
        if (labels != null) {
            builder.setItems(labels, listener)
        } else {
            builder.setPositiveButton(positiveRes, listener)
                .setNegativeButton(android.R.string.cancel, listener)
            if (messageRes != 0) {
                // arg is formatted into the message string.
                builder.setMessage(getString(messageRes, arg))
            } else {
                val view = layoutInflater.inflate(R.layout.dialog_edit, null)
                view.findViewById<TextView>(R.id.dialog_edit_label).setText(labelRes)
                view.findViewById<EditText>(R.id.dialog_edit_name).setText(text)
                builder.setView(view)
            }
        }
        return builder.create()
    }
}
