/*
 * Checks the app's start against a local AppServer. It covers the splash handing over to the guide
 * and the login screen, a login with an issued code, a rejected empty or unissued code, and a
 * start with a token already stored. Before each test the settings are cleared and pointed at that
 * test's server. loginScreen reads the issued code from the login dialog, enter types a code and
 * clicks, and waitUntil idles the main looper while HTTP runs on other threads.
 */
package com.example.hammerhead.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.hammerhead.R
import com.example.hammerhead.databinding.ActivityHammerheadLoginCodeBinding
import com.example.hammerhead.http.ApiFactory
import com.example.hammerhead.server.AppServer
import com.example.hammerhead.service.NotificationService
import com.example.hammerhead.ui.GuidanceInterfaceActivity
import com.example.hammerhead.ui.HammerheadLoginCodeActivity
import com.example.hammerhead.ui.HelloActivity
import com.example.hammerhead.ui.SplashHelloActivity
import com.example.hammerhead.util.SharedPreUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server with its own
     * port, codes and tokens, and tearDown stops it.
     */
    private val server = AppServer()
    /**
     * Read afresh on each access; an empty string means that no token is stored.
     */
    private val token get() = SharedPreUtil.getString("HammerheadToken", "")

    @Before
    fun setUp() {
        SharedPreUtil.clearAll() // the settings outlive a test in this JVM
        SharedPreUtil.putString(ApiFactory.PREF_SERVER_BASE_URL, server.baseUrl)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Unlike StartRun's open, this one does not idle afterwards, so tests idle the looper
     * themselves where needed.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun launch() = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /**
     * The check runs first, so a condition that already holds returns without idling. Otherwise it
     * fails after 10 s of real time.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the login screen and reads the code that it shows the rider, closing the dialog. */
    private fun loginScreen(): Pair<HammerheadLoginCodeActivity, String> {
        val login = open(Intent(app, HammerheadLoginCodeActivity::class.java)) as HammerheadLoginCodeActivity
        waitUntil("the login code") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_d_content) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val code = dialog.findViewById<TextView>(R.id.tv_d_content).text.toString()
        dialog.findViewById<View>(R.id.tv_d_ok).performClick()
        return login to code
    }

    private fun enter(login: HammerheadLoginCodeActivity, code: String) {
        val b = login.viewBinding as ActivityHammerheadLoginCodeBinding
        // Missing digits leave their box empty and extra characters are dropped. For example, "12"
        // fills the boxes with 1, 2, empty and empty, and "" empties all four.
        listOf(b.hammerheadLoginCodeEt1, b.hammerheadLoginCodeEt2, b.hammerheadLoginCodeEt3, b.hammerheadLoginCodeEt4)
            .forEachIndexed { i, box -> box.setText(code.getOrNull(i)?.toString() ?: "") }
        b.hammerheadLoginCodeBtn.performClick()
    }

    @Test
    fun theLauncherShowsTheSplashThenTheGuideWhoseButtonOpensTheLoginScreen() {
        val splash = launch()
        assertTrue(splash is SplashHelloActivity)
        // The first service that the launch started must be NotificationService.
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // peek leaves the list untouched, so the null here shows that the splash has not moved on
        // before its one-second wait.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val guideIntent = shadowOf(splash).nextStartedActivity
        assertEquals(GuidanceInterfaceActivity::class.java.name, guideIntent.component!!.className)
        assertTrue(splash.isFinishing)

        val guide = open(guideIntent)
        guide.findViewById<View>(R.id.guidanceInterfaceBtn).performClick()
        assertEquals(HammerheadLoginCodeActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun theCodeFromTheServerLogsInStoresTheTokenAndOpensTheMainScreen() {
        val (login, code) = loginScreen()
        // The code must be one the server issued and has not yet used up. toInt throws if the
        // dialog shows anything but digits.
        assertTrue(code.toInt() in server.loginCodes)
        enter(login, code)
        waitUntil("the token") { token.isNotEmpty() }
        // The stored token must be one that this server issued, not just any non-empty value.
        assertTrue(token in server.tokens)
        assertEquals(HelloActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun anEmptyOrUnknownCodeStoresNothingAndStays() {
        val (login, code) = loginScreen()
        enter(login, "")
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, no login request may have been answered, because an empty code must not
        // reach the server.
        assertTrue(server.answered.none { it.first == "/v2/user/login/code.json" })

        Thread.sleep(600) // the screen takes one click each half second
        // This is the lowest four-digit number the server has not issued, so every box gets a
        // digit and the server answers 8003.
        val unknown = (1000..9999).first { it !in server.loginCodes }
        enter(login, unknown.toString())
        waitUntil("the server's answer") { ("/v2/user/login/code.json" to 8003) in server.answered }
        waitUntil("the error toast") { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.interface_error_code_8003),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals("", token)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
        // The issued code is still valid, since the server only removes a code when it matches.
        assertTrue(code.toInt() in server.loginCodes)
    }

    @Test
    fun aSecondStartWithTheTokenStoredGoesToTheMainScreen() {
        // This is set before launch, and the value is not one this server issued.
        SharedPreUtil.putString("HammerheadToken", "stored")
        val splash = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(HelloActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
