/*
 * Gives subclasses one CompositeSubscription to add to; clear() in onCleared unsubscribes them all
 * but leaves it accepting new ones.
 */
package com.go.away.nothing.interesing.here

import androidx.lifecycle.ViewModel
import rx.subscriptions.CompositeSubscription

/**
 * A ViewModel whose subscriptions end with it.
 */
open class BaseViewModel : ViewModel() {
    val subscription = CompositeSubscription()

    override fun onCleared() {
        subscription.clear()
        super.onCleared()
    }
}
