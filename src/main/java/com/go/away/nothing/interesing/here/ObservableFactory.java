/*
 * Provider that, on every get, reads its three providers and builds a new yt from their values
 * cast to String, d81 and Observable; no result is kept between calls.
 */
package com.go.away.nothing.interesing.here;

import rx.Observable;

public final class ObservableFactory implements t21 {
    private final t21 config;
    private final t21 name;
    private final t21 observable;

    /**
     * Each field is assigned by its role, so name, config and observable follow the argument order
     * of create.
     */
    public ObservableFactory(t21 nameProvider, t21 configProvider, t21 observableProvider) {
        this.name = nameProvider;
        this.config = configProvider;
        this.observable = observableProvider;
    }

    public static ObservableFactory create(t21 nameProvider, t21 configProvider, t21 observableProvider) {
        return new ObservableFactory(nameProvider, configProvider, observableProvider);
    }

    @Override
    public yt get() {
        return new yt((String) this.name.get(), (d81) this.config.get(), (Observable) this.observable.get());
    }
}
