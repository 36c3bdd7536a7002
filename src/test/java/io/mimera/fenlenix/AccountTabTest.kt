/*
 * Robolectric UI tests for Main's My page tab and the screens it opens. Each test signs in through
 * app.signIn and builds its activities with Robolectric.buildActivity. UiTree.settleUntil waits
 * for asynchronous loads, and started intents are read through shadowOf. BackendRule gives each
 * test its server, so state made in one test does not reach another. Several tests open a screen,
 * check the intent it starts, and feed that same intent to the next activity.
 */
package io.mimera.fenlenix

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.dialog3.MessageDialog
import app.dialog3.ProviderDialog
import app.dialog3.TwoButtonDialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import io.mimera.fenlenix.ui.compose.EditUserInfoActivity
import io.mimera.fenlenix.ui.compose.SignInActivity
import io.mimera.fenlenix.ui.compose.SplashActivity
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import io.mimera.fenlenix.ui.legacy.settings.LikesActivity
import com.dordavel.channel.plugin.android.MessengerActivity
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import io.mimera.fenlenix.viewmodels.HomeViewModel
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
    /**
     * JUnit builds the rule anew for each test.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Collects the texts of every view under the window's decor view.
     */
    private fun texts(activity: android.app.Activity) = UiTree.viewTexts(activity.window.decorView)

    @Test
    fun noticesListTheServersNoticesAndOneOpensItsText() {
        app.signIn()
        val activity = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        // The assertion repeats the wait condition, so the test fails here if the text never
        // appears.
        UiTree.settleUntil { texts(activity).contains("Service update") }
        assertTrue(texts(activity).contains("Service update"))
        UiTree.clickText(activity, "Service update")
        UiTree.settleUntil { texts(activity).contains("Placeholder update text.") }
        assertTrue(texts(activity).contains("Placeholder update text."))
    }

    /** Main, signed in with a profile, on its My page tab. */
    private fun openMyPage(): MainActivity {
        // Order matters: the profile is saved on the server first, then the app's user store is
        // loaded from the server's copy, so Main opens as a user with a profile.
        app.signIn()
        runBlocking { app.component.fenleNixRepository.get().updateUserInfo("Mina", 2, 1990, null, null, null).first() }
        app.userInfo.update(app.serverUser())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(main).contains("My page") }
        UiTree.clickText(main, "My page")
        // Only waits for the Membership view to exist. It may still be hidden, as the membership
        // test shows.
        UiTree.settleUntil { UiTree.findView(main.window.decorView, "Membership") != null }
        return main
    }

    private fun startedBy(activity: android.app.Activity): Intent? {
        // peek leaves the intent in the queue, and nextStartedActivity removes it, so each call
        // returns the next started screen in order.
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The dialogs used for errors, read from the fragment manager.
     */
    private fun errorDialogs(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TwoButtonDialogFragment>()

    @Test
    fun myPageOpensWithoutAnErrorAndRestoresAStorePurchaseOfAnotherAccount() {
        // The purchase is made under another account, and openMyPage then signs in to the default
        // one, so the store purchase belongs to a different account.
        app.signIn("lee@example.com")
        runBlocking { app.component.fenleNixRepository.get().purchase("plan_monthly", "token-1").first() }
        val main = openMyPage()
        UiTree.settle(10)
        assertEquals(emptyList<Any>(), errorDialogs(main))
        // the store holds that purchase (billing set to paid in test code only)
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"plan_monthly","purchaseToken":"token-1","purchaseState":0}""", "")
        // Puts the purchase into the view model's billing state directly, as if the store had
        // returned it.
        ViewModelProvider(main)[HomeViewModel::class.java].purchaseState.value =
            PurchasesResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        UiTree.clickText(main, "Register a code")
        UiTree.settleUntil { main.supportFragmentManager.fragments.any { it is ProviderDialog } }
        // single() also asserts that exactly one provider dialog is showing.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<ProviderDialog>().single()
        // The dialog names the account that owns the purchase.
        assertTrue(UiTree.viewTexts(dialog.requireView()).contains("lee@example.com"))
        // Choosing the left option restores the purchase, after which the monthly plan is shown
        // with no error dialog.
        dialog.requireView().findViewById<View>(R.id.providerLeft).performClick()
        UiTree.settleUntil { UiTree.findView(main.window.decorView, "Monthly plan")?.isShown == true }
        assertTrue(UiTree.findView(main.window.decorView, "Monthly plan")!!.isShown)
        assertEquals(emptyList<Any>(), errorDialogs(main))
    }

    @Test
    fun myPageRowsOpenTheirScreensAndShareSendsTheDeviceSid() {
        val main = openMyPage()
        UiTree.clickText(main, "Edit profile")
        assertEquals(EditUserInfoActivity::class.java.name, startedBy(main)?.component?.className)
        UiTree.clickText(main, "Notifications")
        // Rows that open SettingsActivity pass the screen to open in argStartScreen, here
        // SettingsRoute.Alarm.
        startedBy(main)!!.let {
            assertEquals(SettingsActivity::class.java.name, it.component?.className)
            assertEquals(SettingsRoute.Alarm, it.getSerializableExtra("argStartScreen"))
        }
        UiTree.clickText(main, "Bookmarks")
        assertEquals(LikesActivity::class.java.name, startedBy(main)?.component?.className)
        UiTree.clickText(main, "Notices")
        assertEquals(NoticeActivity::class.java.name, startedBy(main)?.component?.className)
        UiTree.clickText(main, "Settings")
        assertEquals(SettingsRoute.Settings, startedBy(main)?.getSerializableExtra("argStartScreen"))
        UiTree.clickText(main, "Share")
        // Share starts a chooser whose wrapped intent, under EXTRA_INTENT, carries the user's sid
        // as its text.
        val shared = startedBy(main)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.serverUser().sid, shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aCodeIsRefusedByTheLicenceServerAndTheRefusalShown() {
        val main = openMyPage()
        UiTree.clickText(main, "Register a code")
        val intent = startedBy(main)!!
        assertEquals(SettingsRoute.License, intent.getSerializableExtra("argStartScreen"))
        // Feeding the started intent to SettingsActivity makes it open on the License screen.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        UiTree.settleUntil { activity.findViewById<View>(R.id.et_code_input) != null }
        activity.findViewById<EditText>(R.id.et_code_input).setText("ABCD-1234")
        activity.findViewById<View>(R.id.regi_btn).performClick()
        val message = activity.findViewById<TextView>(R.id.tvmessage)
        // Waits for a message that is neither empty nor the premium-ended text, meaning the
        // server's refusal has arrived.
        UiTree.settleUntil { message.text.isNotEmpty() && message.text != activity.getString(R.string.text_explain_response_premium_ended) }
        // A refusal keeps the screen open.
        assertFalse(activity.isFinishing)
        assertTrue(message.text.toString(), message.text.isNotEmpty() && message.text != activity.getString(R.string.text_explain_response_premium_ended))
    }

    @Test
    fun bookmarkedContentIsListedInItsTabAndAllOpensAndIsUnbookmarked() {
        app.signIn()
        val repository = app.component.fenleNixRepository.get()
        // The repository is called directly so the list has one bookmarked item before the screen
        // opens.
        runBlocking { repository.manageLike("breath-1", "add").first() }
        val activity = Robolectric.buildActivity(LikesActivity::class.java).setup().get()
        val breathing = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.breatheList)
        UiTree.settleUntil { UiTree.viewTexts(breathing).contains("Calm breathing") }
        assertTrue(breathing.isShown && UiTree.viewTexts(breathing).contains("Calm breathing"))
        // More asks for the next page, which the server has not: the list stays as it is
        UiTree.clickText(activity, "More")
        UiTree.settle(5)
        // One item is still there after More.
        assertEquals(1, breathing.adapter!!.itemCount)
        UiTree.clickText(activity, "All")
        val all = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.allList)
        UiTree.settleUntil { all.isShown && UiTree.viewTexts(all).contains("Calm breathing") }
        assertTrue(all.isShown && UiTree.viewTexts(all).contains("Calm breathing"))
        // Tapping the item opens the breathing player. Its summaryAction button instead removes
        // the bookmark, and the item then leaves the list.
        all.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(BreatheActivity::class.java.name, startedBy(activity)?.component?.className)
        all.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.summaryAction).performClick()
        UiTree.settleUntil { !UiTree.viewTexts(all).contains("Calm breathing") }
        assertFalse(UiTree.viewTexts(all).contains("Calm breathing"))
    }

    @Test
    @Config(qualifiers = "ko")
    fun theSupportButtonOpensTheChatMessenger() {
        app.signIn()
        // Opens settings directly on the withdraw-confirm screen through argStartScreen.
        val intent = Intent(app, SettingsActivity::class.java).putExtra("argStartScreen", SettingsRoute.WithdrawConfirm)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        UiTree.clickText(activity, "Contact support")
        assertEquals(MessengerActivity::class.java.name, startedBy(activity)?.component?.className)
    }

    @Test
    fun deletingTheAccountEndsTheSessionAndTheAppStartsAgainOnSignIn() {
        app.signIn()
        val activity = app.openSettings()
        UiTree.clickText(activity, "Delete account")
        UiTree.clickText(activity, "I use it rarely")
        UiTree.clickText(activity, "Confirm")
        UiTree.clickText(activity, "I understand that my records will be deleted")
        // The second tap on this label confirms the deletion after the reason and the
        // acknowledgement are chosen.
        UiTree.clickText(activity, "Delete account")
        UiTree.settleUntil { activity.supportFragmentManager.fragments.any { it is MessageDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        // The right button of the final dialog confirms the deletion.
        dialog.requireView().findViewById<View>(R.id.messageRight).performClick()
        assertTrue(activity.isFinishing)
        // Deletion finishes settings and restarts at Splash. A fresh Splash then sends the
        // signed-out user to sign in.
        assertEquals(SplashActivity::class.java.name, startedBy(activity)?.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(SignInActivity::class.java.name, startedBy(splash)?.component?.className)
    }

    @Test
    fun theMusicSwitchIsStoredAndMainsMusicFollowsIt() {
        // Robolectric's media player plays any source for one second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val main = openMyPage()
        UiTree.clickText(main, "Settings")
        val intent = startedBy(main)!!
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        UiTree.settleUntil { settings.findViewById<View>(R.id.bgm_switch) != null }
        val switch = settings.findViewById<SwitchCompat>(R.id.bgm_switch)
        // The music state before the toggle, which the switch must match.
        val on = main.mainViewModel.bgmState.value
        assertEquals(on, switch.isChecked)
        switch.performClick()
        // The preference is saved as soon as the switch is clicked.
        assertEquals(!on, app.component.appPreferenceStore.get().data.value?.bgm)
        settings.finish()
        // Hands Main a cancelled result for the settings intent, which makes Main read the stored
        // preference again.
        shadowOf(main).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null)
        UiTree.settle()
        assertEquals(!on, main.mainViewModel.bgmState.value)
        // The player is idle exactly when music ends up off. For example, on = true is toggled to
        // off, so isIdle() is true and equals on.
        assertEquals(on, main.player.isIdle())
    }

    @Test
    fun appInfoShowsTheCurrentAndTheServersLatestVersion() {
        app.signIn()
        val activity = app.openSettings()
        UiTree.clickText(activity, "App info")
        UiTree.settleUntil { activity.findViewById<TextView>(R.id.latest_version)?.text?.isNotEmpty() == true }
        // The installed version shown is 4.5.3. The latest version only has to be non-empty, being
        // the server's answer.
        assertEquals("4.5.3", activity.findViewById<TextView>(R.id.version_text).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.latest_version).text.isNotEmpty())
        UiTree.clickText(activity, activity.getString(R.string.settings_store_page))
        val store = startedBy(activity)!!
        // The store link opens an intent aimed at the store package.
        assertEquals("com.android.vending", store.`package`)
    }

    @Test
    fun membershipIsOfferedOnlyWithALicenceAndShowsItsPlan() {
        val main = openMyPage()
        val membership = UiTree.findView(main.window.decorView, "Membership")!!
        // The Membership row exists but stays hidden without a licence.
        assertFalse(membership.isShown)
        // a store purchase grants a licence on the server; the app keeps it as My page shows it
        val repository = app.component.fenleNixRepository.get()
        runBlocking { repository.purchase("plan_monthly", "token-1").first() }
        val licence = runBlocking { repository.getLicenseInfo().first() } as ApiResult.Success<*>
        // Putting the server's licence into the app's licence store is what shows the Membership
        // row.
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
        val activity = app.openSettings()
        // The fragment shown in the settings content container, read afresh on each call.
        fun content() = activity.supportFragmentManager.findFragmentById(R.id.setting_contents_view)
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Terms and policies") != null }
        UiTree.findView(activity.window.decorView, "Terms and policies")!!.performClick()
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Terms of Service") != null }
        UiTree.findView(activity.window.decorView, "Terms of Service")!!.performClick()
        UiTree.settleUntil { content() is WebPageFragment }
        val web = (content() as WebPageFragment).requireView().findViewById<android.webkit.WebView>(R.id.web_view)
        // the page comes from the account web server's stand-in
        assertTrue(java.net.URL(shadowOf(web).lastLoadedUrl).readText().contains("Placeholder terms of service."))
        // Back leaves the document and returns to the terms list.
        activity.onBackPressed()
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Privacy Policy") != null }
        UiTree.findView(activity.window.decorView, "Privacy Policy")!!.performClick()
        UiTree.settleUntil { content() is WebPageFragment }
        // The route state also moves to the privacy policy, which shows in the same web page
        // fragment.
        assertEquals(SettingsRoute.PP, activity.viewModel.routeState.value)
        assertTrue(content() is WebPageFragment)
    }
}
