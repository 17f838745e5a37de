/*
 * Binds the view_not_connected layout and keeps only its LinearLayout root. There are no child
 * views to look up, so bind just checks and casts the root. inflate builds the layout detached
 * from the parent, attaches it when asked, and returns bind's result.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.view_not_connected (the "no module connected" panel). Every field is non-null once bind returns.
 */
public final class ViewNotConnectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewNotConnectedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotConnectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_not_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotConnectedBinding bind(@NonNull View rootView) {
    // Null is rejected here with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout throws ClassCastException.
    return new ViewNotConnectedBinding((LinearLayout) rootView);
  }
}
