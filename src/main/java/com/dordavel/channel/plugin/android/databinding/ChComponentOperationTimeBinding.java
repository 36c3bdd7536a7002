/*
 * Binds the operation-time component layout. inflate builds the tree, and bind fetches four
 * children by id in a fixed order, casting each to its widget type. The private constructor then
 * stores them with the frame-layout root. The first absent child stops the lookup and bind throws
 * a NullPointerException naming it, so no instance with a null view can exist.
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
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

public final class ChComponentOperationTimeBinding implements LayoutBinding {
  /**
   * Cast from the view passed to bind, so any other root type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final ChCardView chButtonOperationBackground;

  @NonNull
  public final ChImageView chImageOperationState;

  @NonNull
  public final ChImageView chImageRightArrow;

  @NonNull
  public final ChTextView chTextOperationState;

  @NonNull
  public static ChComponentOperationTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChComponentOperationTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout params. Attach stays false so the return
    // value is the new root that bind needs, and the optional add follows.
    View root = inflater.inflate(ResourceIds.layout.ch_component_operation_time, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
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

  private ChComponentOperationTimeBinding(@NonNull ChFrameLayout rootView,
      @NonNull ChCardView chButtonOperationBackground,
      @NonNull ChImageView chImageOperationState, @NonNull ChImageView chImageRightArrow,
      @NonNull ChTextView chTextOperationState) {
    this.rootView = rootView;
    this.chButtonOperationBackground = chButtonOperationBackground;
    this.chImageOperationState = chImageOperationState;
    this.chImageRightArrow = chImageRightArrow;
    this.chTextOperationState = chTextOperationState;
  }

  @NonNull
  public static ChComponentOperationTimeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.id.ch_buttonOperationBackground;
      ChCardView chButtonOperationBackground = (ChCardView) ViewFinder.findChildViewById(id, rootView);
      if (chButtonOperationBackground == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_imageOperationState;
      ChImageView chImageOperationState = (ChImageView) ViewFinder.findChildViewById(id, rootView);
      if (chImageOperationState == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_imageRightArrow;
      // Both images are ChImageView, so the cast cannot catch swapped ids; only the id decides
      // which field gets which view.
      ChImageView chImageRightArrow = (ChImageView) ViewFinder.findChildViewById(id, rootView);
      if (chImageRightArrow == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_textOperationState;
      ChTextView chTextOperationState = (ChTextView) ViewFinder.findChildViewById(id, rootView);
      if (chTextOperationState == null) {
        break missingId;
      }

      return new ChComponentOperationTimeBinding((ChFrameLayout) rootView,
          chButtonOperationBackground, chImageOperationState, chImageRightArrow,
          chTextOperationState);
    }
    // For example, if the background and state image are found but the arrow is missing, id is
    // still ch_imageRightArrow here. The message then carries that resource's full name, and the
    // text view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
