/*
 * Injects an InstrumentSettingsActivity.DataBinder with four fields. gMeterSensorProvider is
 * assigned first, as a raw provider, so it is not resolved here. settingsManager, sensorManager
 * and bluetoothManager are then resolved with get() in that order and written to the binder. Each
 * public static inject method is one assignment and can be reused alone to set a single field.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.hardware.SensorManager;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SettingsManager;

public final class InstrumentSettingsActivity_DataBinder_MembersInjector implements MembersInjector<InstrumentSettingsActivity.DataBinder> {
    /**
     * Untyped, and first in the constructor's parameter list; create and the constructor match it
     * by position.
     */
    private final Provider gMeterSensorProvider;

    private final Provider<SettingsManager> settingsManagerProvider;

    private final Provider<SensorManager> sensorManagerProvider;

    private final Provider<BluetoothHelper> bluetoothManagerProvider;

    public InstrumentSettingsActivity_DataBinder_MembersInjector(Provider gMeterSensorProvider, Provider<SettingsManager> settingsManagerProvider, Provider<SensorManager> sensorManagerProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
        this.gMeterSensorProvider = gMeterSensorProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.sensorManagerProvider = sensorManagerProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
    }

    public static MembersInjector<InstrumentSettingsActivity.DataBinder> create(Provider gMeterSensorProvider, Provider<SettingsManager> settingsManagerProvider, Provider<SensorManager> sensorManagerProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
        return new InstrumentSettingsActivity_DataBinder_MembersInjector(gMeterSensorProvider, settingsManagerProvider, sensorManagerProvider, bluetoothManagerProvider);
    }

    @Override
    public void injectMembers(InstrumentSettingsActivity.DataBinder instance) {
        // Storing this provider calls no get(), so gMeterSensorProvider is already set on the
        // binder even if a later get() throws.
        injectGMeterSensorProvider(instance, gMeterSensorProvider);
        injectSettingsManager(instance, settingsManagerProvider.get());
        injectSensorManager(instance, sensorManagerProvider.get());
        injectBluetoothManager(instance, bluetoothManagerProvider.get());
    }

    public static void injectGMeterSensorProvider(InstrumentSettingsActivity.DataBinder instance, Provider gMeterSensorProvider) {
        instance.gMeterSensorProvider = gMeterSensorProvider;
    }

    public static void injectSettingsManager(InstrumentSettingsActivity.DataBinder instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

    /**
     * The SensorManager comes from its provider; this class does not look it up itself.
     */
    public static void injectSensorManager(InstrumentSettingsActivity.DataBinder instance, SensorManager sensorManager) {
        instance.sensorManager = sensorManager;
    }

    /**
     * The field is named bluetoothManager but receives a BluetoothHelper.
     */
    public static void injectBluetoothManager(InstrumentSettingsActivity.DataBinder instance, BluetoothHelper bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }
}
