/*
 * Binds the chats holder layout. inflate builds a frame-layout tree, and bind finds its single
 * ChatView child by id, then wraps both. If the child is missing, bind throws a
 * NullPointerException naming that id.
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

import io.channel.plugin.android.presentation.common.message.view.ChatView;
import io.channel.plugin.android.view.base.ChFrameLayout;

public final class ChHolderChatsBinding implements LayoutBinding {
  @NonNull
  private final ChFrameLayout rootView;

  /**
   * Non-null in every instance, since the private constructor is reached only after the lookup
   * returns a view.
   */
  @NonNull
  public final ChatView chViewChats;

  @NonNull
  public static ChHolderChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChHolderChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params, but attach is off so the inflated root, not parent, is
    // returned for bind.
    View root = inflater.inflate(ResourceIds.layout.ch_holder_chats, parent, false);
    // When this flag is true, parent must be non-null.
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

  private ChHolderChatsBinding(@NonNull ChFrameLayout rootView, @NonNull ChatView chViewChats) {
    this.rootView = rootView;
    this.chViewChats = chViewChats;
  }

  @NonNull
  public static ChHolderChatsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.id.ch_viewChats;
      ChatView chViewChats = (ChatView) ViewFinder.findChildViewById(id, rootView);
      if (chViewChats == null) {
        break missingId;
      }

      // The root must be a ChFrameLayout; any other type throws a ClassCastException here.
      return new ChHolderChatsBinding((ChFrameLayout) rootView, chViewChats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
