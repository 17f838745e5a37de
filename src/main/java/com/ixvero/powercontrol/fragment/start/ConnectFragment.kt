/*
 * Drives a connection screen for a paired module and moves on to the next activity once a
 * connection is reported. The view model turns the Bluetooth state into a paired-module check and
 * then into an integer connection state. handleState reacts to that state by updating the status
 * text, showing the retry view, starting a connect attempt or scheduling the next screen. A failed
 * connect restarts the whole chain. Every subscription is added to the one CompositeSubscription
 * handed down from onViewCreated.
 */
package com.ixvero.powercontrol.fragment.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ConnectBinding
import com.go.away.nothing.interesing.here.ConnectViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import rx.Completable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class ConnectFragment : BaseFragment<ConnectBinding>() {

    /**
     * The lazy delegate calls factory.get() on first access, so the inject call in onViewCreated
     * must run before anything reads viewModel.
     */
    private val viewModel: ConnectViewModel by viewModels { factory.get() }

    @Inject
    lateinit var factory: Provider<out ViewModelProvider.Factory>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bind {
            // Must come before observeConnection, which reads viewModel and so needs the lateinit
            // factory to be set already.
            ActivityDependencies.component(requireActivity()).inject(this@ConnectFragment)
            retryView.setOnClickListener { openNextScreen() }

            observeConnection(subscriptions)

            // Reveals the retry view 5 seconds after the view is created, whatever the connection
            // state is; the error callback does nothing.
            subscriptions.add(Completable.complete()
                .delay(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    retryView.visibility = View.VISIBLE

                }, {

                }))
        }
    }

    /**
     * Opens the screen the view model picks next.
     */
    private fun openNextScreen() {
        // Builds a bundle from the fade_in and fade_out animations for the transition, and takes
        // the target intent from viewModel.nextScreen.
        ContextCompat.startActivity(
            requireActivity(),
            viewModel.nextScreen(requireContext()),
            ActivityOptionsCompat.makeCustomAnimation(
                requireActivity(),
                R.anim.fade_in,
                R.anim.fade_out
            ).toBundle()
        )
    }

    private fun showRetryView() {
        bind {
            retryView.visibility = View.VISIBLE
        }
    }

    /**
     * Resets the status to connecting, then subscribes to the chain after a 2-second delay. Each
     * retry from onConnectedResult adds another subscription to the same composite.
     */
    private fun observeConnection(subscription: CompositeSubscription) {
        bind {
            statusText.setText(R.string.connecting_to_module)

            subscription.add(viewModel.bluetoothState()
                .flatMap { viewModel.checkPairedModule(it) }
                .flatMap { viewModel.connectionState(it) }
                .delaySubscription(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleState(this, subscription, it)

                }, { error ->
                    AppLogger.e(error, "state error")
                }))
        }
    }

    /**
     * Any state other than 1, 2 or 3, null included, is treated as connected. For example, state 3
     * starts viewModel.connect(), while null or 4 shows the connected text and opens the next
     * screen 2 seconds later.
     */
    private fun handleState(
        binding: ConnectBinding,
        subscription: CompositeSubscription,
        state: Int?
    ) {
        when (state) {
            // bluetooth is off
            1 -> {
                showRetryView()
                binding.statusText.setText(R.string.feedback_bluetooth_off)
            }

            // no module paired
            2 -> {
                showRetryView()
                binding.statusText.setText(R.string.feedback_no_module_paired)
            }

            // module paired but not connected yet
            3 -> {
                // The connect result comes back on the main thread, so onConnectedResult can set
                // text directly.
                binding.statusText.setText(R.string.connecting_to_module)

                // show result
                subscription.add(viewModel.connect()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ connected ->
                        onConnectedResult(binding, subscription, connected)
                    }, { error ->
                        AppLogger.e(error, "Unexpected error")
                    }))
            }

            else -> {
                binding.statusText.setText(R.string.module_connected)

                // The next screen opens only after the timer completes; a timer error is ignored.
                subscription.add(Completable.complete()
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        openNextScreen()
                    }, {

                    }))
            }
        }
    }

    /**
     * On true, the next screen opens at once, without the 2-second wait used in handleState. On
     * false, observeConnection runs again, with its own 2-second delay, and no retry limit appears
     * here.
     */
    private fun onConnectedResult(
        binding: ConnectBinding,
        subscription: CompositeSubscription,
        connected: Boolean
    ) {
        if (connected) {
            binding.statusText.setText(R.string.module_connected)
            openNextScreen()

        } else {
            binding.statusText.setText(R.string.feedback_could_not_connect_to_module)

            // retry connect
            observeConnection(subscription)
        }
    }

    /**
     * attachToRoot is false, so the inflated root is returned without being added to container.
     */
    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): ConnectBinding =
        ConnectBinding.inflate(inflater, container, false)
}
