/*
 * Shows a title, a back button and a help button in the host activity's toolbar container. Back
 * presses go to the activity's onBackPressed while the weak reference still holds it; help clicks
 * go to whatever listener onHelpClick stored, read at click time, so it may be set before or after
 * bind.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar

import android.view.View
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ToolbarWithBackButtonAndHelpBinding
import java.lang.ref.WeakReference

class ToolbarWithBackButtonAndHelp : Toolbar {
    private lateinit var binding: ToolbarWithBackButtonAndHelpBinding
    lateinit var activity: WeakReference<BaseActivityVM<*>>
    var helpListener: ((view: View) -> Unit)? = null

    override fun setTitle(string: Int) {
        setTitle(binding.root.context.getString(string))
    }
    override fun setTitle(string: String) {
        binding.title.text = string
    }

    private fun onBackButton() {
        activity.get()?.onBackPressed()
    }

    private fun onHelpButton(view: View) {
        // Receives the clicked help view; with no listener set, nothing runs and only a warning is
        // logged.
        helpListener?.invoke(view)

        if (helpListener == null) {
            AppLogger.warn("Save action is not set!")
        }
    }

    override fun bind(activity: WeakReference<BaseActivityVM<*>>): Toolbar {
        this.activity = activity

        activity.get()?.let {
            // If the activity was already collected, binding stays unset and the listener setup
            // below throws.
            binding = ToolbarWithBackButtonAndHelpBinding.inflate(it.layoutInflater,
                it.findViewById(R.id.toolbarContainer),
                true
            )
        }

        binding.backButton.setOnClickListener {
            onBackButton()
        }

        binding.help.setOnClickListener { onHelpButton(it) }

        return this
    }

    override fun close() {

    }

    override var visibility: Int
        get() = binding.root.visibility
        set(value) {
            binding.root.visibility = value
        }

    fun onHelpClick(helpListener: ((view: View) -> Unit)) {
        this.helpListener = helpListener
    }
}
