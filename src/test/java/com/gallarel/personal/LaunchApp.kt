package com.gallarel.personal

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the stand-in server, points the app at it, launches MainActivity with the real
 * InMatrixAPP under Robolectric, goes past the splash, prints the screen's text and saves
 * target/screen.png. Surefire's default includes don't match it; see the README for the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp : AppTest() {
    @Test fun start() {
        launch()
        waitFor("Доделать перевод")
        rule.waitForIdle()
        println("SERVER: ${stub.baseUrl}")
        println("SCREEN: " + screenText())
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("SCREENSHOT: ${file.absolutePath}")
        }
    }
}
