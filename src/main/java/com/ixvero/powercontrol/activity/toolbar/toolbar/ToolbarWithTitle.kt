/*
 * Shows only a title inside the host activity's toolbar container, and serves as the factory's
 * fallback. It keeps no reference to the activity after bind, and has no buttons to wire.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.go.away.nothing.interesing.here.ToolbarWithTitleBinding
import java.lang.ref.WeakReference

class ToolbarWithTitle : Toolbar {
    private lateinit var binding: ToolbarWithTitleBinding

    override fun setTitle(string: Int) {
        // Resolves the resource through the inflated view's context, so it works only after bind
        // has set binding.
        setTitle(binding.root.context.getString(string))
    }
    override fun setTitle(string: String) {
        binding.title.text = string
    }

    override fun bind(activity: WeakReference<BaseActivityVM<*>>): Toolbar {

        activity.get()?.let {
            binding = ToolbarWithTitleBinding.inflate(it.layoutInflater,
                it.findViewById(R.id.toolbarContainer),
                true
            )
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
}
