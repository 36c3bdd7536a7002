/*
 * Subscription screen that owns the billing wrapper and wires the view model's flows to handler
 * objects that each receive this activity. Billing results reach the activity through
 * purchasesUpdatedListener: successful purchases are acknowledged and the first one is passed to
 * the view model, cancellations and errors go to their own view model calls. mgBilling is assigned
 * in onCreate, so it exists before onResume connects it. Setup completion triggers fetchPurchases.
 */
package io.mimera.fenlenix.ui.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.dialog3.MessageDialogFragment
import app.subscription.BaseActivity
import app.subscription.FindResultHandler
import app.subscription.LicenseResultHandler
import app.subscription.SettingsRadioListenerG
import app.subscription.SubscribeResultHandler
import app.subscription.fetchPurchases
import billing.MgBilling
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.billing.SubscribeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppLogger
import fenlenix.theme.FenlenixTheme

class SubscriptionActivity: BaseActivity() {
    val viewModel: SubscribeViewModel by viewModels()
    lateinit var mgBilling: MgBilling
    private var dialogLauncher: MessageDialogFragment? = null

    /**
     * On OK, every purchase is acknowledged, and only the first is stored through setPurchase,
     * which needs a non-empty list. A null list skips both steps.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when(billingResult.responseCode) {
            BillingResponseCode.OK -> {
                purchases?.map {
                    mgBilling.acknowledge(it)
                }
                purchases?.let {
                    viewModel.setPurchase(it.first())
                }
            }
            BillingResponseCode.USER_CANCELED -> { viewModel.userCancel() }
            else -> { viewModel.handleError(billingResult) }
        }
    }

    private val billingClientListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            AppLogger.i("SetupResult=$result")
            // fetchPurchases runs in a new IO scope that is not tied to this activity's lifecycle,
            // and it runs whatever the setup result code was.
            CoroutineScope(Dispatchers.IO).launch {
                fetchPurchases()
            }
        }

        // A disconnect is only logged, and the next onResume reconnects because isConnected then
        // reports false.
        override fun onBillingServiceDisconnected() {
            AppLogger.d("onBillingServiceDisconnected")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mgBilling = MgBilling(purchasesUpdatedListener, this)

        // Only LoadingState.Show displays progress, and every other value dismisses it.
        viewModel.loadingState.observe(this, Observer {
            if (it == LoadingState.Show) showProgress()
            else dismissProgress()
        })

        // Each flow gets its own handler built with this activity, so the handlers can call back
        // into the activity and its view model.
        viewModel.purchaseItems.asLiveData()
            .observe(this, Observer(SubscribeResultHandler(this)))
        viewModel.subscribeState.asLiveData()
            .observe(this, Observer(LicenseResultHandler(this)))
        viewModel.userState.asLiveData().observe(this, Observer(FindResultHandler(this)))
        viewModel.migrateState.asLiveData()
            .observe(this, Observer(SettingsRadioListenerG(this)))

        setContent {
            FenlenixTheme {
                SubscriptionScreenContent(
                    activity = this@SubscriptionActivity
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The connected check stops every resume from starting a second connection.
        if (!mgBilling.isConnected()) {
            mgBilling.startConnection(billingClientListener)
        }
    }
}
