/*
 * Shows the subscription screen and starts a Play Billing purchase. Every onResume builds a new
 * BillingConnector with stateListener and the PurchaseHandler cb and connects it. One of the
 * listener's callbacks then starts BillingReadyJob in the view model scope with that connector.
 * The lambda properties open the policy or help page in WebViewActivity, close the activity, or,
 * in onSubscribe, build flow parameters from the selected SubscriptionItem and pass them to the
 * connector's client.
 */
package io.mimera.fenlenix.ui

import analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import billing.BillingConnector
import com.google.android.gms.internal.play_billing.zzaa
import io.mimera.fenlenix.data.SubscriptionItem
import io.mimera.fenlenix.viewmodels.SubscribeViewModel
import jobs.BillingReadyJob
import purchase.PurchaseHandler
import screen.SubscribeBaseActivity
import state.SubscribeState
import fenlenix.theme.FenlenixTheme as AppTheme
import java.util.ArrayList
import java.util.Locale

class SubscribeActivity : SubscribeBaseActivity() {

    val viewModel: SubscribeViewModel by viewModels()

    /**
     * Null until the first onResume and replaced on every resume; onSubscribe does nothing while
     * it is null.
     */
    var billingConnector: BillingConnector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        e.t_2.b(this)

        AnalyticsLogger.trackEvent("SubscriptionPageEnter")

        f.g_2.a(this, f0.a_2(836260090, { k: X.k_2, i: Int ->
            if ((i and 0xb) == 2 && k.s()) {
                k.w()
            } else {
                AppTheme.render(false, false, f0.b_2.b(k, -771889499, SubscribeContent(this@SubscribeActivity)), k, 384, 3)
            }
        }, true))
    }

    override fun onResume() {
        super.onResume()
        val connector = BillingConnector(this, stateListener, cb)
        // Assigned before connect so that billingConnector!! in the ready callback finds this
        // connector and not null.
        billingConnector = connector
        connector.connect()
    }

    /**
     * Property initializers run during construction, so cb and stateListener already exist when
     * onResume first uses them.
     */
    val cb = PurchaseHandler(this, 9)
    val stateListener = object : l3.d_2 {
        override fun a(result: com.android.billingclient.api.a_2) {
            Ne.h_2.c(viewModel.viewModelScope, null, null, BillingReadyJob(viewModel, billingConnector!!, null), 3)
        }

        override fun b() {
        }
    }

    /**
     * A Korean system language ("ko") opens the Korean policy page, and every other language opens
     * the alternative page.
     */
    val openPrivacyPolicy = {
        val context = this
        val intent = Intent(context, WebViewActivity::class.java)
        val locale = Locale.getDefault().getLanguage()
        intent.putExtra("argUrl", if (locale == "ko") "https://company.example/terms/pp/mg" else "https://company.example/terms/pp-en/mg")
        context.startActivity(intent)
        Unit
    }

    val openSubscriptionHelp = {
            val context = this
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("argUrl", "https://support.google.com/googleplay/answer/2479637?hl=ko#zippy=%2C앱-게임-인앱-구매정기-결제-포함")
            context.startActivity(intent)
            Unit
        }

    val onClose = { this.finish(); Unit}

    val onSubscribe: () -> Unit = {
        val connector = billingConnector
        if (connector != null) {
            // Requires the connector to hold a client and a selected item to exist; either being
            // null throws NullPointerException.
            val client = connector.client!!
            viewModel.updateState(SubscribeState.Loading())
            val sd: SubscriptionItem = viewModel.selectedItem.value!!
            val offeredToken: String = sd.storeData.b
            vf.a_2.a.i("offerToken: ${offeredToken}")
            val flowParamsBuilder: l3.e_2.a_2 = l3.e_2.a_2()
            val updateParamsBuilder = l3.e_2.c_2.a_2()
            updateParamsBuilder.d = 0
            updateParamsBuilder.c = true
            flowParamsBuilder.b = updateParamsBuilder
            val detailsParamsBuilder = l3.e_2.b_2.a_2()
            val productDetails = sd.productDetails
            detailsParamsBuilder.a = productDetails
            var offerTkn: String? = null
            if (productDetails.a() != null) {
                offerTkn = productDetails.a()!!.a
                if (offerTkn != null) {
                    detailsParamsBuilder.b = offerTkn
                }
            }
            // An empty store token stops the purchase with IllegalArgumentException before the
            // flow is started, and the state has already been set to Loading.
            if (TextUtils.isEmpty(offeredToken)) {
                throw java.lang.IllegalArgumentException("offerToken can not be empty")
            }
            // Any token taken from the product details is replaced here, so the store item's token
            // is always the one used. For example, a details token X and a store token Y leave Y.
            detailsParamsBuilder.b = offeredToken
            // These calls use the billing library's internal precondition helper with its builder
            // messages; the offer-token check runs only when that product-details field is
            // non-null.
            zzaa.zzc(
                detailsParamsBuilder.a,
                "ProductDetails is required for constructing ProductDetailsParams."
            )
            if (detailsParamsBuilder.a.h != null) {
                zzaa.zzc(
                    detailsParamsBuilder.b,
                    "offerToken is required for constructing ProductDetailsParams for subscriptions."
                )
            }

            val list =
                X.N0_2.s(
                    l3.e_2.b_2(detailsParamsBuilder)
                )
            // The flow carries exactly one product, wrapped in a mutable ArrayList.
            flowParamsBuilder.a = ArrayList(list)
            // Passes this activity and the built flow parameters to the client.
            client.L(
                this,
                flowParamsBuilder.a()
            )
        }
    }
}
