package com.dordavel.channel.plugin.android.databinding;

import Be.g0_2;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChFrameLayout;

/**
 * A view binding class for the <code>ch_layout_message_link_button_view.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChLayoutMessageLinkButtonViewBinding implements ViewBinding {
  private final ChConstraintLayout rootView;

  public final ChFrameLayout chLayoutMessageLinkButtonContent;

  public final ChTextView chTextMessageLinkButton;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChLayoutMessageLinkButtonViewBinding inflate(final LayoutInflater inflater) {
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
  public static ChLayoutMessageLinkButtonViewBinding inflate(final LayoutInflater inflater,
      final ViewGroup root, final boolean attachToRoot) {
    // Root supplies layout parameters only; with attachToRoot true it must be non-null, since
    // addView is called on it.
    final View view = inflater.inflate(R.layout.ch_layout_message_link_button_view, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChConstraintLayout getRoot() {
    return rootView;
  }

  private ChLayoutMessageLinkButtonViewBinding(final ChConstraintLayout rootView,
      final ChFrameLayout chLayoutMessageLinkButtonContent,
      final ChTextView chTextMessageLinkButton) {
    this.rootView = rootView;
    this.chLayoutMessageLinkButtonContent = chLayoutMessageLinkButtonContent;
    this.chTextMessageLinkButton = chTextMessageLinkButton;
  }

  public static ChLayoutMessageLinkButtonViewBinding bind(final View rootView) {
    // The content frame is checked before the text, so a layout missing both reports only the
    // content frame's id.
    final int id_chLayoutMessageLinkButtonContent = R.id.ch_layoutMessageLinkButtonContent;
    final ChFrameLayout chLayoutMessageLinkButtonContent = (ChFrameLayout) g0_2.j(id_chLayoutMessageLinkButtonContent, rootView);
    if (chLayoutMessageLinkButtonContent == null) {
      final String missingId = rootView.getResources().getResourceName(id_chLayoutMessageLinkButtonContent);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The text is required as well; a missing id fails with its resource name rather than leaving
    // a null field.
    final int id_chTextMessageLinkButton = R.id.ch_textMessageLinkButton;
    final ChTextView chTextMessageLinkButton = (ChTextView) g0_2.j(id_chTextMessageLinkButton, rootView);
    if (chTextMessageLinkButton == null) {
      final String missingId = rootView.getResources().getResourceName(id_chTextMessageLinkButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ChConstraintLayout; any other root type throws ClassCastException after
    // both children are found.
    return new ChLayoutMessageLinkButtonViewBinding((ChConstraintLayout) rootView,
        chLayoutMessageLinkButtonContent, chTextMessageLinkButton);
  }
}
