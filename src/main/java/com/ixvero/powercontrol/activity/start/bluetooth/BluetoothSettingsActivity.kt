/*
 * Runs the Bluetooth pairing screen: it lists bound devices and devices found by a BLE scan, lets
 * the user pair or unpair them, and hands the bound devices on to a service before it leaves.
 * onRetain injects the factory and checks runtime permissions; only when they are all granted does
 * proceed register the broadcast receivers, build both lists and start scanning. Adapter on/off
 * broadcasts and enable-request results go through onBluetoothChange, which restarts or tears down
 * the scan. A new bond, or Back with bound devices, starts the service and waits for setupDevices
 * before moving on. onStop undoes the receivers and the scan, and the shared subscription holds
 * every Rx subscription.
 */
package com.ixvero.powercontrol.activity.start.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.start.ConnectActivity
import com.ixvero.powercontrol.activity.start.PairingActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButtonAndHelp
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothSettingsBinding
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.BondRemover
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.Keep
import com.go.away.nothing.interesing.here.LazyViewModel

import java.lang.ref.WeakReference
import javax.inject.Provider
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButtonAndHelp::class)
@Keep
class BluetoothSettingsActivity : BaseActivityVM<BluetoothSettingsBinding>(), BluetoothSettingsScanCallback.Contract {

    /**
     * Set by component.inject in onRetain; the viewModel delegate's factory lambda calls get() on
     * it, so injection must happen before that lambda runs.
     */
    lateinit var factory: Provider<BluetoothSettingsViewModelFactory>

    /**
     * Both launchers are created as field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED; the result code is ignored and the adapter state
     * is read again instead.
     */
    private val enableBluetoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onBluetoothChange()
    }

    /**
     * Receives a map from each requested permission to whether it was granted.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        onPermissionChanged(it)
    }

    internal val viewModel: BluetoothSettingsViewModel by LazyViewModel(
        BluetoothSettingsViewModel::class,
        { viewModelStore },
        { factory.get() },
        { defaultViewModelCreationExtras }
    )

    /**
     * Gets the activity only through a WeakReference, so the scan callback does not keep the
     * activity strongly reachable.
     */
    internal val scanCallback: BluetoothSettingsScanCallback by lazy { BluetoothSettingsScanCallback(WeakReference(this)) }
    internal val pinReceiver: PinRequestReceiver by lazy { PinRequestReceiver() }

    /**
     * Registered in proceed and unregistered in onStop; every adapter on/off change goes through
     * onBluetoothChange.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> onBluetoothChange()
            }
        }
    }

    /**
     * Reacts only when a device reaches BOND_BONDED; bonding and unbonding transitions are
     * ignored.
     */
    private val bondReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null && device.bondState == BluetoothDevice.BOND_BONDED) {
                        // the newly bonded device goes first
                        val result: Array<BluetoothDevice> = viewModel.getBoundDevices()
                            .sortedWith { a, _ -> if (a.address == device.address) -1 else 0 }
                            .toTypedArray()
                        // Leaves the screen as soon as one pairing completes, passing every
                        // currently bound device.
                        startBtServiceAndLeave(result)
                    }
                }
            }
        }
    }

    /**
     * Subscribes on the shared subscription, so onStop-time disposal by the base class also drops
     * a pending wait for the scanner.
     */
    @SuppressLint("MissingPermission")
    internal fun startScanning() {
        subscription.add(
            viewModel.waitForLEScanner().subscribe({
                // Stops any scan already running with scanCallback, because Android rejects a
                // second startScan with the same callback.
                stopScanning()
                viewModel.leScanner?.startScan(scanCallback)
            }, { throwable ->
                AppLogger.warn(throwable, "scan problem")
            })
        )
        AppLogger.debug("startScanning")
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): BluetoothSettingsBinding {
        return BluetoothSettingsBinding.inflate(inflater, container, true)
    }

    /**
     * Contract entry that starts a scan at once with the given callback, without waiting for the
     * scanner as startScanning() does.
     */
    @SuppressLint("MissingPermission")
    override fun startScanning(callback: ScanCallback) {
        viewModel.leScanner?.startScan(callback)
    }

    /**
     * These casts are valid only after proceed has installed the adapters on both lists.
     */
    internal val availableAdapter get() = binding.availableList.adapter as AvailableDeviceAdapter
    internal val pairedAdapter get() = binding.pairedList.adapter as BoundDeviceAdapter

    /**
     * Any denied permission closes the screen; there is no retry path.
     */
    private fun onPermissionChanged(map: Map<String, Boolean>) {
        if (DisplayProvider.allGranted(map)) {
            proceed()
        } else {
            finish()
        }
    }

    /**
     * The default argument is evaluated at each call, so both the enable-request result and the
     * state broadcast re-read the current adapter state. Example: the user turns Bluetooth off,
     * enabled is false, the scan stops and both lists are emptied.
     */
    private fun onBluetoothChange(enabled: Boolean = viewModel.bluetoothAdapter.isEnabled) {
        bind {
            AppLogger.debug("bluetooth state changed to $enabled")
            bluetoothOffHint.visibility = if (viewModel.bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE
            bluetoothSwitch.isChecked = enabled

            if (enabled) {
                // Clears earlier scan results before the new scan, so devices seen before the
                // adapter went off are not shown again.
                scanCallback.clear()
                subscription.add(viewModel.waitForLEScanner().subscribe({
                    viewModel.updateLeScanner()
                    startScanning()
                }, { throwable -> AppLogger.warn(throwable, "scan problem") }))

                scanProgress.visibility = View.VISIBLE
                scanHint.visibility = View.GONE
            } else {
                // Stops the scan and clears both lists so no stale devices stay visible while
                // Bluetooth is off.
                stopScanning()
                scanCallback.clear()
                pairedAdapter.setData(emptyArray())
                availableAdapter.setData(emptyArray())

                scanProgress.visibility = View.GONE
                scanHint.visibility = View.VISIBLE
            }
        }
    }

    private fun proceed() {
        bind {
            // Stops the service while the user pairs; startBtServiceAndLeave and onBackPressed
            // start it again.
            viewModel.stopService(applicationContext)
            bluetoothOffHint.visibility = if (viewModel.bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE
            bluetoothSwitch.setOnClickListener {
                enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
            // Receivers are registered here, after permissions are granted, and not in onRetain;
            // tryUnregisterReceiver tolerates onStop running when this never happened.
            ContextCompat.registerReceiver(
                requireContext(),
                bondReceiver,
                IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )
            ContextCompat.registerReceiver(
                requireContext(),
                bluetoothStateReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )
            scanCallback.clear()
            bluetoothSwitch.isChecked = viewModel.bluetoothAdapter.isEnabled
            // When Bluetooth is off, scanning waits until onBluetoothChange reports it enabled.
            if (bluetoothSwitch.isChecked) {
                viewModel.updateLeScanner()
                startScanning()
                scanProgress.visibility = View.VISIBLE
                scanHint.visibility = View.GONE
            }

            pairedList.layoutManager = LinearLayoutManager(requireContext())
            // Tapping a bound device asks for confirmation before removing its bond; screen
            // orientation is locked while the dialog is shown.
            pairedList.adapter = BoundDeviceAdapter(
                devices = viewModel.getBoundDevices(),
                onClick = { device ->
                    val dialog = MaterialDialog(ContextProvider.dialogContext(this@BluetoothSettingsActivity))
                    dialog.onShow(::lockOrientation)
                    dialog.onDismiss(::unlockOrientation)

                    dialog.title(R.string.unpair_device_question)
                    dialog.negativeButton(R.string.dismiss)
                    dialog.positiveButton(R.string.unpair) {
                        // The paired list picks up the removal on the next 1200 ms refresh, not at
                        // once.
                        BondRemover.removeBond(device)
                    }
                    dialog.show()
                }
            )
            availableList.layoutManager = LinearLayoutManager(requireContext())
            // Tapping a found device starts pairing. Any earlier PIN receiver is removed first, so
            // at most one is registered per pairing attempt.
            availableList.adapter = AvailableDeviceAdapter { deviceResult ->
                tryUnregisterReceiver(pinReceiver)
                viewModel.pairDevice(
                    requireContext(),
                    ContextProvider.dialogContext(this@BluetoothSettingsActivity),
                    deviceResult
                ) {
                    // The PIN receiver is registered only when pairDevice invokes this callback.
                    ContextCompat.registerReceiver(
                        requireContext(),
                        pinReceiver,
                        PinRequestReceiver.intentFilter,
                        ContextCompat.RECEIVER_EXPORTED
                    )
                }
            }
            // Found devices replace the available list on every emission. The interval first fires
            // after 1200 ms and then every 1200 ms, re-reading bound devices on the main thread,
            // so a new bond or unpair shows within about 1.2 s.
            subscription.addAll(
                scanCallback.devices.subscribe(
                    { array -> availableAdapter.setData(array) },
                    { throwable -> AppLogger.warn(throwable, "scan service") }
                ),
                Observable.interval(1200L, 1200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        pairedAdapter.setData(viewModel.getBoundDevices())
                    }, { AppLogger.warn(it, "bound problem") })
            )
        }
    }

    /**
     * Navigation waits until setupDevices completes; on error it is only logged and the user stays
     * on this screen.
     */
    private fun startBtServiceAndLeave(result: Array<BluetoothDevice>) {
        viewModel.startService(applicationContext)
        viewModel.setupDevices(result).observeOn(AndroidSchedulers.mainThread()).subscribe({
            ContextCompat.startActivity(
                this,
                Intent(this, ConnectActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out)
                    .toBundle()
            )
        }, { AppLogger.error(it, "bang") })
    }

    @SuppressLint("MissingPermission")
    internal fun stopScanning() {
        // Any exception from stopScan is swallowed, for example when the scanner is unavailable,
        // so this is safe to call from onStop and the off branch.
        runCatching {
            viewModel.leScanner?.stopScan(scanCallback)
        }
        AppLogger.debug("stopScanning")
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; swallowing that lets onStop
     * unregister all three receivers in any state.
     */
    internal fun tryUnregisterReceiver(receiver: BroadcastReceiver) {
        runCatching {
            unregisterReceiver(receiver)
        }
    }

    /**
     * Contract property that exposes the view model's adapter to the scan callback.
     */
    override val bluetoothAdapter: BluetoothAdapter
        get() = viewModel.bluetoothAdapter

    /**
     * With no bound devices Back behaves normally. Otherwise the service is started and Back
     * completes only after setupDevices succeeds; on error the screen stays open.
     */
    override fun onBackPressed() {
        if (viewModel.getBoundDevices().isEmpty()) {
            super.onBackPressed()
        } else {
            viewModel.startService(applicationContext)
            viewModel.setupDevices(viewModel.getBoundDevices()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                super.onBackPressed()
            }, { AppLogger.error(it, "bang") })
        }
    }

    /**
     * Entry point for setup. Injection comes first because everything below reads the view model,
     * whose factory comes from injection.
     */
    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            component.inject(this@BluetoothSettingsActivity)
            toolBar?.setTitle(R.string.title_bluetooth_settings)
            getToolbar<ToolbarWithBackButtonAndHelp>()?.onHelpClick {
                ContextCompat.startActivity(
                    this@BluetoothSettingsActivity,
                    Intent(requireContext(), PairingActivity::class.java),
                    ActivityOptionsCompat.makeCustomAnimation(this@BluetoothSettingsActivity, R.anim.fade_in, R.anim.fade_out)
                        .toBundle()
                )
            }
            // proceed right away when everything is granted, otherwise ask for the missing permissions
            if (Build.VERSION.SDK_INT >= 31) {
                // From API 31 the Bluetooth scan and connect permissions are runtime permissions
                // and are requested together with location.
                val permissions = arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                // Builds the same permission-to-granted map that the launcher returns, so both
                // paths go through onPermissionChanged.
                val states = permissions.associateWith { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
                if (DisplayProvider.allGranted(states)) {
                    onPermissionChanged(states)
                } else {
                    permissionLauncher.launch(permissions)
                }
            } else {
                // Below API 31, BLE scanning only needs location permissions at runtime.
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                val states = permissions.associateWith { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
                if (DisplayProvider.allGranted(states)) {
                    onPermissionChanged(states)
                } else {
                    permissionLauncher.launch(permissions)
                }
            }
        }
    }

    /**
     * Undoes everything that proceed started (receivers, scan, scan results), in any order,
     * whether or not proceed ran.
     */
    override fun onStop() {
        tryUnregisterReceiver(bluetoothStateReceiver)
        tryUnregisterReceiver(bondReceiver)
        tryUnregisterReceiver(pinReceiver)
        stopScanning()
        scanCallback.clear()
        super.onStop()
    }

    /**
     * Shows the message in a snackbar with no action.
     */
    override fun showError(message: String) {
        snackbar(message, null, null)
    }
}
