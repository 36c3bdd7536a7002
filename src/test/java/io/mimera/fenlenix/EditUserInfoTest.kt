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

    @Test
    fun deletingPersonalInfoClearsGenderAndBirthYearOnTheServer() {
        app.signIn()
        runBlocking { app.component.fenleNixRepository.get().updateUserInfo("Mina", 1, 1990, null, null, null).first() }
        app.userInfo.update(app.serverUser())
        val activity = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
        UiTree.settle(10)
        UiTree.clickText(activity, app.getString(R.string.personal_info))
        UiTree.clickText(activity, app.getString(R.string.delete_info))
        UiTree.clickText(activity, app.getString(R.string.delete_confirm))
        UiTree.settleUntil { app.serverUser().gender == null }
        val user = app.serverUser()
        assertNull(user.birthYear)
        assertNull(user.gender)
        assertEquals("Mina", user.nickname)
    }
}
