/*
 * Tests importing an .m3u file as a new playlist and exporting the selected playlist as an .m3u8
 * file. Import is fed through the result of the file picker that the activity starts; export
 * writes into the app's external files directory under the playlist's name.
 */
package app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.common.MusicTrack
import app.common.PlaylistDatabase
import com.markn.PlaylistMng.R
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import stubs.AppHost

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val songs = listOf("/m/Rock/a.mp3|Alpha|Al|Ar|Rock|1000", "/m/Rock/b.mp3|Beta|Al|Ar|Rock|2000")

    @Test
    fun importsAnM3uFileAsANewPlaylist() {
        val activity = AppHost.start(songs)
        val file = File(activity.cacheDir, "Trip.m3u")
        // Paths match without regard to case, so /M/ROCK/B.mp3 finds Beta, while /m/missing.mp3
        // matches no song and is counted in the toast.
        file.writeText("/M/ROCK/B.mp3\n/m/missing.mp3\n/m/Rock/a.mp3\n")
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_playlist_import))
        // The menu item starts a picker for a result; receiveResult hands back the file's URI as
        // if it had been picked.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppHost.settle()
        assertEquals("1 songs of the playlist file were not found.", ShadowToast.getTextOfLatestToast())
        val playlist = PlaylistDatabase.dao.getAllPlaylists().single()
        // The playlist takes the file name without its extension, and its time is the 2000 + 1000
        // ms of the two found songs, kept in file order.
        assertEquals("Trip", playlist.name)
        assertEquals(3000L, playlist.time)
        val stored = ArrayList<MusicTrack>()
        PlaylistDatabase.dao.loadSongs(playlist.id, stored)
        assertEquals(listOf("Beta", "Alpha"), stored.map { it.title })
    }

    @Test
    fun exportsTheSelectedPlaylistToAnM3u8File() {
        val activity = AppHost.start(songs)
        // Row 0 of the Playlists tab selects All songs, which names the exported file.
        activity.fragments[0].sortListView.getChildAt(0).performClick()
        AppHost.settle()
        // A full storage fails the export
        val file = File(activity.getExternalFilesDir(null), "All songs.m3u8")
        // Writes to /dev/full fail with no space left, so the export hits a write error.
        Files.createSymbolicLink(file.toPath(), Paths.get("/dev/full"))
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_playlist_export))
        AppHost.settle()
        assertEquals("The playlist could not be exported.", ShadowToast.getTextOfLatestToast())
        // Deletes only the link, so the second export writes a real file.
        file.delete()

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_playlist_export))
        AppHost.settle()
        assertEquals("Playlist exported.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("/m/Rock/a.mp3", "/m/Rock/b.mp3"), file.readLines())
    }
}
