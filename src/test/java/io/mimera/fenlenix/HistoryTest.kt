/*
 * Two checks on the History side: the tab's calendar shows weekday and day labels once the user is
 * signed in, and FirebaseService.loadResource succeeds on a file whose earlier load failed. The
 * second test points the fenlenix.storage.dir system property at a TemporaryFolder, so the file
 * can be made present or absent. It clears the property afterwards.
 */
package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import app.firebase.FirebaseService
import io.mimera.fenlenix.ui.compose.MainActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Main's History tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    @get:Rule
    val storage = TemporaryFolder()

    @Test
    fun theHistoryTabShowsTheMonthsCalendar() {
        app.signIn()
        app.userInfo.update(app.serverUser())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.clickText(activity, "History")
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Sun") }
        // Every month has a 15th, so the "15" check holds in whatever month the test runs.
        assertTrue(UiTree.composeTexts(activity).containsAll(listOf("Emotions", "Sun", "15")))
    }

    @Test
    fun aThumbnailWhoseDownloadFailedIsFetchedOnTheNextTry() {
        System.setProperty("fenlenix.storage.dir", storage.root.path)
        try {
            val service = FirebaseService(app)
            runBlocking {
                // not in storage yet: the download fails
                assertTrue(runCatching { service.loadResource("gs://content-storage.example", "images", "c1", "th.png", 1) }.isFailure)
                // The file is placed under the same folder and name that the failed call asked
                // for.
                File("stubs/storage/images/th_action_1.png").copyTo(File(storage.root, "images/th.png"))
                // The same arguments now succeed, which shows the earlier failure was not
                // remembered.
                val path = service.loadResource("gs://content-storage.example", "images", "c1", "th.png", 1)
                assertTrue(File(path).length() > 0)
            }
        } finally {
            // System properties are JVM-wide, so the property is cleared in finally; otherwise it
            // would keep redirecting storage in later tests.
            System.clearProperty("fenlenix.storage.dir")
        }
    }
}
