/*
 * Drives the Sort tab (tab 7): with All songs selected it shows instructions and disables saving,
 * with a user playlist it lists that playlist's songs in stored order, and a row moved through the
 * list's touch callback is saved as the new order once a dialog is confirmed.
 */
package app

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.common.MusicTrack
import app.common.Playlist
import app.common.PlaylistDatabase
import com.markn.PlaylistMng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.AppHost

@RunWith(RobolectricTestRunner::class)
class SortTest {
    @Test
    fun movedRowsAreSavedAsThePlaylistOrder() {
        val activity = AppHost.start(emptyList())
        // With no songs at all and All songs selected, the Sort tab's first row is the
        // instructions text.
        activity.selectTab(7)
        AppHost.settle()
        assertEquals("How to sort the songs of a playlist:", AppHost.rows(activity, 7)[0])
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        activity.onPrepareOptionsMenu(menu)
        // Saving the order is disabled while All songs is selected.
        assertFalse(menu.findItem(R.id.menu_musics_sort_reflect).isEnabled)

        val id = PlaylistDatabase.dao.insertPlaylist("Road")
        // Road's songs get titles A, B and C in that insert order, with no durations.
        PlaylistDatabase.dao.insertSongs(id, ArrayList(listOf("A", "B", "C").map { name ->
            MusicTrack().also { it.file = "/m/$name.mp3"; it.title = name }
        }))
        val road = Playlist()
        road.id = id
        road.name = "Road"
        // Back to All songs before Road's songs arrive: the instructions show, the progress not
        activity.updateSelectedPlaylist(true, road)
        activity.updateSelectedPlaylist(false, activity.getPlaylists()[0])
        AppHost.settle()
        assertEquals(View.INVISIBLE, activity.fragments[7].dialogLayout.visibility)
        assertEquals("How to sort the songs of a playlist:", AppHost.rows(activity, 7)[0])
        activity.updateSelectedPlaylist(true, road)
        AppHost.settle()
        assertEquals(listOf("A", "B", "C"), AppHost.rows(activity, 7))

        val list = activity.fragments[7].sortListView
        // Moving row 0 to position 2 turns A, B, C into B, C, A.
        list.touchCallback.onMove(list, list.findViewHolderForAdapterPosition(0)!!,
            list.findViewHolderForAdapterPosition(2)!!)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_musics_sort_reflect))
        AppHost.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        assertEquals("Song order saved.", ShadowToast.getTextOfLatestToast())
        val stored = ArrayList<MusicTrack>()
        PlaylistDatabase.dao.loadSongs(id, stored)
        assertEquals(listOf("B", "C", "A"), stored.map { it.title })
    }
}
