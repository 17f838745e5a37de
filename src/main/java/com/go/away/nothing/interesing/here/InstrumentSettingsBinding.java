/*
 * Gives typed access to the 33 named views of the instrument settings screen, inflated from
 * activity_instrument_settings with a ScrollView root. bind resolves every view by ID before
 * building anything, so a binding either holds all of them or is never made. Lookups run in
 * alphabetical order of ID name, and the first one that comes back null stops the rest and is
 * reported in a NullPointerException. The root is cast only at the end, so a root that is not a
 * ScrollView fails with ClassCastException, and only after all lookups succeed.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.ixvero.pedalbox.R;

/**
 * Instrument settings: input channels, pressures, g-meter and acceleration-test settings.
 */
public final class InstrumentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All eight buttons are required by bind, and removing any of them from the layout makes binding
   * throw for that ID.
   */
  @NonNull
  public final Button buttonAccelerationMeasurement;

  @NonNull
  public final Button buttonCalibrate;

  @NonNull
  public final Button buttonCommonRail;

  @NonNull
  public final Button buttonDisplay;

  @NonNull
  public final Button buttonFilter;

  @NonNull
  public final Button buttonIntake;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final Button buttonTurbo;

  /**
   * Like every public field here, the six containers are final and non-null once bound, so callers
   * can use them without null checks.
   */
  @NonNull
  public final LinearLayout containerCommonRail;

  @NonNull
  public final LinearLayout containerDebug;

  @NonNull
  public final LinearLayout containerInjection;

  @NonNull
  public final LinearLayout containerIntake;

  @NonNull
  public final LinearLayout containerRPM;

  @NonNull
  public final LinearLayout containerTurbo;

  /**
   * The binding hands out the input views only, so reading, parsing and validating what is typed
   * into these fields is left to the caller.
   */
  @NonNull
  public final EditText etLinearSmoothing;

  @NonNull
  public final EditText etLiveStreamDataInterval;

  /**
   * Both the g-meter container and its unavailable notice are always bound; the binding itself
   * does not decide which of them is shown.
   */
  @NonNull
  public final LinearLayout gMeterContainer;

  @NonNull
  public final TextView gMeterUnavailable;

  @NonNull
  public final EditText gThreshold;

  /**
   * The seven switches are typed as SwitchCompat, so the layout must declare these IDs with that
   * AppCompat class.
   */
  @NonNull
  public final SwitchCompat switchAcceleration;

  @NonNull
  public final SwitchCompat switchAirIntake;

  @NonNull
  public final SwitchCompat switchCommonRail;

  @NonNull
  public final SwitchCompat switchInjection;

  @NonNull
  public final SwitchCompat switchLiveDataSimulation;

  @NonNull
  public final SwitchCompat switchRpm;

  @NonNull
  public final SwitchCompat switchTurbo;

  /**
   * The seven text views close the alphabetical run, so textTurbo is the last lookup bind makes.
   */
  @NonNull
  public final TextView textAccelerationMeasurement;

  @NonNull
  public final TextView textChannelWarning;

  @NonNull
  public final TextView textCommonRail;

  @NonNull
  public final TextView textDisplay;

  @NonNull
  public final TextView textFilter;

  @NonNull
  public final TextView textIntake;

  @NonNull
  public final TextView textTurbo;

  /**
   * The constructor is private, so instances come only from bind, which passes a view in every
   * argument only after all of them were found.
   */
  private InstrumentSettingsBinding(@NonNull ScrollView rootView, @NonNull Button buttonAccelerationMeasurement, @NonNull Button buttonCalibrate, @NonNull Button buttonCommonRail, @NonNull Button buttonDisplay, @NonNull Button buttonFilter, @NonNull Button buttonIntake, @NonNull Button buttonReset, @NonNull Button buttonTurbo, @NonNull LinearLayout containerCommonRail, @NonNull LinearLayout containerDebug, @NonNull LinearLayout containerInjection, @NonNull LinearLayout containerIntake, @NonNull LinearLayout containerRPM, @NonNull LinearLayout containerTurbo, @NonNull EditText etLinearSmoothing, @NonNull EditText etLiveStreamDataInterval, @NonNull LinearLayout gMeterContainer, @NonNull TextView gMeterUnavailable, @NonNull EditText gThreshold, @NonNull SwitchCompat switchAcceleration, @NonNull SwitchCompat switchAirIntake, @NonNull SwitchCompat switchCommonRail, @NonNull SwitchCompat switchInjection, @NonNull SwitchCompat switchLiveDataSimulation, @NonNull SwitchCompat switchRpm, @NonNull SwitchCompat switchTurbo, @NonNull TextView textAccelerationMeasurement, @NonNull TextView textChannelWarning, @NonNull TextView textCommonRail, @NonNull TextView textDisplay, @NonNull TextView textFilter, @NonNull TextView textIntake, @NonNull TextView textTurbo) {
    this.rootView = rootView;
    this.buttonAccelerationMeasurement = buttonAccelerationMeasurement;
    this.buttonCalibrate = buttonCalibrate;
    this.buttonCommonRail = buttonCommonRail;
    this.buttonDisplay = buttonDisplay;
    this.buttonFilter = buttonFilter;
    this.buttonIntake = buttonIntake;
    this.buttonReset = buttonReset;
    this.buttonTurbo = buttonTurbo;
    this.containerCommonRail = containerCommonRail;
    this.containerDebug = containerDebug;
    this.containerInjection = containerInjection;
    this.containerIntake = containerIntake;
    this.containerRPM = containerRPM;
    this.containerTurbo = containerTurbo;
    this.etLinearSmoothing = etLinearSmoothing;
    this.etLiveStreamDataInterval = etLiveStreamDataInterval;
    this.gMeterContainer = gMeterContainer;
    this.gMeterUnavailable = gMeterUnavailable;
    this.gThreshold = gThreshold;
    this.switchAcceleration = switchAcceleration;
    this.switchAirIntake = switchAirIntake;
    this.switchCommonRail = switchCommonRail;
    this.switchInjection = switchInjection;
    this.switchLiveDataSimulation = switchLiveDataSimulation;
    this.switchRpm = switchRpm;
    this.switchTurbo = switchTurbo;
    this.textAccelerationMeasurement = textAccelerationMeasurement;
    this.textChannelWarning = textChannelWarning;
    this.textCommonRail = textCommonRail;
    this.textDisplay = textDisplay;
    this.textFilter = textFilter;
    this.textIntake = textIntake;
    this.textTurbo = textTurbo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InstrumentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstrumentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent by hand. Without a parent, the layout
    // attributes on the root element are not applied.
    View root = inflater.inflate(R.layout.activity_instrument_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstrumentSettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID, so after a break it names the missing view.
    int id;
    // A break skips all later lookups, so only the first missing view is reported even when
    // several are absent.
    missingId: {
      // This is the first lookup; if the layout lacks this button, no other view is checked.
      id = R.id.buttonAccelerationMeasurement;
      Button buttonAccelerationMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccelerationMeasurement == null) {
        break missingId;
      }

      id = R.id.buttonCalibrate;
      Button buttonCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCalibrate == null) {
        break missingId;
      }

      id = R.id.buttonCommonRail;
      Button buttonCommonRail = ViewBindings.findChildViewById(rootView, id);
      if (buttonCommonRail == null) {
        break missingId;
      }

      id = R.id.buttonDisplay;
      Button buttonDisplay = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisplay == null) {
        break missingId;
      }

      id = R.id.buttonFilter;
      Button buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.buttonIntake;
      Button buttonIntake = ViewBindings.findChildViewById(rootView, id);
      if (buttonIntake == null) {
        break missingId;
      }

      id = R.id.buttonReset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.buttonTurbo;
      Button buttonTurbo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTurbo == null) {
        break missingId;
      }

      // The container lookups follow the buttons; a failure here means every button was present.
      id = R.id.containerCommonRail;
      LinearLayout containerCommonRail = ViewBindings.findChildViewById(rootView, id);
      if (containerCommonRail == null) {
        break missingId;
      }

      id = R.id.containerDebug;
      LinearLayout containerDebug = ViewBindings.findChildViewById(rootView, id);
      if (containerDebug == null) {
        break missingId;
      }

      id = R.id.containerInjection;
      LinearLayout containerInjection = ViewBindings.findChildViewById(rootView, id);
      if (containerInjection == null) {
        break missingId;
      }

      id = R.id.containerIntake;
      LinearLayout containerIntake = ViewBindings.findChildViewById(rootView, id);
      if (containerIntake == null) {
        break missingId;
      }

      id = R.id.containerRPM;
      LinearLayout containerRPM = ViewBindings.findChildViewById(rootView, id);
      if (containerRPM == null) {
        break missingId;
      }

      id = R.id.containerTurbo;
      LinearLayout containerTurbo = ViewBindings.findChildViewById(rootView, id);
      if (containerTurbo == null) {
        break missingId;
      }

      // A failure at either text input means all buttons and containers were already found.
      id = R.id.etLinearSmoothing;
      EditText etLinearSmoothing = ViewBindings.findChildViewById(rootView, id);
      if (etLinearSmoothing == null) {
        break missingId;
      }

      id = R.id.etLiveStreamDataInterval;
      EditText etLiveStreamDataInterval = ViewBindings.findChildViewById(rootView, id);
      if (etLiveStreamDataInterval == null) {
        break missingId;
      }

      id = R.id.gMeterContainer;
      LinearLayout gMeterContainer = ViewBindings.findChildViewById(rootView, id);
      if (gMeterContainer == null) {
        break missingId;
      }

      id = R.id.gMeterUnavailable;
      TextView gMeterUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (gMeterUnavailable == null) {
        break missingId;
      }

      id = R.id.gThreshold;
      EditText gThreshold = ViewBindings.findChildViewById(rootView, id);
      if (gThreshold == null) {
        break missingId;
      }

      // The switch lookups come after the g-meter views in the alphabetical order.
      id = R.id.switchAcceleration;
      SwitchCompat switchAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (switchAcceleration == null) {
        break missingId;
      }

      id = R.id.switchAirIntake;
      SwitchCompat switchAirIntake = ViewBindings.findChildViewById(rootView, id);
      if (switchAirIntake == null) {
        break missingId;
      }

      id = R.id.switchCommonRail;
      SwitchCompat switchCommonRail = ViewBindings.findChildViewById(rootView, id);
      if (switchCommonRail == null) {
        break missingId;
      }

      id = R.id.switchInjection;
      SwitchCompat switchInjection = ViewBindings.findChildViewById(rootView, id);
      if (switchInjection == null) {
        break missingId;
      }

      id = R.id.switchLiveDataSimulation;
      SwitchCompat switchLiveDataSimulation = ViewBindings.findChildViewById(rootView, id);
      if (switchLiveDataSimulation == null) {
        break missingId;
      }

      id = R.id.switchRpm;
      SwitchCompat switchRpm = ViewBindings.findChildViewById(rootView, id);
      if (switchRpm == null) {
        break missingId;
      }

      id = R.id.switchTurbo;
      SwitchCompat switchTurbo = ViewBindings.findChildViewById(rootView, id);
      if (switchTurbo == null) {
        break missingId;
      }

      // The text views are checked last; reaching the return below needs all seven of them.
      id = R.id.textAccelerationMeasurement;
      TextView textAccelerationMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (textAccelerationMeasurement == null) {
        break missingId;
      }

      id = R.id.textChannelWarning;
      TextView textChannelWarning = ViewBindings.findChildViewById(rootView, id);
      if (textChannelWarning == null) {
        break missingId;
      }

      id = R.id.textCommonRail;
      TextView textCommonRail = ViewBindings.findChildViewById(rootView, id);
      if (textCommonRail == null) {
        break missingId;
      }

      id = R.id.textDisplay;
      TextView textDisplay = ViewBindings.findChildViewById(rootView, id);
      if (textDisplay == null) {
        break missingId;
      }

      id = R.id.textFilter;
      TextView textFilter = ViewBindings.findChildViewById(rootView, id);
      if (textFilter == null) {
        break missingId;
      }

      id = R.id.textIntake;
      TextView textIntake = ViewBindings.findChildViewById(rootView, id);
      if (textIntake == null) {
        break missingId;
      }

      id = R.id.textTurbo;
      TextView textTurbo = ViewBindings.findChildViewById(rootView, id);
      if (textTurbo == null) {
        break missingId;
      }

      // The arguments must match the constructor's parameter order exactly. Many of them share a
      // type, so swapping two of the same type would still compile but bind the wrong views.
      return new InstrumentSettingsBinding((ScrollView) rootView, buttonAccelerationMeasurement, buttonCalibrate, buttonCommonRail, buttonDisplay, buttonFilter, buttonIntake, buttonReset, buttonTurbo, containerCommonRail, containerDebug, containerInjection, containerIntake, containerRPM, containerTurbo, etLinearSmoothing, etLiveStreamDataInterval, gMeterContainer, gMeterUnavailable, gThreshold, switchAcceleration, switchAirIntake, switchCommonRail, switchInjection, switchLiveDataSimulation, switchRpm, switchTurbo, textAccelerationMeasurement, textChannelWarning, textCommonRail, textDisplay, textFilter, textIntake, textTurbo);
    }
    // The message ends with the missing view's resource name, for example id/textTurbo when only
    // that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
