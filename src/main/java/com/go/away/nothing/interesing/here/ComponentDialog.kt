/*
 * A Dialog that is its own lifecycle provider and back-pressed dispatcher provider. Every
 * setContentView and addContentView first registers the dialog on the window's decor view.
 * onCreate, onStart and onStop push events into a lazily created k, and back presses pass through
 * an OnBackPressedDispatcher that falls back to Dialog's own handling.
 */
package com.go.away.nothing.interesing.here

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.h
import androidx.lifecycle.k

open class ComponentDialog(context: Context, themeResId: Int) : Dialog(context, themeResId),
    LifecycleProvider,
    BackPressedDispatcherProvider {
    private var lifecycleRegistry: k? = null
    /**
     * The fallback calls super.onBackPressed, which is Dialog's handler, so the overridden
     * onBackPressed below, which routes into this dispatcher, does not loop back into itself.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }

    override fun setContentView(layoutResID: Int) {
        installViewTreeOwners()
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        installViewTreeOwners()
        super.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        installViewTreeOwners()
        super.setContentView(view, params)
    }

    /**
     * The k is created on first use and cached. Once onStop clears the field, the next call builds
     * a new one. The lifecycle getter returns whichever instance is current, so an earlier
     * reference keeps the old instance.
     */
    private fun getLifecycleRegistry(): k {
        var lifecycleRegistry = lifecycleRegistry
        if (lifecycleRegistry == null) {
            lifecycleRegistry = k(this)
            this.lifecycleRegistry = lifecycleRegistry
        }
        return lifecycleRegistry
    }

    // Registers this dialog as lifecycle and back-press owner on the window's decor view
    private fun installViewTreeOwners() {
        // window!! throws if the dialog has no window at this point.
        LifecycleViewTree.set(window!!.decorView, this)
        BackPressedViewTree.set(window!!.decorView, this)
    }

    override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
        installViewTreeOwners()
        super.addContentView(view, params)
    }

    final override val lifecycle: h
        get() = getLifecycleRegistry()

    final override val onBackPressedDispatcher: OnBackPressedDispatcher
        get() = backPressedDispatcher

    override fun onBackPressed() {
        onBackPressedDispatcher.d()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLifecycleRegistry().h(h.b.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        getLifecycleRegistry().h(h.b.ON_RESUME)
    }

    override fun onStop() {
        // The event is sent before the field is cleared, so it reaches the same instance that
        // received ON_CREATE.
        getLifecycleRegistry().h(h.b.ON_DESTROY)
        lifecycleRegistry = null
        super.onStop()
    }
}
