/*
 * Binds the chat loading layout, which is one ShimmerFrameLayout with no child views to find.
 * inflate builds it, and bind null-checks and casts the root.
 */
package com.dordavel.channel.plugin.android.databinding;

import binding.LayoutBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ResourceIds;

import io.channel.libs.shimmer.ShimmerFrameLayout;

public final class ChPluginActivityChatLoadingBinding implements LayoutBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public static ChPluginActivityChatLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginActivityChatLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so the shimmer root itself is returned; the optional addView below needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIds.layout.ch_plugin_activity_chat_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  private ChPluginActivityChatLoadingBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ChPluginActivityChatLoadingBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView when given null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ShimmerFrameLayout throws a ClassCastException.
    return new ChPluginActivityChatLoadingBinding((ShimmerFrameLayout) rootView);
  }
}
