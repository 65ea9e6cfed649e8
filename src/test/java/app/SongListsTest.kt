/*
 * Checks how each song tab groups and orders the same three songs, and how a user playlist and row
 * clicks change what is shown. check selects a tab, settles, and compares its label, whose number
 * counts groups, with the shown row texts, headers included.
 */
package app

import android.widget.ToggleButton
import app.common.AppSettings
import app.common.MusicTrack
import app.common.Playlist
import app.common.PlaylistDatabase
import com.markn.PlaylistMng.R
import com.markn.playlist.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AppHost

@RunWith(RobolectricTestRunner::class)
class SongListsTest {
    /**
     * Two songs share folder Rock and album Blue, two share artist Amy, and Beta's genre Rock /
     * Pop names two genres.
     */
    private val songs = listOf(
        "/m/Rock/b.mp3|Beta|Blue|Zed|Rock / Pop|2000",
        "/m/Rock/a.mp3|alpha|Blue|Amy|Rock|1000",
        "/m/Jazz/c.mp3|Gamma|Calm|Amy|Jazz|4000"
    )

    private fun start(): MainActivity = AppHost.start(songs)

    private fun check(activity: MainActivity, tab: Int, label: String, rows: List<String>) {
        activity.selectTab(tab)
        AppHost.settle()
        assertEquals(label, AppHost.tabLabels(activity)[tab])
        assertEquals(rows, AppHost.rows(activity, tab))
    }

    @Test
    fun musicsAreSortedByTitleWithTheirTime() {
        // Turns times on before start, so rows begin with the length; 1000 ms shows as 0:01.
        AppSettings.accessor.setMusicTimeShown(RuntimeEnvironment.getApplication(), true)
        // Titles sort without regard to case: alpha comes before Beta.
        check(start(), 1, "Songs\n(3)", listOf("0:01 alpha", "0:02 Beta", "0:04 Gamma"))
    }

    @Test
    fun albumsAreGroupedUnderHeadersWithTheirTotalTime() {
        AppSettings.accessor.setMusicTimeShown(RuntimeEnvironment.getApplication(), true)
        // Header Blue shows 0:00:03, the 1000 + 2000 ms of its two songs, while each song row
        // keeps its own time.
        check(start(), 2, "Albums\n(2)", listOf("0:00:03 Blue", "0:00:01 alpha", "0:00:02 Beta",
            "0:00:04 Calm", "0:00:04 Gamma"))
    }

    @Test
    fun artistsAreGroupedUnderHeaders() {
        check(start(), 3, "Artists\n(2)", listOf("Amy", "alpha", "Gamma", "Zed", "Beta"))
    }

    @Test
    fun genresAreSplitAtSlashes() {
        // Rock / Pop splits at the slash into Pop and Rock, so Beta is listed under both and the
        // label counts three genres.
        check(start(), 4, "Genres\n(3)", listOf("Jazz", "Gamma", "Pop", "Beta", "Rock", "alpha", "Beta"))
    }

    @Test
    fun foldersAreGroupedUnderHeaders() {
        check(start(), 5, "Folders\n(2)", listOf("/m/Jazz", "Gamma", "/m/Rock", "alpha", "Beta"))
    }

    @Test
    fun folderTreeHasARowForEachFolderLevel() {
        // Each path level gets a row, so m heads Jazz and Rock, each followed by its songs.
        check(start(), 6, "Folder tree\n(2)", listOf("m", "Jazz", "Gamma", "Rock", "alpha", "Beta"))
    }

    @Test
    fun aUserPlaylistShowsItsOwnSongs() {
        val activity = start()
        val id = PlaylistDatabase.dao.insertPlaylist("Road")
        val track = MusicTrack()
        track.file = "/m/Jazz/c.mp3"
        track.title = "Gamma"
        PlaylistDatabase.dao.insertSongs(id, arrayListOf(track))
        val road = Playlist()
        road.id = id
        road.name = "Road"
        activity.updateSelectedPlaylist(true, road)
        AppHost.settle()
        check(activity, 1, "Songs\n(1)", listOf("Gamma"))
    }

    @Test
    fun clickingARowTogglesItsCheckAndAHeaderTogglesItsGroup() {
        val activity = start()
        activity.selectTab(2)
        AppHost.settle()
        val list = activity.fragments[2].sortListView
        AppHost.rows(activity, 2)
        fun checks() = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<ToggleButton>(R.id.list_check_check).isChecked
        }
        // Row 1 is the song alpha under the Blue header: only its check turns on.
        list.getChildAt(1).performClick()
        AppHost.rows(activity, 2)
        assertEquals(listOf(false, true, false, false, false), checks())
        // Row 3 is the Calm header: clicking it checks the header and its song Gamma.
        list.getChildAt(3).performClick()
        AppHost.rows(activity, 2)
        assertEquals(listOf(false, true, false, true, true), checks())
    }
}
