/*
 * Renders the set-up activity's whole window into an ARGB bitmap after idling the main looper,
 * then writes the bitmap out as a PNG.
 */
package selrovik.stickers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: runs MainActivity in Robolectric and saves its screen to target/screen.png.
 * Outside the default test run; README names the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenRunner {

    @Test
    fun saveScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what the ad stubs posted to the main looper, so a filled banner is part of the
        // drawing.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and a missing target folder
        // makes the write throw.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
