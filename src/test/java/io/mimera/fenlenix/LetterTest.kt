/*
 * Drives LetterActivity under Robolectric through writing, rescheduling, receiving, reading and
 * deleting a letter, and checks each outcome against the server's letter history, not just the
 * screen. Each test signs in through the app's repository first, and most also record a licence in
 * the licence store. The activity is then built with intent extras that choose where it starts.
 * The helpers re-read a letter from the server by uid, so assertions see what the repository
 * actually wrote. Day labels are all formatted in UTC, and one test changes the default time zone
 * and restores it in finally.
 */
package io.mimera.fenlenix

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.compose.LetterActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.LetterPhase
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Writing a letter, and a sent letter from the History tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LetterTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    /**
     * A getter rather than a stored value, so the repository is resolved while a test body runs,
     * after the rule has wrapped the test, and not when the class is constructed.
     */
    private val repository get() = app.component.fenleNixRepository.get()

    /** Mina, signed in, with a licence (a store purchase), as the app keeps her. */
    private fun signInWithALicence() {
        app.signIn()
        runBlocking { repository.updateUserInfo("Mina", null, null, null, null, null).first() }
        // Copies the server profile into app.userInfo so the screens read the new nickname; the
        // "Dear Mina," assertions depend on this step.
        app.userInfo.update(app.serverUser())
        runBlocking { repository.purchase("plan_monthly", "token-1").first() }
        // The cast throws if the licence call returns anything but ApiResult.Success, which ends
        // the test here instead of at a later screen.
        val licence = runBlocking { repository.getLicenseInfo().first() } as ApiResult.Success<*>
        // The licence goes into the app's licence store, where the screens read it; the purchase
        // on the server alone does not reach them.
        app.component.licenseStore.get().update(licence.data as LicenseData)
    }

    /** The letter screen on a sent letter, as the History tab opens it. */
    private fun openSent(uid: String): LetterActivity {
        // single throws when no letter, or more than one, has this uid.
        val letter = app.serverHistory("letter").single { it.uid == uid }
        val intent = Intent(app, LetterActivity::class.java).putExtra("argStartScreen", LetterPhase.History).putExtra("argHistory", letter)
        // setup() takes the activity through create, start and resume, so its first composition
        // exists before the test clicks anything.
        return Robolectric.buildActivity(LetterActivity::class.java, intent).setup().get()
    }

    /**
     * Picking a day and formatting labels both use UTC, so the labels name the same calendar day
     * whatever the default zone is.
     */
    private val utc = TimeZone.getTimeZone("UTC")

    /**
     * Returns a fresh server copy on every call, so repeated calls see later changes; the cast
     * fails if the entry is not a Letter.
     */
    private fun sent(uid: String) = app.serverHistory("letter").single { it.uid == uid } as HistoryData.Letter

    /** A letter sent and opened on its way, with a day beside the one it arrives on (in the picker's month) picked. */
    private fun sendAndPickADayBesideItsArrival(): Triple<String, LetterActivity, Calendar> {
        signInWithALicence()
        val uid = app.sendLetter("Hello from last week")
        // the device's clock shows today (Robolectric's starts in 1970, which no date picker of this year shows)
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        val activity = openSent(uid)
        // The day starts at the arrival time in UTC and moves one day back, or forward when the
        // arrival falls on the 1st, so it stays in the arrival's month. Arriving on the 15th gives
        // the 14th, and arriving on the 1st gives the 2nd.
        val day = Calendar.getInstance(utc).apply {
            timeInMillis = sent(uid).receivingTimestamp
            add(Calendar.DATE, if (get(Calendar.DATE) > 1) -1 else 1)
        }
        UiTree.clickText(activity, "Change the date")
        // Day cells are found by their full US-English label, formatted in UTC so that it names
        // the same day as `day`.
        UiTree.clickText(activity, SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).apply { timeZone = utc }.format(day.time))
        // The picker is left open without confirming, so each caller decides what to check or
        // press next.
        return Triple(uid, activity, day)
    }

    @Test
    fun aLetterFromTheGardenIsAddressedToTheUserWrittenAndSentForTomorrow() {
        signInWithALicence()
        // data!! and first() throw if the server has no letter templates.
        val letter = runBlocking { repository.request { repository.mgApi.getLetterList() } }.data!!.first()
        val activity = Robolectric.buildActivity(LetterActivity::class.java, Intent(app, LetterActivity::class.java).putExtra("argContent", letter)).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Write a letter") }
        assertTrue(UiTree.composeTexts(activity).contains("Dear Mina,"))
        // Clicked in this order: open the writing step, choose the arrival option, then move on.
        listOf("Write a letter", "Tomorrow", "Next").forEach { UiTree.clickText(activity, it) }
        UiTree.typeText(activity, "Write to yourself as you will be on the day it arrives.", "See you tomorrow")
        UiTree.clickText(activity, "Next")
        UiTree.clickText(activity, "Send")
        // Waits for the view model's route to reach Done, because the server call finishes
        // asynchronously after Send.
        UiTree.settleUntil { activity.viewModel.routeState.value == LetterPhase.Done }
        // single also proves that Send created exactly one letter.
        val sent = app.serverHistory("letter").single() as HistoryData.Letter
        assertEquals("See you tomorrow", sent.content)
        // A letter due tomorrow must not count as received yet.
        assertFalse(sent.isReceived)
    }

    @Test
    fun aLetterAddressedByAnEarlierNicknameOpens() {
        signInWithALicence()
        // The letter is fetched while the first nickname is still set; the rename below happens
        // afterwards, yet the greeting is still expected to use the earlier name.
        val letter = runBlocking { repository.request { repository.mgApi.getLetterList() } }.data!!.first()
        runBlocking { repository.updateUserInfo("Jo", null, null, null, null, null).first() }
        app.userInfo.update(app.serverUser())
        val activity = Robolectric.buildActivity(LetterActivity::class.java, Intent(app, LetterActivity::class.java).putExtra("argContent", letter)).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Write a letter") }
        assertTrue(UiTree.composeTexts(activity).contains("Dear Mina,"))
    }

    @Test
    fun aDayPickedBehindUtcIsTheDayThePickerShows() {
        val zone = TimeZone.getDefault()
        // New York is behind UTC, so UTC midnight of the picked day falls on the previous evening
        // there; a screen that converted the day to local time would show the date one day early.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val (_, activity, day) = sendAndPickADayBesideItsArrival()
            assertTrue(UiTree.composeTexts(activity).contains(SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = utc }.format(day.time)))
        } finally {
            // Restored in finally because the default zone belongs to the whole JVM, and later
            // tests would otherwise run in New York time.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aLetterOnItsWayMovesToAnotherDayOrIsReceivedNow() {
        val (uid, activity, day) = sendAndPickADayBesideItsArrival()
        val label = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).apply { timeZone = utc }
        UiTree.clickText(activity, "OK")
        // Waits until the view model's lastCode becomes 1 before reading the server.
        UiTree.settleUntil { activity.viewModel.lastCode == 1 }
        // Compares only the UTC calendar day, so the check does not depend on the time of day the
        // server stores.
        assertEquals(label.format(day.time), label.format(sent(uid).receivingTimestamp))
        UiTree.clickText(activity, "Receive it now")
        UiTree.clickText(activity, "Read")
        UiTree.settleUntil { sent(uid).isReceived }
        assertTrue(sent(uid).isReceived)
    }

    @Test
    fun aReceivedLetterIsReadAndDeleted() {
        signInWithALicence()
        val uid = app.sendLetter("Hello from last week")
        // Moving the arrival to now makes the letter received before the screen opens.
        runBlocking { repository.updateLetter(uid, System.currentTimeMillis()).first() }
        val activity = openSent(uid)
        UiTree.clickText(activity, "Read the letter")
        UiTree.settleUntil { UiTree.composeTexts(activity).any { it.startsWith("Hello from last week") } }
        UiTree.clickText(activity, "Delete")
        // A second press on a "Delete" label is needed before the activity finishes.
        UiTree.clickText(activity, "Delete")
        UiTree.settleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The empty history shows that the deletion reached the server.
        assertTrue(app.serverHistory("letter").isEmpty())
    }
}
