/*
 * Binds the expert tuning screen to its activity. A click on the keep-alive switch and focus
 * changes of the request-delay field are forwarded to the activity, and three radio groups are
 * gathered into its adjustmentsViews array. unbind reverses both listener assignments and drops
 * the array, after which this binding cannot be reused.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class ExpertTuningSettingsActivity_ViewBinding implements Unbinder {
  private ExpertTuningSettingsActivity target;

  private View keepAliveView;

  private View requestDelayView;

  public ExpertTuningSettingsActivity_ViewBinding(ExpertTuningSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExpertTuningSettingsActivity_ViewBinding(final ExpertTuningSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switchKeepAlive, "method 'onSwitchChanged$mobile_dtepedalboxRelease'");
    keepAliveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to CompoundButton before the call; if the view with this id is
        // not such a button, the cast fails with an exception naming the handler.
        target.onSwitchChanged$mobile_dtepedalboxRelease(
          Utils.castParam(p0, "doClick", 0, "onSwitchChanged$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.etRequestDelay, "method 'etLinearSmoothingFocusChanged$mobile_dtepedalboxRelease'");
    requestDelayView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the new focus flag is passed on: true when the field gains focus, false when it
        // loses it; the view itself is not forwarded.
        target.etLinearSmoothingFocusChanged$mobile_dtepedalboxRelease(p1);
      }
    });
    // Indices follow the ids: adjustmentsViews[0] is group_P0, [1] is group_P1 and [2] is
    // group_P2.
    target.adjustmentsViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.group_P0, "field 'adjustmentsViews'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.group_P1, "field 'adjustmentsViews'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.group_P2, "field 'adjustmentsViews'", RadioGroup.class));
  }

  @Override
  public void unbind() {
    ExpertTuningSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adjustmentsViews = null;

    keepAliveView.setOnClickListener(null);
    keepAliveView = null;
    requestDelayView.setOnFocusChangeListener(null);
    requestDelayView = null;
  }
}
