/*
 * Lets the user choose a pairing flow. Each of the two buttons asks the fragment's navigation
 * controller to move to its own destination, one for old-style and one for new-style pairing.
 */
package com.ixvero.powercontrol.fragment.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.FragmentPairingTypeSelectorBinding

class PairingTypeSelectorFragment : BaseFragment<FragmentPairingTypeSelectorBinding>() {

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): FragmentPairingTypeSelectorBinding {
        return FragmentPairingTypeSelectorBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {

        mbtnOldStyle.setOnClickListener {
            // findNavController looks up the enclosing NavHostFragment, so this fragment must sit
            // in a navigation graph that defines both destination ids, or navigate throws.
            NavHostFragment.findNavController(this@PairingTypeSelectorFragment).navigate(R.id.oldStylePairing)
        }

        mbtnNewStyle.setOnClickListener {
            NavHostFragment.findNavController(this@PairingTypeSelectorFragment).navigate(R.id.newStylePairing)
        }
    }
}
