/*
 * Starts MainActivity through AppHost with one song line and checks the labels of all eight tabs,
 * each but Sort carrying a count after a line break, and that tab 0 opens with All songs then an
 * empty row.
 */
package app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AppHost

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsWithItsTabs() {
        val activity = AppHost.start(listOf("/sdcard/Music/Rock/a.mp3|Alpha|Al|Ar|Rock|1000"))
        assertEquals(
            listOf("Playlists\n(0)", "Songs\n(1)", "Albums\n(1)", "Artists\n(1)", "Genres\n(1)",
                "Folders\n(1)", "Folder tree\n(1)", "Sort"),
            AppHost.tabLabels(activity)
        )
        assertEquals(listOf("All songs", ""), AppHost.rows(activity, 0).take(2))
    }
}
