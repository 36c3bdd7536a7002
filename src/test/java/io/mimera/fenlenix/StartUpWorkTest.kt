/*
 * Covers two start-up duties with a signed-in user whose local profile is copied from the server
 * before each test. One test sets the server's emergency notice, opens Main and reads the text of
 * the TwoButtonDialogFragment it shows. The other stores a day id, opens the mail box and expects
 * the app to restart at the splash with a new id. The Main test sorts first because "anE" comes
 * before "ret".
 */
package io.mimera.fenlenix

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.dialog3.TwoButtonDialogFragment
import io.mimera.fenlenix.data.DailyWork
import io.mimera.fenlenix.ui.compose.MailBoxActivity
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The work the app does when it starts and when it returns: the emergency notice, a new day. Compose keeps its
 * main-thread frame clock from the first test of a JVM (see the pom's reuseForks), so the test that needs Main to
 * recompose runs first.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartUpWorkTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Before
    fun signedIn() {
        app.signIn()
        app.userInfo.update(app.serverUser())
    }

    @Test
    fun anEmergencyNoticeShowsOnMainAtStart() {
        backend.server.setEmergencyNotice(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Null until the fragment is added, and its dialog is null until created, which the wait
        // below checks.
        fun notice() = activity.supportFragmentManager.fragments.filterIsInstance<TwoButtonDialogFragment>().firstOrNull()
        UiTree.settleUntil { notice()?.dialog != null }
        assertTrue(UiTree.viewTexts(notice()!!.requireDialog().window!!.decorView).contains("The service is under maintenance."))
    }

    @Test
    fun returningOnANewDayRestartsTheAppAtTheSplash() {
        app.notificationHelper.update(DailyWork(dailyWorkId = "yesterday"))
        Robolectric.buildActivity(MailBoxActivity::class.java).setup()
        // The restart is started from the application context, so the application's shadow records
        // it, not the activity's.
        UiTree.settleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == SplashActivity::class.java.name }
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // Clear-task drops the mail box and any screen under it.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNotEquals("yesterday", app.notificationHelper.data.value!!.dailyWorkId)
    }
}
