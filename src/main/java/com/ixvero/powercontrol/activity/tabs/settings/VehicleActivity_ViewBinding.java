/*
 * Collects three text views of the vehicle screen into the activity's textViews array and sets it
 * back to null on unbind; no listeners are involved.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class VehicleActivity_ViewBinding implements Unbinder {
  private VehicleActivity target;

  public VehicleActivity_ViewBinding(VehicleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleActivity_ViewBinding(VehicleActivity target, View source) {
    this.target = target;

    // The order is fixed: textViews[0] is the manufacturer, [1] the model and [2] the engine, and
    // an id absent from the layout throws before the array is assigned.
    target.textViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.textManufacturer, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.textModel, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.textEngine, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    VehicleActivity target = this.target;
    // A second unbind throws here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;
  }
}
