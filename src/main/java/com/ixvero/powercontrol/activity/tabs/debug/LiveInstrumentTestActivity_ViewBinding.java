/*
 * Connects the live instrument test screen to its activity. Three buttons are found in the
 * supplied view tree, and each forwards its clicks to a no-argument activity method that starts
 * live data, stops it, or calibrates the accelerometer. Two text views are also collected into the
 * activity's tvInstrument array. unbind clears that array and the three listeners, and like the
 * constructor's lookups it fails loudly on misuse: a repeat call throws.
 */
package com.ixvero.powercontrol.activity.tabs.debug;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class LiveInstrumentTestActivity_ViewBinding implements Unbinder {
  private LiveInstrumentTestActivity target;

  private View view7f0a00d8;

  private View view7f0a00d9;

  private View view7f0a00d2;

  /**
   * Searches the window's decor view, so call this only after the content view is in place.
   */
  public LiveInstrumentTestActivity_ViewBinding(LiveInstrumentTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveInstrumentTestActivity_ViewBinding(final LiveInstrumentTestActivity target,
      View source) {
    this.target = target;

    View view;
    // Start and stop are separate buttons with separate handlers. Because the debounce is shared
    // across listeners, tapping one and then the other before the posted re-enable runs reaches
    // only the first.
    view = Utils.findRequiredView(source, R.id.buttonLiveDataOn, "method 'startLiveData$mobile_dtepedalboxRelease'");
    view7f0a00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLiveData$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLiveDataOff, "method 'stopLiveData$mobile_dtepedalboxRelease'");
    view7f0a00d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopLiveData$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCalibrateAccelerometer, "method 'calibrateAccelerometer$mobile_dtepedalboxRelease'");
    view7f0a00d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calibrateAccelerometer$mobile_dtepedalboxRelease();
      }
    });
    // findRequiredViewAsType also throws when a view is not a TextView. With both lookups
    // required, tvInstrument is always a two-element array with tvInstrument0 at index 0 and
    // tvInstrument1 at index 1.
    target.tvInstrument = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvInstrument0, "field 'tvInstrument'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvInstrument1, "field 'tvInstrument'", TextView.class));
  }

  @Override
  public void unbind() {
    LiveInstrumentTestActivity target = this.target;
    // A null target means unbind already ran; throwing here avoids calling setOnClickListener on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the bound text views before the listeners are
    // detached.
    target.tvInstrument = null;

    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
    view7f0a00d9.setOnClickListener(null);
    view7f0a00d9 = null;
    view7f0a00d2.setOnClickListener(null);
    view7f0a00d2 = null;
  }
}
