/*
 * Binds the power-control screen's three program radio buttons and its activation switch to one
 * shared selection handler, and gives the activity an array of the radio buttons. Each click
 * passes the clicked view, cast to CompoundButton, so the handler can tell which control fired.
 * unbind() nulls the array on the activity and removes the four click listeners.
 */
package com.ixvero.powercontrol.activity.tabs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class PowerControlActivity_ViewBinding implements Unbinder {
  private PowerControlActivity target;

  private View view7f090101;

  private View view7f090102;

  private View view7f090103;

  private View view7f090144;

  public PowerControlActivity_ViewBinding(PowerControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PowerControlActivity_ViewBinding(final PowerControlActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.radioButtonP0, "method '" + "onProgramSelected$mobile_dtepedalboxRelease" + "'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a CompoundButton and, if it is not, throws
        // with the named method and parameter in its message.
        target.onProgramSelected$mobile_dtepedalboxRelease(
          Utils.<CompoundButton>castParam(p0, "doClick", 0, "onProgramSelected$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButtonP1, "method '" + "onProgramSelected$mobile_dtepedalboxRelease" + "'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgramSelected$mobile_dtepedalboxRelease(
          Utils.<CompoundButton>castParam(p0, "doClick", 0, "onProgramSelected$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButtonP2, "method '" + "onProgramSelected$mobile_dtepedalboxRelease" + "'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgramSelected$mobile_dtepedalboxRelease(
          Utils.<CompoundButton>castParam(p0, "doClick", 0, "onProgramSelected$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    // The switch uses the same handler as the radio buttons, so that handler can receive the
    // switch as a fourth sender.
    view = Utils.findRequiredView(source, R.id.switchPowerControlActive, "method '" + "onProgramSelected$mobile_dtepedalboxRelease" + "'");
    view7f090144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgramSelected$mobile_dtepedalboxRelease(
          Utils.<CompoundButton>castParam(p0, "doClick", 0, "onProgramSelected$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    // The radio buttons are looked up a second time, now typed as RadioButton. The array holds P0,
    // P1 and P2 at indexes 0 to 2 and leaves out the switch.
    target.radioButtons = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.radioButtonP0, "field 'radioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.radioButtonP1, "field 'radioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.radioButtonP2, "field 'radioButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    // The local copy lets the array field be cleared after the binding's own reference is dropped.
    PowerControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButtons = null;

    // Listeners are removed in the order they were set; the views stay in the layout and are only
    // detached from the activity's handler.
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
  }
}
