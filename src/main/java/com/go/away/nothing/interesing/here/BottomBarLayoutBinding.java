/*
 * Binds the bottombar_layout resource to typed references. inflate creates the view tree and hands
 * its root to bind, which looks up the two FrameLayout children by ID and builds the binding only
 * when both exist. getRoot returns the root LinearLayout. The two containers are public so callers
 * can place the content and the bottom bar into them.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * Screen frame with the bottom bar below the content.
 */
public final class BottomBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottombarContainer;

  @NonNull
  public final FrameLayout contentContainer;

  private BottomBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bottombarContainer, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.bottombarContainer = bottombarContainer;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so its LayoutParams apply to the root, but attaching is left to the next
    // step. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottombar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.bottombarContainer;
      FrameLayout bottombarContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottombarContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new BottomBarLayoutBinding((LinearLayout) rootView, bottombarContainer, contentContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
