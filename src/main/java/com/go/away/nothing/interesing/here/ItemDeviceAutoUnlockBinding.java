/*
 * Wraps the auto-unlock row, a layout that is a single switch with no children, so bind does no
 * child lookups and its only failure is a root of the wrong type. Only the three-argument inflate
 * exists here, so callers must pass a parent whenever they ask to attach.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.ixvero.pedalbox.R;

/**
 * View binding for R.layout.item_device_auto_unlock, whose root is the row's switch.
 */
public final class ItemDeviceAutoUnlockBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  private ItemDeviceAutoUnlockBinding(@NonNull SwitchCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceAutoUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the switch itself, which bind then casts.
    View root = inflater.inflate(R.layout.item_device_auto_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceAutoUnlockBinding bind(@NonNull View rootView) {
    // A root of any other type fails with ClassCastException here.
    return new ItemDeviceAutoUnlockBinding((SwitchCompat) rootView);
  }
}
