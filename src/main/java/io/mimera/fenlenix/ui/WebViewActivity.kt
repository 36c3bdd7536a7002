/*
 * Shows a themed web view screen drawn edge to edge. The launching intent must carry an "argUrl"
 * string extra, because the !! on that read throws if the extra is missing, before any content is
 * set.
 */
package io.mimera.fenlenix.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import base.BaseWebViewActivity
import fenlenix.theme.FenlenixTheme as AppTheme

/**********************************************
 * ClassName: WebViewActivity
 * Description : 액티비티 클래스
 **********************************************/
class WebViewActivity : BaseWebViewActivity() {

    private lateinit var url : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        url = intent.getStringExtra("argUrl")!!

        setContent {
            AppTheme {
                MainWebView()
            }
        }
    }
}
