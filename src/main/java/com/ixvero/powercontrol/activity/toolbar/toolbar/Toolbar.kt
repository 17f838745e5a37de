/*
 * Declares what every toolbar variant offers and a factory that builds one from the class named in
 * a ToolbarType annotation; callers create a toolbar, then bind it to the activity, before using
 * titles or visibility.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar

import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import java.io.Closeable
import java.lang.ref.WeakReference

interface Toolbar : Closeable {
    fun setTitle(string: Int)
    fun setTitle(string: String)
    fun bind(activity: WeakReference<BaseActivityVM<*>>) : Toolbar
    var visibility: Int

    object Factory {
        // Unknown toolbar types fall back to a title-only toolbar
        fun create(binder: ToolbarType) : Toolbar
            = when (binder.value) {
                // Matching uses KClass equality, so only these exact classes select their variant.
                ToolbarWithBackButton::class -> ToolbarWithBackButton()
                ToolbarWithBackButtonAndSave::class -> ToolbarWithBackButtonAndSave()
                ToolbarWithBackButtonAndHelp::class -> ToolbarWithBackButtonAndHelp()
                else -> ToolbarWithTitle()
            }
    }
}
