/*
 * Routes the Bluetooth switch's checked-state changes to the activity's onBluetoothChange handler.
 * The found view is cast to CompoundButton both when the listener is set and when unbind() clears
 * it, so the view with that id must be a CompoundButton.
 */
package com.ixvero.powercontrol.activity.start.bluetooth;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class BluetoothSettingsActivity_ViewBinding implements Unbinder {
  private BluetoothSettingsActivity target;

  private View view7f09002b;

  public BluetoothSettingsActivity_ViewBinding(BluetoothSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothSettingsActivity_ViewBinding(final BluetoothSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bluetoothSwitch, "method '" + "onBluetoothChange" + "'");
    view7f09002b = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on. Unlike the click bindings, this listener is not
        // debounced, so every state change reaches the activity, including changes made by calling
        // setChecked in code.
        target.onBluetoothChange(p1);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view7f09002b).setOnCheckedChangeListener(null);
    view7f09002b = null;
  }
}
