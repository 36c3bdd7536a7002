package com.dordavel.channel.plugin.android.databinding;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.ChEndFlowLayout;

/**
 * A view binding class for the <code>ch_plugin_item_message_handling_button.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChPluginItemMessageHandlingButtonBinding implements ViewBinding {
  private final ChEndFlowLayout rootView;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChPluginItemMessageHandlingButtonBinding inflate(
      final LayoutInflater inflater) {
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
  public static ChPluginItemMessageHandlingButtonBinding inflate(
      final LayoutInflater inflater, final ViewGroup root,
      final boolean attachToRoot) {
    // Root supplies layout parameters only; with attachToRoot true it must be non-null, since
    // addView is called on it.
    final View view = inflater.inflate(R.layout.ch_plugin_item_message_handling_button, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChEndFlowLayout getRoot() {
    return rootView;
  }

  private ChPluginItemMessageHandlingButtonBinding(final ChEndFlowLayout rootView) {
    this.rootView = rootView;
  }

  public static ChPluginItemMessageHandlingButtonBinding bind(final View rootView) {
    // With no child lookups, this explicit check is the only thing rejecting a null root before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ChEndFlowLayout; any other view type throws ClassCastException.
    return new ChPluginItemMessageHandlingButtonBinding((ChEndFlowLayout) rootView);
  }
}
