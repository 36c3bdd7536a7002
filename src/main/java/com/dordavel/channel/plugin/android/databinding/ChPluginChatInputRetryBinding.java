package com.dordavel.channel.plugin.android.databinding;

import Be.g0_2;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChCardView;

/**
 * A view binding class for the <code>ch_plugin_chat_input_retry.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChPluginChatInputRetryBinding implements ViewBinding {
  private final ChCardView rootView;

  public final ChCardView chButtonChatInputRetry;

  public final ChCardView chCardChatInputBlock;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChPluginChatInputRetryBinding inflate(final LayoutInflater inflater) {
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
  public static ChPluginChatInputRetryBinding inflate(final LayoutInflater inflater,
      final ViewGroup root, final boolean attachToRoot) {
    // Root supplies layout parameters only; attachment happens through addView when attachToRoot
    // is true.
    final View view = inflater.inflate(R.layout.ch_plugin_chat_input_retry, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChCardView getRoot() {
    return rootView;
  }

  private ChPluginChatInputRetryBinding(final ChCardView rootView,
      final ChCardView chButtonChatInputRetry,
      final ChCardView chCardChatInputBlock) {
    this.rootView = rootView;
    this.chButtonChatInputRetry = chButtonChatInputRetry;
    this.chCardChatInputBlock = chCardChatInputBlock;
  }

  public static ChPluginChatInputRetryBinding bind(final View rootView) {
    final int id_chButtonChatInputRetry = R.id.ch_buttonChatInputRetry;
    final ChCardView chButtonChatInputRetry = (ChCardView) g0_2.j(id_chButtonChatInputRetry, rootView);
    // The retry button is the only child looked up; if absent, binding stops with its resource
    // name.
    if (chButtonChatInputRetry == null) {
      final String missingId = rootView.getResources().getResourceName(id_chButtonChatInputRetry);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The block card is the root view itself, so this field and getRoot return the same object.
    final ChCardView chCardChatInputBlock = (ChCardView) rootView;

    // The root must be a ChCardView; another type throws ClassCastException here.
    return new ChPluginChatInputRetryBinding((ChCardView) rootView, chButtonChatInputRetry,
        chCardChatInputBlock);
  }
}
