/*
 * Hosts the pairing flow and decides where it starts. onCreate injects dependencies and creates
 * the view model. When launched with the "fromLogin" extra, it gathers the Bluetooth permission
 * state on Android 12+, requesting it if needed, and passes it to onPermissionChanged. That
 * handler either jumps to ConnectActivity when bonded modules exist, or sets up the navigation
 * graph. If permissions are refused, it shows a dialog whose button closes the activity.
 */
package com.ixvero.powercontrol.activity.start

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.afollestad.materialdialogs.MaterialDialog
import androidx.navigation.fragment.NavHostFragment
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.SettingsBinding
import com.go.away.nothing.interesing.here.PairingViewModel
import javax.inject.Inject
import javax.inject.Provider
import rx.subscriptions.CompositeSubscription

class PairingActivity : BaseActivityVM<SettingsBinding>() {

    /**
     * Read lazily by the viewModels delegate below, so injection must happen before the view model
     * is first accessed.
     */
    @Inject lateinit var factory: Provider<out ViewModelProvider.Factory>

    private lateinit var navController: NavController

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * which the result API requires; results arrive in onPermissionChanged.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions -> onPermissionChanged(permissions) }
    private val viewModel: PairingViewModel by viewModels { factory.get() }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): SettingsBinding {
        return SettingsBinding.inflate(inflater, container, true)
    }

    override fun onRetain(subscription: CompositeSubscription) {
        BluetoothDeviceHandler.handle(this)
    }

    private fun onPermissionChanged(permissions: Map<String, Boolean> = emptyMap()) {
        if (DisplayProvider.allGranted(permissions)) {
            // The two flags clear this task, so Back from ConnectActivity cannot return to
            // pairing.
            if (viewModel.bondedModules.isNotEmpty()) ContextCompat.startActivity(this, Intent(this, ConnectActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
            else setupNavGraph()
        } else {
            // The dialog's only button finishes the activity, so denial ends the flow.
            MaterialDialog(ContextProvider.dialogContext(this)).apply {
                title(R.string.permission_title)
                message(R.string.permission_message)
                positiveButton(R.string.ok) { finish() }
            }.show()
        }
    }

    private fun setupNavGraph() {
        // The result is true only for a non-null, enabled adapter; a device with no Bluetooth
        // manager or adapter counts as disabled.
        val isBluetoothEnabled = ContextCompat.getSystemService(this, BluetoothManager::class.java)?.adapter?.isEnabled == true
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // navController is assigned only here, so onSupportNavigateUp depends on this having run.
        navController = navHostFragment.navController
        navController.setGraph(R.xml.pairing_graph)
        // Start on the Bluetooth enable screen while Bluetooth is off
        if (!isBluetoothEnabled) navController.apply {
            // Popping the graph's start destination first leaves the enable screen as the back
            // stack root.
            popBackStack()
            navigate(R.id.bluetoothEnableFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityDependencies.component(this).inject(this)
        // Touching the lazy property creates the view model right after injection, while factory
        // is set.
        viewModel
        if (intent.hasExtra("fromLogin")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val permissionsList = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                val map = mutableMapOf<String, Boolean>()
                permissionsList.forEach { permission -> map[permission] = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED }
                // If both permissions are already granted, no prompt is shown and the same handler
                // runs directly.
                if (DisplayProvider.allGranted(map)) onPermissionChanged(map) else permissionLauncher.launch(permissionsList)
            } else {
                // Below Android 12 no runtime request is made; an empty map goes to the shared
                // handler.
                onPermissionChanged()
            }
        } else {
            setupNavGraph()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // At the graph root navigateUp returns false, so the default up handling takes over.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

}
