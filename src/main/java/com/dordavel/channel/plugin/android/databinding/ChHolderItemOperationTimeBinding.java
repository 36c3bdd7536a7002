/*
 * Binds the operation-time list item. inflate builds a linear-layout tree, and bind looks up a dot
 * image and two text views by id, in that order. bind casts each one before the private
 * constructor stores them. The first missing child stops the lookups, and bind throws a
 * NullPointerException with that child's resource name.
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

import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

public final class ChHolderItemOperationTimeBinding implements LayoutBinding {
  /**
   * Returned by getRoot. bind casts to ChLinearLayout and throws a ClassCastException for any
   * other root type.
   */
  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final ChImageView chImageDot;

  @NonNull
  public final ChTextView chTextDayOfWeeks;

  @NonNull
  public final ChTextView chTextTimeRange;

  @NonNull
  public static ChHolderItemOperationTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChHolderItemOperationTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflated root is returned for bind; a given parent only supplies
    // layout params.
    View root = inflater.inflate(ResourceIds.layout.ch_holder_item_operation_time, parent, false);
    // A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  private ChHolderItemOperationTimeBinding(@NonNull ChLinearLayout rootView,
      @NonNull ChImageView chImageDot, @NonNull ChTextView chTextDayOfWeeks,
      @NonNull ChTextView chTextTimeRange) {
    this.rootView = rootView;
    this.chImageDot = chImageDot;
    this.chTextDayOfWeeks = chTextDayOfWeeks;
    this.chTextTimeRange = chTextTimeRange;
  }

  @NonNull
  public static ChHolderItemOperationTimeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.id.ch_imageDot;
      ChImageView chImageDot = (ChImageView) ViewFinder.findChildViewById(id, rootView);
      if (chImageDot == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_textDayOfWeeks;
      // This shares the ChTextView type with the time-range view, so swapping their ids would pass
      // the casts and fill the wrong fields.
      ChTextView chTextDayOfWeeks = (ChTextView) ViewFinder.findChildViewById(id, rootView);
      if (chTextDayOfWeeks == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_textTimeRange;
      ChTextView chTextTimeRange = (ChTextView) ViewFinder.findChildViewById(id, rootView);
      if (chTextTimeRange == null) {
        break missingId;
      }

      return new ChHolderItemOperationTimeBinding((ChLinearLayout) rootView, chImageDot,
          chTextDayOfWeeks, chTextTimeRange);
    }
    // For example, if the dot and day-of-week views are found but the time range is absent, id is
    // ch_textTimeRange and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
