/*
 * Binds the toolbar_bottombar_layout layout: inflate creates it, optionally adds it to a parent,
 * and hands the root to bind. bind fetches the bottom-bar, content and toolbar containers in that
 * order and stops at the first one missing, so the thrown message names only that ID even if later
 * ones are missing too. The result keeps the root and the three containers for callers to fill.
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
 * Screen frame with a toolbar above the content and the bottom bar below it.
 */
public final class ToolbarBottomBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottombarContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout toolbarContainer;

  private ToolbarBottomBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bottombarContainer, @NonNull FrameLayout contentContainer, @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.bottombarContainer = bottombarContainer;
    this.contentContainer = contentContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root's layout parameters be built for
    // it, while adding stays under the caller's flag.
    View root = inflater.inflate(R.layout.toolbar_bottombar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBottomBarLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.bottombarContainer;
      // Only the root's children and their descendants are searched, so a container must not be
      // the root view itself.
      FrameLayout bottombarContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottombarContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ToolbarBottomBarLayoutBinding((LinearLayout) rootView, bottombarContainer, contentContainer, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
