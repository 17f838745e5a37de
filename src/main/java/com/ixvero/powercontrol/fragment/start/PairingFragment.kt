/*
 * Gates a pairing screen on the Android 12+ Bluetooth connect and scan permissions, then lets the
 * user open the Bluetooth settings activity. On each resume the current grants are read into a
 * map, which either goes straight to onPermissionChanged or leads to a single launch of the system
 * prompt, whose answer reaches the same handler. A missing grant ends in a dialog that finishes
 * the host activity. Dependencies are injected in onViewCreated, and the view model is built from
 * the injected factory only when first read.
 */
package com.ixvero.powercontrol.fragment.start

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.FragmentPairingBinding
import com.go.away.nothing.interesing.here.PairingViewModel
import javax.inject.Inject
import javax.inject.Provider

class PairingFragment : BaseFragment<FragmentPairingBinding>() {

    @Inject
    lateinit var factory: Provider<out ViewModelProvider.Factory>

    /**
     * Registered while the fragment is constructed, as the result API requires. Its callback
     * receives one granted flag per requested permission.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ::onPermissionChanged
        )

    /**
     * Plain instance state that is not saved in the bundle, so a recreated fragment may prompt
     * again.
     */
    private var permissionsRequested = false

    private val viewModel by viewModels<PairingViewModel> {
        factory.get()
    }

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): FragmentPairingBinding {
        return FragmentPairingBinding.inflate(inflater, container, false)
    }

    // Without the permissions the screen cannot work: explain and close it.
    private fun onPermissionChanged(permissions: Map<String, Boolean>) {
        if (!DisplayProvider.allGranted(permissions)) {
            MaterialDialog(ContextProvider.dialogContext(requireActivity())).show {
                title(R.string.permission_title)
                message(R.string.permission_message)
                positiveButton(R.string.ok) {
                    requireActivity().finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions = arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )

            val context: Context = requireActivity()
            // Maps each permission to its current grant, e.g. {BLUETOOTH_CONNECT=true,
            // BLUETOOTH_SCAN=false}. That map fails the check and, on the first resume only,
            // starts the prompt.
            val data = permissions.associateWith {
                context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            }

            // The system prompt is launched only while something is missing, and only once: the
            // screen resumes when the prompt is answered, and a denial's dialog closes it.
            if (DisplayProvider.allGranted(data)) {
                onPermissionChanged(data)
            } else if (!permissionsRequested) {
                permissionsRequested = true
                permissionLauncher.launch(permissions)
            }
        } else {
            // These runtime permissions exist only from Android 12, so older versions pass an
            // empty map.
            onPermissionChanged(mapOf())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()

        // Sets factory. viewModel reads it lazily, so touching viewModel before this line throws
        // for the still unset lateinit property.
        ActivityDependencies.component(activity).inject(this@PairingFragment)

        mbtnOldBleDialog.setOnClickListener {
            val activity = requireActivity()
            val intent = Intent(requireContext(), BluetoothSettingsActivity::class.java)
            val transOps =
                ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0)
                    .toBundle()
            // Started through the activity with request code 0 and no transition animation, so the
            // result is delivered to the activity, not to this fragment.
            ActivityCompat.startActivityForResult(
                activity,
                intent,
                0,
                transOps
            )
        }
    }
}
