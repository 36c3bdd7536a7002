/*
 * Binds the full-screen media layout, whose whole tree is a single PopupMediaView root with no
 * child lookups. inflate builds it, and bind only checks for null and casts.
 */
package com.dordavel.channel.plugin.android.databinding;

import binding.LayoutBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ResourceIds;

import io.channel.plugin.android.view.video.PopupMediaView;

public final class ChHolderFullScreenMediaBinding implements LayoutBinding {
  @NonNull
  private final PopupMediaView rootView;

  @NonNull
  public static ChHolderFullScreenMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChHolderFullScreenMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so the root itself comes back for bind. addView below does the attaching and
    // throws on a null parent.
    View root = inflater.inflate(ResourceIds.layout.ch_holder_full_screen_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public PopupMediaView getRoot() {
    return rootView;
  }

  private ChHolderFullScreenMediaBinding(@NonNull PopupMediaView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ChHolderFullScreenMediaBinding bind(@NonNull View rootView) {
    // Guards callers that pass null despite the annotation, failing with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws a ClassCastException.
    return new ChHolderFullScreenMediaBinding((PopupMediaView) rootView);
  }
}
