/*
 * Compose content for the web-view activity. A full-screen column, padded clear of the status and
 * navigation bars, holds a top bar and the page effect for the activity's URL. The bar title comes
 * from matching that URL against six known terms pages, each in a Korean or English form picked by
 * the device language. The matching string resource becomes the title, and any other URL gives an
 * empty title.
 */
package io.mimera.fenlenix.ui.compose

import app.textfield.drawActionBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.mimera.fenlenix.R
import fenlenix.theme.AppColors
import topbar.TopBarIcon
import webview.LoadUrlEffect
import java.util.Locale

class WebViewTermsContent(private val activity: WebViewActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppColors.Background)
                    .statusBarsPadding()
                    .navigationBarsPadding(),
        ) {
            // Each branch compares against the Korean page when the default language is "ko" and
            // the English page otherwise. For example, with an English locale the Korean EULA URL
            // matches nothing and gets the empty title.
            val title =
                when (activity.url) {
                    // 이용약관
                    if (Locale.getDefault().language == "ko") {
                        "https://company.example/terms/eula/mg"
                    } else {
                        "https://company.example/terms/eula-en/mg"
                    },
                    ->
                        activity.getString(R.string.terms_eula)
                    // 개인정보처리방침
                    if (Locale.getDefault().language == "ko") {
                        "https://company.example/terms/pp/mg"
                    } else {
                        "https://company.example/terms/pp-en/mg"
                    },
                    ->
                        activity.getString(R.string.terms_pp)
                    // 개인정보수집및이용동의
                    if (Locale.getDefault().language == "ko") {
                        "https://company.example/terms/pic/mg"
                    } else {
                        "https://company.example/terms/pic-en/mg"
                    },
                    ->
                        activity.getString(R.string.terms_pic)
                    // Matches the pia page for the current language and titles it with terms_pia.
                    if (Locale.getDefault().language == "ko") {
                        "https://company.example/terms/pia/mg"
                    } else {
                        "https://company.example/terms/pia-en/mg"
                    },
                    ->
                        activity.getString(R.string.terms_pia)
                    // Matches the tp page for the current language and titles it with terms_tp.
                    if (Locale.getDefault().language == "ko") {
                        "https://company.example/terms/tp/mg"
                    } else {
                        "https://company.example/terms/tp-en/mg"
                    },
                    ->
                        activity.getString(R.string.terms_tp)
                    // 마케팅동의
                    if (Locale.getDefault().language == "ko") {
                        "https://company.example/terms/marketing/mg"
                    } else {
                        "https://company.example/terms/marketing-en/mg"
                    },
                    ->
                        activity.getString(R.string.terms_marketing)
                    else -> ""
                }
            // The close icon's click runs CloseWebViewAction.
            drawActionBar(
                title = title,
                icon = TopBarIcon.Close,
                onClick = CloseWebViewAction(activity),
            )
            // The URL is passed on as is, whether or not a title matched.
            LoadUrlEffect(activity.url)
        }
    }
}
