/*
 * Returns the host activity's view-model store, so view models come from the activity's scope.
 */
package com.ixvero.powercontrol.fragment.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
