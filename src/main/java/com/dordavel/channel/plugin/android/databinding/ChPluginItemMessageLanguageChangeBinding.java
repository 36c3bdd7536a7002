package com.dordavel.channel.plugin.android.databinding;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

/**
 * A view binding class for the <code>ch_plugin_item_message_language_change.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChPluginItemMessageLanguageChangeBinding implements ViewBinding {
  private final ChTextView rootView;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChPluginItemMessageLanguageChangeBinding inflate(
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
  public static ChPluginItemMessageLanguageChangeBinding inflate(
      final LayoutInflater inflater, final ViewGroup root,
      final boolean attachToRoot) {
    // Root supplies layout parameters only; the view is attached through addView when attachToRoot
    // is true.
    final View view = inflater.inflate(R.layout.ch_plugin_item_message_language_change, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChTextView getRoot() {
    return rootView;
  }

  private ChPluginItemMessageLanguageChangeBinding(final ChTextView rootView) {
    this.rootView = rootView;
  }

  public static ChPluginItemMessageLanguageChangeBinding bind(final View rootView) {
    // No children are looked up, so this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole layout is a single ChTextView; a root of any other type throws ClassCastException
    // here.
    return new ChPluginItemMessageLanguageChangeBinding((ChTextView) rootView);
  }
}
