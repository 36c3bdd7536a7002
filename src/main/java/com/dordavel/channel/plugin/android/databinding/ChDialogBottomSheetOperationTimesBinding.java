/*
 * Binds the operation-times bottom-sheet layout, whose root is a NestedScrollView. inflate builds
 * the tree, and bind fetches the close button, the holidays layout, two recycler views and the
 * timezone text by id, in that order. Each child is cast to its declared widget type as it is
 * found, and the private constructor stores them. A missing child ends the lookup at once and bind
 * throws a NullPointerException naming that id, so every public field of a built instance is
 * non-null.
 */
package com.dordavel.channel.plugin.android.databinding;

import viewutil.ViewFinder;

import binding.LayoutBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.dordavel.channel.plugin.android.ResourceIds;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.button.CancelButton;
import io.channel.plugin.android.view.recyclerview.ChRecyclerView;

public final class ChDialogBottomSheetOperationTimesBinding implements LayoutBinding {
  /**
   * Held for getRoot. bind casts the given view to NestedScrollView, so binding a tree with a
   * different root type throws a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CancelButton chButtonOperationTimesBottomSheetClose;

  @NonNull
  public final ChLinearLayout chLayoutBottomSheetOperationHolidays;

  @NonNull
  public final ChRecyclerView chRecyclerBottomSheetOperationHolidayRanges;

  @NonNull
  public final ChRecyclerView chRecyclerBottomSheetOperationTimes;

  @NonNull
  public final ChTextView chTextBottomSheetOperationTimesTimezone;

  /**
   * With no parent, the root gets no layout params from a parent and is never attached.
   */
  @NonNull
  public static ChDialogBottomSheetOperationTimesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChDialogBottomSheetOperationTimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false for the inflater so it returns the new root rather than parent, while
    // parent still supplies the layout params.
    View root = inflater.inflate(ResourceIds.layout.ch_dialog_bottom_sheet_operation_times, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  private ChDialogBottomSheetOperationTimesBinding(@NonNull NestedScrollView rootView,
      @NonNull CancelButton chButtonOperationTimesBottomSheetClose,
      @NonNull ChLinearLayout chLayoutBottomSheetOperationHolidays,
      @NonNull ChRecyclerView chRecyclerBottomSheetOperationHolidayRanges,
      @NonNull ChRecyclerView chRecyclerBottomSheetOperationTimes,
      @NonNull ChTextView chTextBottomSheetOperationTimesTimezone) {
    this.rootView = rootView;
    this.chButtonOperationTimesBottomSheetClose = chButtonOperationTimesBottomSheetClose;
    this.chLayoutBottomSheetOperationHolidays = chLayoutBottomSheetOperationHolidays;
    this.chRecyclerBottomSheetOperationHolidayRanges = chRecyclerBottomSheetOperationHolidayRanges;
    this.chRecyclerBottomSheetOperationTimes = chRecyclerBottomSheetOperationTimes;
    this.chTextBottomSheetOperationTimesTimezone = chTextBottomSheetOperationTimesTimezone;
  }

  @NonNull
  public static ChDialogBottomSheetOperationTimesBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.id.ch_buttonOperationTimesBottomSheetClose;
      // The close button is checked first, so its absence is reported even if later children are
      // also missing.
      CancelButton chButtonOperationTimesBottomSheetClose = (CancelButton) ViewFinder.findChildViewById(id, rootView);
      if (chButtonOperationTimesBottomSheetClose == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_layoutBottomSheetOperationHolidays;
      ChLinearLayout chLayoutBottomSheetOperationHolidays = (ChLinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (chLayoutBottomSheetOperationHolidays == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_recyclerBottomSheetOperationHolidayRanges;
      // This shares its type with the next recycler, so mixing up the two ids would still cast and
      // would bind the wrong list without any error.
      ChRecyclerView chRecyclerBottomSheetOperationHolidayRanges = (ChRecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (chRecyclerBottomSheetOperationHolidayRanges == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_recyclerBottomSheetOperationTimes;
      ChRecyclerView chRecyclerBottomSheetOperationTimes = (ChRecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (chRecyclerBottomSheetOperationTimes == null) {
        break missingId;
      }

      id = ResourceIds.id.ch_textBottomSheetOperationTimesTimezone;
      ChTextView chTextBottomSheetOperationTimesTimezone = (ChTextView) ViewFinder.findChildViewById(id, rootView);
      if (chTextBottomSheetOperationTimesTimezone == null) {
        break missingId;
      }

      return new ChDialogBottomSheetOperationTimesBinding((NestedScrollView) rootView,
          chButtonOperationTimesBottomSheetClose, chLayoutBottomSheetOperationHolidays,
          chRecyclerBottomSheetOperationHolidayRanges, chRecyclerBottomSheetOperationTimes,
          chTextBottomSheetOperationTimesTimezone);
    }
    // Reached only through break, with id naming the child that failed. For example, if only the
    // timezone text is absent, all four earlier lookups pass and the message ends with the
    // timezone text's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
