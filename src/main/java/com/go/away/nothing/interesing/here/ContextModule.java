package com.go.away.nothing.interesing.here;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.SensorManager;

/**
 * Builds context-based objects: preferences, resources, the sensor service and the key vault.
 */
public class ContextModule {
    private final Context context;

    private ContextModule(Context context) {
        this.context = context;
    }

    public static ContextModule create(Context context) {
        return new ContextModule(context);
    }

    static SharedPreferences createEncryptedPreferences(Context context, VaultKeyStore vaultKeyStore) {
        SharedPreferences encryptedPreferences;
        try {
            // The secure file is opened with a key the key store loads or creates. Any failure is
            // rethrown unchecked, so callers need not declare it.
            encryptedPreferences = new EncryptedSharedPreferences(context, context.getSharedPreferences("prefs.secure", 0), vaultKeyStore.loadOrCreateKey().toCharArray());
            return encryptedPreferences;
        }
        catch(Exception exception) {
            throw new RuntimeException("encryptedPreferences", exception);
        }
    }

    static VaultKeyStore createSecureKeyStore(Context context, KeyWrapper vault) {
        return new VaultKeyStore(context, vault, "prefs.secure.key");
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        // Mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences("prefs.default", 0);
    }

    static Resources getResources(Context context) {
        return context.getResources();
    }

    static SensorManager getSensorManager(Context context) {
        return (SensorManager)context.getSystemService("sensor");
    }

    static KeyWrapper createVault(Context context) {
        KeyWrapper vault;
        try {
            vault = new KeyWrapper(context, context.getPackageName());
            return vault;
        }
        catch(Exception exception) {
            // Construction failures are rethrown unchecked, tagged "vault".
            throw new RuntimeException("vault", exception);
        }
    }

    Context getContext() {
        return this.context;
    }
}
