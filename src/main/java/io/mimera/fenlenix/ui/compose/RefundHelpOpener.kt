/*
 * Opens a fixed refund-help page inside the in-app web view, passing its address through the
 * argUrl extra.
 */
package io.mimera.fenlenix.ui.compose

import android.content.Intent

class RefundHelpOpener(
    val activity: SubscriptionActivity
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("argUrl", "https://support.google.com/googleplay/answer/2479637?hl=ko#zippy=%2C앱-게임-인앱-구매정기-결제-포함")
        activity.startActivity(intent)
    }
}
