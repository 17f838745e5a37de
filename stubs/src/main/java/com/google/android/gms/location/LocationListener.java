// Stand-in for Google Play services (not available here): receives fused locations.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
