/*
 * Connects the speed meter screen's views to its activity. One view forwards taps and long presses
 * to the activity, and four text views are collected into the activity's gText array. The
 * constructor does all lookups and listener wiring at once, and unbind undoes it. unbind may be
 * called only once per binding.
 */
package com.ixvero.powercontrol.activity.tabs.instruments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class SpeedMeterActivity_ViewBinding implements Unbinder {
  private SpeedMeterActivity target;

  /**
   * Kept only so unbind can detach both listeners from the same view.
   */
  private View gMeterView;

  public SpeedMeterActivity_ViewBinding(SpeedMeterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedMeterActivity_ViewBinding(final SpeedMeterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gmeter, "method 'onGMeterClick$mobile_dtepedalboxRelease' and method 'onGMeterLongClick$mobile_dtepedalboxRelease'");
    gMeterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGMeterClick$mobile_dtepedalboxRelease();
      }
    });
    // The activity's boolean is returned unchanged; on Android a true result consumes the long
    // press, so no ordinary click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onGMeterLongClick$mobile_dtepedalboxRelease();
      }
    });
    // The order fixes the indices: for example gText[0] is the minimum X field, gText[2] the
    // minimum Y field and gText[3] the maximum Y field.
    target.gText = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvGmMinX, "field 'gText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvGmMaxX, "field 'gText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvGmMinY, "field 'gText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvGmMaxY, "field 'gText'", TextView.class));
  }

  @Override
  public void unbind() {
    SpeedMeterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gText = null;

    gMeterView.setOnClickListener(null);
    gMeterView.setOnLongClickListener(null);
    gMeterView = null;
  }
}
