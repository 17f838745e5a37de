/*
 * Keeps the pedal-box power-control screen in step with the connected module and turns taps into
 * writes. The screen shows the module's program, chosen with three radio buttons and an on/off
 * switch, and its adjustment level from -3 to 3, shown as an image. onRetain restores the stored
 * program, restyles the activity and schedules the first bottom-bar hide. It then registers every
 * Rx stream in the supplied CompositeSubscription, so all are released together. showBottomBar and
 * hideAnimation slide the bottom bar in and out and share bottomBarTimerSubscription as the
 * auto-hide timer. setAdjustmentUI stores the level in the image view's tag, which the plus and
 * minus handlers read back.
 */
package com.ixvero.powercontrol.activity.tabs

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.CompoundButton
import android.widget.RadioGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.a

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottomBar
import com.ixvero.powercontrol.internal.bluetooth.k
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.go.away.nothing.interesing.here.fc
import com.go.away.nothing.interesing.here.ho
import com.go.away.nothing.interesing.here.ko

import kotlinx.android.synthetic.main.activity_pb_power_control.*

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import rx.Emitter
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class PowerControlActivityExtensionPedalBox @JvmOverloads constructor(
        activity: PowerControlActivity,
        allowUpdates : Boolean = true
) : PowerControlActivityExtensionBase(activity,allowUpdates) {

    /**
     * Pending 3-second auto-hide timer started by showBottomBar; it is unsubscribed before a new
     * one starts or before a manual hide, so the timer never fires twice for one tap.
     */
    private var bottomBarTimerSubscription: Subscription? = null

    /**
     * When true, onProgramSet clears the radio group for a negative program index, so no radio
     * stays checked while the program is off.
     */
    override val shouldUncheckOnProgramOff = true
    /**
     * The pair carries the program index first, negative meaning off, and the adjustment level
     * second; e.g. (1, -2) checks the second radio, turns the switch on and shows the minus-two
     * image.
     */
    override val onProgramSet: (Pair<Byte, Byte>) -> Unit
        get() = { mode ->
            activity.apply {
                ho.a("setProgram %s", mode)
                // The group is cleared first so that only the new index stays checked.
                if (mode.first >= 0) {
                    (radioGroup as RadioGroup).clearCheck()
                    radioButtons[mode.first.toInt()].isChecked = true
                } else if(shouldUncheckOnProgramOff) (radioGroup as RadioGroup).clearCheck()

                switchPowerControlActive.isChecked = (mode.first >= 0)
                setAdjustmentUI(mode.second.toInt())
            }

        }

    /**
     * A checked radio button maps to program 0, 1 or 2, while the switch goes to ko.a in both
     * states; unchecking a radio does nothing here.
     */
    override fun onProgramSelected(view: CompoundButton) {
        if (view.isChecked) {
            when (view.id) {
                R.id.radioButtonP0 -> {
                    activity.setProgram(0)

                }
                R.id.radioButtonP1 -> {
                    activity.setProgram(1)

                }
                R.id.radioButtonP2 -> {
                    activity.setProgram(2)

                }
                R.id.switchPowerControlActive -> ko.a(this)
            }
        } else if (view.id == R.id.switchPowerControlActive)
            ko.a(this)
    }

    @Suppress("CheckResult")
    override fun onRetain(subscription : CompositeSubscription) {

        val activity = activity
        activity.apply {
            // The module saved for the history's module id restores the radio and switch before
            // any Bluetooth data arrives; if no module is found, the history is only passed to ho.
            val history = dataBinder.settingsManager.b()
            dataBinder.moduleManager.a(history.moduleId())?.apply {
                ho.a("module from db: $this")
                if (hasProgram())
                    radioButtons[program.toInt()].isChecked = true
                switchPowerControlActive.isChecked = hasProgram()
            }?:run {
                ho.a("Programs not shown! %s", history)
            }
        }.apply{
            //some UI quirks
            window.statusBarColor = a.a(this, R.color.backgroundPedalbox)
            // Reassigning layoutParams after zeroing the margins makes the view lay itself out
            // again, which editing the params object alone would not do.
            toolbarContainer.visibility = View.GONE
            contentContainer.apply{
                val params = layoutParams as CoordinatorLayout.LayoutParams
                params.topMargin = 0
                params.bottomMargin = 0
                layoutParams = params
            }
            bottombar?.setBackground(R.color.fontGray)
            bottombar?.textViews?.forEach { it.setTextColor(a.b(this, R.color.bottombar_dark_text_selector)) }

            // Plus and minus are enabled only while the switch is on.
            switchPowerControlActive.setOnCheckedChangeListener { _, isChecked ->
                buttonPlus.isEnabled = isChecked
                buttonMinus.isEnabled = isChecked
            }

            // Both the overlay and the container call showBottomBar, which toggles the bar, so a
            // tap anywhere shows a hidden bar or hides a visible one.
            noConnectionOverlay.setOnClickListener {
                showBottomBar()
            }

            //pbContainerLayout allows to get bottom bar back after it disappeared
            pbContainerLayout.setOnClickListener {
                showBottomBar()
            }

            // hideAnimation slides by the container's measured height, so the first hide waits 500
            // ms instead of running before layout.
            bottombarContainer.postDelayed({
                hideAnimation()
            }, 500L)
         }.run {

            // Each element is a Subscription; the array is spread into the composite at the end,
            // so unsubscribing the composite stops every stream at once.
            arrayOf(
                    Observable.just(BottomBar.create(1).bind(WeakReference(this))).flatMap {
                        Observable.never<Any>()
                                .doOnUnsubscribe { it.use { } }
                    }.subscribe()
                    ,
                    dataBinder.bluetoothManager.p()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {

                                // Each value from p() is read as a connected flag: the overlay
                                // shows while it is false, the switch and radios follow it, and
                                // every change clears the radio selection.
                                noConnectionOverlay.visibility = if (it) View.GONE else View.VISIBLE

                                switchPowerControlActive.isEnabled = it
                                (radioGroup as RadioGroup).clearCheck()
                                radioButtons.forEach { radio ->
                                    radio.isEnabled = it
                                }
                            }
                    ,
                    dataBinder.bluetoothManager
                            .p()
                            .filter(ConnectionStatus::connected)
                            .map { dataBinder.bluetoothManager.k() }
                            .flatMapSingle { dataBinder.moduleManager.a(it) }
                            .retry()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ module ->
                                module?.apply {
                                    // On each connected status the module for k() is fetched;
                                    // retry() resubscribes after an error, so later connections
                                    // still refresh the switch and radio.
                                    switchPowerControlActive.isChecked = hasProgram()
                                    if (hasProgram())
                                        radioButtons[module.program.toInt()].isChecked = true

                                }
                            }, { ho.b(it, "getModule") }),
                    dataBinder.bluetoothManager
                            .p()
                            .filter(ConnectionStatus::connected)
                            .flatMapSingle { k.a_4.b(dataBinder.bluetoothManager) }
                            .retry()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ mode ->
                                (radioGroup as RadioGroup).clearCheck()
                                // The mode read from the device is applied the same way as in
                                // onProgramSet, with the group always cleared first.
                                if (mode.first >= 0) {
                                    switchPowerControlActive.isChecked = true
                                    radioButtons[mode.first.toInt()].isChecked = true
                                } else {
                                    switchPowerControlActive.isChecked = false

                                }

                                // The adjustment is applied even when the program is off.
                                setAdjustmentUI(mode.second.toInt())
                            }, { ho.b(it, "getModule") }),
                    dataBinder.bluetoothManager
                            .n()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ e ->
                                when (e.a()) {
                                    // A program value of -1 means off: the switch is cleared and
                                    // the image is reset without changing the tag, so plus and
                                    // minus keep counting from the old level.
                                    fc.b.a.PROGRAM_NUMBER -> {
                                        if ((e.b() as fc.e).value.toShort() != (-1).toShort()) {
                                            switchPowerControlActive.isChecked = true
                                            (radioGroup as RadioGroup).clearCheck()
                                            radioButtons[(e.b() as fc.e).value.toInt()].isChecked = true
                                        } else {
                                            (radioGroup as RadioGroup).clearCheck()
                                            switchPowerControlActive.isChecked = false
                                            adjustmentImageView?.setImageDrawable(getDrawable(R.drawable.pb_level_none))
                                        }
                                    }
                                    // Adjustment events only update the image and tag and send
                                    // nothing back.
                                    fc.b.a.PROGRAM_ADJUSTMENT -> {
                                        setAdjustmentUI((e.b() as fc.e).value.toInt())
                                    }
                                }
                            }, {
                                ho.b(it, "event failed")
                            }),
                    Observable.create<Int>({ subscriber ->
                        buttonPlus.setOnClickListener {
                            // Plus adds one to the tagged level, capped at 3, and a missing tag
                            // gives 0; e.g. tag 3 gives min(3, 4) = 3.
                            val newProgram = Math.min(3, (adjustmentImageView?.tag as? Int)?.inc() ?: 0)
                            // The image updates at once, while the write waits for the debounce
                            // below.
                            setAdjustmentUI(newProgram)
                            subscriber.onNext(newProgram)
                        }
                        buttonMinus.setOnClickListener {
                            // Minus is the mirror image, floored at -3; e.g. tag -1 gives max(-3,
                            // -2) = -2.
                            val newProgram = Math.max(-3, (adjustmentImageView?.tag as? Int)?.dec() ?: 0)
                            setAdjustmentUI(newProgram)
                            // Buffered, then debounced by 500 ms, so a burst of taps sends only
                            // the last level; the write is followed by a re-read through k.a_4.b,
                            // and retry() resubscribes, which re-runs create and reinstalls both
                            // listeners.
                            subscriber.onNext(newProgram)
                        }
                    }, Emitter.BackpressureMode.BUFFER)
                            .debounce(debounce, TimeUnit.MILLISECONDS)
                            .flatMapSingle { k.a_4.a(dataBinder.bluetoothManager, it.toByte()).flatMap { _ -> k.a_4.b(dataBinder.bluetoothManager) } }
                            .retry()
                            .subscribe({}, { ho.c(it, "+- debounce stream") })
                    ,
                    Observable.create<Short>({ subscriber ->
                        switchPowerControlActive.setOnClickListener {
                            // Switching on re-selects the module's stored program, with 0 and 1
                            // mapped directly and any other value to P2, and then emits it; a null
                            // module emits nothing.
                            if (switchPowerControlActive.isChecked) {
                                dataBinder.moduleManager.a(dataBinder.bluetoothManager.k()).observeOn(AndroidSchedulers.mainThread()).subscribe({ module ->
                                    module?.let {
                                        (radioGroup as RadioGroup).check(when (module.program.toInt()) {
                                            0 -> R.id.radioButtonP0
                                            1 -> R.id.radioButtonP1
                                            else -> R.id.radioButtonP2
                                        })
                                        subscriber.onNext(module.program.toShort())
                                    } ?: return@subscribe

                                }, { ho.c(it, "couldn't read adjustments") }).apply{
                                    // The one-off read joins the composite so it is released with
                                    // the other streams.
                                    subscription.add(this)
                                }
                            } else {
                                // Switching off unchecks every radio and emits -1 as the off
                                // program.
                                radioButtons.forEach { it.isChecked = false }
                                (radioGroup as RadioGroup).clearCheck()
                                subscriber.onNext((-1).toShort())
                            }
                        }
                        // Any radio tap also turns the switch on, so a chosen program is never
                        // shown as inactive.
                        radioButtonP0.setOnClickListener {

                            switchPowerControlActive.isChecked = true
                            subscriber.onNext(0x00)
                        }
                        radioButtonP1.setOnClickListener {
                            switchPowerControlActive.isChecked = true
                            subscriber.onNext(0x01)
                        }
                        radioButtonP2.setOnClickListener {
                            switchPowerControlActive.isChecked = true
                            subscriber.onNext(0x02)
                        }
                    }, Emitter.BackpressureMode.BUFFER)
                            .debounce(debounce, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // After the 500 ms debounce only the last choice is sent; e.g.
                                // tapping P0 and then P1 within half a second calls setProgram(1)
                                // only.
                                setProgram(it)
                            }, { ho.c(it, "programs debounce stream")}))
            }.let{
                 // The spread call adds every stream built above in one step.
                 subscription.addAll(*it)
             }

    }

    /**
     * Slides the bar down by its own height over 250 ms, then sets it GONE and clears the finished
     * animation so the view is left in its hidden state.
     */
    private fun hideAnimation () : PowerControlActivity{
        val activity = activity
        return activity.apply {
            val height = bottombarContainer.height

            val animHide = TranslateAnimation(0.toFloat(), 0.toFloat(), 0.toFloat(), height.toFloat())
            animHide.duration = 250L
            animHide.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {

                    bottombarContainer.visibility = View.GONE
                    bottombarContainer.animation = null

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            bottombarContainer.startAnimation(animHide)
        }
    }

   @Suppress("CheckResult")
   private fun showBottomBar() : PowerControlActivity {

       return activity.apply {
           if (bottombarContainer != null) {
               // A hidden bar is slid in and its auto-hide timer is restarted; a visible bar is
               // slid out at once.
               if(bottombarContainer.visibility == View.GONE) {
                   bottombarContainer.visibility = View.VISIBLE
                   // A GONE view may not have a usable height yet, so the start offset comes from
                   // the bottombar_height dimension.
                   val height = resources.getDimensionPixelSize(R.dimen.bottombar_height)
                   val animOpen = TranslateAnimation(0.toFloat(), 0.toFloat(), height.toFloat(), 0.toFloat())
                   animOpen.duration = 250L
                   bottombarContainer.startAnimation(animOpen)
                   //restart the hide timer if it is still running
                   fun runnable() {
                       hideAnimation()
                   }
                   // Cancelling the running timer makes the 3-second countdown start again from
                   // this tap.
                   if (bottomBarTimerSubscription != null && bottomBarTimerSubscription?.isUnsubscribed == false){
                       bottomBarTimerSubscription?.apply {  unsubscribe() }
                   }
                   bottomBarTimerSubscription =
                            Single.just(true).delay(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                                runnable()
                            },{
                                ho.b(it, "animation")
                            })
               } else {
                   // The timer is cancelled so it cannot run a second hide after this manual one.
                   if (bottomBarTimerSubscription != null && bottomBarTimerSubscription?.isUnsubscribed == false){
                       bottomBarTimerSubscription?.apply {  unsubscribe() }
                   }

                   // The bar is visible here, so its measured height is the distance to slide it
                   // off screen.
                   val height = bottombarContainer.height

                   val animHide = TranslateAnimation(0.toFloat(), 0.toFloat(), 0.toFloat(), height.toFloat())
                   animHide.duration = 250L
                   animHide.setAnimationListener(object : Animation.AnimationListener {
                       override fun onAnimationStart(animation: Animation) {

                       }

                       override fun onAnimationEnd(animation: Animation) {

                           bottombarContainer.visibility = View.GONE
                           bottombarContainer.animation = null

                       }

                       override fun onAnimationRepeat(animation: Animation) {

                       }
                   })
                   bottombarContainer.startAnimation(animHide)
               } //else
           }
       }
    }
    /**
     * The tag keeps the raw value even when it falls outside -3..3; e.g. 5 shows pb_level_none,
     * but the next plus yields min(3, 6) = 3.
     */
    override fun setAdjustmentUI(adjustment: Int) {
        activity.apply{

            adjustmentImageView?.tag = adjustment
            adjustmentImageView?.setImageDrawable(getDrawable(when (adjustment) {
                3 -> R.drawable.pb_level_plus_three
                2 -> R.drawable.pb_level_plus_two
                1 -> R.drawable.pb_level_plus_one
                -1 -> R.drawable.pb_level_minus_one
                -2 -> R.drawable.pb_level_minus_two
                -3 -> R.drawable.pb_level_minus_three
                else -> R.drawable.pb_level_none
            }))

        }
    }

    companion object {
        /**
         * Exposed as a static field so Java code can read the layout without going through the
         * companion.
         */
        @JvmField
        val layout = R.layout.activity_pb_power_control

        /**
         * Debounce in milliseconds, shared by the adjustment stream and the program stream.
         */
        private const val debounce = 500L
    }
}
