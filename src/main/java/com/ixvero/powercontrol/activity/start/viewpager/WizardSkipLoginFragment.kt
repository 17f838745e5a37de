package com.ixvero.powercontrol.activity.start.viewpager

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.go.away.nothing.interesing.here.WizardSkipLoginBinding

class WizardSkipLoginFragment : WizardFragment<WizardSkipLoginBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WizardSkipLoginBinding =
        WizardSkipLoginBinding.inflate(inflater, container, false)

    private var loginStarted = false

    override fun onResume() {
        super.onResume()

        // Opens the login screen once; Back from it resumes this page and stays on the wizard.
        if (!loginStarted) {
            loginStarted = true
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }
    }
}
