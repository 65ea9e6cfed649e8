/*
 * Exercises the Songs tab (tab 1) with a user playlist: adding checked songs through a
 * playlist-picking dialog, removing checked rows and duplicates, and disabled menu items. Tests
 * seed the playlist straight through PlaylistDatabase.dao, drive the activity with options items,
 * and check the toast, the stored files and the playlist's total time, settling after each step so
 * background work has posted its results.
 */
package app

import androidx.appcompat.app.AlertDialog
import app.common.MusicTrack
import app.common.Playlist
import app.common.PlaylistDatabase
import com.markn.PlaylistMng.R
import com.markn.playlist.MainActivity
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
class PlaylistSongsTest {
    private val songs = listOf("/m/a.mp3|Alpha|Al|Ar|Rock|1000", "/m/b.mp3|Beta|Al|Ar|Rock|2000")

    // Starts with the playlist "Road" holding the given files, selected
    private fun startWith(vararg files: String): MainActivity {
        val activity = AppHost.start(songs)
        val id = PlaylistDatabase.dao.insertPlaylist("Road")
        // Each title is the file's fourth character, so /m/a.mp3 gets a, and every track lasts
        // 1000 ms.
        PlaylistDatabase.dao.insertSongs(id, ArrayList(files.map { file ->
            MusicTrack().also { it.file = file; it.title = file.substring(3, 4); it.time = 1000 }
        }))
        // Sets the stored total to match the inserted tracks: four files give 4000 ms.
        PlaylistDatabase.dao.updatePlaylistTime(id, files.size * 1000L)
        val road = Playlist()
        road.id = id
        road.name = "Road"
        activity.updateSelectedPlaylist(true, road)
        activity.selectTab(1)
        AppHost.settle()
        return activity
    }

    private fun checkRow(activity: MainActivity, index: Int) {
        // Lays the list out through AppHost.rows first, so the RecyclerView has row views for
        // getChildAt to return.
        AppHost.rows(activity, 1)
        activity.fragments[1].sortListView.getChildAt(index).performClick()
    }

    private fun menu(activity: MainActivity, id: Int) {
        activity.onOptionsItemSelected(RoboMenuItem(id))
        AppHost.settle()
    }

    private fun stored(activity: MainActivity): List<String> {
        val list = ArrayList<MusicTrack>()
        // Reads the selected playlist's files in stored order from the database, not from the
        // shown list.
        PlaylistDatabase.dao.loadSongs(activity.getSelectedPlaylistId(), list)
        return list.map { it.file }
    }

    @Test
    fun addsSongsCheckedInAllSongsToThePlaylistPickedInTheDialog() {
        val activity = AppHost.start(songs)
        val id = PlaylistDatabase.dao.insertPlaylist("Road")
        activity.refreshPlaylists()
        activity.selectTab(1)
        AppHost.settle()
        checkRow(activity, 0)
        checkRow(activity, 1)
        menu(activity, R.id.menu_musics_add)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Road is the dialog's first entry, not All songs.
        assertEquals("Road", dialog.listView.adapter.getItem(0))
        dialog.cancel()
        AppHost.settle()
        // Cancelling the dialog adds nothing, so Road's time stays 0.
        assertEquals(0L, PlaylistDatabase.dao.getPlaylist(id)!!.time)

        menu(activity, R.id.menu_musics_add)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        AppHost.settle()
        assertEquals("Songs added to the playlist.", ShadowToast.getTextOfLatestToast())
        val list = ArrayList<MusicTrack>()
        PlaylistDatabase.dao.loadSongs(id, list)
        assertEquals(listOf("/m/a.mp3", "/m/b.mp3"), list.map { it.file })
        // 3000 is the two songs' media-store durations, 1000 + 2000 ms.
        assertEquals(3000L, PlaylistDatabase.dao.getPlaylist(id)!!.time)
    }

    @Test
    fun removesTheCheckedSongs() {
        val activity = startWith("/m/a.mp3", "/m/b.mp3", "/m/b.mp3", "/m/a.mp3")
        // The tab sorts by title, so rows read a, a, b, b and rows 2 and 3 are the two b entries;
        // removing them leaves both a files.
        checkRow(activity, 2)
        checkRow(activity, 3)
        menu(activity, R.id.menu_musics_delete)
        assertEquals("Songs removed from the playlist.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("/m/a.mp3", "/m/a.mp3"), stored(activity))
        assertEquals(listOf("a", "a"), AppHost.rows(activity, 1))
        // A song added later goes after the remaining ones
        PlaylistDatabase.dao.insertSongs(activity.getSelectedPlaylistId(),
            ArrayList(listOf(MusicTrack().also { it.file = "/m/b.mp3"; it.title = "b" })))
        assertEquals(listOf("/m/a.mp3", "/m/a.mp3", "/m/b.mp3"), stored(activity))
    }

    @Test
    fun removingDuplicatesKeepsTheFirstEntry() {
        val activity = startWith("/m/b.mp3", "/m/a.mp3", "/m/b.mp3", "/m/b.mp3")
        menu(activity, R.id.menu_musics_overlap)
        assertEquals("Duplicate songs removed.", ShadowToast.getTextOfLatestToast())
        // Of the three b entries only the first, at position 0, stays, so b still comes before a;
        // 2000 is 1000 ms for each of the two files left.
        assertEquals(listOf("/m/b.mp3", "/m/a.mp3"), stored(activity))
        assertEquals(2000L, PlaylistDatabase.dao.getPlaylist(activity.getSelectedPlaylistId())!!.time)
    }

    @Test
    fun changesAreDisabledWithoutAUserPlaylistOrCheckedSongs() {
        val activity = AppHost.start(songs)
        activity.selectTab(1)
        AppHost.settle()
        checkRow(activity, 0)
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        activity.onPrepareOptionsMenu(menu)
        // With All songs selected, add and duplicate removal stay disabled even with row 0
        // checked.
        assertFalse(menu.findItem(R.id.menu_musics_add).isEnabled)
        assertFalse(menu.findItem(R.id.menu_musics_overlap).isEnabled)

        val playlist = startWith("/m/a.mp3")
        val playlistMenu = RoboMenu(playlist)
        playlist.onCreateOptionsMenu(playlistMenu)
        playlist.onPrepareOptionsMenu(playlistMenu)
        // A user playlist with no row checked disables add and delete.
        assertFalse(playlistMenu.findItem(R.id.menu_musics_add).isEnabled)
        assertFalse(playlistMenu.findItem(R.id.menu_musics_delete).isEnabled)
    }
}
