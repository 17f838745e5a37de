/*
 * Keeps the auto-unlock device set and the target MAC in SharedPreferences under two fixed keys;
 * writes use apply, so they reach disk without blocking while a read right after already sees the
 * new value.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The devices whose connection unlocks the module, and the MAC of the module to unlock.
 */
public class AutoUnlockStore {
    private static final String DEVICES = "autoUnlockDevices";
    private static final String MAC_ADDRESS = "autoUnlockMacAddress";

    private final SharedPreferences preferences;

    public AutoUnlockStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Set<String> getDevices() {
        // The stored set is copied, so callers can change the result without touching the
        // preference's own set; with nothing saved, the result is an empty set.
        return new HashSet<>(preferences.getStringSet(DEVICES, Collections.<String>emptySet()));
    }

    public void saveDevices(Set<String> devices) {
        preferences.edit().putStringSet(DEVICES, devices).apply();
    }

    public String getMacAddress() {
        return preferences.getString(MAC_ADDRESS, null);
    }

    public void saveMacAddress(String macAddress) {
        preferences.edit().putString(MAC_ADDRESS, macAddress).apply();
    }
}
