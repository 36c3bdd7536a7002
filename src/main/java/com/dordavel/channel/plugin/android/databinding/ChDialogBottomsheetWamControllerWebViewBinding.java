/*
 * Binds the bottom-sheet layout that holds a web view and a circular progress view inside a
 * frame-layout root. inflate builds the tree and calls bind, which finds the progress view first
 * and the web view second. bind casts each one and passes them to the private constructor. If
 * either is missing, bind throws a NullPointerException with that child's resource name, so a
 * built instance never holds a null view.
 */
package com.dordavel.channel.plugin.android.databinding;

import viewutil.ViewFinder;

import binding.LayoutBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ResourceIds;
import com.dordavel.channel.plugin.android.view.external.cpv.CircularProgressView;

import io.channel.plugin.android.view.base.ChFrameLayout;

public final class ChDialogBottomsheetWamControllerWebViewBinding implements LayoutBinding {
  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final CircularProgressView chProgressWamControllerWebView;

  @NonNull
  public final WebView chWebViewWamControllerWebView;

  @NonNull
  public static ChDialogBottomsheetWamControllerWebViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChDialogBottomsheetWamControllerWebViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off here so the call returns the inflated root even when parent is given; parent
    // then only shapes the layout params.
    View root = inflater.inflate(ResourceIds.layout.ch_dialog_bottomsheet_wam_controller_web_view, parent, false);
    // If attachToParent is true and parent is null, this fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ChFrameLayout getRoot() {
    return rootView;
  }

  private ChDialogBottomsheetWamControllerWebViewBinding(@NonNull ChFrameLayout rootView,
      @NonNull CircularProgressView chProgressWamControllerWebView,
      @NonNull WebView chWebViewWamControllerWebView) {
    this.rootView = rootView;
    this.chProgressWamControllerWebView = chProgressWamControllerWebView;
    this.chWebViewWamControllerWebView = chWebViewWamControllerWebView;
  }

  @NonNull
  public static ChDialogBottomsheetWamControllerWebViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.id.ch_progressWamControllerWebView;
      CircularProgressView chProgressWamControllerWebView = (CircularProgressView) ViewFinder.findChildViewById(id, rootView);
      if (chProgressWamControllerWebView == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_webViewWamControllerWebView;
      // A view with this id that is not a WebView throws a ClassCastException instead of the
      // missing-view error.
      WebView chWebViewWamControllerWebView = (WebView) ViewFinder.findChildViewById(id, rootView);
      if (chWebViewWamControllerWebView == null) {
        break missingId;
      }

      return new ChDialogBottomsheetWamControllerWebViewBinding((ChFrameLayout) rootView,
          chProgressWamControllerWebView, chWebViewWamControllerWebView);
    }
    // For example, if the progress view is found but the web view is absent, id is
    // ch_webViewWamControllerWebView and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
