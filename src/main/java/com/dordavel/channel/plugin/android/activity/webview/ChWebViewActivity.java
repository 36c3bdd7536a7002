/*
 * Shows a web page in an embedded WebView, framed by back, previous, next, refresh, share and more
 * buttons. onCreate inflates the layout, binds the views in initRes and reads the "url" extra;
 * only when that extra is present does it configure and load the WebView and attach the button
 * listeners. WebView callbacks drive the shared UI state: page start shows the loading text and
 * progress bar, and page finish shows the title and re-tints the history buttons. File chooser
 * requests leave through startActivityForResult and return through onActivityResult to the
 * attachment module, and the popup menu reports back to onMenuItemClick.
 */
package com.dordavel.channel.plugin.android.activity.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import com.google.android.material.datepicker.r_2;
import com.dordavel.channel.plugin.android.ResourceIds;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.base.navigation.NavigationClickListener;
import com.dordavel.channel.plugin.android.activity.chat.ChatScreenClickListener;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.ClipboardUtils;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.UriUtils;
import com.dordavel.channel.plugin.android.view.handler.ButtonTouchHandler;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import app.clicks.SettingsClickRouter;

import io.channel.plugin.android.feature.web_view.WebViewAttachmentModule;
import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChProgressBar;

import listeners.RefreshClickListener;
import listeners.ShareClickListener;

public class ChWebViewActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private WebView webView;
    private ChImageView buttonWebViewBack;
    private ChProgressBar progressBarWebView;
    private ChImageView buttonWebViewMore;
    private ChTextView textWebViewTitle;
    private ChTextView textWebViewUrl;

    private ChTextView textWebViewLoading;
    private ChLinearLayout layoutWebViewTitle;
    private ChImageView buttonWebViewRefresh;
    private ChImageView buttonWebViewShareUrl;
    private ChImageView buttonWebViewPreviousPage;
    private ChImageView buttonWebViewNextPage;

    /**
     * Set once from the intent in onCreate; sharing and copying use this value, not the page the
     * WebView has navigated to since.
     */
    private String url;

    private String TEXT_PAGE_LOADING = "Loading...";

    private WebViewAttachmentModule attachmentModule;

    /**
     * The null check lets back presses work even before initRes has bound the WebView.
     */
    private boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Any exception from opening the external browser is dropped, so the user simply stays on this
     * screen.
     */
    private void gotoExternalBrowser() {
        try {
            Executor.openExternalBrowser(this, url);
        } catch (Exception e) { }
    }

    /**
     * Needs the layout already set by init in onCreate; run earlier, findViewById would find none
     * of these views.
     */
    @Initializer
    private void initRes() {
        layoutWebViewTitle = findViewById(ResourceIds.id.ch_layoutWebViewTitle);
        textWebViewTitle = findViewById(ResourceIds.id.ch_textWebViewTitle);
        textWebViewUrl = findViewById(ResourceIds.id.ch_textWebViewUrl);
        textWebViewLoading = findViewById(ResourceIds.id.ch_textWebViewLoading);
        buttonWebViewPreviousPage = findViewById(ResourceIds.id.ch_layoutButtonWebViewPreviousPage);
        buttonWebViewNextPage = findViewById(ResourceIds.id.ch_layoutButtonWebViewNextPage);
        buttonWebViewRefresh = findViewById(ResourceIds.id.ch_layoutButtonWebViewRefresh);
        buttonWebViewShareUrl = findViewById(ResourceIds.id.ch_layoutButtonWebViewShareUrl);
        buttonWebViewBack = findViewById(ResourceIds.id.ch_buttonWebViewBack);
        buttonWebViewMore = findViewById(ResourceIds.id.ch_buttonWebViewMore);
        progressBarWebView = findViewById(ResourceIds.id.ch_progressWebView);
        webView = findViewById(ResourceIds.id.ch_webView);
    }

    /**
     * Needs initRes to have bound every button, since each is dereferenced without a null check.
     */
    private void setClickListener() {
        buttonWebViewBack.setOnClickListener(new NavigationClickListener(this, 1));
        buttonWebViewBack.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewPreviousPage.setOnClickListener(new ChatScreenClickListener(this, 1));
        buttonWebViewPreviousPage.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewNextPage.setOnClickListener(new r_2(this, 1));
        buttonWebViewNextPage.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewRefresh.setOnClickListener(new RefreshClickListener(this, 2));
        buttonWebViewRefresh.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewShareUrl.setOnClickListener(new ShareClickListener(this, 1));
        buttonWebViewShareUrl.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewMore.setOnClickListener(new SettingsClickRouter(this, 2));
    }

    /**
     * Needs initRes to have run, as it writes to textWebViewUrl and webView directly.
     */
    private void setWebView(String url) {
        textWebViewUrl.setText(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // Every load goes to the network instead of a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // These three settings turn off file access, both from the WebView and from pages loaded
        // through file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Drop the WebView marker from the user agent
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent.replace("; wv", "");
        webSettings.setUserAgentString(userAgent);

        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress from 0 to 100, which is passed through unchanged.
                progressBarWebView.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is not shown from here; onPageFinished sets it from
                // webView.getTitle().
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Request code 4000 sends the picker result back through onActivityResult to the
                // same module; returning true tells WebView the callback will be answered.
                startActivityForResult(attachmentModule.getIntentChooser(filePathCallback, fileChooserParams.getAcceptTypes()), 4000);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                setWebViewVisibility(false);
                textWebViewTitle.setText(webView.getTitle());
                // Runs after every finished page because each load can change what back and
                // forward can reach.
                setWebViewActionButtonState();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                setWebViewVisibility(true);
                textWebViewLoading.setText(TEXT_PAGE_LOADING);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Intent URIs are started as Android intents instead of loaded in the page; the
                // BROWSABLE category and cleared component and selector leave the system to choose
                // a target only among apps that accept browsable links.
                if (UriUtils.isIntentUri(url)) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, 0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // If parsing fails, intent is still null when the fallback runs; if
                        // startActivity fails, the parsed intent is passed.
                        return UriUtils.doFallBack(ChWebViewActivity.this, intent);
                    }
                }
                // False lets the WebView load every non-intent URL itself.
                return false;
            }
        });
    }

    /**
     * For example, on the first page canGoBack is false, so previous is tinted the dark colour at
     * 0.4 and can be neither clicked nor used; next follows the same rule with canGoForward.
     */
    private void setWebViewActionButtonState() {
        if (buttonWebViewPreviousPage != null) {
            buttonWebViewPreviousPage.setTint(
                    webView.canGoBack() ?
                            new ColorSpec.Semantic(ResourceIds.color.ch_txt_black_darkest) :
                            new ColorSpec.Semantic(ResourceIds.color.ch_txt_black_dark, 0.4)
            );
            buttonWebViewPreviousPage.setClickable(webView.canGoBack());
            buttonWebViewPreviousPage.setEnabled(webView.canGoBack());
        }

        if (buttonWebViewNextPage != null) {
            buttonWebViewNextPage.setTint(webView.canGoForward() ?
                    new ColorSpec.Semantic(ResourceIds.color.ch_txt_black_darkest) :
                    new ColorSpec.Semantic(ResourceIds.color.ch_txt_black_dark, 0.4)
            );
            buttonWebViewNextPage.setClickable(webView.canGoForward());
            buttonWebViewNextPage.setEnabled(webView.canGoForward());
        }
    }

    /**
     * True shows the loading text and progress bar and hides the title block; false does the
     * reverse, so the two never show together.
     */
    private void setWebViewVisibility(boolean progress) {
        Views.setVisibility(textWebViewLoading, progress);
        Views.setVisibility(layoutWebViewTitle, !progress);
        Views.setVisibility(progressBarWebView, progress);
    }

    private void shareUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * These static handlers all take the activity and the clicked view, the form the listener
     * objects attached in setClickListener can forward to.
     */
    public static void closeActivity(ChWebViewActivity activity, View view) {
        activity.finish();
    }

    public static void goBack(ChWebViewActivity activity, View view) {
        activity.webView.goBack();
    }

    public static void reload(ChWebViewActivity activity, View view) {
        activity.webView.reload();
    }

    /**
     * Passing the activity as the listener makes each chosen menu item arrive at onMenuItemClick.
     */
    public static void showPopupMenu(ChWebViewActivity activity, View view) {
        final PopupMenu popupMenu = new PopupMenu(activity, view);
        final MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(ResourceIds.menu.menu_webview_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(activity);
        popupMenu.show();
    }

    public static void goForward(ChWebViewActivity activity, View view) {
        activity.webView.goForward();
    }

    public static void shareUrlFromClick(ChWebViewActivity activity, View view) {
        activity.shareUrl(activity.url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on with its request code, not only the file chooser's 4000.
        attachmentModule.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when no earlier
        // page remains.
        if (canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Initializer
    public boolean onCreate() {
        init(ResourceIds.layout.ch_plugin_activity_web_view);
        initRes();
        url = getIntent().getStringExtra("url");

        // Created before setWebView so the file chooser callback and onActivityResult find it set.
        this.attachmentModule = new WebViewAttachmentModule();

        if (url != null) {
            setWebView(url);
            setClickListener();
            return true;
        }
        // With no "url" extra the WebView is never configured or loaded and no button listeners
        // are attached.
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == ResourceIds.id.menuButtonExternalBrowser) {
            gotoExternalBrowser();
        } else if (item.getItemId() == ResourceIds.id.menuButtonCopyLink) {
            ClipboardUtils.copyToClipBoard(url);
        }
        // Returns false for both menu items; any other item id does nothing.
        return false;
    }
}
