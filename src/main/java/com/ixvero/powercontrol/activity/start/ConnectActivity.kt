/*
 * Hosts a ConnectFragment and holds a ConnectViewModel built by an injected factory provider. The
 * injection in onCreate has to come before the view model is first read, because the lazy
 * viewModels delegate calls factory.get() on that first read.
 */
package com.ixvero.powercontrol.activity.start

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.fragment.start.ConnectFragment
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler
import com.go.away.nothing.interesing.here.PowerControlBinding
import com.go.away.nothing.interesing.here.ConnectViewModel
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject
import javax.inject.Provider

class ConnectActivity : BaseActivityVM<PowerControlBinding>() {

    @Inject
    lateinit var factory: Provider<out ViewModelProvider.Factory>

    /**
     * Created lazily on first access through a factory taken from the provider.
     */
    private val viewModel by viewModels<ConnectViewModel> { factory.get() }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: FrameLayout
    ): PowerControlBinding {
        // Passing true attaches the inflated layout to the container straight away.
        return PowerControlBinding.inflate(inflater, container, true)
    }

    override fun onRetain(subscription: CompositeSubscription) {
        // The activity itself is handed to BluetoothDeviceHandler each time onRetain is called.
        BluetoothDeviceHandler.handle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fills factory, so it must run before the viewModel read below.
        ActivityDependencies.component(this).inject(this)
        // Reading the property forces the view model to be created during onCreate.
        viewModel
        // After a recreation the fragment manager restores the ConnectFragment with its state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            replace(binding.fragmentContainer.id, ConnectFragment())
            commit()
        }
    }
}
