/*
 * Wizard page that asks for notification permission and moves to the next screen once it is held.
 * A click first checks the current grant itself and advances at once if it is present. Otherwise
 * it shows the system request, whose callback feeds the same check.
 */
package com.ixvero.powercontrol.activity.start.viewpager

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.go.away.nothing.interesing.here.WizardNotificationBinding
import com.go.away.nothing.interesing.here.DisplayProvider

class WizardNotificationFragment : WizardFragment<WizardNotificationBinding>() {

    /**
     * Registered as a field initializer so that it exists before the fragment is created, as the
     * result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionChanged(it)
        }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WizardNotificationBinding =
        WizardNotificationBinding.inflate(inflater, container, false)

    private fun onPermissionChanged(permissions: Map<String, Boolean> = emptyMap()) {
        if (DisplayProvider.allGranted(permissions)) nextScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.allowButton.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissions = arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                )

                val context = requireActivity()
                val result: Map<String, Boolean> = permissions.associateWith { permission ->
                    context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                }

                // If the permission is already granted, advance without showing the system dialog.
                if (DisplayProvider.allGranted(result)) {
                    onPermissionChanged(result)
                } else {
                    permissionLauncher.launch(permissions)
                }
            } else {
                // Below API 33 this passes an empty map, so advancing depends on what allGranted
                // returns for no entries.
                onPermissionChanged()
            }
        }
    }
}
