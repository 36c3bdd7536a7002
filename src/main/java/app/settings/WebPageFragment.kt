/*
 * Displays a web page in a WebView. newInstance stores the requested URL in the fragment arguments
 * under ARGS_URL, and onCreate reads it back and rewrites its fixed prefix to the configured web
 * address. onViewCreated then applies the WebView settings and loads the result. Keeping the URL
 * in the arguments lets the fragment be rebuilt with it after recreation.
 */
package app.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import io.mimera.fenlenix.R
import io.mimera.fenlenix.databinding.WebPageBinding
import io.mimera.fenlenix.viewmodels.SettingsViewModel

class WebPageFragment : BaseFragment() {

    companion object Factory {
        private const val ARGS_URL = "argUrl"

        @JvmStatic
        fun newInstance(url: String?): WebPageFragment {
            val args = Bundle().also {
                it.putString(ARGS_URL, url)
            }
            return WebPageFragment().also { it.arguments = args }
        }
    }

    private var _binding: WebPageBinding? = null
    private val binding get() = _binding!!
    private val model: SettingsViewModel by activityViewModels()
    /**
     * Holds "" until onCreate sets it from the arguments.
     */
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or null argument becomes "", so url is never null. The terms pages are on the
        // account web server, whose address is a setting (zalritor_weburl).
        url = requireArguments().getString(ARGS_URL, "").replace("https://vendor.example", getString(R.string.zalritor_weburl))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = WebPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The settings are applied before loadUrl, so the first load already runs with JavaScript
        // and DOM storage enabled.
        binding.webView.settings.apply {
            defaultTextEncodingName = "utf-8"
            javaScriptEnabled = true
            domStorageEnabled = true
            // Makes the WebView honour the page's viewport meta tag. With builtInZoomControls the
            // user can pinch to zoom, and displayZoomControls also shows on-screen zoom buttons.
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = true
        }

        binding.webView.loadUrl(this.url)
    }
}
