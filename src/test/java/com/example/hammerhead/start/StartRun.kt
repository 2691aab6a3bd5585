/*
 * Runs the app the way a rider would, inside one Robolectric test, and saves a screenshot of each
 * screen. The launch intent opens the splash, and a one-second wait lets the splash start the
 * guide. The guide's button opens the login screen, and the code from the server's dialog is typed
 * in there, which leads to the main screen. open and waitFor both idle the main looper, so each
 * shot draws the screen after its posted work has run.
 */
package com.example.hammerhead.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.hammerhead.R
import com.example.hammerhead.http.ApiFactory
import com.example.hammerhead.server.AppServer
import com.example.hammerhead.util.SharedPreUtil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README: `mvn -q test -Dtest=StartRun`), not a test of the suite (surefire
 * picks up *Test classes only). It starts the app in Robolectric from the manifest's launch intent,
 * with the server stand-in running and the app pointed at it, goes splash, guide, login, main screen
 * as a rider does, and saves a screenshot of each screen in target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
class StartRun {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = File("target/screenshots").apply { mkdirs() }
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The intent must name its component, or the !! throws. setup() takes the activity through
     * create, start and resume, and the idle then runs what those steps posted.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { looper.idle() }
    }

    /**
     * Each round idles the looper before asking, so callbacks posted from other threads arrive
     * first. It returns the first non-null answer and fails after 15 s of real time.
     */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            looper.idle()
            get()?.let { return it }
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Draws the activity's window, and a dialog over it, into name.png. */
    private fun shot(name: String, activity: Activity, dialog: Dialog? = null) {
        val screen = activity.window.decorView
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.decorView?.let { view ->
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.translate((screen.width - view.width) / 2f, (screen.height - view.height) / 2f)
            view.draw(canvas)
        }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(dir, "$name.png").absolutePath}")
    }

    @Test
    fun start() = AppServer().use { server ->
        SharedPreUtil.putString(ApiFactory.PREF_SERVER_BASE_URL, server.baseUrl)
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shot("1-splash", splash)
        // Moves the looper's clock on by one second so the splash's delayed start of the guide
        // runs.
        looper.idleFor(Duration.ofSeconds(1))

        val guide = open(shadowOf(splash).nextStartedActivity)
        shot("2-guide", guide)
        guide.findViewById<View>(R.id.guidanceInterfaceBtn).performClick()

        val login = open(shadowOf(guide).nextStartedActivity)
        // The code arrives from the server on another thread, and the filter skips any dialog
        // without the content view.
        val dialog = waitFor("the login code") {
            ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.tv_d_content) != null }
        }
        shot("3-login-code", login, dialog)
        val code = dialog.findViewById<TextView>(R.id.tv_d_content).text.toString()
        dialog.findViewById<View>(R.id.tv_d_ok).performClick()
        // Each box gets one character, so a code of 4827 puts 4, 8, 2 and 7 in the four boxes. A
        // code shorter than four characters would throw.
        listOf(R.id.hammerheadLoginCodeEt1, R.id.hammerheadLoginCodeEt2, R.id.hammerheadLoginCodeEt3, R.id.hammerheadLoginCodeEt4)
            .forEachIndexed { i, id -> login.findViewById<EditText>(id).setText(code[i].toString()) }
        looper.idle()
        shot("4-login", login)
        login.findViewById<View>(R.id.hammerheadLoginCodeBtn).performClick()

        // The login answer comes back asynchronously, so the test polls for the next started
        // activity.
        val main = open(waitFor("the main screen") { shadowOf(login).nextStartedActivity })
        shot("5-main", main)
    }
}
