/*
 * Shows a short toast whose text is the toast_complete_add_musics string, read from the Resources
 * passed to the constructor.
 */
package app.common

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import com.markn.PlaylistMng.R

class AddMusicsCompleteToast(context: Context, private val resources: Resources) {
    private val context = context

    fun show() {
        Toast.makeText(
            context,
            resources.getString(R.string.toast_complete_add_musics),
            Toast.LENGTH_SHORT
        ).show()
    }
}
