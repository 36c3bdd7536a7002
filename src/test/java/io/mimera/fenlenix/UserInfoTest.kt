/*
 * Tests the first-run profile on UserInfoActivity, with the default account signed in before each
 * test. Most tests call the view model directly once profileScreen has waited for the interest
 * list. One walks the pages through UiTree and then checks what EditUserInfoActivity shows.
 * Results are read from the server's user, from app.userInfo, and from the view model's toast and
 * state fields.
 */
package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.Interest
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.compose.EditUserInfoActivity
import io.mimera.fenlenix.ui.compose.UserInfoActivity
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The first-run profile (UserInfoActivity and its view model), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() = app.signIn()

    private fun profileScreen(): UserInfoViewModel {
        val model = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get().viewModel
        // The interest list loads asynchronously, and the tests that toggle interests need it
        // present.
        UiTree.settleUntil { model.interestListInfo.data.value != null }
        return model
    }

    @Test
    fun aNicknameIsSavedOnTheServer() {
        val model = profileScreen()
        model.updateUserInfo(nickname = "Mina")
        UiTree.settleUntil { app.userInfo.data.value?.nickname == "Mina" }
        assertEquals("Mina", app.serverUser().nickname)
        assertEquals("Mina", app.userInfo.data.value!!.nickname)
        // No toast means the save raised no error.
        assertNull(model.toastMessage.value)
    }

    @Test
    fun theProfilePagesSaveWhatIsPickedAndEditProfileShowsIt() {
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        for (step in listOf("Agree and continue", "Nickname=Mina", "Next", "OK", "Female", "Select a year", "OK", "Next",
                "Student", "Next", "Sleep", "Stress", "Next")) {
            // A step with '=' types text: "Nickname=Mina" splits into the label Nickname and the
            // value Mina. Any other step is clicked.
            step.split('=').let { if (it.size == 2) UiTree.typeText(activity, it[0], it[1]) else UiTree.clickText(activity, step) }
        }
        // Interests are the last page, so this wait ends only after the final Next reached the
        // server.
        UiTree.settleUntil { app.serverUser().interests != null }
        // The year is whatever the picker left selected, so it is read back rather than fixed.
        val year = activity.viewModel.birthYearState.value
        assertEquals(year, app.serverUser().birthYear)
        app.userInfo.update(app.serverUser()) // as Main does when it loads the day
        val edit = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
        UiTree.settle()
        val shown = UiTree.composeTexts(edit)
        // The list doubles as the failure text. The year joins the gender, as "Female, 1990" would
        // for 1990.
        assertTrue(shown.toString(), shown.containsAll(listOf("Female, $year", "Student", "Sleep, Stress")))
    }

    @Test
    fun aNicknameTakenByAnotherUserIsRefusedWithTheServersCode() {
        // Another account claims the nickname first, and then the default account tries it.
        app.signIn("other@example.com")
        profileScreen().updateUserInfo(nickname = "Taken")
        UiTree.settleUntil { app.userInfo.data.value?.nickname == "Taken" }
        app.signIn()
        val model = profileScreen()
        model.updateUserInfo(nickname = "Taken")
        UiTree.settleUntil { model.toastMessage.value != null }
        assertTrue(model.toastMessage.value!!.contains("41001"))
        // The refused name is not saved: the default account's nickname on the server stays empty.
        assertEquals("", app.serverUser().nickname)
    }

    @Test
    fun aFourthInterestIsNotAdded() {
        val model = profileScreen()
        // Toggling the bundle plus a fourth interest, in order, keeps only the first three. With a
        // three-item bundle, the added Work is the one refused.
        val interests = model.interestListInfo.data.value!!.bundle + Interest("interest-4", "Work", "")
        interests.forEach(model::toggleInterest)
        assertEquals(interests.take(3), model.interestsState.value)
    }

    @Test
    fun aFailedDailyPushRequestWithoutAMessageShowsTheNetworkError() {
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // what the call gives when the server does not answer
        activity.viewModel.dailyPushState.value = ApiResult.Failure(40001)
        UiTree.settleUntil { activity.viewModel.toastMessage.value != null }
        // A failure that holds only a code, with no message, must fall back to the network error
        // text.
        assertTrue(activity.viewModel.toastMessage.value!!.startsWith("The network is not answering."))
    }
}
