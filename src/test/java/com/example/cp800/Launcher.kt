/*
 * Runs the app as a launcher would and makes no assertions. It resolves the package's launch
 * intent to an activity class and builds that activity through Robolectric. It then waits up to 15
 * s for the first loading dialog to close and reports the preview text, the dialog state and the
 * latest toast. Finally it renders the decor view into a PNG, using native graphics and a 360x640
 * dp xhdpi screen, which at xhdpi's factor of 2 means about 720x1280 pixels.
 */
package com.example.cp800

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*

/**
 * Starts the app with Robolectric as its host (README's start command; not part of the test run):
 * prints what the main screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The id is only set when it is empty, so one already present is kept and the presenter
        // always gets a device id.
        if (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).isNullOrEmpty()) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        }
        // The !! throws if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Taken right after setup, while the presenter's loading dialog should be the latest one;
        // with no dialog this is null and the loop below throws.
        val dialog = ShadowDialog.getLatestDialog()
        val end = System.currentTimeMillis() + 15_000
        // Ends when the dialog hides or the deadline passes; a timeout is not an error here, since
        // the printed state shows it.
        while (dialog.isShowing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The extra sleep and idle let tasks posted just after the dialog closes, such as
        // showPreview's setText, run before anything is read.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        println("main text: " + activity.findViewById<TextView>(R.id.tv_preview)!!.text)
        println("loading dialog showing: " + dialog.isShowing)
        println("latest toast: " + ShadowToast.getTextOfLatestToast())
        val view = activity.window.decorView
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target folder must already exist, or FileOutputStream throws.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
