package com.dordavel.channel.plugin.android.databinding;

import Be.g0_2;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * A view binding class for the <code>ch_component_toggle_button.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChComponentToggleButtonBinding implements ViewBinding {
  private final ChFrameLayout rootView;

  public final ChFrameLayout chContainerToggleButton;

  public final ChImageView chImageToggleButton;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChComponentToggleButtonBinding inflate(final LayoutInflater inflater) {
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
  public static ChComponentToggleButtonBinding inflate(final LayoutInflater inflater,
      final ViewGroup root, final boolean attachToRoot) {
    // Inflating against root but with false lets root supply layout parameters only; attaching is
    // done separately by addView below.
    final View view = inflater.inflate(R.layout.ch_component_toggle_button, root, false);
    // With attachToRoot true, root must be non-null because addView is called on it.
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChFrameLayout getRoot() {
    return rootView;
  }

  private ChComponentToggleButtonBinding(final ChFrameLayout rootView,
      final ChFrameLayout chContainerToggleButton,
      final ChImageView chImageToggleButton) {
    this.rootView = rootView;
    this.chContainerToggleButton = chContainerToggleButton;
    this.chImageToggleButton = chImageToggleButton;
  }

  public static ChComponentToggleButtonBinding bind(final View rootView) {
    // The container is the root view itself, so both fields hold the same object; a root of
    // another type fails here with ClassCastException.
    final ChFrameLayout chContainerToggleButton = (ChFrameLayout) rootView;

    final int id_chImageToggleButton = R.id.ch_imageToggleButton;
    final ChImageView chImageToggleButton = (ChImageView) g0_2.j(id_chImageToggleButton, rootView);
    // Reports the missing child by resource name, so a layout that drops or renames this id fails
    // at bind time rather than on first use.
    if (chImageToggleButton == null) {
      final String missingId = rootView.getResources().getResourceName(id_chImageToggleButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ChComponentToggleButtonBinding((ChFrameLayout) rootView, chContainerToggleButton,
        chImageToggleButton);
  }
}
