/*
 * Holds one module's settings as a Realm object keyed by id. These are pressure steps, the list of
 * enabled channel codes and the InputChannelSettings whose translations mark which channels are
 * available. A channel is shown only when it is both available and enabled. instrumentsList uses
 * this to pick at most three channels in a fixed priority order. channelPrecision and scale derive
 * display values from the pressure steps, where a step of 0 means the channel has no unit.
 */
package com.ixvero.powercontrol.model.settings;

import android.annotation.SuppressLint;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModuleSettings extends RealmObject {
  @PrimaryKey
  int id;
  /**
   * Pressure settings are integer steps that scale turns into a value; 0 means no unit.
   */
  int turboPressure;
  int intakePressure;
  int commonRailPressure;
  /**
   * Enabled channel codes; injection channels are all checked through code 102.
   */
  RealmList<Integer> enabled;
  InputChannelSettings inputChannelSettings;

  public static final float MIN_TURBO_PRESSURE = 0.5f;
  public static final float MIN_INTAKE_PRESSURE = 0.5f;
  public static final float MIN_COMMON_RAIL_PRESSURE = 0.5f;

  public static final float MAX_TURBO_PRESSURE = 3.0f;
  public static final float MAX_INTAKE_PRESSURE = 3.0f;
  public static final float MAX_COMMON_RAIL_PRESSURE = 3.0f;

  public int commonRailPressure() {
    return commonRailPressure;
  }

  public int id() {
    return id;
  }

  public InputChannelSettings inputChannelSettings() {
    return inputChannelSettings;
  }

  public int intakePressure() {
    return intakePressure;
  }

  public int turboPressure() {
    return turboPressure;
  }

  public ModuleSettings commonRailPressure(int commonRailPressure) {
    this.commonRailPressure = commonRailPressure;
    return this;
  }

  public ModuleSettings id(int id) {
    this.id = id;
    return this;
  }

  public ModuleSettings inputChannelSettings(InputChannelSettings inputChannelSettings) {
    this.inputChannelSettings = inputChannelSettings;
    return this;
  }

  public ModuleSettings intakePressure(int intakePressure) {
    this.intakePressure = intakePressure;
    return this;
  }

  public ModuleSettings turboPressure(int turboPressure) {
    this.turboPressure = turboPressure;
    return this;
  }

  /**
   * A new object has id -1 and starts with every code in InputChannel.values enabled.
   */
  public ModuleSettings() {
    this.id = -1;
    this.enabled = new RealmList<>(InputChannel.values);
  }

  private boolean canChannelBeShown(@InputChannel int channel) {
    return isChannelAvailable(channel) && isChannelEnabled(channel);
  }

  @SuppressLint("SwitchIntDef")
  public int channelPrecision(@InputChannel int inputChannel) {
    switch (inputChannel) {
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case InputChannel.RPM:
        return 0;
      default:
        return hasUnit(inputChannel) ? 1 : 0;
    }
  }

  public ModuleSettings enableAllChannels() {
    this.enabled = new RealmList<>(InputChannel.values);
    return this;
  }

  @SuppressLint("SwitchIntDef")
  public boolean hasUnit(@InputChannel int inputChannel) {
    switch (inputChannel) {
      case InputChannel.COMMON_RAIL:
        return commonRailPressure != 0;
      case InputChannel.TURBO_PRESSURE:
        return turboPressure != 0;
      case InputChannel.INTAKE_PRESSURE:
        return intakePressure != 0;
      default:
        return true;
    }
  }

  /**
   * Adds channels 100 to 104 in order, then 1, 2 and 5, keeping only those that can be shown. If
   * 200 can be shown, the list is first cut to two entries so that 200 keeps a place. For example,
   * shown channels 100, 101, 102 and 200 give [100, 101, 200]. The final cut keeps at most three
   * entries.
   */
  public List<Integer> instrumentsList() {
    List<Integer> preferredInstruments = new ArrayList<>(10);

    if (canChannelBeShown(100))
      preferredInstruments.add(100);

    if (canChannelBeShown(101))
      preferredInstruments.add(101);

    if (canChannelBeShown(102))
      preferredInstruments.add(102);

    if (canChannelBeShown(103))
      preferredInstruments.add(103);

    if (canChannelBeShown(104))
      preferredInstruments.add(104);

    if (isChannelAvailable(1)) {
      if (canChannelBeShown(1))
        preferredInstruments.add(1);

      if (canChannelBeShown(2))
        preferredInstruments.add(2);

      if (canChannelBeShown(5))
        preferredInstruments.add(5);

      if (canChannelBeShown(200)) {
        if (preferredInstruments.size() > 2)
          preferredInstruments = preferredInstruments.subList(0, 2);

        preferredInstruments.add(200);
      }
    }
    else {
      if (canChannelBeShown(2))
        preferredInstruments.add(2);

      if (canChannelBeShown(5))
        preferredInstruments.add(5);

      if (canChannelBeShown(200)) {
        if (preferredInstruments.size() > 2)
          preferredInstruments = preferredInstruments.subList(0, 2);

        preferredInstruments.add(200);
      }
    }

    if (preferredInstruments.size() > 3)
      preferredInstruments = preferredInstruments.subList(0, 3);
    return preferredInstruments;
  }

  /**
   * Returns false when no InputChannelSettings or translations are set, so a fresh object reports
   * no channel available.
   */
  public boolean isChannelAvailable(@InputChannel int inputChannel) {
    return inputChannelSettings != null &&
        inputChannelSettings.translations != null &&
        inputChannelSettings.translations.contains(inputChannel);
  }

  public boolean isChannelEnabled(@InputChannel int inputChannel) {
    // all injection channels share the enabled state of channel 102
    int targetChannel = Arrays.asList(InputChannel.injection).contains(inputChannel)
        ? 102 : inputChannel;

    // A null list counts as nothing enabled.
    return enabled != null && enabled.contains(targetChannel);
  }

  /**
   * A channel without a unit returns 100 before the switch, so a pressure channel with step 0
   * never reaches the formula below.
   */
  public double scale(@InputChannel int inputChannel) {
    if (!hasUnit(inputChannel))
      return 100;

    // pressure settings are steps of 0.1 starting at 0.5
    switch (inputChannel) {
      case InputChannel.COMMON_RAIL:
        // Step 1 gives 0.5 and each further step adds 0.1, so step 6 gives (6 - 1) / 10 + 0.5 =
        // 1.0 and step 26 gives 3.0.
        return (commonRailPressure - 1) / 10.0f + 0.5f;
      case InputChannel.TURBO_PRESSURE:
        return (turboPressure - 1) / 10.0f + 0.5f;
      case InputChannel.INTAKE_PRESSURE:
        return (intakePressure - 1) / 10.0f + 0.5f;
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case InputChannel.RPM:
        return 0;
      default:
        return 100;
    }
  }

  /**
   * Enabling appends the code without checking for an existing entry. Disabling removes one
   * occurrence by its index, so a code added twice stays enabled after a single disable.
   */
  public ModuleSettings setChannelEnabled(@InputChannel int inputChannel, boolean enabled) {
    if (enabled) {
      this.enabled.add(inputChannel);
    } else if (this.enabled.indexOf(inputChannel) != -1) {
      this.enabled.remove(this.enabled.indexOf(inputChannel));
    }
    return this;
  }

  @Override
  public String toString() {
    return "ModuleSettings{" +
        "id=" + id +
        ", turboPressure=" + turboPressure +
        ", intakePressure=" + intakePressure +
        ", commonRailPressure=" + commonRailPressure +
        ", enabled=" + enabled +
        ", inputChannelSettings=" + inputChannelSettings +
        '}';
  }
}
