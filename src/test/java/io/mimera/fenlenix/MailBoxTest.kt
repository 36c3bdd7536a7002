/*
 * Opens MailBoxActivity for a signed-in user and checks the empty-mailbox state and the listing of
 * a letter that has arrived. The @Before step copies the server profile into app.userInfo. JUnit
 * runs that step inside the BackendRule, so its calls reach the rule's server.
 */
package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.ui.compose.MailBoxActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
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

    @Before
    fun signIn() {
        app.signIn()
        app.userInfo.update(app.serverUser())
    }

    @Test
    fun anEmptyMailboxOffersToWriteALetter() {
        val activity = Robolectric.buildActivity(MailBoxActivity::class.java).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Write a letter") }
        assertTrue(UiTree.composeTexts(activity).contains("No letters yet. Write one to your future self."))
    }

    @Test
    fun aLetterThatArrivedIsListedAndOpeningItMarksItRead() {
        val uid = app.sendLetter("Hello from last week")
        // Setting the arrival time to now makes the letter count as arrived, so the mailbox
        // announces it.
        runBlocking { app.component.fenleNixRepository.get().updateLetter(uid, System.currentTimeMillis()).first() }
        val activity = Robolectric.buildActivity(MailBoxActivity::class.java).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("A new letter has arrived.") }
        UiTree.clickText(activity, "A letter to tomorrow")
        // Waits on the server's isRead flag, so the test proves that opening the letter marked it
        // read through the repository.
        UiTree.settleUntil { (app.serverHistory("letter").single() as HistoryData.Letter).isRead }
        assertTrue(UiTree.composeTexts(activity).any { it.startsWith("Hello from last week") })
    }
}
