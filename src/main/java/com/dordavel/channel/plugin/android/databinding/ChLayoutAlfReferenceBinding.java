package com.dordavel.channel.plugin.android.databinding;

import Be.g0_2;

import R2.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * A view binding class for the <code>ch_layout_alf_reference.xml</code> layout file.
 * <p>
 * Consumers can get instances through the static <code>inflate</code> method.
 */
public final class ChLayoutAlfReferenceBinding implements ViewBinding {
  private final ChLinearLayout rootView;

  public final ChImageView chIconAlfReferenceClickable;

  public final ChTextView chTextAlfReferenceIndex;

  public final ChFrameLayout chTextAlfReferenceIndexContainer;

  public final ChTextView chTextAlfReferenceTitle;

  /**
   * Creates a new instance of the layout file wrapped by this class.
   *
   * @param inflater A non-null LayoutInflater to create the views with
   * @return A newly inflated instance of the wrapped layout file.
   */
  public static ChLayoutAlfReferenceBinding inflate(final LayoutInflater inflater) {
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
  public static ChLayoutAlfReferenceBinding inflate(final LayoutInflater inflater,
      final ViewGroup root, final boolean attachToRoot) {
    // Root only provides layout parameters during inflation; the view is attached to it only when
    // attachToRoot is true.
    final View view = inflater.inflate(R.layout.ch_layout_alf_reference, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  public ChLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind, which has already checked that every child is
   * present.
   */
  private ChLayoutAlfReferenceBinding(final ChLinearLayout rootView,
      final ChImageView chIconAlfReferenceClickable,
      final ChTextView chTextAlfReferenceIndex,
      final ChFrameLayout chTextAlfReferenceIndexContainer,
      final ChTextView chTextAlfReferenceTitle) {
    this.rootView = rootView;
    this.chIconAlfReferenceClickable = chIconAlfReferenceClickable;
    this.chTextAlfReferenceIndex = chTextAlfReferenceIndex;
    this.chTextAlfReferenceIndexContainer = chTextAlfReferenceIndexContainer;
    this.chTextAlfReferenceTitle = chTextAlfReferenceTitle;
  }

  public static ChLayoutAlfReferenceBinding bind(final View rootView) {
    // Children are checked in declaration order; the first missing one stops binding with its
    // resource name, and later ids are not checked.
    final int id_chIconAlfReferenceClickable = R.id.ch_IconAlfReferenceClickable;
    final ChImageView chIconAlfReferenceClickable = (ChImageView) g0_2.j(id_chIconAlfReferenceClickable, rootView);
    if (chIconAlfReferenceClickable == null) {
      final String missingId = rootView.getResources().getResourceName(id_chIconAlfReferenceClickable);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The index text and its container have separate ids and both are required, so a layout
    // keeping only one of them fails to bind.
    final int id_chTextAlfReferenceIndex = R.id.ch_TextAlfReferenceIndex;
    final ChTextView chTextAlfReferenceIndex = (ChTextView) g0_2.j(id_chTextAlfReferenceIndex, rootView);
    if (chTextAlfReferenceIndex == null) {
      final String missingId = rootView.getResources().getResourceName(id_chTextAlfReferenceIndex);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int id_chTextAlfReferenceIndexContainer = R.id.ch_TextAlfReferenceIndexContainer;
    final ChFrameLayout chTextAlfReferenceIndexContainer = (ChFrameLayout) g0_2.j(id_chTextAlfReferenceIndexContainer, rootView);
    if (chTextAlfReferenceIndexContainer == null) {
      final String missingId = rootView.getResources().getResourceName(id_chTextAlfReferenceIndexContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int id_chTextAlfReferenceTitle = R.id.ch_TextAlfReferenceTitle;
    final ChTextView chTextAlfReferenceTitle = (ChTextView) g0_2.j(id_chTextAlfReferenceTitle, rootView);
    if (chTextAlfReferenceTitle == null) {
      final String missingId = rootView.getResources().getResourceName(id_chTextAlfReferenceTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ChLinearLayout; any other root type throws ClassCastException here, after
    // all four children were found.
    return new ChLayoutAlfReferenceBinding((ChLinearLayout) rootView, chIconAlfReferenceClickable,
        chTextAlfReferenceIndex, chTextAlfReferenceIndexContainer, chTextAlfReferenceTitle);
  }
}
