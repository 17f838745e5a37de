/*
 * Hosts the settings screen, which is built from a navigation graph inside a NavHostFragment.
 * onCreate first injects the view-model factory, then forces creation of the activity-scoped
 * PerfectTuneViewModel, then binds the graph to the nav controller. Up navigation goes through
 * that controller before the activity's own behavior.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler
import androidx.navigation.NavController
import com.go.away.nothing.interesing.here.PerfectTuneViewModel
import com.go.away.nothing.interesing.here.SettingsBinding

import javax.inject.Inject
import javax.inject.Provider

import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButton::class)
class PedalboxProSettingsActivity : BaseActivityVM<SettingsBinding>() {

    @Inject
    lateinit var factory: Provider<out ViewModelProvider.Factory>

    /**
     * The viewModels delegate is lazy and calls factory.get() on first access, so factory must
     * already be injected by then.
     */
    private val viewModel by viewModels<PerfectTuneViewModel> { factory.get() }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): SettingsBinding {
        return SettingsBinding.inflate(inflater, container, true)
    }

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the viewModel access below, because the factory is lateinit and would
        // throw if read uninjected.
        ActivityDependencies.component(this).inject(this)

        // Creates the view model right away
        viewModel

        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.setGraph(R.xml.pbp_settings)
    }

    override fun onRetain(subscription: CompositeSubscription) {
        BluetoothDeviceHandler.handle(this)
    }

    /**
     * navigateUp returns false at the graph's start destination, so the activity's default up
     * handling runs only there.
     */
    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp() || super.onSupportNavigateUp()
}
