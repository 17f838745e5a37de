/*
 * Hosts the power-control tab by placing a PowerControlContainerFragment into the binding's
 * fragment container. Injection must run after super.onCreate and before the view model is first
 * read, because the lazy viewModels delegate calls factory.get(). The toolbar title is set through
 * bind in onRetain.
 */
package com.ixvero.powercontrol.activity.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottombarCategory
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithTitle
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.fragment.tabs.PowerControlContainerFragment
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.PowerControlBinding
import javax.inject.Inject
import javax.inject.Provider
import rx.subscriptions.CompositeSubscription

@BottombarCategory(BottombarCategory.Category.POWER_CONTROL)
@ToolbarType(ToolbarWithTitle::class)
class PowerControlActivity : BaseActivityVM<PowerControlBinding>() {
    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): PowerControlBinding = PowerControlBinding.inflate(inflater, container, true)

    @Inject
    lateinit var factory: Provider<ViewModelProvider.Factory>
    /**
     * Lazy delegate: the factory is only asked for when the property is first read, so the
     * injected provider must be set by then.
     */
    private val viewModel by viewModels<ConnectionViewModel> { factory.get() }

    override fun onBackPressed() {
        // Back closes the whole activity instead of the default handling.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityDependencies.component(this).inject(this)
        // Reading the property forces the lazy delegate to obtain the ConnectionViewModel now that
        // factory is injected; reading it before injection would throw on the uninitialized
        // lateinit.
        viewModel
        // Runs on every onCreate, so after recreation a fresh container fragment replaces the one
        // the fragment manager restored.
        supportFragmentManager.beginTransaction().let { ft ->
            ft.replace(binding.fragmentContainer.id, PowerControlContainerFragment())
            ft.commit()
        }
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind { toolBar?.setTitle(R.string.title_power_control) }
    }
}
