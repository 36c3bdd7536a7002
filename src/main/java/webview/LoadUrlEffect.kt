package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** Shows [url] in a web view that fills the rest of the screen; a new url loads again. */
@Composable
fun LoadUrlEffect(url: String) {
    AndroidView(
        factory = { context -> WebView(context).apply { webViewClient = WebViewClient() } },
        modifier = Modifier.fillMaxSize(),
        update = { it.loadUrl(url) },
    )
}
