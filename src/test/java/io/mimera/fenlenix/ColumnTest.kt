/*
 * Opens ColumnActivity directly with an Intent that carries a ContentData.Summary under
 * "argContent", then waits for the column body from the server. The test bookmarks the column and
 * presses the action button. The activity answers by finishing with RESULT_OK and an "argLevel"
 * extra, which the test reads from the result the shadow recorded.
 */
package io.mimera.fenlenix

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A column, opened as the bookmarks list opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ColumnTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aColumnIsReadBookmarkedAndAdded() {
        app.signIn()
        app.userInfo.update(app.serverUser())
        val summary = ContentData.Summary("column-1", "C001", "Column", "Why sleep matters", "th_column_1.png",
            "feed_column_1.png", ContentType.Column, "sleep", "free", false, 1, 1704067200000, null)
        // The extra key "argContent" must match the one ColumnActivity reads, or the screen opens
        // without its content.
        val intent = Intent(app, ColumnActivity::class.java).putExtra("argContent", summary)
        val activity = Robolectric.buildActivity(ColumnActivity::class.java, intent).setup().get()
        // The body text arrives after a server reply, so waiting for it also means the title check
        // runs on a loaded screen.
        UiTree.settleUntil { UiTree.viewTexts(activity.window.decorView).contains("Placeholder text about sleep and mood.") }
        assertTrue(UiTree.viewTexts(activity.window.decorView).contains("Why sleep matters"))
        activity.findViewById<View>(R.id.btnBookmark).performClick()
        UiTree.settleUntil { activity.findViewById<View>(R.id.btnBookmark).isSelected }
        assertTrue("bookmarked", activity.findViewById<View>(R.id.btnBookmark).isSelected)
        activity.findViewById<View>(R.id.btnAction).performClick()
        // Finishing is where the result is set, so the result code and Intent are read only after
        // it.
        UiTree.settleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Using -1 as the default makes a missing extra fail the check instead of reading as 0.
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra("argLevel", -1))
    }
}
