/*
 * Supplies creation extras for a view-model lookup. It uses the optional supplier's result and
 * falls back to the host activity's defaults.
 */
package com.ixvero.powercontrol.fragment.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(private val supplier: (() -> CreationExtras?)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return supplier?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
