/*
 * Connects the settings screen's layout to its activity. The binding constructor looks up each
 * settings button in the supplied view tree, keeps it in a field, and attaches a click listener
 * that calls the matching no-argument activity method. It then fills the activity's overlays array
 * with two overlay views. unbind reverses this: it clears the overlays array and every listener
 * and drops all held references. It must follow construction and may run only once, because a
 * second call throws.
 */
package com.ixvero.powercontrol.activity.tabs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private SettingsActivity target;

  /**
   * Each view field keeps the button found during binding so unbind can detach its listener later;
   * without these references the listeners could not be removed.
   */
  private View view7f0a00f9;

  private View view7f0a0221;

  private View view7f0a0109;

  private View view7f0a00fe;

  private View view7f0a0219;

  private View view7f0a00fb;

  private View view7f0a00fd;

  private View view7f0a00ff;

  private View view7f0a0108;

  private View view7f0a00fc;

  private View view7f0a00f8;

  private View view7f0a00fa;

  private View view7f0a021a;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs; otherwise every required lookup below fails.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the description string when the id
    // is absent from source, so every bound button must exist in the layout.
    view = Utils.findRequiredView(source, R.id.buttonAccount, "method 'buttonAccountClick$mobile_dtepedalboxRelease'");
    view7f0a00f9 = view;
    // After one click, DebouncingOnClickListener ignores further clicks on any debounced listener
    // until a re-enable it posts to the main thread has run. A quick double tap therefore calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonAccountClick$mobile_dtepedalboxRelease();
      }
    });
    // The remaining buttons follow the same steps: find the view, store it for unbind, and forward
    // its clicks to one activity handler without passing the view.
    view = Utils.findRequiredView(source, R.id.buttonVehicle, "method 'buttonVehicleClick$mobile_dtepedalboxRelease'");
    view7f0a0221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonVehicleClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInfo, "method 'buttonInfoClick$mobile_dtepedalboxRelease'");
    view7f0a0109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonInfoClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInstrumentSettings, "method 'buttonInstrumentSettingsClick$mobile_dtepedalboxRelease'");
    view7f0a00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonInstrumentSettingsClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSoftwareUpdate, "method 'buttonSoftwareUpdateClick$mobile_dtepedalboxRelease'");
    view7f0a0219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSoftwareUpdateClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonExpertTuning, "method 'buttonExpertTuningClick$mobile_dtepedalboxRelease'");
    view7f0a00fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonExpertTuningClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBluetoothSettings, "method 'buttonBluetoothSettingsClick$mobile_dtepedalboxRelease'");
    view7f0a00fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonBluetoothSettingsClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonWarmUp, "method 'buttonWarmUpClick$mobile_dtepedalboxRelease'");
    view7f0a00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonWarmUpClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLicenses, "method 'buttonLicensesClick$mobile_dtepedalboxRelease'");
    view7f0a0108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonLicensesClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonOldInstrumentScreen, "method 'buttonOldInstrumentScreenClick$mobile_dtepedalboxRelease'");
    view7f0a00fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOldInstrumentScreenClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLaunchScreen, "method 'buttonLaunchScreenClick$mobile_dtepedalboxRelease'");
    view7f0a00f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonLaunchScreenClick$mobile_dtepedalboxRelease();
      }
    });
    // The two debug-log handlers lack the Click suffix used by the handlers above; like them, they
    // receive no view argument.
    view = Utils.findRequiredView(source, R.id.buttonSendDebugLog, "method 'buttonSendDebugLog$mobile_dtepedalboxRelease'");
    view7f0a00fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSendDebugLog$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSendDebugLogZip, "method 'buttonSendDebugLogZip$mobile_dtepedalboxRelease'");
    view7f0a021a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSendDebugLogZip$mobile_dtepedalboxRelease();
      }
    });
    // Both overlay lookups are required, so a missing overlay throws before arrayFilteringNull
    // runs. The array therefore always has two entries: the expert tuning overlay at index 0 and
    // the warm-up overlay at index 1.
    target.overlays = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.overlayExpertTuning, "field 'overlays'"),
        Utils.findRequiredView(source, R.id.overlayWarmUp, "field 'overlays'"));
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the activity is still reachable for
    // the cleanup below after the binding is marked cleared.
    SettingsActivity target = this.target;
    // A second unbind finds target null and fails here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's array of views from the bound layout.
    target.overlays = null;

    // The listener is removed before the field is nulled, because nulling the field alone would
    // leave the listener on the view. That listener's anonymous class still holds the activity.
    view7f0a00f9.setOnClickListener(null);
    view7f0a00f9 = null;
    view7f0a0221.setOnClickListener(null);
    view7f0a0221 = null;
    view7f0a0109.setOnClickListener(null);
    view7f0a0109 = null;
    view7f0a00fe.setOnClickListener(null);
    view7f0a00fe = null;
    view7f0a0219.setOnClickListener(null);
    view7f0a0219 = null;
    view7f0a00fb.setOnClickListener(null);
    view7f0a00fb = null;
    view7f0a00fd.setOnClickListener(null);
    view7f0a00fd = null;
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;
    view7f0a0108.setOnClickListener(null);
    view7f0a0108 = null;
    view7f0a00fc.setOnClickListener(null);
    view7f0a00fc = null;
    view7f0a00f8.setOnClickListener(null);
    view7f0a00f8 = null;
    view7f0a00fa.setOnClickListener(null);
    view7f0a00fa = null;
    view7f0a021a.setOnClickListener(null);
    view7f0a021a = null;
  }
}
