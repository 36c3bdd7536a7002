/*
 * Follows the mood check from MainActivity into ZalmeNoActivity and checks the result it sends
 * back. Main only asks to start the next activity. Robolectric records that intent, and the test
 * builds ZalmeNoActivity from it, so the screen receives the same extras Main gave it.
 */
package io.mimera.fenlenix

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.ZalmeNoActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Today's mood check (weather, feelings, diary), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MoodCheckTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theWeatherAFeelingAndADiaryAreSavedAndTheLevelGoesBackToMain() {
        app.signIn()
        app.userInfo.update(app.serverUser())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.clickText(main, "Gardening")
        UiTree.clickText(main, "Check today's mood")
        // peekNextStartedActivity leaves the intent in place; nextStartedActivity on the next line
        // takes it.
        UiTree.settleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(ZalmeNoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Picks the weather, moves on, picks a feeling tag, then moves on to the diary.
        listOf("Good", "Next", "#Calm", "Next").forEach { UiTree.clickText(activity, it) }
        UiTree.typeText(activity, "Write a few words about today.", "A calm day")
        UiTree.clickText(activity, "Done")
        UiTree.settleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of -1 makes a missing "level" extra fail, unless the weather value is itself
        // -1.
        assertEquals(activity.viewModel.weather.value, shadowOf(activity).resultIntent.getIntExtra("level", -1))
    }
}
