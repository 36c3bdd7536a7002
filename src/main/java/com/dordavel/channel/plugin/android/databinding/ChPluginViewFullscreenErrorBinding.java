package com.dordavel.channel.plugin.android.databinding;

import Be.g0_2;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.button.CancelButton;
import io.channel.plugin.android.view.error.ChannelErrorView;

/**
 * A view binding class for the <code>ch_plugin_view_fullscreen_error.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChPluginViewFullscreenErrorBinding implements ViewBinding {
  private final ChFrameLayout rootView;

  public final CancelButton chButtonErrorFullScreenClose;

  public final ChannelErrorView chErrorFullScreen;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChPluginViewFullscreenErrorBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @param root An optional ViewGroup parent.
   * @param attachToRoot Whether to attach the inflated hierarchy to the {@code root}.
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChPluginViewFullscreenErrorBinding inflate(final LayoutInflater inflater,
      final ViewGroup root, final boolean attachToRoot) {
    // Root supplies layout parameters only; with attachToRoot true it must be non-null, since the
    // view is added to it afterwards.
    final View view = inflater.inflate(R.layout.ch_plugin_view_fullscreen_error, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind, which has already checked that both children are
   * present.
   */
  private ChPluginViewFullscreenErrorBinding(final ChFrameLayout rootView,
      final CancelButton chButtonErrorFullScreenClose,
      final ChannelErrorView chErrorFullScreen) {
    this.rootView = rootView;
    this.chButtonErrorFullScreenClose = chButtonErrorFullScreenClose;
    this.chErrorFullScreen = chErrorFullScreen;
  }

  public static ChPluginViewFullscreenErrorBinding bind(final View rootView) {
    // The close button is checked before the error view, so a layout missing both reports only the
    // button's id.
    final int id_chButtonErrorFullScreenClose = R.id.ch_buttonErrorFullScreenClose;
    final CancelButton chButtonErrorFullScreenClose = (CancelButton) g0_2.j(id_chButtonErrorFullScreenClose, rootView);
    if (chButtonErrorFullScreenClose == null) {
      final String missingId = rootView.getResources().getResourceName(id_chButtonErrorFullScreenClose);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The error view is required as well; a missing id fails with its resource name.
    final int id_chErrorFullScreen = R.id.ch_errorFullScreen;
    final ChannelErrorView chErrorFullScreen = (ChannelErrorView) g0_2.j(id_chErrorFullScreen, rootView);
    if (chErrorFullScreen == null) {
      final String missingId = rootView.getResources().getResourceName(id_chErrorFullScreen);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ChFrameLayout; another root type throws ClassCastException after both
    // children are found.
    return new ChPluginViewFullscreenErrorBinding((ChFrameLayout) rootView,
        chButtonErrorFullScreenClose, chErrorFullScreen);
  }
}
