/*
 * Wraps activity_power_control: inflate() builds it, and bind() requires one FrameLayout child
 * with ID fragmentContainer inside a FrameLayout root, throwing a NullPointerException that names
 * the ID when the child is absent.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixvero.pedalbox.R;

/**
 * Power-control tab: the frame the module-type screen goes into.
 */
public final class PowerControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private PowerControlBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_power_control, parent, false);
    if (attachToParent) {
      // parent must be non-null here, as it is only dereferenced when attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerControlBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Casting the root to FrameLayout means bind() fails with ClassCastException if given a view
      // of another type.
      return new PowerControlBinding((FrameLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
