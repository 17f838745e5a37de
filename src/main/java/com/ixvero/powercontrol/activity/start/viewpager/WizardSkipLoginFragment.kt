package com.ixvero.powercontrol.activity.start.viewpager

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.go.away.nothing.interesing.here.WizardSkipLoginBinding

class WizardSkipLoginFragment : WizardFragment<WizardSkipLoginBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WizardSkipLoginBinding =
        WizardSkipLoginBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the login screen opens each time this page becomes active
        // again.
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }
}
