/*
 * Binds the fragment_bluetooth_enable layout, a LinearLayout root holding one Switch, to a typed
 * field. Both inflate overloads funnel into bind, which either returns a ready binding or throws
 * an exception naming the missing switch.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout fragment_bluetooth_enable (Bluetooth switch).
 */
public final class FragmentBluetoothEnableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch toggle;

  private FragmentBluetoothEnableBinding(LinearLayout rootView, Switch toggle) {
    this.rootView = rootView;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothEnableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothEnableBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so root is the layout itself. Adding it to the parent afterwards
    // keeps bind working on the right view, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bluetooth_enable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothEnableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toggle;
      Switch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentBluetoothEnableBinding((LinearLayout) rootView, toggle);
    }
    // Turns the numeric ID into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
