/*
 * Sends a data message with a title and body through app.push, then checks the resulting
 * notification's title and where tapping it leads. No BackendRule is used here.
 */
package io.mimera.fenlenix

import android.app.Notification
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages from the app's server, delivered through the FCM stand-in. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()

    @Test
    fun aServerMessageShowsANotificationWhoseTapOpensTheSplash() {
        // !! fails the test when the push produced no notification.
        val notification = app.push(mapOf("title" to "A letter arrived", "body" to "Open it today"))!!
        assertEquals("A letter arrived", notification.extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the intent wrapped in the notification's PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        // The default of false makes a missing argFromNotification extra fail.
        assertTrue(tap.getBooleanExtra("argFromNotification", false))
    }
}
