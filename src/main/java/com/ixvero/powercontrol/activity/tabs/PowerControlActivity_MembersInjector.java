/*
 * Sets PowerControlActivity's factory field to the stored provider. injectMembers never calls
 * get(), so the activity receives the provider itself and decides when, or whether, to resolve it.
 */
package com.ixvero.powercontrol.activity.tabs;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PowerControlActivity_MembersInjector implements MembersInjector<PowerControlActivity> {
    private final Provider factoryProvider;

    public PowerControlActivity_MembersInjector(Provider factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector<PowerControlActivity> create(Provider factoryProvider) {
        return new PowerControlActivity_MembersInjector(factoryProvider);
    }

    @Override
    public void injectMembers(PowerControlActivity instance) {
        injectFactory(instance, factoryProvider);
    }

    /**
     * Public and static, so a caller can set this field without building an injector.
     */
    public static void injectFactory(PowerControlActivity instance, Provider factory) {
        instance.factory = factory;
    }
}
