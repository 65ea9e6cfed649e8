/*
 * Tests the Playlists tab (tab 0) and its menu: selecting a row, creating, renaming and deleting
 * playlists, refusing empty names, which items are enabled, and the storage permission asked
 * before creating. Each helper is one user step (an options item, typing a name and pressing the
 * positive button, or clicking a dialog entry) and ends with AppHost.settle so the asserts see the
 * finished result.
 */
package app

import android.Manifest
import android.content.pm.PackageManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.common.PlaylistDatabase
import com.markn.PlaylistMng.R
import com.markn.playlist.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.AppHost

@RunWith(RobolectricTestRunner::class)
class PlaylistsTest {
    private val songs = listOf("/m/a.mp3|Alpha|Al|Ar|Rock|1000")

    private fun menu(activity: MainActivity, id: Int) {
        activity.onOptionsItemSelected(RoboMenuItem(id))
        AppHost.settle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun enterName(name: String) {
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.dialog_edit_name)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle()
    }

    private fun pickFromList(index: Int) {
        latestDialog().listView.performItemClick(null, index, index.toLong())
        AppHost.settle()
    }

    private fun create(activity: MainActivity, name: String) {
        menu(activity, R.id.menu_playlist_create)
        enterName(name)
    }

    /**
     * Runs create then prepare on a fresh RoboMenu, as Android does, so the item exists before its
     * enabled state is read.
     */
    private fun menuEnabled(activity: MainActivity, id: Int): Boolean {
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        activity.onPrepareOptionsMenu(menu)
        return menu.findItem(id).isEnabled
    }

    @Test
    fun listsAllSongsSelectedAndClickSelectsARow() {
        val activity = AppHost.start(songs)
        create(activity, "Road")
        // Road is row 2, after All songs and an empty row, and the tab count of 1 leaves All songs
        // out.
        assertEquals(listOf("All songs", "", "Road"), AppHost.rows(activity, 0).map { it.trim() })
        assertEquals("Playlists\n(1)", AppHost.tabLabels(activity)[0])
        // Creating a playlist does not select it.
        assertFalse(activity.isPlaylistSelected())

        val list = activity.fragments[0].sortListView
        // Clicking row 2, Road, selects it; each list item keeps its own selected flag, and only
        // Road's is true.
        list.getChildAt(2).performClick()
        AppHost.settle()
        assertTrue(activity.isPlaylistSelected())
        assertEquals("Road", activity.getCurrentPlaylistName())
        assertEquals(listOf(false, false, true), list.items.map { (it as app.common.Playlist).selected })
    }

    @Test
    fun createsAPlaylistAndRefusesAnEmptyName() {
        val activity = AppHost.start(songs)
        create(activity, "Road")
        assertEquals("Playlist created.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Road"), PlaylistDatabase.dao.getAllPlaylists().map { it.name })

        // An empty name is refused with a toast and no second playlist is stored.
        create(activity, "")
        assertEquals("Enter a playlist name.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, PlaylistDatabase.dao.getAllPlaylists().size)
    }

    @Test
    fun renamesAPlaylistAndRefusesAnEmptyName() {
        val activity = AppHost.start(songs)
        create(activity, "Road")
        menu(activity, R.id.menu_playlist_rename)
        // The rename list holds only Road, so entry 0 picks it, and the name dialog opens filled
        // with its current name.
        pickFromList(0)
        assertEquals("Road", latestDialog().findViewById<EditText>(R.id.dialog_edit_name)!!.text.toString())
        enterName("Trip")
        assertEquals("Playlist renamed.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Trip"), PlaylistDatabase.dao.getAllPlaylists().map { it.name })
        assertEquals("Trip", AppHost.rows(activity, 0)[2].trim())

        menu(activity, R.id.menu_playlist_rename)
        pickFromList(0)
        enterName("")
        assertEquals("Enter a playlist name.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Trip"), PlaylistDatabase.dao.getAllPlaylists().map { it.name })
    }

    @Test
    fun deletingTheSelectedPlaylistFallsBackToAllSongs() {
        val activity = AppHost.start(songs)
        create(activity, "Road")
        activity.fragments[0].sortListView.getChildAt(2).performClick()
        AppHost.settle()
        assertTrue(activity.isPlaylistSelected())

        menu(activity, R.id.menu_playlist_delete)
        // Deleting the selected playlist clears the selection, so only the All songs row and the
        // empty row remain.
        pickFromList(0)
        assertEquals("Playlist deleted.", ShadowToast.getTextOfLatestToast())
        assertTrue(PlaylistDatabase.dao.getAllPlaylists().isEmpty())
        assertFalse(activity.isPlaylistSelected())
        assertEquals(listOf("All songs", ""), AppHost.rows(activity, 0).map { it.trim() })
    }

    @Test
    fun renameAndDeleteAreDisabledWithoutUserPlaylists() {
        val activity = AppHost.start(songs)
        // With no user playlist, rename and delete are disabled; one created playlist enables
        // both.
        assertFalse(menuEnabled(activity, R.id.menu_playlist_rename))
        assertFalse(menuEnabled(activity, R.id.menu_playlist_delete))
        create(activity, "Road")
        assertTrue(menuEnabled(activity, R.id.menu_playlist_rename))
        assertTrue(menuEnabled(activity, R.id.menu_playlist_delete))
    }

    @Test
    fun createAsksForThePermissionFirst() {
        // grant = false leaves READ_EXTERNAL_STORAGE ungranted, so the activity asks for it at
        // start, and the first answer below denies that request.
        val activity = AppHost.start(songs, grant = false)
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        fun answer(result: Int) {
            // Answers the latest permission request with its own request code, so the activity can
            // match the answer to what it asked.
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(result))
            AppHost.settle()
        }
        answer(PackageManager.PERMISSION_DENIED)

        menu(activity, R.id.menu_playlist_create)
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals("The playlist could not be created.", ShadowToast.getTextOfLatestToast())

        menu(activity, R.id.menu_playlist_create)
        // Grants the permission in the shadow application as well as in the answer, so any later
        // check of it succeeds and the name dialog opens for enterName.
        shadowOf(activity.application).grantPermissions(permission)
        answer(PackageManager.PERMISSION_GRANTED)
        enterName("Road")
        assertEquals(listOf("Road"), PlaylistDatabase.dao.getAllPlaylists().map { it.name })
    }
}
