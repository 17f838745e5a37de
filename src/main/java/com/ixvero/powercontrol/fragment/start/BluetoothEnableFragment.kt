/*
 * Screen that checks Bluetooth permissions and lets the user switch Bluetooth on through a toggle.
 * On Android 12 and later it checks BLUETOOTH_CONNECT and BLUETOOTH_SCAN when the view is created,
 * and asks the system for them only if allGranted reports a gap. A result that allGranted rejects
 * shows a dialog whose OK button finishes the activity. Tapping the toggle launches the system
 * enable request, and its result sets the toggle from the adapter state, then restarts
 * SplashScreenActivity in a new task if Bluetooth is on.
 */
package com.ixvero.powercontrol.fragment.start

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.SplashScreenActivity
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.FragmentBluetoothEnableBinding

class BluetoothEnableFragment : BaseFragment<FragmentBluetoothEnableBinding>() {

  override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?) =
    FragmentBluetoothEnableBinding.inflate(inflater, container, false)

  /**
   * Both launchers are registered as field initializers, during construction, because the result
   * API requires registration before the fragment is created.
   */
  private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
  { p: Map<String, Boolean> -> onPermissionChanged(p) }

  private val enableLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    val context = requireContext()

    // The value is null when the manager or adapter is missing, and the == true check below treats
    // that as off.
    val enabled = ContextCompat.getSystemService(context, BluetoothManager::class.java)
      ?.adapter?.isEnabled

    setToggleState(enabled == true)
  }


  private fun setToggleState(isEnabled: Boolean) = withBinding {
    toggle.isChecked = isEnabled

    if (isEnabled) {
      val context = requireContext()
      val activity = requireActivity()
      val activityIntent = Intent(context, SplashScreenActivity::class.java).also {
        // NEW_TASK together with CLEAR_TASK removes the current task, so the back button does not
        // return to this screen.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      }
      ContextCompat.startActivity(
        activity,
        activityIntent,
        ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle()
      )
    }
  }

  private fun onPermissionChanged(permissions: Map<String, Boolean>) {
    if (DisplayProvider.allGranted(permissions).not()) {
      MaterialDialog(ContextProvider.dialogContext(requireActivity())).also {
        it.title(R.string.permission_title)
        it.message(R.string.permission_message)
        it.positiveButton(R.string.ok) {
          requireActivity().finish()
        }
        it.show()
      }
    }

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

      binding.let { b ->
        b.toggle.apply {
          setOnClickListener {
            // The click flips the toggle at once, but setToggleState later overwrites it with the
            // real adapter state from the launcher result.
            enableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
          }
        }
      }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      requireActivity().let{
        val permissions = arrayOf(
          Manifest.permission.BLUETOOTH_CONNECT,
          Manifest.permission.BLUETOOTH_SCAN
        )
        // Maps each permission to whether it is already granted, for example
        // {BLUETOOTH_CONNECT=true, BLUETOOTH_SCAN=false}.
        val permsMap = permissions.associateWith { p ->
          val permissionStatus = it.checkSelfPermission(p).let { status ->
            status == PackageManager.PERMISSION_GRANTED }
          permissionStatus
        }
        // If allGranted reports true, the call below shows no dialog. Otherwise the system prompt
        // is launched, and its result comes back through permissionLauncher to
        // onPermissionChanged.
        if(DisplayProvider.allGranted(permsMap)) {
          onPermissionChanged(permsMap)
        }
        else{
          permissionLauncher.launch(permissions)
        }
      }
    }

    else{
      // Android versions below 12 do not have these runtime permissions, so an empty map is passed
      // through the same allGranted check.
      onPermissionChanged(mapOf())
    }
  }

}
