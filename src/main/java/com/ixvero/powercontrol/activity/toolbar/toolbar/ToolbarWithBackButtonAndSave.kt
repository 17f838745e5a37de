/*
 * Shows a title, a back button and a save button in the host activity's toolbar container. Back
 * presses reach the activity's onBackPressed only while the weak reference still holds it; save
 * clicks run the listener stored by onSaveClick, read at click time, so it can be registered
 * before or after bind.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar

import android.view.View
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ToolbarWithBackButtonAndSaveBinding
import java.lang.ref.WeakReference

class ToolbarWithBackButtonAndSave : Toolbar {
    private lateinit var binding: ToolbarWithBackButtonAndSaveBinding
    lateinit var activity: WeakReference<BaseActivityVM<*>>
    var saveListener: ((view: View) -> Unit)? = null

    override fun setTitle(string: Int) {
        setTitle(binding.root.context.getString(string))
    }
    override fun setTitle(string: String) {
        binding.title.text = string
    }

    private fun onBackButton() {
        activity.get()?.onBackPressed()
    }

    private fun onSaveButton(view: View) {
        // Gets the clicked save view; when no listener is set, nothing runs and a warning is
        // logged instead.
        saveListener?.invoke(view)

        if (saveListener == null) {
            AppLogger.warn("Save action is not set!")
        }
    }

    override fun bind(activity: WeakReference<BaseActivityVM<*>>): Toolbar {
        this.activity = activity

        activity.get()?.let {
            // Inflates into toolbarContainer and attaches to it; a cleared reference leaves
            // binding unset, so the lines below throw.
            binding = ToolbarWithBackButtonAndSaveBinding.inflate(it.layoutInflater,
                it.findViewById(R.id.toolbarContainer),
                true
            )
        }

        binding.backButton.setOnClickListener {
            onBackButton()
        }

        binding.save.setOnClickListener { onSaveButton(it) }

        return this
    }

    override fun close() {

    }

    override var visibility: Int
        get() = binding.root.visibility
        set(value) {
            binding.root.visibility = value
        }

    fun onSaveClick(saveListener: ((view: View) -> Unit)) {
        this.saveListener = saveListener
    }
}
