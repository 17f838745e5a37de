/*
 * Builds a ToSViewModel for whatever class is asked for, giving it a new Markwon made from the
 * context along with the context's assets and the given preferences.
 */
package com.ixvero.powercontrol.activity

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.noties.markwon.Markwon

class ToSViewModelFactory(
    private val preferences: SharedPreferences,
    private val context: Context
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and the result is cast unchecked to T, so this factory only fits
     * requests for ToSViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ToSViewModel(
            Markwon.create(context),
            preferences,
            context.assets
        ) as T
    }
}
