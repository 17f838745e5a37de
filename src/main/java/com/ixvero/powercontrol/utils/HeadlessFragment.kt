/*
 * Base for UI-less fragments that keep data across activity re-creation: each instance is retained
 * and passes its host activity's component to the subclass in onCreate.
 */
package com.ixvero.powercontrol.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvero.powercontrol.BaseActivity
import com.go.away.nothing.interesing.here.AppComponent

/**
 * Headless Fragment предназначен для хранения данных между пересозданиями Activity.
 */
abstract class HeadlessFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        onCreated((activity as BaseActivity<*, *>).component)
    }

    protected abstract fun onCreated(component: AppComponent)
}
