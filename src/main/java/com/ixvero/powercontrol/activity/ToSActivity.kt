/*
 * Shows the terms text and lets the user decline or accept. Declining closes this screen.
 * Accepting records acceptance through ToSViewModel and opens SplashScreenActivity with a fade
 * transition. The view model comes from an injected factory, so the injection in onCreate must
 * happen before viewModel is first read.
 */
package com.ixvero.powercontrol.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.ixvero.powercontrol.BaseActivityVM
import com.go.away.nothing.interesing.here.Keep
import com.go.away.nothing.interesing.here.ToSBinding
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

@Keep
class ToSActivity : BaseActivityVM<ToSBinding>() {
    @Inject
    lateinit var factory: ToSViewModelFactory
    /**
     * Resolved lazily on first use, which reads factory; any read before component.inject would
     * hit the uninitialized lateinit.
     */
    private val viewModel: ToSViewModel by viewModels { factory }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ToSBinding {
        // Passing true for attachToRoot adds the inflated layout into container.
        return ToSBinding.inflate(
            inflater,
            container,
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    /**
     * The text subscription joins the supplied composite, so that composite's owner controls its
     * lifetime; each emission replaces the shown text.
     */
    override fun onRetain(subscription: CompositeSubscription) = bind {
        subscription.addAll(viewModel.tosStream
            .subscribe {
                tosText.text = it
            })
        declineButton.setOnClickListener { finish() }
        acceptButton.setOnClickListener {
            // Acceptance is recorded before the splash screen starts, and this activity is not
            // finished here.
            viewModel.acceptToS()
            ContextCompat.startActivity(
                this@ToSActivity,
                Intent(requireContext(), SplashScreenActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(
                    this@ToSActivity,
                    com.ixvero.pedalbox.R.anim.fade_in,
                    com.ixvero.pedalbox.R.anim.fade_out
                ).toBundle()
            )
        }
    }
}
