/*
 * Exercises SubscriptionActivity with Robolectric's billing, which sets up and reports no
 * purchases. The first test clicks the terms button with nothing bought and checks that the
 * server's items are fetched and no license appears, locally or on the server. The second records
 * a purchase on the server under another account, then feeds the view model a paid PurchasesResult
 * with the same token. Clicking must raise a ProviderDialog naming that account, and tapping
 * providerLeft must end the screen with the license stored. openPurchaseScreen waits for billing's
 * answer before either test acts.
 */
package io.mimera.fenlenix

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.dialog3.ProviderDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The purchase screen, with no store on the device (billing answers unpaid), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    /**
     * The purchase button is found by this label, as the screen shows it.
     */
    private val purchaseButton = "I have read the terms of the subscription."

    private fun openPurchaseScreen(): SubscriptionActivity {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // the store's answer on the user's purchases arrives once billing has set up
        UiTree.settleUntil { activity.viewModel.purchaseInfo.value != null }
        return activity
    }

    @Test
    fun withNoStoreThePurchaseScreenIsUnpaidAndAPurchaseChangesNothing() {
        app.signIn()
        val activity = openPurchaseScreen()
        // An empty list, not null: billing answered, with nothing bought.
        assertEquals(emptyList<Purchase>(), activity.viewModel.purchaseInfo.value!!.purchasesList)
        UiTree.clickText(activity, purchaseButton)
        // the server's items were fetched and handed to the store, which completes no purchase
        UiTree.settleUntil { activity.viewModel.purchaseItems.value is ApiResult.Idle<*> }
        // Ten more rounds, half a second of looper clock, so a late finish or license would still
        // show.
        UiTree.settle(10)
        assertTrue(activity.viewModel.purchaseItems.value is ApiResult.Idle<*>)
        assertFalse(activity.isFinishing)
        assertNull(app.component.licenseStore.get().data.value)
        assertNull(runBlocking { app.component.fenleNixRepository.get().getLicenseInfo().first() }?.data)
    }

    @Test
    fun aStorePurchaseOfAnotherAccountIsRestoredToThisOne() {
        // another account bought the plan; the store on this device holds that purchase
        val other = app.component.exAuthClient.get().signInEmail(ExEmailData("lee@example.com", "secret")).execute()
        app.component.exTokenStore.get().update(other.body()!!.data!!)
        // The token store holds lee's token here, so the server files plan_monthly with token-1
        // under that account. first() waits for the answer.
        runBlocking { app.component.fenleNixRepository.get().purchase("plan_monthly", "token-1").first() }
        // Switches to the default account, the one the screen opens for.
        app.signIn()
        val activity = openPurchaseScreen()
        // billing set to paid in test code only
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"plan_monthly","purchaseToken":"token-1","purchaseState":0}""", "")
        activity.viewModel.purchaseInfo.value =
            PurchasesResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        UiTree.clickText(activity, purchaseButton)
        UiTree.settleUntil { activity.supportFragmentManager.fragments.any { it is ProviderDialog } }
        // single() fails if the click raised more than one.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ProviderDialog>().single()
        assertTrue(UiTree.viewTexts(dialog.requireView()).contains("lee@example.com"))
        dialog.requireView().findViewById<View>(R.id.providerLeft).performClick()
        UiTree.settleUntil { activity.isFinishing }
        assertEquals(21001, shadowOf(activity).resultCode)
        // The title comes from the server's plan, so the license was restored and the screen did
        // more than close.
        assertEquals("Monthly plan", app.component.licenseStore.get().data.value?.productTitle)
    }
}
