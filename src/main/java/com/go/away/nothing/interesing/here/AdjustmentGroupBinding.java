/*
 * Wraps an inflated adjustment-group layout whose root is the RadioGroup itself, so the binding
 * holds no child views and bind only checks and casts the root. inflate builds the view and hands
 * it to bind, and callers that already have the view call bind directly.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.view_adjustment_group (a RadioGroup of seven buttons; child index = adjustment + 3). Every field is non-null once bind returns.
 */
public final class AdjustmentGroupBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  private AdjustmentGroupBinding(@NonNull RadioGroup rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdjustmentGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed even when not attaching, so the root's layout_ attributes are built
    // against the parent's LayoutParams type; attaching is left to addView.
    View root = inflater.inflate(R.layout.view_adjustment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjustmentGroupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AdjustmentGroupBinding((RadioGroup) rootView);
  }
}
