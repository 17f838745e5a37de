/*
 * Registers wm listeners, either alone or together with an Activity and an Executor.
 */
package com.go.away.nothing.interesing.here;

import android.app.Activity;

import java.util.concurrent.Executor;

public interface ListenerRegistry {
    void addListener(wm listener);
    void addListener(Activity activity, Executor executor, wm listener);
}
