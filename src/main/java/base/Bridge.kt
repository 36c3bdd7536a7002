package base

import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import io.mimera.exlib.browser.ExBrowserFragment

/**
 * The object a web page reaches as a JavaScript interface: execute runs method with args for the
 * page's call number call, and the answer goes back to the page by that number (CallbackRunnable).
 */
abstract class BridgeBase {
    @JavascriptInterface
    abstract fun execute(call: Int, method: String, args: String)
}

/** The bridge page's chrome client (the WebView's own handling of dialogs and windows). */
open class BridgeChromeClient : WebChromeClient()

/** The bridge page's client: links the page opens load in the same WebView. */
open class BridgeWebViewClient : WebViewClient()

/** Hands a bridge call's answer (value, already escaped for a quoted string) to the page's haiiCallback(id, value). */
class CallbackRunnable(
    private val fragment: ExBrowserFragment,
    private val id: Int,
    private val value: String,
) : Runnable {
    override fun run() {
        fragment.webView.evaluateJavascript("haiiCallback($id, '$value')", null)
    }
}
