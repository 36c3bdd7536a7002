package com.dordavel.channel.plugin.android.databinding;

import Be.g0_2;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * A view binding class for the <code>ch_layout_floating_button.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChLayoutFloatingButtonBinding implements ViewBinding {
  private final ChCardView rootView;

  public final ChImageView chIconFloatingButton;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChLayoutFloatingButtonBinding inflate(final LayoutInflater inflater) {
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
  public static ChLayoutFloatingButtonBinding inflate(final LayoutInflater inflater,
      final ViewGroup root, final boolean attachToRoot) {
    // Root supplies layout parameters only; attaching happens through addView when attachToRoot is
    // true.
    final View view = inflater.inflate(R.layout.ch_layout_floating_button, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChCardView getRoot() {
    return rootView;
  }

  private ChLayoutFloatingButtonBinding(final ChCardView rootView,
      final ChImageView chIconFloatingButton) {
    this.rootView = rootView;
    this.chIconFloatingButton = chIconFloatingButton;
  }

  /**
   * The icon is the only required child.
   */
  public static ChLayoutFloatingButtonBinding bind(final View rootView) {
    final int id_chIconFloatingButton = R.id.ch_iconFloatingButton;
    final ChImageView chIconFloatingButton = (ChImageView) g0_2.j(id_chIconFloatingButton, rootView);
    // A missing icon fails at bind time with its resource name in the message.
    if (chIconFloatingButton == null) {
      final String missingId = rootView.getResources().getResourceName(id_chIconFloatingButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ChCardView, otherwise this cast throws ClassCastException.
    return new ChLayoutFloatingButtonBinding((ChCardView) rootView, chIconFloatingButton);
  }
}
