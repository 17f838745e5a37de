// Stand-in for Google Play services (not available here): the API key a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    public Api() {
    }
}
