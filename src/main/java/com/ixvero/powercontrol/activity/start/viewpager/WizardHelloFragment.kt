/*
 * createViewBinding inflates WizardHelloBinding without attaching it. onViewCreated wires its two
 * buttons to login() and register(), each a plain startActivity with an explicit Intent.
 */
package com.ixvero.powercontrol.activity.start.viewpager

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.RegisterActivity
import com.go.away.nothing.interesing.here.WizardHelloBinding

/**
 * Last wizard page: opens the login or the registration screen.
 */
class WizardHelloFragment : WizardFragment<WizardHelloBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WizardHelloBinding =
        WizardHelloBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginButton.setOnClickListener { login() }
        binding.registerButton.setOnClickListener { register() }
    }

    /**
     * Neither call finishes the host, so going back returns to this page.
     */
    fun login() = startActivity(Intent(requireContext(), LoginActivity::class.java))

    fun register() = startActivity(Intent(requireContext(), RegisterActivity::class.java))
}
