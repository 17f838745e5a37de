/*
 * Shows a title and a back button inside the host activity's toolbar container, and forwards back
 * presses to that activity. bind must run before any other member, since they all read the
 * lateinit binding.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.go.away.nothing.interesing.here.ToolbarWithBackButtonBinding
import java.lang.ref.WeakReference

class ToolbarWithBackButton : Toolbar {
    private lateinit var binding: ToolbarWithBackButtonBinding
    lateinit var activity: WeakReference<BaseActivityVM<*>>

    override fun setTitle(string: Int) {
        setTitle(binding.root.context.getString(string))
    }
    override fun setTitle(string: String) {
        binding.title.text = string
    }

    override fun bind(activity: WeakReference<BaseActivityVM<*>>): Toolbar {
        this.activity = activity

        activity.get()?.let {
            // Attaches the inflated layout to the view with id toolbarContainer; if the activity
            // was already collected, binding stays unset and the next line throws.
            binding = ToolbarWithBackButtonBinding.inflate(it.layoutInflater,
                it.findViewById(R.id.toolbarContainer),
                true
            )
        }

        binding.backButton.setOnClickListener {
            onBackButton()
        }

        return this
    }

    override fun close() {

    }

    override var visibility: Int
        get() = binding.root.visibility
        set(value) {
            binding.root.visibility = value
        }

    fun onBackButton() {
        activity.get()?.onBackPressed()
    }
}
