/*
 * onViewCreated wires the two buttons of FragmentPbpMenuBinding to navigation actions on the
 * fragment's NavController; the navigation graph decides where each action leads.
 */
package com.ixvero.powercontrol.fragment.tabs.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.FragmentPbpMenuBinding

/**
 * Start page of the PB Pro settings: opens PerfecTune or the auto-unlock list.
 */
class PedalboxProMenuFragment : BaseFragment<FragmentPbpMenuBinding>() {

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): FragmentPbpMenuBinding =
        FragmentPbpMenuBinding.inflate(inflater, container, false)

    /**
     * Inside withBinding the binding is the receiver, so its buttons are named directly and plain
     * this would mean the binding. That is why findNavController gets
     * this@PedalboxProMenuFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {
        perfecTuneButton.setOnClickListener {
            NavHostFragment.findNavController(this@PedalboxProMenuFragment).navigate(R.id.action_menu_to_perfecTune)
        }
        autoUnlockButton.setOnClickListener {
            NavHostFragment.findNavController(this@PedalboxProMenuFragment).navigate(R.id.action_menu_to_autoUnlock)
        }
    }
}
