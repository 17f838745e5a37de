/*
 * Holds an enabled flag and an optional Configuration; only the flag has a getter, so the
 * Configuration is never read outside this class.
 */
package com.go.away.nothing.interesing.here;

import android.content.res.Configuration;

public final class ConfigurationOptions {
    private final Configuration configuration;
    private final boolean enabled;

    public ConfigurationOptions(boolean enabled) {
        this.enabled = enabled;
        // The one-argument form leaves configuration null.
        this.configuration = null;
    }

    public ConfigurationOptions(boolean enabled, Configuration configuration) {
        this.enabled = enabled;
        this.configuration = configuration;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
