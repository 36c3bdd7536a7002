/*
 * Decides what a tap on the subscribe action does, reading the view model's current license and
 * purchase data at call time. When license info exists, statuses 3 and 4 stop loading and show an
 * action sheet whose right button opens the store's account subscriptions page; any other status
 * logs an event and loads purchase items. Without license info it sends a log event and either
 * looks up the user by the first purchase's token or loads purchase items.
 */
package io.mimera.fenlenix.ui.compose

import analytics.Analytics
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.net.toUri
import app.dialog3.ActionSheetDialogFragment
import io.mimera.fenlenix.R

class PurchaseStateCheck(
    private val activity: SubscriptionActivity,
    private val loadingState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.licenseInfo.data.value?.let {
            when (it.status) {
                3, 4 -> {
                    // Loading is cleared before the sheet appears, and the dismiss listener clears
                    // it again, so it ends false whichever button closes the sheet.
                    loadingState.value = false
                    ActionSheetDialogFragment.newInstance(
                        R.drawable.fenlenix_logo,
                        activity.getString(R.string.plan_doing),
                        activity.getString(R.string.plan_doing_content),
                        activity.getString(R.string.plan_doing_confirm),
                        activity.getString(R.string.plan_doing_cancel),
                        "MindCheckPlanPopup"
                    ).apply {
                        actionListener = object : ActionSheetDialogFragment.ActionListener {
                            override fun onRightClick() {
                            this@apply.dismiss()
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                "https://play.google.com/store/account/subscriptions".toUri()
                            )
                            this@PurchaseStateCheck.activity.startActivity(intent)
                            }
                            override fun onLeftClick() { this@apply.dismiss() }
                        }
                        dismissListener = object : ActionSheetDialogFragment.DismissListener {
                            override fun onDismiss() { loadingState.value = false }
                        }
                    }.show(activity.supportFragmentManager, null)
                }

                else -> {
                    Analytics.logEvent("SubscriptionPageClick")
                    activity.viewModel.loadPurchaseItems()
                }
            }
        } ?: run {
            activity.viewModel.sendLogEvent()
            // Both a missing purchase info value and an empty purchase list fall through to
            // loading purchase items.
            activity.viewModel.purchaseInfo.value?.let { purchase ->
                if (purchase.purchasesList.isNotEmpty()) {
                    // Only the first purchase is used, and if its token is null neither findUser
                    // nor loadPurchaseItems runs.
                    purchase.purchasesList[0].purchaseToken?.let { token ->
                        activity.viewModel.findUser(token)
                    }
                } else {
                    activity.viewModel.loadPurchaseItems()
                }
            } ?: run {
                activity.viewModel.loadPurchaseItems()
            }
        }
    }
}
