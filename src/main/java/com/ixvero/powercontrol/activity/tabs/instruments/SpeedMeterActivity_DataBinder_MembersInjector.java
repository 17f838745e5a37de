/*
 * Supplies a SpeedMeterActivity.DataBinder with a SettingsManager and an
 * AccelerationTestController. injectMembers resolves both providers with get(), settings first.
 * The results go straight into the binder's fields through the static inject methods, which
 * callers may also use on their own.
 */
package com.ixvero.powercontrol.activity.tabs.instruments;

import com.go.away.nothing.interesing.here.AccelerationTestController;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SettingsManager;

public final class SpeedMeterActivity_DataBinder_MembersInjector implements MembersInjector<SpeedMeterActivity.DataBinder> {
    private final Provider<SettingsManager> settingsManagerProvider;

    private final Provider<AccelerationTestController> accelerationMeasurementProvider;

    public SpeedMeterActivity_DataBinder_MembersInjector(Provider<SettingsManager> settingsManagerProvider, Provider<AccelerationTestController> accelerationMeasurementProvider) {
        this.settingsManagerProvider = settingsManagerProvider;
        this.accelerationMeasurementProvider = accelerationMeasurementProvider;
    }

    public static MembersInjector<SpeedMeterActivity.DataBinder> create(Provider<SettingsManager> settingsManagerProvider, Provider<AccelerationTestController> accelerationMeasurementProvider) {
        return new SpeedMeterActivity_DataBinder_MembersInjector(settingsManagerProvider, accelerationMeasurementProvider);
    }

    @Override
    public void injectMembers(SpeedMeterActivity.DataBinder instance) {
        // If settingsManagerProvider.get() throws, the acceleration field is never assigned. A
        // null instance throws NullPointerException here, after the first get() has already run.
        injectSettingsManager(instance, settingsManagerProvider.get());
        injectAccelerationMeasurement(instance, accelerationMeasurementProvider.get());
    }

    public static void injectSettingsManager(SpeedMeterActivity.DataBinder instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

    /**
     * The field name differs from its type: accelerationMeasurement holds the
     * AccelerationTestController passed in.
     */
    public static void injectAccelerationMeasurement(SpeedMeterActivity.DataBinder instance, AccelerationTestController accelerationMeasurement) {
        instance.accelerationMeasurement = accelerationMeasurement;
    }
}
