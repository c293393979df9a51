package com.ixlatix.nokepro

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import com.ixlatix.nokepro.ui.login.SplashActivity
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the server stand-in with the seeded company, two simulated locks in range, and the app launched
 * from its launcher activity; follows the screens it opens, saves the last one to target/start.png and prints it.
 * Not part of the test run: `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        // Both locks are in range before launch, so the first scan can report them.
        NokeDeviceManagerService.putInRange(GATE, "Front Gate", "3P-2.10", "3P", 3)
        NokeDeviceManagerService.putInRange(DOOR, "Back Door", "2I-2.10", "2I", 3)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Each pass follows one started screen. The loop ends after the first one-second pause in
        // which nothing new is started.
        while (true) {
            settle(1000)
            val next = shadowOf(activity).nextStartedActivity ?: break
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        val view = activity.window.decorView
        // The size is the decor view's laid-out size. createBitmap throws if either side is zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The app started and ended on ${activity.javaClass.name}; screen saved to ${file.absolutePath}")
    }
}
