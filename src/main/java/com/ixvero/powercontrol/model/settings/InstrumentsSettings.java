/*
 * Stores one user's instrument display settings as a Realm object keyed by userId. Both
 * constructors turn acceleration on and live simulation off and set the acceleration measurement
 * to OFF, while linear smoothing and the live stream interval stay at 0 until set. Most setters
 * return this so calls can be chained, but the live simulation and acceleration measurement
 * setters return nothing.
 */
package com.ixvero.powercontrol.model.settings;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class InstrumentsSettings extends RealmObject {
  /**
   * One settings row per user; Realm requires this key to be non-null.
   */
  @PrimaryKey
  @Required
  String userId;
  boolean hasAcceleration;
  boolean hasLiveSimulation;
  /**
   * Neither constructor sets this or liveStreamDataInterval, so both read 0 until their setters
   * run.
   */
  int linearSmoothing;
  int liveStreamDataInterval;
  int accelerationMeasurement;

  /**
   * Integer codes stored in accelerationMeasurement: OFF is 0 and the other five constants take 1
   * to 5.
   */
  public @interface AccelerationMeasurement {
    int OFF = 0;
    int KMPH_50 = 1;
    int KMPH_80 = 2;
    int KMPH_100 = 3;
    int MPH_30 = 4;
    int MPH_60 = 5;
  }

  @AccelerationMeasurement
  public int accelerationMeasurement() {
    return accelerationMeasurement;
  }

  public void accelerationMeasurement(@AccelerationMeasurement int accelerationMeasurement) {
    this.accelerationMeasurement = accelerationMeasurement;
  }

  /**
   * Realm needs a public no-argument constructor; this one leaves userId null, so the key must be
   * set before the object is stored.
   */
  public InstrumentsSettings() {
    hasAcceleration = true;
    hasLiveSimulation = false;
    accelerationMeasurement = AccelerationMeasurement.OFF;
  }

  public boolean hasAcceleration() {
    return hasAcceleration;
  }

  public boolean hasLiveDataSimulation() {
    return hasLiveSimulation;
  }

  public int linearSmoothing() {
    return linearSmoothing;
  }

  public int liveStreamDataInterval() {
    return liveStreamDataInterval;
  }

  public InstrumentsSettings hasAcceleration(boolean hasAcceleration) {
    this.hasAcceleration = hasAcceleration;
    return this;
  }

  /**
   * Returns void, unlike the other boolean setter, so it cannot sit in a chain of setter calls.
   */
  public void hasLiveDataSimulation(boolean hasSimulation) {
    this.hasLiveSimulation = hasSimulation;
  }

  public InstrumentsSettings linearSmoothing(int linearSmoothing) {
    this.linearSmoothing = linearSmoothing;
    return this;
  }

  public InstrumentsSettings liveStreamDataInterval(int liveStreamDataInterval) {
    this.liveStreamDataInterval = liveStreamDataInterval;
    return this;
  }

  /**
   * Applies the same defaults as the no-argument constructor, then sets the key.
   */
  public InstrumentsSettings(String userId) {
    hasAcceleration = true;
    hasLiveSimulation = false;
    accelerationMeasurement = AccelerationMeasurement.OFF;
    this.userId = userId;
  }

  @Override
  public String toString() {
    return "InstrumentsSettings{" +
        "userId='" + userId + '\'' +
        ", hasAcceleration=" + hasAcceleration +
        ", hasLiveSimulation=" + hasLiveSimulation +
        ", linearSmoothing=" + linearSmoothing +
        ", liveStreamDataInterval=" + liveStreamDataInterval +
        ", accelerationMeasurement=" + accelerationMeasurement +
        '}';
  }
}
