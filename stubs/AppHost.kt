// Stand-in for the device that hosts the app: under Robolectric it registers the media-store
// stand-in, fills it with songs, grants the storage permission as a user would, starts
// MainActivity and lets its background tasks finish.
package stubs

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.markn.PlaylistMng.R
import com.markn.playlist.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object AppHost {
    fun start(songs: List<String>, grant: Boolean = true): MainActivity {
        val provider = Robolectric.setupContentProvider(MediaStoreStub::class.java, "media")
        MediaStoreStub.addSongs(provider.context!!.contentResolver, songs)
        if (grant) shadowOf(RuntimeEnvironment.getApplication() as Application)
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return activity
    }

    // Runs the main looper until the background tasks have posted their results
    fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tabLabels(activity: MainActivity): List<String> {
        val tabs = activity.findViewById<LinearLayout>(R.id.main_tabs)
        return (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
    }

    // The texts of the shown rows of a tab, in order
    fun rows(activity: MainActivity, tab: Int): List<String> {
        val list = activity.fragments[tab].view!!.findViewById<RecyclerView>(R.id.listview)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { rowText(list.getChildAt(it)) }
    }

    private fun rowText(view: View): String = when (view) {
        is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }
            .filter { it.visibility == View.VISIBLE && it is TextView && it !is android.widget.CompoundButton }
            .joinToString(" ") { (it as TextView).text.toString().trim() }
        else -> ""
    }
}
