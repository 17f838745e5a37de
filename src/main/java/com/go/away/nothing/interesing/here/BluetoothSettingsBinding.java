/*
 * Binds the Bluetooth settings layout to typed fields: inflate creates the view tree and hands its
 * root to bind, which finds six children by ID in a fixed order and builds the binding only if all
 * are found. A missing child stops the search at once and throws with that view's resource name,
 * so only the first missing view is reported.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.ixvero.pedalbox.R;

/**
 * View binding over layout bluetooth_settings (Bluetooth switch, paired and available module lists).
 */
public final class BluetoothSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch bluetoothSwitch;

  @NonNull
  public final TextView bluetoothOffHint;

  @NonNull
  public final RecyclerView pairedList;

  @NonNull
  public final ProgressBar scanProgress;

  @NonNull
  public final TextView scanHint;

  @NonNull
  public final RecyclerView availableList;

  private BluetoothSettingsBinding(LinearLayout rootView, Switch bluetoothSwitch, TextView bluetoothOffHint, RecyclerView pairedList, ProgressBar scanProgress, TextView scanHint, RecyclerView availableList) {
    this.rootView = rootView;
    this.bluetoothSwitch = bluetoothSwitch;
    this.bluetoothOffHint = bluetoothOffHint;
    this.pairedList = pairedList;
    this.scanProgress = scanProgress;
    this.scanHint = scanHint;
    this.availableList = availableList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no LayoutParams type to apply to, so the
   * caller must give it params when adding it somewhere.
   */
  @NonNull
  public static BluetoothSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BluetoothSettingsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it; attachToRoot is
    // false, so bind receives the layout's own root, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.bluetooth_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothSettingsBinding bind(@NonNull View rootView) {
    // If pairedList is absent, the break leaves id at R.id.pairedList, and the message names that
    // view even though the two earlier views were found.
    int id;
    missingId: {
      id = R.id.bluetoothSwitch;
      Switch bluetoothSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothSwitch == null) {
        break missingId;
      }

      id = R.id.bluetoothOffHint;
      TextView bluetoothOffHint = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothOffHint == null) {
        break missingId;
      }

      id = R.id.pairedList;
      RecyclerView pairedList = ViewBindings.findChildViewById(rootView, id);
      if (pairedList == null) {
        break missingId;
      }

      id = R.id.scanProgress;
      ProgressBar scanProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.scanHint;
      TextView scanHint = ViewBindings.findChildViewById(rootView, id);
      if (scanHint == null) {
        break missingId;
      }

      id = R.id.availableList;
      RecyclerView availableList = ViewBindings.findChildViewById(rootView, id);
      if (availableList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new BluetoothSettingsBinding((LinearLayout) rootView, bluetoothSwitch, bluetoothOffHint, pairedList, scanProgress, scanHint, availableList);
    }
    // getResourceName gives the full "package:id/name" form, so the message names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
