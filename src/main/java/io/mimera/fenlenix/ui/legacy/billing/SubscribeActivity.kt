/*
 * Subscription purchase screen that wires two purchase buttons to a billing wrapper, picks
 * localized caption images, and mirrors view model state into the UI. Purchase updates go from
 * billing to the view model, which exposes loading, item, subscription, user and migration state
 * observed here. Billing connects in onResume whenever it is not ready, and the setup callback
 * loads the purchasable items that enable the buttons.
 */
package io.mimera.fenlenix.ui.legacy.billing

import analytics.Analytics
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import billing.MgBilling
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import io.mimera.fenlenix.databinding.SubscribeBinding
import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import subscribe.SubscribeBaseActivity
import java.util.Locale

class SubscribeActivity : SubscribeBaseActivity() {
    private lateinit var b: SubscribeBinding
    private lateinit var mgBilling: MgBilling
    private var messageDialog: MessageDialogFragment? = null
    private val viewModel: SubscribeViewModel by viewModels()
    /**
     * Forwards every purchase update to the view model as is, whatever its result code and even
     * when the purchase list is null.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        viewModel.handlePurchases(billingResult, purchases)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = SubscribeBinding.inflate(layoutInflater)
        setContentView(b.root)
        // Created in onCreate before any click handler can fire; onResume depends on this property
        // already being set.
        mgBilling = MgBilling(this, purchaseListener)
        b.close.setOnClickListener {
            finish()
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        b.one.setOnClickListener {
            mgBilling.purchase(this, "mg_one_user")
        }
        b.three.setOnClickListener {
            mgBilling.purchase(this, "mg_three_user")
        }
        b.chat.setOnClickListener {
            ContactUsHandler.startChatting(this)
        }
        // The six image views and both drawable lists share the same order, so view i gets caption
        // i; any language other than Korean uses the English set.
        arrayListOf(b.kr1, b.kr2, b.kr3, b.kr4, b.kr5, b.kr6).apply {
            val krList = arrayListOf(R.drawable.cap_kr1, R.drawable.cap_kr2, R.drawable.cap_kr3, R.drawable.cap_kr4, R.drawable.cap_kr5, R.drawable.cap_kr6)
            val enList = arrayListOf(R.drawable.cap_en1, R.drawable.cap_en2, R.drawable.cap_en3, R.drawable.cap_en4, R.drawable.cap_en5, R.drawable.cap_en6)
            if (Locale.getDefault().language == "ko") {
                for (i in 0 until this.size) {
                    this[i].setImageResource(krList[i])
                }
            } else {
                for (i in 0 until this.size) {
                    this[i].setImageResource(enList[i])
                }
            }
        }
        // True shows the lottie loading screen and false ends it.
        viewModel.loadingState.observe(this) {
            if (it) MgLoading.lottieLoadingScreen(this, 1500)
            else MgLoading.endLoading()
        }
        // Both purchase buttons stay disabled until a non-empty item list arrives; a null list
        // counts as empty.
        viewModel.purchaseItems.asLiveData().observe(this) {
            b.one.isEnabled = !it.isNullOrEmpty()
            b.three.isEnabled = !it.isNullOrEmpty()
        }
        viewModel.subscribeState.asLiveData().observe(this) {
            if (it == true) {
                startMainActivity(this)
            }
        }
        // Premium users trigger a garden fetch; anyone else, including a null user, gets the
        // garden cleared.
        viewModel.userState.asLiveData().observe(this) {
            if (it?.hasPremium == true) {
                viewModel.fetchGarden()
            } else {
                viewModel.setGarden(null)
            }
        }
        viewModel.migrateState.asLiveData().observe(this) {
            // Null or values below 5 are ignored; only 5 and above update the account.
            if (it == null || it < 5) return@observe
            viewModel.updateAccount()
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent("SubscriptionPageEnter")
        // A null client and a client that is not ready both trigger setup, so each return to the
        // screen retries until the client reports ready.
        if (mgBilling.client?.isReady != true) {
            mgBilling.setup(setupListener)
        }
    }
    private val setupListener = object: BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            AppLogger.info("SetupResult=$result")
            // Items are fetched whatever the setup result was, on the IO dispatcher rather than
            // the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.fetchPurchaseItems(mgBilling)
            }
        }
        override fun onBillingServiceDisconnected() {
            AppLogger.debug("onBillingServiceDisconnected")
        }
    }
}
