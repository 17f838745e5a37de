/*
 * Keeps the context it is created with and hands out a new LocationProvider over that context on
 * each provideLocationManager call; create is the only way to build one.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;

/**
 * Builds the location provider the acceleration measurement reads, over the context given here.
 */
public class LocationModule {
    private final Context context;

    private LocationModule(Context context) {
        this.context = context;
    }

    public static LocationModule create(Context context) {
        return new LocationModule(context);
    }

    LocationProvider provideLocationManager() {
        return new LocationProvider(context);
    }
}
