/*
 * Wizard page with a single skip button that hands control to the host activity's skip step.
 */
package com.ixvero.powercontrol.activity.start.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.go.away.nothing.interesing.here.WizardPowerControlBinding

class WizardPowerControlFragment : WizardFragment<WizardPowerControlBinding>() {

    /**
     * Passes false so the view is returned unattached, and the fragment system adds it to the
     * container.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WizardPowerControlBinding =
        WizardPowerControlBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.skipButton.setOnClickListener {
            skip()
        }
    }
}
