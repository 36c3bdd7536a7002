/*
 * Holds typed references to the app widget layout's card root and its five child views. Both
 * inflate overloads end in bind, and bind can also be called directly on a view inflated
 * elsewhere. bind looks up each child by id in a fixed order and builds the holder only when all
 * five are found; otherwise it throws, naming the first id that was not found.
 */
package com.dordavel.channel.plugin.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChImageView;

public final class ChViewAppWidgetBinding implements ViewBinding {
  @NonNull
  private final ChCardView rootView;

  @NonNull
  public final ChImageView chIconAppWidget;

  @NonNull
  public final ChImageView chIconAppWidgetChevron;

  @NonNull
  public final ChCardView chLayoutAppWidgetIcon;

  @NonNull
  public final ChTextView chTextAppWidgetDescription;

  @NonNull
  public final ChTextView chTextAppWidgetTitle;

  private ChViewAppWidgetBinding(@NonNull ChCardView rootView, @NonNull ChImageView chIconAppWidget,
      @NonNull ChImageView chIconAppWidgetChevron, @NonNull ChCardView chLayoutAppWidgetIcon,
      @NonNull ChTextView chTextAppWidgetDescription, @NonNull ChTextView chTextAppWidgetTitle) {
    this.rootView = rootView;
    this.chIconAppWidget = chIconAppWidget;
    this.chIconAppWidgetChevron = chIconAppWidgetChevron;
    this.chLayoutAppWidgetIcon = chLayoutAppWidgetIcon;
    this.chTextAppWidgetDescription = chTextAppWidgetDescription;
    this.chTextAppWidgetTitle = chTextAppWidgetTitle;
  }

  @Override
  @NonNull
  public ChCardView getRoot() {
    // Returns the card passed in at construction, which is the root of the layout.
    return rootView;
  }

  @NonNull
  public static ChViewAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the view can be added explicitly below; parent still supplies
    // layout parameters. Parent must be non-null when attachToParent is true, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.ch_view_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewAppWidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding that lookup's id. For
    // example, if the chevron is absent, id is R.id.ch_iconAppWidgetChevron and the error names
    // it.
    missingId: {
      id = R.id.ch_IconAppWidget;
      ChImageView chIconAppWidget = ViewBindings.findChildViewById(rootView, id);
      if (chIconAppWidget == null) {
        break missingId;
      }

      id = R.id.ch_iconAppWidgetChevron;
      ChImageView chIconAppWidgetChevron = ViewBindings.findChildViewById(rootView, id);
      if (chIconAppWidgetChevron == null) {
        break missingId;
      }

      id = R.id.ch_layoutAppWidgetIcon;
      ChCardView chLayoutAppWidgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (chLayoutAppWidgetIcon == null) {
        break missingId;
      }

      id = R.id.ch_textAppWidgetDescription;
      ChTextView chTextAppWidgetDescription = ViewBindings.findChildViewById(rootView, id);
      if (chTextAppWidgetDescription == null) {
        break missingId;
      }

      id = R.id.ch_textAppWidgetTitle;
      ChTextView chTextAppWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (chTextAppWidgetTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ChCardView; any other root type fails with a
      // ClassCastException rather than the missing-view error.
      return new ChViewAppWidgetBinding((ChCardView) rootView, chIconAppWidget,
          chIconAppWidgetChevron, chLayoutAppWidgetIcon, chTextAppWidgetDescription,
          chTextAppWidgetTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
