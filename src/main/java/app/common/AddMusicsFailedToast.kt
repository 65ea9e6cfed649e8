/*
 * Shows a long toast with the toast_error_add_musics_android_all string; unlike
 * AddMusicsErrorToast, it formats no count into the message.
 */
package app.common

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import com.markn.PlaylistMng.R

class AddMusicsFailedToast(context: Context, private val resources: Resources) {
    private val context = context

    fun show() {
        Toast.makeText(
            context,
            resources.getString(R.string.toast_error_add_musics_android_all),
            Toast.LENGTH_LONG
        ).show()
    }
}
