/*
 * Wizard page whose only behavior is a skip button that asks the host activity to skip.
 */
package com.ixvero.powercontrol.activity.start.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.go.away.nothing.interesing.here.WizardInstrumentsBinding

class WizardInstrumentsFragment : WizardFragment<WizardInstrumentsBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WizardInstrumentsBinding =
        WizardInstrumentsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is ready here, since onCreateView has already assigned it before
        // onViewCreated.
        binding.skipButton.setOnClickListener {
            skip()
        }
    }
}
