// Start command for the app under Robolectric (the host): fills the media-store stand-in from the
// file named by -Dsongs, starts MainActivity, opens the tab -Dtab, prints the tab labels and the
// rows of that tab, and writes a PNG of the window to target/screen.png.
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val songs = System.getProperty("songs")?.let { File(it).readLines() } ?: emptyList()
        val activity = AppHost.start(songs)
        val tab = System.getProperty("tab")?.toInt() ?: 0
        activity.selectTab(tab)
        AppHost.settle()
        println("Tabs: " + AppHost.tabLabels(activity).joinToString(" | ") { it.replace("\n", " ") })
        for (row in AppHost.rows(activity, tab)) println("  " + row)
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to " + out.path)
    }
}
