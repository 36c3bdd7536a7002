/*
 * Binds the holiday item layout. inflate builds a linear-layout tree, and bind finds its one text
 * child by id, casts it and stores it with the root. If the text view is absent, bind throws a
 * NullPointerException naming its id instead of returning.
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

import io.channel.plugin.android.view.base.ChLinearLayout;

public final class ChHolderItemHolidayBinding implements LayoutBinding {
  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final ChTextView chTextHoliday;

  @NonNull
  public static ChHolderItemHolidayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChHolderItemHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflated root is returned even when a parent is given; the
    // parent is used only for layout params.
    View root = inflater.inflate(ResourceIds.layout.ch_holder_item_holiday, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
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

  private ChHolderItemHolidayBinding(@NonNull ChLinearLayout rootView,
      @NonNull ChTextView chTextHoliday) {
    this.rootView = rootView;
    this.chTextHoliday = chTextHoliday;
  }

  @NonNull
  public static ChHolderItemHolidayBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.id.ch_textHoliday;
      ChTextView chTextHoliday = (ChTextView) ViewFinder.findChildViewById(id, rootView);
      if (chTextHoliday == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException when the root is not a ChLinearLayout.
      return new ChHolderItemHolidayBinding((ChLinearLayout) rootView, chTextHoliday);
    }
    // Here id can only be ch_textHoliday, since that is the one lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
