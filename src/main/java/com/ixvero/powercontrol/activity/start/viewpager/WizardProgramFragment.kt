/*
 * Wizard page whose skip button forwards to the host activity's skip step, with no other behavior.
 */
package com.ixvero.powercontrol.activity.start.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.go.away.nothing.interesing.here.WizardProgramBinding

class WizardProgramFragment : WizardFragment<WizardProgramBinding>() {

    /**
     * Inflates without attaching, and the framework adds the returned root to the pager container.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WizardProgramBinding =
        WizardProgramBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.skipButton.setOnClickListener {
            skip()
        }
    }
}
