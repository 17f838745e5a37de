/*
 * Drives the pedal box power control screen: it mirrors the module's program (off, or 0 to 2) and
 * adjustment level in three radio buttons, an on/off toggle and a level image, and sends user
 * changes back. onRetain restores stored state, restyles the screen and registers its streams in
 * the given CompositeSubscription, so they live until that composite is unsubscribed. Clicks wired
 * there are debounced by 500 ms before they reach activity.setProgram or k.a_4, while connection,
 * stored-module and event streams push device state into the views on the main thread. The current
 * level lives in the image view's tag, written by setAdjustmentUI and read back by the plus and
 * minus handlers.
 */
package com.ixvero.powercontrol.activity.tabs

import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.a
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottomBar
import com.ixvero.powercontrol.internal.bluetooth.k
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.utils.h
import com.go.away.nothing.interesing.here.fc
import com.go.away.nothing.interesing.here.ho
import com.go.away.nothing.interesing.here.ko
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import rx.Emitter
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class PowerControlActivityExtensionPedalBoxLinear @JvmOverloads constructor(
        activity: PowerControlActivity,
        allowUpdates: Boolean = true

) : PowerControlActivityExtensionBase(activity, allowUpdates) {


    /**
     * Pending 3-second auto-hide of the bottom bar; it is replaced on every show and cancelled
     * when a second tap hides the bar, so an older timer cannot hide a newly shown bar.
     */
    private var bottomBarTimerSubscription : Subscription? = null
    /**
     * When true, onProgramSet unchecks all program buttons if the reported program is negative
     * (off).
     */
    override val shouldUncheckOnProgramOff = true


    /**
     * Unchecks the three program radio buttons; callers check one again afterwards so exactly one
     * stays selected. It returns the activity only because of apply.
     */
    private fun clearCheck(): PowerControlActivity = activity.apply {
        findViewById<RadioButton>(R.id.radioButtonP0).isChecked = false
        findViewById<RadioButton>(R.id.radioButtonP1).isChecked = false
        findViewById<RadioButton>(R.id.radioButtonP2).isChecked = false
    }

    /**
     * Toggles the bottom bar. If it is gone, it slides up into view and schedules a hide after 3
     * seconds; if it is showing, it cancels that timer and slides down. Nothing happens when the
     * layout has no bottombarContainer.
     */
    private fun showBottomBar(): PowerControlActivity = activity.apply {
        if (findViewById<Toolbar>(R.id.bottombarContainer) != null) {
            if (findViewById<Toolbar>(R.id.bottombarContainer).visibility == View.GONE) {
                findViewById<Toolbar>(R.id.bottombarContainer).visibility = View.VISIBLE
                // A GONE view has no measured height yet, so the dimension resource gives the
                // offset: the bar starts one bar-height below its place and slides to 0 in 250 ms.
                val height = this.resources.getDimensionPixelSize(R.dimen.bottombar_height).toFloat()
                val animation = android.view.animation.TranslateAnimation(0f, 0f, height, 0f)
                animation.duration = 250
                findViewById<Toolbar>(R.id.bottombarContainer).startAnimation(animation)

                // The check is true both for null and for a live timer, and ?. turns the null case
                // into a no-op, so any earlier auto-hide is cancelled before a new one starts.
                if (bottomBarTimerSubscription?.isUnsubscribed != true) {
                    bottomBarTimerSubscription?.unsubscribe()
                }

                // Single.delay fires on a background scheduler, so observeOn moves the hide back
                // to the main thread before it touches views.
                bottomBarTimerSubscription = Single.just(true)
                        .delay(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ _ ->
                            hideAnimation()
                        }, { t -> ho.b(t, "animation") })
            } else {
                if (bottomBarTimerSubscription?.isUnsubscribed != true) {
                    bottomBarTimerSubscription?.unsubscribe()
                }

                // Slides down by the bar's current height. The view becomes GONE, and its
                // animation is cleared, only inside the block passed to h with the listener, not
                // when the animation starts.
                val animation = android.view.animation.TranslateAnimation(0f, 0f, 0f, findViewById<Toolbar>(R.id.bottombarContainer).height.toFloat())
                animation.duration = 250
                animation.setAnimationListener(h {
                    findViewById<Toolbar>(R.id.bottombarContainer).visibility = View.GONE
                    findViewById<Toolbar>(R.id.bottombarContainer).animation = null
                })
                findViewById<Toolbar>(R.id.bottombarContainer).startAnimation(animation)
            }
        }
    }
    /**
     * Slides the bottom bar down by its height in 250 ms, like the hide branch of showBottomBar,
     * but leaves the auto-hide timer alone. It is called by that timer and by the delayed hide in
     * onRetain.
     */
    private fun hideAnimation(): PowerControlActivity = activity.apply {
        val animation = android.view.animation.TranslateAnimation(0f, 0f, 0f, findViewById<Toolbar>(R.id.bottombarContainer).height.toFloat())
        animation.duration = 250
        animation.setAnimationListener(h {
            findViewById<Toolbar>(R.id.bottombarContainer).visibility = View.GONE
            findViewById<Toolbar>(R.id.bottombarContainer).animation = null
        })
        findViewById<Toolbar>(R.id.bottombarContainer).startAnimation(animation)
    }

    /**
     * The getter builds a new lambda on each read. The pair holds the program index (negative for
     * off) and the adjustment level. Example: (1, -2) checks only radioButtons[1], turns the
     * toggle on and shows the minus-two image, while (-1, 0) unchecks all buttons and turns the
     * toggle off.
     */
    override val onProgramSet: (Pair<Byte, Byte>) -> Unit
        get() = {
            ho.a("setProgram %s", it)
            if (it.first >= 0) {
                clearCheck()
                // The program index doubles as a position in radioButtons, so an index outside it
                // throws.
                activity.radioButtons[it.first.toInt()].isChecked = true
            } else {
                if (shouldUncheckOnProgramOff) {
                    clearCheck()
                }
            }

            activity.findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                // The toggle state follows the sign of the program alone.
                isChecked = it.first >= 0
            }
            setAdjustmentUI(it.second.toInt())

        }

    /**
     * Handles a check change from a program button or the toggle. A checked program button clears
     * the others, stays checked and passes its index straight to activity.setProgram without
     * debounce. The toggle calls ko.a with this extension whether it turned on or off, and a
     * program button turning off does nothing.
     */
    override fun onProgramSelected(view: CompoundButton) {
        if (view.isChecked) {
            clearCheck()
            view.isChecked = true
            when (view.id) {
                R.id.radioButtonP0 -> activity.setProgram(0)
                R.id.radioButtonP1 -> activity.setProgram(1)
                R.id.radioButtonP2 -> activity.setProgram(2)
                R.id.switchPowerControlActive -> {
                    ko.a(this)
                }
            }
        } else {
            if (view.id == R.id.switchPowerControlActive) {
                ko.a(this)
            }
        }
    }


    /**
     * Everything here runs on the activity via run. It restores stored state, restyles the screen,
     * wires the click handlers and then adds the long-lived streams to subscription.
     */
    override fun onRetain(subscription: CompositeSubscription) = activity.run {

        // Until a connection event arrives, the module stored for the last connection's id decides
        // which program and toggle state to show. If none is stored, the buttons keep their layout
        // state.
        val lastConnection = dataBinder.settingsManager.b()
        val module = dataBinder.moduleManager.a(lastConnection.moduleId())
        if (module != null) {
            ho.a("module from db: " + module)

            if (module.hasProgram()) {
                // The stored program is used directly as an index, so an out-of-range value throws
                // here.
                radioButtons[module.program.toInt()].isChecked = true
            }
            findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                isChecked = module.hasProgram()
            }
        } else {
            ho.a("Programs not shown! %s", lastConnection)
        }

        // set statusbar color and hide toolbar
        window.statusBarColor = a.a(this, R.color.backgroundPedalbox)
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbarContainer).visibility = View.GONE
        //Apply appbar related layout parameters to the fragment container because the appbar is invisible
        val contentContainer: FrameLayout = findViewById<FrameLayout>(R.id.contentContainer)
        val params = findViewById<FrameLayout>(R.id.contentContainer).layoutParams as CoordinatorLayout.LayoutParams
        params.apply {
            bottomMargin = 0; topMargin = 0
        }
        contentContainer.layoutParams = params

        // set bottombar color
        bottombar?.run {
            setBackground(R.color.fontGray)
            textViews?.forEach {
                it.setTextColor(a.b(activity, R.color.bottombar_dark_text_selector))
            }
        }

        // enable disable buttons on switch change
        findViewById<ToggleButton>(R.id.switchPowerControlActive).setOnCheckedChangeListener { _, isChecked ->
            findViewById<ImageView>(R.id.buttonPlus).isEnabled = isChecked
            // The plus and minus buttons follow the toggle, so the level can be changed only while
            // a program is on. This listener also fires on the programmatic toggle changes made by
            // the stream handlers below.
            findViewById<ImageView>(R.id.buttonMinus).isEnabled = isChecked
        }

        // show bottom bar on no connection overlay click
        findViewById<FrameLayout>(R.id.noConnectionOverlay).run {
            setOnClickListener {
                // Each tap toggles the bar, so a second tap before the 3-second timer ends hides
                // it at once.
                showBottomBar()
            }
        }

        // show bottom bar on pb container click
        findViewById<View>(R.id.pbContainerLayout).run {
            this.setOnClickListener {
                showBottomBar()
            }
        }

        // animate bottom bar away upon opening
        findViewById<Toolbar>(R.id.bottombarContainer).run {
            postDelayed({
                // Half a second after setup the bar slides away; this path does not set
                // bottomBarTimerSubscription.
                hideAnimation()
            }, 500)
        }


        subscription.addAll(
                Observable.just(BottomBar.create(1).bind(WeakReference(activity)))
                        .flatMap { bottomBar ->
                            Observable.never<Any>().doOnUnsubscribe {
                                // Observable.never keeps the bound bottom bar alive as long as the
                                // composite lives, and when it is unsubscribed, use closes the
                                // bar. BottomBar.create and bind run right away, since
                                // Observable.just takes an already built value.
                                bottomBar.use { }
                            }
                        }.subscribe(),

                dataBinder.bluetoothManager.p()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ connected ->
                            findViewById<FrameLayout>(R.id.noConnectionOverlay).visibility = if (connected) View.GONE else View.VISIBLE
                            // On every connection change the program buttons are cleared and, like
                            // the toggle, enabled only while connected. The overlay covers the
                            // controls while disconnected, and the module and k.a_4 streams below
                            // check a button again after a connection.
                            findViewById<ToggleButton>(R.id.switchPowerControlActive).isEnabled = connected
                            clearCheck()
                            radioButtons.forEach { it.isEnabled = connected }
                        }),


                dataBinder.bluetoothManager.p()
                        .filter(ConnectionStatus::connected)
                        .map { dataBinder.bluetoothManager.k() }
                        .flatMapSingle { macAddress -> dataBinder.moduleManager.a(macAddress) }
                        .retry()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ module: DteModule? ->


                            if (module != null) {
                                // On each connection, the module stored for the current address
                                // from k() sets the toggle and, if it has a program, the matching
                                // button. retry resubscribes to the whole chain after any error
                                // instead of ending it.
                                findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                    isChecked = module.hasProgram()
                                }

                                if (module.hasProgram()) {
                                    radioButtons[module.program.toInt()].isChecked = true
                                }
                            }
                        }, { t -> ho.b(t, "getModule") }),

                dataBinder.bluetoothManager.p()
                        .filter(ConnectionStatus::connected)
                        .flatMapSingle {
                            // Runs on each connection. The pair it yields is read like
                            // onProgramSet's: first the program index, with negative meaning off,
                            // then the adjustment level.
                            k.a_4.b(dataBinder.bluetoothManager)
                        }
                        .retry()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            // All buttons are cleared first, so only the reported program stays
                            // checked. A negative value leaves none checked and turns the toggle
                            // off.
                            clearCheck()

                            if (it.first >= 0) {
                                findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                    isChecked = true
                                }
                                radioButtons[it.first.toInt()].isChecked = true
                            } else {
                                findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                    isChecked = false
                                }
                            }

                            setAdjustmentUI(it.second.toInt())

                        }, { t -> ho.b(t, "getModule") }),

                dataBinder.bluetoothManager.n()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Events with other keys only go to ho.a. A value that is not an fc.e
                            // makes the cast throw, which ends this stream in its error handler.
                            when (it.a()) {
                                fc.b.a.PROGRAM_NUMBER -> {
                                    val program = it.b() as fc.e
                                    // A value of -1 as a short means no program: the buttons
                                    // clear, the toggle turns off and the image shows none. The
                                    // image tag keeps its last level, so the next plus or minus
                                    // counts from that.
                                    if (program.value.toShort() == (-1).toShort()) {
                                        clearCheck()
                                        findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                            isChecked = false
                                        }
                                        findViewById<ImageView>(R.id.adjustmentImageView)?.setImageDrawable(getDrawable(R.drawable.pb_level_none))
                                    } else {
                                        findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                            isChecked = true
                                        }
                                        clearCheck()
                                        // Any other value is taken as an index into radioButtons.
                                        radioButtons[program.value.toInt()].isChecked = true
                                    }
                                }
                                fc.b.a.PROGRAM_ADJUSTMENT -> {
                                    val value = it.b() as fc.e
                                    // The device's level is shown and stored in the tag, so the
                                    // next plus or minus counts from it.
                                    setAdjustmentUI(value.value.toInt())
                                }
                                else -> ho.a("ignoring value " + it.a())
                            }
                        }, { t -> ho.b(t, "event failed") }),

                // adjustment stream
                Observable.create<Int>({ emitter ->
                    findViewById<ImageView>(R.id.buttonPlus).run {
                        // The level is read back from the image tag set by setAdjustmentUI and
                        // capped at 3, and a missing or non-Int tag gives 0. Example: tag 2 gives
                        // 3, tag 3 stays 3, and tag 5 also gives 3.
                        setOnClickListener {
                            val tag = activity.findViewById<ImageView>(R.id.adjustmentImageView)?.tag as? Int
                            val value = tag?.plus(1)?.coerceAtMost(3) ?: 0
                            // The view updates on every click, but only the debounced value below
                            // reaches the device.
                            setAdjustmentUI(value)
                            emitter.onNext(value)
                        }
                    }

                    findViewById<ImageView>(R.id.buttonMinus).run {
                        setOnClickListener {
                            val tag = activity.findViewById<ImageView>(R.id.adjustmentImageView)?.tag as? Int
                            // The same rule applies downward with a floor of -3: tag -1 gives -2,
                            // tag -3 stays -3, and no tag gives 0.
                            val value = tag?.minus(1)?.coerceAtLeast(-3) ?: 0
                            setAdjustmentUI(value)
                            // BUFFER queues clicks for debounce, which passes a value on only
                            // after 500 ms with no newer one, so three quick plus clicks from 0
                            // send just 3. That value goes as a byte to k.a_4.a, k.a_4.b is
                            // chained after it and the result is ignored. retry resubscribes after
                            // any error, which runs this create block again and installs fresh
                            // click listeners.
                            emitter.onNext(value)
                        }
                    }
                }, Emitter.BackpressureMode.BUFFER)
                        .debounce(debounce, TimeUnit.MILLISECONDS)
                        .flatMapSingle { k.a_4.a(dataBinder.bluetoothManager, it.toByte()).flatMap { k.a_4.b(dataBinder.bluetoothManager) } }
                        .retry()
                        .subscribe({ }, { t -> ho.c(t, "+- debounce stream") }),

                // program stream
                Observable.create<Short>({ emitter ->
                    findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                        // A click listener runs after the toggle has flipped, so isChecked is the
                        // new state. Turning on reads the stored module for the current address
                        // and reselects its program; turning off clears the buttons.
                        setOnClickListener {
                            if (isChecked) {
                                // Each switch-on adds another one-shot lookup to the same
                                // composite. Nothing is emitted when no module is stored, so the
                                // toggle can stay on without any program being sent.
                                subscription.add(dataBinder.moduleManager.a(dataBinder.bluetoothManager.k())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ module ->
                                            if (module != null) {
                                                // Programs 0 and 1 select their own buttons, and
                                                // every other value selects P2. The emitted value is
                                                // the module's own program either way.
                                                when (module.program.toInt()) {
                                                    0 -> activity.findViewById<RadioButton>(R.id.radioButtonP0).run {
                                                        isChecked = true
                                                    }
                                                    1 -> activity.findViewById<RadioButton>(R.id.radioButtonP1).run {
                                                        isChecked = true
                                                    }
                                                    else -> activity.findViewById<RadioButton>(R.id.radioButtonP2).run {
                                                        isChecked = true
                                                    }
                                                }
                                                emitter.onNext(module.program.toShort())
                                            }
                                        }, { t -> ho.c(t, "couldn't read adjustments") }))
                            } else {
                                radioButtons.forEach { it.isChecked = false }
                                clearCheck()
                                // -1 is sent as the off value.
                                emitter.onNext((-1).toShort())
                            }

                        }
                    }
                    // Each program button click makes that button the only checked one, turns the
                    // toggle on, which in turn enables plus and minus, and emits its index.
                    findViewById<RadioButton>(R.id.radioButtonP0).run {
                        setOnClickListener {
                            clearCheck()
                            activity.findViewById<RadioButton>(R.id.radioButtonP0).run {
                                isChecked = true
                            }
                            activity.findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                isChecked = true
                            }
                            emitter.onNext(0.toShort())
                        }
                    }

                    findViewById<RadioButton>(R.id.radioButtonP1).run {
                        setOnClickListener {
                            clearCheck()
                            activity.findViewById<RadioButton>(R.id.radioButtonP1).run {
                                isChecked = true
                            }
                            activity.findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                isChecked = true
                            }
                            emitter.onNext(1.toShort())
                        }
                    }


                    findViewById<RadioButton>(R.id.radioButtonP2).run {
                        setOnClickListener {
                            clearCheck()
                            activity.findViewById<RadioButton>(R.id.radioButtonP2).run {
                                isChecked = true
                            }
                            activity.findViewById<ToggleButton>(R.id.switchPowerControlActive).run {
                                isChecked = true
                            }
                            emitter.onNext(2.toShort())
                        }
                    }
                }, Emitter.BackpressureMode.BUFFER)
                        .debounce(debounce, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Program clicks are debounced by 500 ms, so only the last choice in a
                            // burst is sent: P0 then P2 within half a second sends only 2.
                            // debounce delivers on a background scheduler, hence observeOn before
                            // activity.setProgram.
                            activity.setProgram(it)
                        }, { t -> ho.c(t, "programs debounce stream") })
        )
    }

    /**
     * Stores the level in the image tag, where the plus and minus handlers read it back, and shows
     * the matching image for -3 to 3. Any other value shows the none image but is still stored as
     * is: 5 is kept, and the next plus turns it into 3. Both lookups use ?., so a layout without
     * the image is left alone.
     */
    override fun setAdjustmentUI(value: Int) {
        activity.findViewById<ImageView>(R.id.adjustmentImageView)?.tag = value
        activity.findViewById<ImageView>(R.id.adjustmentImageView)?.setImageDrawable(activity.getDrawable(when(value) {
            1 -> R.drawable.pb_level_plus_one
            2 -> R.drawable.pb_level_plus_two
            3 -> R.drawable.pb_level_plus_three
            -1 -> R.drawable.pb_level_minus_one
            -2 -> R.drawable.pb_level_minus_two
            -3 -> R.drawable.pb_level_minus_three
            else -> R.drawable.pb_level_none
        }))
    }

    companion object {
        const val layout = R.layout.activity_pb_power_control
        /**
         * Quiet period in milliseconds, shared by the adjustment and program click streams.
         */
        private const val debounce = 500L
    }
}
