/*
 * Opens the terms page in the in-app web view. A default language of "ko" selects the first
 * address, and any other language, such as "en", selects the second.
 */
package io.mimera.fenlenix.ui.compose

import android.content.Intent
import java.util.Locale

class TermsOfServiceOpener(
    val activity: SubscriptionActivity
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, WebViewActivity::class.java)
        val language = Locale.getDefault().language
        intent.putExtra("argUrl", if (language == "ko") "https://company.example/terms/pp/mg" else "https://company.example/terms/pp-en/mg")
        activity.startActivity(intent)
    }
}
