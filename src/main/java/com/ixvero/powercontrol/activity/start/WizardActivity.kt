/*
 * Runs a paged setup wizard: onRetain gives the view pager the lazily built adapter and starts it
 * on page 0, then skip, nextScreen and any permission result move the current page. The page
 * indicator is attached only when there is more than one page.
 */
package com.ixvero.powercontrol.activity.start

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.start.viewpager.WizardAdapter
import com.go.away.nothing.interesing.here.ActivityWizardBinding
import com.go.away.nothing.interesing.here.Keep
import rx.subscriptions.CompositeSubscription
import java.lang.ref.WeakReference

@Keep
class WizardActivity : BaseActivityVM<ActivityWizardBinding>() {

    /**
     * Built on first use, and the adapter receives only a weak reference to this activity along
     * with the support fragment manager.
     */
    val adapter by lazy {
        WizardAdapter(WeakReference(this), supportFragmentManager)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ActivityWizardBinding {
        return ActivityWizardBinding.inflate(inflater, container, true)
    }

    fun skip() {
        bind {
            // Jumps near the end: with 5 pages this lands on index 3 when the adapter requires the
            // notification screen, else on index 4; onRetain must have set the pager adapter first
            // or the !! throws.
            if (adapter.requiresNotificationScreen()) {
                viewPager.currentItem = viewPager.adapter!!.count - 2
            } else {
                viewPager.currentItem = viewPager.adapter!!.count - 1
            }
        }
    }

    fun nextScreen() {
        bind {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        nextScreen()
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            viewPager.adapter = adapter

            viewPager.currentItem = 0
            viewPager.offscreenPageLimit = 1

            if (adapter.count > 1) {
                indicator.setViewPager(viewPager)
                indicator.setStrokeWidth(0f)
            } else {
                indicator.visibility = View.INVISIBLE
            }
        }
    }
}
