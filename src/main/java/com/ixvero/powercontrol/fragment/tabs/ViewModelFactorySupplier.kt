/*
 * Gives view-model lookups the host activity's default factory, read each time the supplier is
 * called.
 */
package com.ixvero.powercontrol.fragment.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
