/*
 * Shows a toast chosen by code after musics of an overlap are deleted. A code of 0 reports success
 * briefly, while 1, 2 and 3 show long error messages. The last two of these are formatted with
 * counts read from task.overlapTask() when show() runs.
 */
package app.common

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import com.markn.PlaylistMng.R

class DeleteOverlapToast(
    private val code: Int?,
    context: Context,
    private val resources: Resources,
    private val task: BaseListFragment<*>
) {
    private val context = context

    fun show() {
        // A null code falls to case 1, the playlist-change error; codes outside 0 to 3 show no
        // toast.
        when (code ?: 1) {
            0 -> {
                Toast.makeText(
                    context,
                    resources.getString(R.string.toast_complete_delete_musics_of_overlap),
                    Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                Toast.makeText(
                    context,
                    resources.getString(R.string.toast_error_change_playlist),
                    Toast.LENGTH_LONG
                ).show()
            }
            // Case 2 reports file errors using fileErrorCount(), while case 3 reuses the deletion
            // error string with failedCount().
            2 -> {
                Toast.makeText(
                    context,
                    resources.getString(
                        R.string.toast_error_delete_musics_file,
                        task.overlapTask().fileErrorCount()
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
            3 -> {
                Toast.makeText(
                    context,
                    resources.getString(
                        R.string.toast_error_delete_musics_android,
                        task.overlapTask().failedCount()
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
