package com.alvanix.aiadmin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URI

/**
 * The README's start command (excluded from normal runs): starts the stand-in backend on the port of backend.url,
 * launches the manifest's launcher activity, follows the activities it starts to the screen it stays on, prints that
 * screen's texts and writes its screenshot under screenshot.dir.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartApp {

    @Test
    fun start() {
        // URI.port is -1 when backend.url names no port, so the check stops the run before the
        // backend is started on a bad port.
        val port = URI(BuildConfig.HttpUrl).port
        check(port > 0) { "run with -Dbackend.url=http://127.0.0.1:PORT/ (now ${BuildConfig.HttpUrl})" }
        // The backend runs in this process on the same port the app's calls go to, so it has to be
        // up before the first activity starts.
        backend.Backend.main(arrayOf(port.toString()))

        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher gets an explicit component so the loop below can compare its package with
        // the app's.
        intent!!.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // Always assigned, because the first intent names a class in the app's package.
        lateinit var screen: Activity
        // Ends when a screen starts nothing within 3 s (run returns null) or starts an activity
        // outside the app.
        while (intent?.component?.packageName == app.packageName) {
            val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
            // visible() attaches and lays out the decor view. Without it, width and height below
            // are 0 and createBitmap throws.
            screen = Robolectric.buildActivity(cls, intent).setup().visible().get()
            intent = run(3000) { shadowOf(screen).nextStartedActivity }
        }

        println("screen: ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println("  $it") }
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Defaults to target/screenshots when -Dscreenshot.dir is unset. The name comes from the
        // final activity class, so a later run overwrites the file.
        val file = File(System.getProperty("screenshot.dir", "target/screenshots"), "start_${screen.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    /** Runs the main looper for up to [ms] (the app's calls answer on other threads) or until [found] gives a value. */
    private fun <T> run(ms: Long, found: () -> T?): T? {
        // Wall-clock time, because the replies come from other threads and idling the looper alone
        // does not wait for them.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // idle() runs only what is already posted; the sleep gives the other threads time to
            // post their answers.
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun texts(v: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so a hidden group is skipped
        // with all its children.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf("${v.javaClass.simpleName}: ${v.text}")
        else -> emptyList()
    }
}
