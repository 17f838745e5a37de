// Stand-in for Google Play services (not available here): how often locations are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    private long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Fixes come from GPS whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
