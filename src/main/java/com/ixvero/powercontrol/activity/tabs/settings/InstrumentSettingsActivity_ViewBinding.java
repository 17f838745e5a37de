/*
 * Binds the instrument settings screen to its activity. Six switches share one click handler that
 * receives the tapped switch, eight buttons each call their own handler, and two text fields share
 * one focus handler. After the listeners are wired, the constructor fills two arrays on the
 * activity, containers and switches, whose positions line up. unbind clears those arrays first and
 * then detaches every listener; each view field is held only for that purpose.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

/**
 * Holds the activity and one View field per view with a listener; apart from the constructor, only
 * unbind reads these fields.
 */
public final class InstrumentSettingsActivity_ViewBinding implements Unbinder {
  private InstrumentSettingsActivity target;

  private View switchCommonRailView;

  private View switchTurboView;

  private View switchAirIntakeView;

  private View switchRpmView;

  private View switchAccelerationView;

  private View switchLiveDataSimulationView;

  private View buttonCommonRailPressureView;

  private View buttonTurboPressureView;

  private View buttonIntakePressureView;

  private View buttonFilterView;

  private View buttonDisplayView;

  private View calibrateView;

  private View buttonAccelerationMeasurementView;

  private View resetInstrumentsView;

  /**
   * The two text-field views carry focus listeners, not click listeners, and unbind clears them
   * with setOnFocusChangeListener.
   */
  private View etLinearSmoothingView;

  private View etLiveStreamDataIntervalView;

  /**
   * Binds against the window's decor view, so the activity's layout must have been set before this
   * runs, or the required lookups fail.
   */
  public InstrumentSettingsActivity_ViewBinding(InstrumentSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does every lookup before returning; an id absent from the layout makes findRequiredView throw
   * an IllegalStateException that quotes the description string, and no later view gets bound.
   */
  public InstrumentSettingsActivity_ViewBinding(final InstrumentSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // A click on any of the six switches reaches the same handler with the switch itself as the
    // argument, so the view passed in is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.switchCommonRail, "method 'switchChanged$mobile_dtepedalboxRelease'");
    switchCommonRailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to CompoundButton; the switches array below looks up
        // these same ids as SwitchCompat, which is a CompoundButton.
        target.switchChanged$mobile_dtepedalboxRelease(
          Utils.castParam(p0, "doClick", 0, "switchChanged$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.switchTurbo, "method 'switchChanged$mobile_dtepedalboxRelease'");
    switchTurboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchChanged$mobile_dtepedalboxRelease(
          Utils.castParam(p0, "doClick", 0, "switchChanged$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.switchAirIntake, "method 'switchChanged$mobile_dtepedalboxRelease'");
    switchAirIntakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchChanged$mobile_dtepedalboxRelease(
          Utils.castParam(p0, "doClick", 0, "switchChanged$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.switchRpm, "method 'switchChanged$mobile_dtepedalboxRelease'");
    switchRpmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchChanged$mobile_dtepedalboxRelease(
          Utils.castParam(p0, "doClick", 0, "switchChanged$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    // The acceleration and live-data switches get the shared click handler but are not part of the
    // switches array built at the end.
    view = Utils.findRequiredView(source, R.id.switchAcceleration, "method 'switchChanged$mobile_dtepedalboxRelease'");
    switchAccelerationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchChanged$mobile_dtepedalboxRelease(
          Utils.castParam(p0, "doClick", 0, "switchChanged$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.switchLiveDataSimulation, "method 'switchChanged$mobile_dtepedalboxRelease'");
    switchLiveDataSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchChanged$mobile_dtepedalboxRelease(
          Utils.castParam(p0, "doClick", 0, "switchChanged$mobile_dtepedalboxRelease", 0, CompoundButton.class));
      }
    });
    // The remaining buttons each map to a handler with no arguments, so the clicked view is not
    // passed on.
    view = Utils.findRequiredView(source, R.id.buttonCommonRailPressure, "method 'onCommonRailClick$mobile_dtepedalboxRelease'");
    buttonCommonRailPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonRailClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTurboPressure, "method 'onTurboClick$mobile_dtepedalboxRelease'");
    buttonTurboPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTurboClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonIntakePressure, "method 'onIntakeClick$mobile_dtepedalboxRelease'");
    buttonIntakePressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntakeClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonFilter, "method 'buttonFilterClick$mobile_dtepedalboxRelease'");
    buttonFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonFilterClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDisplay, "method 'buttonDisplayClick$mobile_dtepedalboxRelease'");
    buttonDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonDisplayClick$mobile_dtepedalboxRelease();
      }
    });
    // calibrate and resetInstruments use the same debounced listener, so a quick second tap is
    // dropped rather than repeating the action.
    view = Utils.findRequiredView(source, R.id.calibrate, "method 'calibrate$mobile_dtepedalboxRelease'");
    calibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calibrate$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAccelerationMeasurement, "method 'buttonAccelerationMeasurementClick$mobile_dtepedalboxRelease'");
    buttonAccelerationMeasurementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonAccelerationMeasurementClick$mobile_dtepedalboxRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.resetInstruments, "method 'resetInstruments$mobile_dtepedalboxRelease'");
    resetInstrumentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetInstruments$mobile_dtepedalboxRelease();
      }
    });
    // Both fields report to one focus handler with only the focus flag, so the handler gets no
    // sign of which field changed.
    view = Utils.findRequiredView(source, R.id.etLinearSmoothing, "method 'etLinearSmoothingFocusChanged$mobile_dtepedalboxRelease'");
    etLinearSmoothingView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.etLinearSmoothingFocusChanged$mobile_dtepedalboxRelease(p1);
      }
    });
    // The description string names etLinearSmoothingFocusChanged here too, so an error for an
    // absent etLiveStreamDataInterval view would mention that method.
    view = Utils.findRequiredView(source, R.id.etLiveStreamDataInterval, "method 'etLinearSmoothingFocusChanged$mobile_dtepedalboxRelease'");
    etLiveStreamDataIntervalView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.etLinearSmoothingFocusChanged$mobile_dtepedalboxRelease(p1);
      }
    });
    // Positions matter: containers[0] is the common rail container, [1] turbo, [2] intake and [3]
    // RPM, matching the order of the switches array below.
    target.containers = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.containerCommonRail, "field 'containers'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.containerTurbo, "field 'containers'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.containerIntake, "field 'containers'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.containerRPM, "field 'containers'", ViewGroup.class));
    // These ids were already looked up above for the click listeners. Looking them up again as
    // SwitchCompat also checks their type, and index i here pairs with containers[i]; for example
    // switches[3] is switchRpm and containers[3] is containerRPM.
    target.switches = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.switchCommonRail, "field 'switches'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switchTurbo, "field 'switches'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switchAirIntake, "field 'switches'", SwitchCompat.class), 
        Utils.findRequiredViewAsType(source, R.id.switchRpm, "field 'switches'", SwitchCompat.class));
  }

  @Override
  public void unbind() {
    // Copying the target into a local lets the field be cleared at once while the method can still
    // reach the activity's arrays.
    InstrumentSettingsActivity target = this.target;
    // The null check makes unbind a one-time call, and the binding cannot be rebound afterwards
    // because only the constructor sets the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The arrays are dropped from the activity so its fields no longer point at views from this
    // layout.
    target.containers = null;
    target.switches = null;

    // Each listener is removed before its field is nulled, since the field is the only handle this
    // class has on the view.
    switchCommonRailView.setOnClickListener(null);
    switchCommonRailView = null;
    switchTurboView.setOnClickListener(null);
    switchTurboView = null;
    switchAirIntakeView.setOnClickListener(null);
    switchAirIntakeView = null;
    switchRpmView.setOnClickListener(null);
    switchRpmView = null;
    switchAccelerationView.setOnClickListener(null);
    switchAccelerationView = null;
    switchLiveDataSimulationView.setOnClickListener(null);
    switchLiveDataSimulationView = null;
    buttonCommonRailPressureView.setOnClickListener(null);
    buttonCommonRailPressureView = null;
    buttonTurboPressureView.setOnClickListener(null);
    buttonTurboPressureView = null;
    buttonIntakePressureView.setOnClickListener(null);
    buttonIntakePressureView = null;
    buttonFilterView.setOnClickListener(null);
    buttonFilterView = null;
    buttonDisplayView.setOnClickListener(null);
    buttonDisplayView = null;
    calibrateView.setOnClickListener(null);
    calibrateView = null;
    buttonAccelerationMeasurementView.setOnClickListener(null);
    buttonAccelerationMeasurementView = null;
    resetInstrumentsView.setOnClickListener(null);
    resetInstrumentsView = null;
    // These text fields had focus listeners, so clearing a click listener here would leave the
    // focus listener and its captured activity in place.
    etLinearSmoothingView.setOnFocusChangeListener(null);
    etLinearSmoothingView = null;
    etLiveStreamDataIntervalView.setOnFocusChangeListener(null);
    etLiveStreamDataIntervalView = null;
  }
}
