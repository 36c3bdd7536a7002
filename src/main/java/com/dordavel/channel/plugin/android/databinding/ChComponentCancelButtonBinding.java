/*
 * Binds the cancel-button layout to typed fields. inflate builds the view tree from the layout
 * resource and hands the root to bind. bind looks up the icon and background children by id, casts
 * each to its widget type and stores them with the root. bind can also be called on a tree that
 * already exists. If either child is absent, bind throws instead of returning a binding, so a
 * constructed instance always holds non-null views.
 */
package com.dordavel.channel.plugin.android.databinding;

import viewutil.ViewFinder;

import binding.LayoutBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ResourceIds;

import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

public final class ChComponentCancelButtonBinding implements LayoutBinding {
  /**
   * Cast from the view passed to bind, so a root that is not a ChFrameLayout fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final ChImageView chImageButtonIcon;

  /**
   * Like the icon, this is set only by the private constructor, and only bind calls it, after both
   * lookups succeed.
   */
  @NonNull
  public final ChCardView chViewButtonBackground;

  @NonNull
  public static ChComponentCancelButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChComponentCancelButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater uses parent only for layout params and returns the new
    // root rather than parent, which bind needs.
    View root = inflater.inflate(ResourceIds.layout.ch_component_cancel_button, parent, false);
    // When this flag is true, parent must be non-null, or addView throws a NullPointerException
    // before bind runs.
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

  private ChComponentCancelButtonBinding(@NonNull ChFrameLayout rootView,
      @NonNull ChImageView chImageButtonIcon, @NonNull ChCardView chViewButtonBackground) {
    this.rootView = rootView;
    this.chImageButtonIcon = chImageButtonIcon;
    this.chViewButtonBackground = chViewButtonBackground;
  }

  @NonNull
  public static ChComponentCancelButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.id.ch_imageButtonIcon;
      ChImageView chImageButtonIcon = (ChImageView) ViewFinder.findChildViewById(id, rootView);
      if (chImageButtonIcon == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_viewButtonBackground;
      ChCardView chViewButtonBackground = (ChCardView) ViewFinder.findChildViewById(id, rootView);
      if (chViewButtonBackground == null) {
        break missingId;
      }

      return new ChComponentCancelButtonBinding((ChFrameLayout) rootView, chImageButtonIcon,
          chViewButtonBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
