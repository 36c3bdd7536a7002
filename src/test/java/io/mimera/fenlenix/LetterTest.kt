package io.mimera.fenlenix

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.ui.compose.LetterActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Writing a letter, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LetterTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aLetterFromTheGardenOpensOnItsIntro() {
        app.signIn()
        app.userInfo.update(app.serverUser())
        val letter = ContentData.Letter("letter-1", "L001", "Letter", "A letter to tomorrow", "th_letter_1.png", null, "letter",
            "free", false, 1, "Dear me", "Write to yourself", "banner_letter_1.png", null,
            "Write a few lines to the person you will be.", "Dear me,", "Placeholder letter body.")
        val intent = Intent(app, LetterActivity::class.java).putExtra("argContent", letter)
        val activity = Robolectric.buildActivity(LetterActivity::class.java, intent).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Write a letter") }
        assertTrue(UiTree.composeTexts(activity).contains("Write a few lines to the person you will be."))
    }
}
