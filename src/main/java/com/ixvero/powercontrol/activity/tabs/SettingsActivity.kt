/*
 * Hosts the settings tab. After injection it takes the NavController from nav_host_fragment and
 * loads the settings graph. Up navigation goes through that controller. On each resume a "target"
 * extra naming SoftwareUpdateActivity opens that screen with a fade. The toolbar title is set
 * through bind in onRetain.
 */
package com.ixvero.powercontrol.activity.tabs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottombarCategory
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithTitle
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.SettingsBinding
import com.go.away.nothing.interesing.here.SettingsViewModel
import javax.inject.Inject
import javax.inject.Provider
import rx.subscriptions.CompositeSubscription

@BottombarCategory(BottombarCategory.Category.SETTINGS)
@ToolbarType(ToolbarWithTitle::class)
class SettingsActivity : BaseActivityVM<SettingsBinding>() {
    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): SettingsBinding = SettingsBinding.inflate(inflater, container, true)

    @Inject
    lateinit var factory: Provider<out ViewModelProvider.Factory>
    private val viewModel by viewModels<SettingsViewModel> { factory.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede the viewModel read on the next line, which calls factory.get() through the
        // lazy delegate.
        ActivityDependencies.component(this).inject(this)
        viewModel
        // The cast throws if the layout holds no NavHostFragment under this id.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Assigns the lateinit used by onSupportNavigateUp; calling up navigation before onCreate
        // would throw.
        navController = navHostFragment.navController
        navController.setGraph(R.xml.settings_graph)
    }

    // Opens the software update screen once when the intent asks for it via the "target" extra
    override fun onResume() {
        super.onResume()

        intent?.run {
            // The extra holds a Class object, which is Serializable, so equality compares it
            // against the SoftwareUpdateActivity class itself.
            if(hasExtra("target") && getSerializableExtra("target")==SoftwareUpdateActivity::class.java) {
                ContextCompat.startActivity(this@SettingsActivity, Intent(this@SettingsActivity, SoftwareUpdateActivity::class.java),
                    ActivityOptionsCompat.makeCustomAnimation(this@SettingsActivity, R.anim.fade_in, R.anim.fade_out).toBundle())
            }
            // Removed whether or not it matched, so a later resume of the same intent does not
            // reopen the update screen.
            removeExtra("target")
        }
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind { toolBar?.setTitle(R.string.title_settings) }
    }

    private lateinit var navController: NavController

    /**
     * navigateUp returns false when the controller is at the graph's start destination; the
     * activity then finishes and still reports the up event as handled.
     */
    override fun onSupportNavigateUp() = if(navController.navigateUp()) true else {
        finish(); true
    }
}
