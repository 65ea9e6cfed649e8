package app.common

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import com.markn.PlaylistMng.R

class AddMusicsErrorToast(
    context: Context,
    private val resources: Resources,
    private val task: BaseListFragment.AddMusicsAsyncTask
) {
    private val context = context

    /**
     * The message is formatted with task.getMusicCount(), read when show() runs rather than at
     * construction.
     */
    fun show() {
        Toast.makeText(
            context,
            resources.getString(
                R.string.toast_error_add_musics_android,
                task.getMusicCount()
            ),
            Toast.LENGTH_LONG
        ).show()
    }
}
