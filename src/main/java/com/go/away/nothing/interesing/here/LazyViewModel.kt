/*
 * A Lazy that builds a ViewModel on the first read of value. At that point it calls the factory,
 * store and extras producers and fetches the ViewModel from a ViewModelProvider. It caches the
 * result, so later reads skip the producers entirely.
 */
package com.go.away.nothing.interesing.here

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class LazyViewModel<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory,
    private val extrasProducer: () -> CreationExtras
) : Lazy<VM> {
    private var cachedViewModel: VM? = null

    override val value: VM
        get() = cachedViewModel ?: run {
            val factory = factoryProducer()
            val store = storeProducer()
            ViewModelProvider(store, factory, extrasProducer())
                .get(viewModelClass.java)
                .also { cachedViewModel = it }
        }

    /**
     * This is true only after a value read has succeeded. If the provider throws, nothing is
     * cached and the next read tries again.
     */
    override fun isInitialized(): Boolean = cachedViewModel != null
}
