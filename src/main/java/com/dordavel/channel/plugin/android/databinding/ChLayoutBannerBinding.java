package com.dordavel.channel.plugin.android.databinding;

import Be.g0_2;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * A view binding class for the <code>ch_layout_banner.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChLayoutBannerBinding implements ViewBinding {
  private final ChCardView rootView;

  public final ChImageView chButtonBanner;

  public final ChTextView chTextBannerDescription;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChLayoutBannerBinding inflate(final LayoutInflater inflater) {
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
  public static ChLayoutBannerBinding inflate(final LayoutInflater inflater,
      final ViewGroup root, final boolean attachToRoot) {
    // Root supplies layout parameters only; with attachToRoot true it must be non-null, since the
    // view is added to it afterwards.
    final View view = inflater.inflate(R.layout.ch_layout_banner, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChCardView getRoot() {
    return rootView;
  }

  /**
   * Private, so every instance passes through bind and holds non-null children.
   */
  private ChLayoutBannerBinding(final ChCardView rootView,
      final ChImageView chButtonBanner,
      final ChTextView chTextBannerDescription) {
    this.rootView = rootView;
    this.chButtonBanner = chButtonBanner;
    this.chTextBannerDescription = chTextBannerDescription;
  }

  public static ChLayoutBannerBinding bind(final View rootView) {
    // Both children are required; the first one missing aborts binding with a NullPointerException
    // naming its resource.
    final int id_chButtonBanner = R.id.ch_buttonBanner;
    final ChImageView chButtonBanner = (ChImageView) g0_2.j(id_chButtonBanner, rootView);
    if (chButtonBanner == null) {
      final String missingId = rootView.getResources().getResourceName(id_chButtonBanner);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int id_chTextBannerDescription = R.id.ch_textBannerDescription;
    final ChTextView chTextBannerDescription = (ChTextView) g0_2.j(id_chTextBannerDescription, rootView);
    if (chTextBannerDescription == null) {
      final String missingId = rootView.getResources().getResourceName(id_chTextBannerDescription);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ChCardView; another root type throws ClassCastException here.
    return new ChLayoutBannerBinding((ChCardView) rootView, chButtonBanner,
        chTextBannerDescription);
  }
}
