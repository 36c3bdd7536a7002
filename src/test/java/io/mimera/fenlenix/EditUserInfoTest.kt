/*
 * Tests EditUserInfoActivity's nickname check and the deletion of personal info, with each test
 * starting from the same saved profile. openEditor saves the nickname, gender and birth year on
 * the server through the repository and copies the server's record into app.userInfo. Only then
 * does it build the activity, so the editor opens on those values. Results are checked on the
 * server through serverUser(), not on the screen.
 */
package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.EditUserInfoActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Editing the profile from settings, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditUserInfoTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /** The profile editor of a user called Mina, with gender and birth year saved. */
    private fun openEditor(): EditUserInfoActivity {
        app.signIn()
        // first() blocks until the update's first emission, so the server holds the profile before
        // it is copied into userInfo on the next line.
        runBlocking { app.component.fenleNixRepository.get().updateUserInfo("Mina", 1, 1990, null, null, null).first() }
        app.userInfo.update(app.serverUser())
        return Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
    }

    @Test
    fun aNicknameWithASymbolIsNotSentAndALetterOnlyOneIsSaved() {
        val activity = openEditor()
        UiTree.clickText(activity, app.getString(R.string.nickname))
        UiTree.typeText(activity, "Mina", "Mina!")
        UiTree.clickText(activity, app.getString(R.string.edit_complete))
        // nicknameError being true shows that the symbol was rejected on the client.
        assertEquals(true, activity.viewModel.nicknameError.value)
        // The rejected nickname never reached the server, which still holds "Mina".
        assertEquals("Mina", app.serverUser().nickname)
        UiTree.typeText(activity, "Mina!", "Mira")
        UiTree.clickText(activity, app.getString(R.string.edit_complete))
        UiTree.settleUntil { app.serverUser().nickname == "Mira" }
        assertEquals("Mira", app.serverUser().nickname)
    }

    @Test
    fun deletingPersonalInfoClearsGenderAndBirthYearOnTheServer() {
        val activity = openEditor()
        UiTree.clickText(activity, app.getString(R.string.personal_info))
        UiTree.clickText(activity, app.getString(R.string.delete_info))
        UiTree.clickText(activity, app.getString(R.string.delete_confirm))
        // The test waits on gender alone, then checks both fields on a single fetched record.
        UiTree.settleUntil { app.serverUser().gender == null }
        val user = app.serverUser()
        assertNull(user.birthYear)
        assertNull(user.gender)
        // Deleting personal info must leave the nickname unchanged.
        assertEquals("Mina", user.nickname)
    }
}
