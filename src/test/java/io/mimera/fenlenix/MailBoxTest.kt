package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.MailBoxActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The mailbox, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MailBoxTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun anEmptyMailboxOffersToWriteALetter() {
        app.signIn()
        app.userInfo.update(app.serverUser())
        val activity = Robolectric.buildActivity(MailBoxActivity::class.java).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Write a letter") }
        assertTrue(UiTree.composeTexts(activity).contains("No letters yet. Write one to your future self."))
    }
}
