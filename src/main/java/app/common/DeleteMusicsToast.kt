/*
 * Shows the result of a music deletion as a toast chosen by code. A code of 0 gives a short
 * success message. A code of 1 gives a long error message formatted with task.failedCount().
 */
package app.common

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import com.markn.PlaylistMng.R

class DeleteMusicsToast(
    private val code: Int?,
    context: Context,
    private val resources: Resources,
    private val task: BaseListFragment.DeleteMusicsAsyncTask
) {
    private val context = context

    fun show() {
        // A null code is treated as 1, the failure case; any code other than 0 or 1 shows nothing.
        when (code ?: 1) {
            0 -> {
                Toast.makeText(
                    context,
                    resources.getString(R.string.toast_complete_delete_musics),
                    Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                Toast.makeText(
                    context,
                    resources.getString(
                        R.string.toast_error_delete_musics_android,
                        task.failedCount()
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
