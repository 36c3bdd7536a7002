/*
 * Maps each browser destination to a relative path and hosts one ExBrowserFragment inside an
 * activity. A caller starts WebViewActivity with a Target and an optional string array in the
 * intent extras. onCreate copies both into the fragment's arguments under the keys the fragment
 * reads back, and the fragment appends the built path to its base URL. When the page closes, the
 * fragment calls onClose, and its code and message become the activity result.
 */
package io.mimera.exlib.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.subscription.BaseActivity
import io.mimera.fenlenix.databinding.WebViewActivityBinding
import io.mimera.exlib.R

class ExBrowser {
    /**
     * The builder gets the context and the params list. Each entry after the first three reads
     * params[0], so those entries need at least one param or they throw IndexOutOfBoundsException;
     * for example, URI with ["a b"] gives "/proxy.html?url=a%20b".
     */
    enum class Target(val builder: (ctx: Context, params: List<String>) -> String) {
        ROOT({ _, _ -> "/"}),

        CONFIGURATION({ _, _ -> "/configuration"}),

        PROFILE({ _, _ -> "/profile"}),

        URI({ _, params -> "/proxy.html?url=" + Uri.encode(params[0])}),

        /**
         * A second param, when present, is added as an encoded message query, so ["x", "hi"] gives
         * "/sign-in/google?subject=x&message=hi"; without it, no message part is added.
         */
        SIGN_IN_GOOGLE({ ctx, params -> "/sign-in/google?subject=${Uri.encode(params[0])}" + (params.getOrNull(1)?.let { "&message=${Uri.encode(it)}" } ?: "")}),

        SIGN_IN_KAKAO({ ctx, params -> "/sign-in/kakao?subject=${Uri.encode(params[0])}" + (params.getOrNull(1)?.let { "&message=${Uri.encode(it)}" } ?: "")}),

        SIGN_IN_NAVER({ ctx, params -> "/sign-in/naver?subject=${Uri.encode(params[0])}" + (params.getOrNull(1)?.let { "&message=${Uri.encode(it)}" } ?: "")}),

        SIGN_IN_QR({ ctx, params -> "/sign-in/qr?subject=${Uri.encode(params[0])}" + (params.getOrNull(1)?.let { "&message=${Uri.encode(it)}" } ?: "")}),

        STATE_CHECK({ ctx, params -> "/state/check?subject=${Uri.encode(params[0])}" + (params.getOrNull(1)?.let { "&message=${Uri.encode(it)}" } ?: "")}),

        ;
    }

    class WebViewActivity : BaseActivity(), ExBrowserFragment.OnCloseCallback {
        companion object {
            const val EX_ARG_ACTION_TARGET = "io.mimera.ex/activity/browser/x/target"
            const val EX_ARG_ACTION_PARAMS = "io.mimera.ex/activity/browser/x/params"
        }
        override fun onClose(code: Int, message: String) {
            // The close code becomes the activity's result code, and the message goes back to the
            // caller in the "message" extra.
            setResult(code, Intent().putExtra("message", message))
            finish()
        }

        private lateinit var signInFragment: ExBrowserFragment

        override fun onBackPressed() {
            // Back first steps through the page's history and closes the activity only when there
            // is nothing left to go back to.
            if (signInFragment.webView.canGoBack()) signInFragment.webView.goBack()
            else super.onBackPressed()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val binding = WebViewActivityBinding.inflate(layoutInflater)
            binding.lifecycleOwner = this
            setContentView(binding.root)
            // A missing extra, or one that is not a Target, falls back to ROOT. Params may stay
            // null, which the fragment turns into an empty list.
            val target: Target = (intent.extras?.get(EX_ARG_ACTION_TARGET) as? Target) ?: Target.ROOT
            val params: Array<String>? = intent.extras?.getStringArray(EX_ARG_ACTION_PARAMS)
            signInFragment = ExBrowserFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("argTarget", target)
                    putStringArray("argParams", params)
                }
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.container, signInFragment)
                .commit()
        }
    }
}
