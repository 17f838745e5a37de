/*
 * Hosts the login screens inside a navigation host and wires them to a LoginViewModel. In
 * onCreate, the activity first injects its dependencies. It then takes the NavController from the
 * nav host fragment and installs the login graph on it. The view model is built lazily through the
 * injected factory provider, so injection has to run before the view model is first read. Up
 * navigation goes to the NavController first and reaches the base activity only when that call
 * returns false.
 */
package com.ixvero.powercontrol.activity.start

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithTitle
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler
import com.go.away.nothing.interesing.here.Keep
import com.go.away.nothing.interesing.here.SettingsBinding
import rx.subscriptions.CompositeSubscription
import javax.inject.Provider

@ToolbarType(ToolbarWithTitle::class)
@Keep
class LoginActivity : BaseActivityVM<SettingsBinding>() {

    /**
     * Set by the injection call in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var factory: Provider<out ViewModelProvider.Factory>

    companion object {
        // Intent extra key names for other code; neither constant is read inside this class.
        const val STARTED_FROM_REGISTER_ACTIVITY = "STARTED_FROM_REGISTER_ACTIVITY"

        const val CREDENTIALS = "CREDENTIALS"
    }

    private lateinit var navController: NavController

    /**
     * The delegate calls factory.get() only on first access, and the resulting instance is kept in
     * this activity's ViewModelStore.
     */
    private val viewModel: LoginViewModel by viewModels { factory.get() }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout) =
            SettingsBinding.inflate(inflater, container, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the viewModel access below, because the lazy delegate needs factory.
        ActivityDependencies.component(this).inject(this)

        viewModel.let { viewModel ->
            with (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment) {
                this@LoginActivity.navController = navController
                this@LoginActivity.navController.setGraph(R.xml.login_graph)
            }

        }

    }

    override fun onRetain(subscription: CompositeSubscription) {
        // Hands this activity to BluetoothDeviceHandler whenever the base class calls onRetain.
        BluetoothDeviceHandler.handle(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Because of the short-circuit, the base handler runs only when the navigation graph
        // cannot go further up.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
