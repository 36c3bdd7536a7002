/*
 * Shows a WebView page built from a configured base URL plus the Target's path, and exposes a
 * JavaScript bridge to that page. Through the bridge the page can close the screen, show toasts,
 * start provider sign-in, or run any action registered in ActionRegistry. Arguments are read in
 * onCreate, and the WebView is configured and loaded in onViewCreated. The host activity is
 * captured in onAttach as the close listener. Each bridge call carries an id, and its reply string
 * is escaped and posted to the main thread with that id through CallbackRunnable.
 */
package io.mimera.exlib.browser

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import base.BaseFragment
import base.BridgeBase
import base.BridgeChromeClient
import base.BridgeWebViewClient
import base.CallbackRunnable
import actionstore.ActionRegistry
import actionstore.ExLibConfig
import actionstore.ExUrlType
import actionstore.SignInProvider
import core.toast
import io.mimera.fenlenix.FenleNixApplication
import io.mimera.fenlenix.databinding.FragmentBrowserBinding
import io.mimera.exlib.action.ExAction
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import app.util.AppLogger
import runnable.ResultRunnable
import auth.ExTokenStore
import auth.ExUserInfo

class ExBrowserFragment : BaseFragment() {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    // Single quotes are replaced before the value is handed to the page.
    private fun sendCallback(id: Int, value: String) {
        // Backslashes are doubled first so the escapes added afterwards are not escaped a second
        // time. For example, it's becomes it\'s, and a newline becomes the two characters \n, as
        // do the U+2028 and U+2029 separators in their own form.
        val value1 = value
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
        AppLogger.d("CallbackBridge, ID=$id, Escaped=$value1")
        // The reply is posted to the main looper because JavascriptInterface methods are called on
        // a WebView background thread, not the UI thread.
        Handler(Looper.getMainLooper()).post(CallbackRunnable(this, id, value1))
    }

    private var binding: FragmentBrowserBinding? = null

    private var closeCallback: OnCloseCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fields Hilt would inject come from the app's component.
        (context.applicationContext as FenleNixApplication).component.injectExBrowserFragment(this)
        // The host must implement OnCloseCallback or attaching throws, so this fragment only works
        // inside an activity such as ExBrowser.WebViewActivity.
        if (context is OnCloseCallback) closeCallback = context
        else throw RuntimeException("OnCloseCallback must be implemented")
    }

    interface OnCloseCallback {
        fun onClose(code: Int, message: String)
    }

    private val cookieManager = CookieManager.getInstance()

    /**
     * This is public so the host activity can drive back navigation. It is set in onViewCreated,
     * and reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView

    private lateinit var target: ExBrowser.Target
    private lateinit var params: List<String>

    @Inject lateinit var store: ExTokenStore
    @Inject lateinit var user: ExUserInfo

    @Inject lateinit var exa: ActionRegistry

    @Inject lateinit var exl: ExLibConfig

    /**
     * The page reaches this object under the name "haii". Known method strings take a built-in
     * branch, and every other name is passed to the action registry.
     */
    private val webAppInterface = object : BridgeBase() {
            @JavascriptInterface
            override fun execute(call: Int, method: String, args: String) {
                when (method) {
                    "io.mimera.ex/action/close" -> {
                        // The DONE reply is queued before the close callback, which ends the host
                        // activity with result code 0.
                        sendCallback(call, "DONE")
                        closeCallback?.onClose(DEFAULT_VALUE, "")
                    }
                    "io.mimera.ex/action/toast" -> {
                        toast(requireContext(), args)
                        sendCallback(call, "DONE")
                    }
                    "io.mimera.ex/action/signIn/google" -> {
                        // The reply is DONE only when the provider's action started. The sign-in
                        // outcome arrives later through ResultRunnable.
                        sendCallback(call, signIn(SignInProvider.Google))
                    }
                    "io.mimera.ex/action/signIn/kakao" -> {
                        sendCallback(call, signIn(SignInProvider.Kakao))
                    }
                    "io.mimera.ex/action/signIn/naver" -> {
                        sendCallback(call, signIn(SignInProvider.Naver))
                    }

                    "io.mimera.ex/action/signOut" -> {

                    }
                    "io.mimera.ex/action/postSignIn" -> {
                        sendCallback(call, "DONE")
                        // -1 equals Activity.RESULT_OK, so the caller can tell a finished sign-in
                        // apart from a plain close, which uses 0.
                        closeCallback?.onClose(-1,"")
                    }
                    else -> {
                        sendCallback(call, executeActionBridge(method, args))
                    }
                }
            }

            // Runs the registered action synchronously on the JavaScript bridge thread.
            private fun executeActionBridge(method: String, args: String): String = runBlocking {
                // An unregistered method name gives an empty reply rather than an error.
                val action = exa.actions[method] ?: return@runBlocking ""
                try {
                    action.bridge(requireContext(), args)
                } catch (e: Exception) {
                    // A failure is shown as a toast and also returned as "ERROR:" plus the
                    // message, so the page can tell it apart from a normal result.
                    toast(requireContext(), "Error : ${e.message}")
                    "ERROR:${e.message}"
                }
            }

            private fun signIn(provider: SignInProvider) : String  {
                // This listener reposts each result to the main thread through ResultRunnable,
                // tagged 3, with this fragment as the receiver.
                val result: (ExAction.ExResult<*>) -> Unit = { r ->
                    Handler(Looper.getMainLooper()).post(ResultRunnable(3, r, this@ExBrowserFragment))
                }
                return when (provider) {
                    // Each branch looks up the provider's action by key. A missing action, or a
                    // start that returns false, gives an empty reply.
                    SignInProvider.Google -> {
                        val action = exa.actions["io.mimera.ex/action/signIn/google"] ?: return ""
                        if (action.start(requireContext(), result))
                            "DONE"
                        else ""
                    }
                    SignInProvider.Kakao -> {
                        val action = exa.actions["io.mimera.ex/action/signIn/kakao"] ?: return ""
                        if (action.start(requireContext(), result))
                            "DONE"
                        else ""

                    }
                    SignInProvider.Naver -> {
                        val action = exa.actions["io.mimera.ex/action/signIn/naver"] ?: return ""
                        if (action.start(requireContext(), result))
                            "DONE"
                        else ""

                    }
                    SignInProvider.QR -> {
                        val action = exa.actions["io.mimera.ex/action/signIn/qr"] ?: return ""
                        if (action.start(requireContext(), result))
                            "DONE"
                        else ""
                    }
                    else -> ""
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast fails if argTarget is missing. WebViewActivity always puts it, defaulting
            // to ROOT.
            target = it.getSerializable("argTarget") as ExBrowser.Target
            params = it.getStringArray("argParams")?.toList() ?: emptyList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBrowserBinding.inflate(inflater, container, false)
        // The binding stays non-null until onDestroyView, which clears it so the view tree is not
        // kept after the view is destroyed.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is cleared, later close requests from the page do nothing because they go
        // through safe calls.
        closeCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = binding!!.webview.apply {
            settings.apply {
                defaultTextEncodingName = "utf-8"
                @Suppress("SetJavaScriptEnabled")
                javaScriptEnabled = true
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = true
                cacheMode = WebSettings.LOAD_DEFAULT
                databaseEnabled = true
                allowContentAccess = true
                // File URLs are blocked and HTTP content inside HTTPS pages is never loaded, while
                // content-provider access stays allowed.
                allowFileAccess = false
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                safeBrowsingEnabled = true
                setSupportZoom(true)
                setSupportMultipleWindows(true)
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                // The user agent joins the package name and ExLibConfig.versionName with a colon
                // after a fixed prefix.
                userAgentString = "vendor.example/awv/" + requireContext().packageName + ":" + ExLibConfig.versionName
            }
            cookieManager.setAcceptCookie(true)
            // Third-party cookie acceptance is set per WebView, so it applies only to this view.
            cookieManager.setAcceptThirdPartyCookies(this, true)
            // The interface is added before loadUrl so the first page loaded already sees it.
            addJavascriptInterface(webAppInterface, "haii")
            webChromeClient = BridgeChromeClient()
            webViewClient = BridgeWebViewClient()
        }
        // The full URL is the configured WEB_URL followed by the Target's path, for example the
        // base followed by "/profile" for PROFILE.
        webView.loadUrl(exl.getUrl(ExUrlType.WEB_URL) + target.builder(
            requireContext(),
            params
        ))
    }
}
