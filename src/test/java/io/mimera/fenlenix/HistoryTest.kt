package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Main's History tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theHistoryTabShowsTheMonthsCalendar() {
        app.signIn()
        app.userInfo.update(app.serverUser())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.clickText(activity, "History")
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Sun") }
        assertTrue(UiTree.composeTexts(activity).containsAll(listOf("Emotions", "Sun", "15")))
    }
}
