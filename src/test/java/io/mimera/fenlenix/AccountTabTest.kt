package io.mimera.fenlenix

import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import app.settings.WebPageFragment
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.legacy.settings.NoticeActivity
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Main's My page tab and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    private fun texts(activity: android.app.Activity) = UiTree.viewTexts(activity.window.decorView)

    @Test
    fun noticesListTheServersNoticesAndOneOpensItsText() {
        app.signIn()
        val activity = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        UiTree.settleUntil { texts(activity).contains("Service update") }
        assertTrue(texts(activity).contains("Service update"))
        var item = UiTree.findView(activity.window.decorView, "Service update")!!
        while (item.parent !is androidx.recyclerview.widget.RecyclerView) item = item.parent as View
        item.performClick()
        UiTree.settleUntil { texts(activity).contains("Placeholder update text.") }
        assertTrue(texts(activity).contains("Placeholder update text."))
    }

    @Test
    fun membershipIsOfferedOnlyWithALicenceAndShowsItsPlan() {
        app.signIn()
        runBlocking { app.component.fenleNixRepository.get().updateUserInfo("Mina", 2, 1990, null, null, null).first() }
        app.userInfo.update(app.serverUser())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(main).contains("My page") }
        UiTree.clickText(main, "My page")
        UiTree.settleUntil { UiTree.findView(main.window.decorView, "Membership") != null }
        val membership = UiTree.findView(main.window.decorView, "Membership")!!
        assertFalse(membership.isShown)
        // a store purchase grants a licence on the server; the app keeps it as My page shows it
        val repository = app.component.fenleNixRepository.get()
        runBlocking { repository.purchase("plan_monthly", "token-1").first() }
        val licence = runBlocking { repository.getLicenseInfo().first() } as ApiResult.Success<*>
        app.component.licenseStore.get().update(licence.data as LicenseData)
        UiTree.settleUntil { membership.isShown }
        membership.performClick()
        UiTree.settleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MembershipActivity::class.java.name, started?.component?.className)
        val activity = Robolectric.buildActivity(MembershipActivity::class.java, started).setup().get()
        UiTree.settleUntil { texts(activity).contains("Monthly plan") }
        assertTrue(texts(activity).contains("Monthly plan"))
    }

    @Test
    fun eachTermsRowOpensItsDocumentAndBackReturnsToTheList() {
        app.signIn()
        val intent = Intent(app, SettingsActivity::class.java).putExtra("argStartScreen", SettingsRoute.Settings)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        fun content() = activity.supportFragmentManager.findFragmentById(R.id.setting_contents_view)
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Terms and policies") != null }
        UiTree.findView(activity.window.decorView, "Terms and policies")!!.performClick()
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Terms of Service") != null }
        UiTree.findView(activity.window.decorView, "Terms of Service")!!.performClick()
        UiTree.settleUntil { content() is WebPageFragment }
        assertTrue(content() is WebPageFragment)
        activity.onBackPressed()
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Privacy Policy") != null }
        UiTree.findView(activity.window.decorView, "Privacy Policy")!!.performClick()
        UiTree.settleUntil { content() is WebPageFragment }
        assertEquals(SettingsRoute.PP, activity.viewModel.routeState.value)
        assertTrue(content() is WebPageFragment)
    }
}
