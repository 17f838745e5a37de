/*
 * Base for wizard pages. Each subclass supplies its own binding, which onCreateView stores and
 * whose root it returns. Pages reach the host activity through nextScreen and skip.
 */
package com.ixvero.powercontrol.activity.start.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.go.away.nothing.interesing.here.ViewBinding
import com.ixvero.powercontrol.activity.start.WizardActivity

abstract class WizardFragment<VB : ViewBinding> : Fragment() {

    protected lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createViewBinding(inflater, container)
        return binding.root
    }

    /**
     * Throws if the fragment is detached or if its host is not a WizardActivity.
     */
    protected fun nextScreen() = (activity as WizardActivity).nextScreen()

    protected fun skip() = (activity as WizardActivity).skip()

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
}
