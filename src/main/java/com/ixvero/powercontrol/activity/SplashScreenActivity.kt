/*
 * Shows the startup screen, checks that the terms are accepted and that Bluetooth permissions are
 * granted, then hands off to login, pairing, the update path or the resolved start screen. onStart
 * chooses the path, and on Android 12 and later the permission result passes through
 * onPermissionChanged, which starts BLE. onRetain binds the view model's status and connection
 * streams to the layout and registers a receiver that onStop unregisters. Every route ends in
 * startActivityForLoggedUser.
 */
package com.ixvero.powercontrol.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.PairingActivity
import com.ixvero.powercontrol.activity.tabs.SettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.Keep
import com.go.away.nothing.interesing.here.SplashScreenBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.ixvero.pedalbox.R
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject
import javax.inject.Provider

@Keep
@SuppressLint("CustomSplashScreen")
class SplashScreenActivity : BaseActivityVM<SplashScreenBinding>() {
    @Inject
    lateinit var factory: Provider<SplashScreenViewModelFactory>
    /**
     * Created lazily through the injected factory, so it must not be read before component.inject
     * runs in onCreate; an earlier read throws on the uninitialized factory.
     */
    private val viewModel: SplashScreenViewModel by viewModels { factory.get() }

    /**
     * The receiver registration here is paired with the unregister in onStop; changing one side
     * without the other breaks that pairing.
     */
    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            viewModel.connectionEventsReceiver.apply {
                ContextCompat.registerReceiver(
                    this@SplashScreenActivity.requireContext(),
                    this,
                    IntentFilter("events.Connection"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }

            if (viewModel.showProgress)
                progress.visibility = View.VISIBLE

            subscription.addAll(
                viewModel.statusStream.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    statusText::setText
                ) { AppLogger.logError(it, "status stream") },
                viewModel.connectionDataStream.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        // Bundles without a name clear the label and hide the button. For a name A
                        // with current 2 and count 3, the label reads Module A(2/3).
                        if (it.containsKey("name")) {
                            AppLogger.log("data that came from bundle ${it.getString("name")}, ${it.getString("mac")}, ${it.getInt("current")}, ${it.getInt("count")}")
                            moduleText.text = String.format(
                                "Module %s(%s/%s)", it.getString("name"),
                                it.getInt("current"), it.getInt("count")
                            )

                            // At 3 of 3 the button continues through delayedStart, and its
                            // subscription joins connectionSubscription. At 2 of 3 it asks the
                            // Bluetooth manager to connect the next device instead.
                            if (it.getInt("count") == it.getInt("current")) {
                                actionButton?.visibility = View.VISIBLE
                                actionButton?.setOnClickListener {
                                    val sub = viewModel.delayedStart(
                                        requireContext(), true, true
                                    ) { startActivityForLoggedUser(it) }

                                    viewModel.connectionSubscription.apply {
                                        add(
                                            sub
                                        )
                                    }
                                }
                            } else {
                                actionButton?.visibility = View.VISIBLE
                                actionButton?.setOnClickListener {
                                    viewModel.bluetoothManager.tryConnectNextDevice()
                                }
                            }
                        } else {
                            actionButton?.visibility = View.GONE
                            moduleText.text = ""
                        }
                    },
                    {
                        AppLogger.log("connection data stream poof")
                    }
                )
            )
        }
    }

    /**
     * Undoes the registration from onRetain; if no registration is active, unregisterReceiver
     * throws.
     */
    override fun onStop() {
        unregisterReceiver(viewModel.connectionEventsReceiver)
        super.onStop()
    }

    /**
     * Kept as a field because result launchers must be registered before the activity is started;
     * the returned grant map feeds onPermissionChanged.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionChanged(result)
        }

    /**
     * Below Android 12 this receives the empty default map, so whether BLE starts there depends on
     * how allGranted treats an empty map. A refusal shows a dialog whose OK button closes the
     * activity.
     */
    private fun onPermissionChanged(result: Map<String, Boolean> = emptyMap()) {
        if (DisplayProvider.allGranted(result)) {
            viewModel.startBle(this) {
                startActivityForLoggedUser(it)
            }
        } else {
            MaterialDialog(ContextProvider.dialogContext(this)).apply {
                title(R.string.permission_title)
                message(R.string.permission_message)
                positiveButton(R.string.ok) {
                    finish()
                }
                show()
            }
        }
    }

    /**
     * Without logged credentials the user goes to login. A logged user without a paired module
     * goes to pairing. Only a logged and paired user reaches the update path or the resolved start
     * screen.
     */
    internal fun startActivityForLoggedUser(connected: Boolean?) {
        val logged = viewModel.storedCredentials?.logged == true

        if (logged) {
            if (viewModel.pairedModuleFound) {
                // This repeats the target check from LauncherActivity: an update request opens
                // settings with the target forwarded. The early return keeps the start screen from
                // launching as well.
                if (intent?.hasExtra("target") == true && intent?.getSerializableExtra("target") == SoftwareUpdateActivity::class.java) {
                    startActivity(
                        Intent(this, SettingsActivity::class.java)
                            .putExtra("target", SoftwareUpdateActivity::class.java)
                    )
                    return
                }

                // Clears the task so the start screen becomes its root, and passes connected even
                // when it is null.
                startActivity(
                    Intent(this, viewModel.startupScreenResolver.get().startScreenClass)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("connected", connected)
                )
            } else {
                startActivity(Intent(this, PairingActivity::class.java))
            }
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout) =
        SplashScreenBinding.inflate(inflater, container, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onStart() {
        super.onStart()

        viewModel.apply {
            // Reset on every start; until it is set true again, startActivityForLoggedUser sends a
            // logged user to pairing.
            pairedModuleFound = false
        }

        // The terms are checked first. Only a logged-in user goes through the permission check;
        // other users wait on delayedStart.
        if (!viewModel.isToSAccepted) {
            startActivity(Intent(this, ToSActivity::class.java))
        } else if (viewModel.isUserLoggedIn) {
            // Android 12+ needs the Bluetooth runtime permissions before BLE can start
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Maps each Bluetooth permission to whether it is already granted. If all are
                // granted, the map goes straight to onPermissionChanged; otherwise the system
                // request is launched.
                val map = arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                ).associateWith {
                    checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
                }

                if (DisplayProvider.allGranted(map)) {
                    onPermissionChanged(map)
                } else {
                    permissionLauncher.launch(map.keys.toTypedArray())
                }
            } else {
                onPermissionChanged()
            }
        } else {
            viewModel.connectionSubscription.add(
                viewModel.delayedStart(requireContext(), false) {
                    startActivityForLoggedUser(it)
                }
            )
        }
    }
}
