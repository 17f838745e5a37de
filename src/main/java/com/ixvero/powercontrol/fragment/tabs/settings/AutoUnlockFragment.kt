/*
 * Lists devices for auto unlock, filled from the view model when the view is created, and shows a
 * banner driven by the view model's connection stream. When the screen pauses, the adapter's
 * current items are saved through the view model, and AutoUnlockService is started in the
 * foreground or stopped depending on whether any item is enabled. The adapter is reached through a
 * getter that casts the RecyclerView's adapter, so it works only after onViewCreated sets it.
 */
package com.ixvero.powercontrol.fragment.tabs.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.AutoUnlockAdapter
import com.go.away.nothing.interesing.here.AutoUnlockBinding
import com.go.away.nothing.interesing.here.PerfectTuneViewModel
import com.go.away.nothing.interesing.here.logErrorAndContinue

class AutoUnlockFragment : BaseFragment<AutoUnlockBinding>() {

    private val viewModel: PerfectTuneViewModel by activityViewModels()

    /**
     * The cast runs on every access and fails if the RecyclerView has no AutoUnlockAdapter yet.
     */
    private val unlockAdapter
        get() = binding.recyclerView.adapter as AutoUnlockAdapter

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): AutoUnlockBinding {
        return AutoUnlockBinding.inflate(inflater, container, false)
    }

    private fun applyConnectionState(isConnected: Boolean) = withBinding {
        // The banner is shown only while disconnected: true hides it, false makes it visible.
        connectionStatus.root.visibility = if (isConnected) View.GONE else View.VISIBLE
    }

    override fun onPause() {

        val devices = unlockAdapter.immutableItems
        viewModel.saveAutoUnlockDevices(devices)

        // The service only runs while at least one device has auto unlock enabled
        if (devices.any { it.isEnabled }) {
            requireActivity().startForegroundService(Intent(requireContext(), AutoUnlockService::class.java))
        } else {
            requireActivity().stopService(Intent(requireContext(), AutoUnlockService::class.java))
        }

        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {
        setToolbarTitle(R.string.pbp_autounlock_button)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // This must come before replaceItems, because unlockAdapter reads the adapter back from
        // the view.
        recyclerView.adapter = AutoUnlockAdapter()

        unlockAdapter.replaceItems(viewModel.getNearbyDevices())

        subscriptions.addAll(
            viewModel.connectionStream
                .doOnNext { isConnected -> applyConnectionState(isConnected) }
                .logErrorAndContinue("on connection state changed")
                .subscribe()
        )
    }
}
