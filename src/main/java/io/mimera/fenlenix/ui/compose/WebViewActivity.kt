/*
 * Edge-to-edge activity that shows WebViewTermsContent under the app theme.
 */
package io.mimera.fenlenix.ui.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.subscription.BaseActivity
import fenlenix.theme.FenlenixTheme

class WebViewActivity : BaseActivity() {

    lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // This is assigned before setContent, so url is initialized before any content composes.
        // The intent must carry a string extra named argUrl, or this line throws.
        url = intent!!.getStringExtra("argUrl")!!

        setContent {
            FenlenixTheme {
                WebViewTermsContent(this)()
            }
        }
    }
}
