/*
 * Builds Android services and preference stores from a Context. An instance only holds its
 * Context, while the static helpers take a Context directly. The encrypted store needs a
 * VaultKeyStore, which in turn needs a KeyWrapper, so createVault, createSecureKeyStore and
 * createEncryptedPreferences each depend on the result of the previous one.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.SensorManager;

public class ContextModule {
    private final Context context;

    private ContextModule(Context context) {
        this.context = context;
    }

    public static ContextModule create(Context context) {
        return new ContextModule(context);
    }

    static SharedPreferences createEncryptedPreferences(Context context, VaultKeyStore vaultKeyStore) {
        try {
            // Wraps the private store named prefs.secure, keyed by the char array of the key that
            // the key store loads or creates. Any failure is rethrown unchecked with the message
            // encryptedPreferences.
            return new EncryptedSharedPreferences(context, context.getSharedPreferences("prefs.secure", Context.MODE_PRIVATE), vaultKeyStore.loadOrCreateKey().toCharArray());
        }
        catch(Exception exception) {
            throw new RuntimeException("encryptedPreferences", exception);
        }
    }

    static VaultKeyStore createSecureKeyStore(Context context, KeyWrapper vault) {
        // The key store is bound to the vault and to the name prefs.secure.key.
        return new VaultKeyStore(context, vault, "prefs.secure.key");
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        // Plain private store named prefs.default, with no encryption layer.
        return context.getSharedPreferences("prefs.default", Context.MODE_PRIVATE);
    }

    static Resources getResources(Context context) {
        return context.getResources();
    }

    static SensorManager getSensorManager(Context context) {
        return (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    static KeyWrapper createVault(Context context) {
        try {
            // Passes the package name to the wrapper, and any checked failure is rethrown
            // unchecked with the message vault.
            return new KeyWrapper(context, context.getPackageName());
        }
        catch(Exception exception) {
            throw new RuntimeException("vault", exception);
        }
    }

    Context getContext() {
        return this.context;
    }
}
