/*
 * Builds the bottom navigation bar. It inflates the bar into the activity's bottombarContainer,
 * marks the tile for the current category as selected, and switches screens when a tile is
 * clicked. A fourth tile opens a sibling app, and AppIconHandler supplies that tile's icon, label
 * and click action. Call create first, then bind(activity), before any click handler, color setter
 * or onResume runs, because binding, the tile arrays and activity are lateinit. close ends the
 * instruments-availability subscription. The activity is held through a WeakReference, and most
 * actions do nothing once it has been collected.
 */
package com.ixvero.powercontrol.activity.toolbar.bottombar

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity
import com.ixvero.powercontrol.activity.tabs.SettingsActivity
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BottomBarBinding

import java.io.Closeable
import java.lang.ref.WeakReference

import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class BottomBar private constructor(private val manager: BottomBarManager,
                                    private val currentSelected: Int) : Closeable {
    /**
     * This is lazy, so it is built on first use, which is inside bind after activity is assigned.
     * Using it before bind throws, because activity is lateinit, and a collected activity makes
     * the !! throw.
     */
    private val appIconHandler: AppIconHandler by lazy { BottombarAppIconHandlerDtePowerControl(activity.get()!!) }
    private lateinit var binding: BottomBarBinding
    /**
     * These three arrays share one index order: 0 power, 1 instruments, 2 settings, 3 sibling-app
     * tile. The first three match the BottombarCategory.Category constants.
     */
    lateinit var tiles: Array<FrameLayout>
    lateinit var textViews: Array<TextView>
    lateinit var tileImages: Array<ImageView>
    /**
     * Held weakly so the bar does not keep a finished activity in memory.
     */
    private lateinit var activity: WeakReference<BaseActivityVM<*>>
    /**
     * Holds the availability subscription made in bind. close clears it.
     */
    private val subscription = CompositeSubscription()

    /**
     * Runs the block with the inflated binding as receiver, so it is only valid after
     * bind(activity).
     */
    fun bind(block: BottomBarBinding.() -> Unit) {
        binding.block()
    }

    /**
     * Supplies everything the fourth tile needs, so bind and onResume can fill or hide it without
     * knowing which sibling app is used.
     */
    interface AppIconHandler {
        fun getIcon(): Drawable
        fun getShowIcon(): Boolean
        fun getText(): String
        fun onClick(context: Context)
    }

    /**
     * Needs a live activity. If get() returns null, binding is never assigned and reading it below
     * throws.
     */
    fun bind(activity: WeakReference<BaseActivityVM<*>>): BottomBar {
        activity.get()?.let {
            // attachToRoot is true, so the inflated views are added straight into
            // bottombarContainer.
            binding = BottomBarBinding.inflate(it.layoutInflater, it.findViewById<ViewGroup>(R.id.bottombarContainer), true)
            binding.tileInstrument.visibility = if (manager.isInstrumentsAvailable()) View.VISIBLE else View.GONE
        }

        this.activity = activity

        // This order fixes the index mapping used by currentSelected, by the Category constants
        // and by the hard-coded index 3.
        tiles = arrayOf(binding.tilePower, binding.tileInstrument, binding.tileSettings, binding.tileApp)
        textViews = arrayOf(binding.tilePowerTextView, binding.tileInstrumentTextView, binding.tileSettingsTextView, binding.tileAppTextView)
        tileImages = arrayOf(binding.tilePowerImage, binding.tileInstrumentImage, binding.tileSettingsImage, binding.tileAppImage)

        binding.tilePower.setOnClickListener { powerClick() }
        binding.tileInstrument.setOnClickListener { instrumentClick() }
        binding.tileSettings.setOnClickListener { settingsClick() }
        binding.tileApp.setOnClickListener { appClick() }

        // currentSelected is used directly as an index, so it must be 0 to 3. For example,
        // SETTINGS = 2 selects tileSettings.
        tiles[currentSelected].isSelected = true
        tileImages[currentSelected].isSelected = true
        // Only shows the tile here. When the sibling app is missing, bind leaves the tile's layout
        // visibility unchanged, unlike onResume.
        if (appIconHandler.getShowIcon()) {
            tiles[3].visibility = View.VISIBLE
            tileImages[3].setImageDrawable(appIconHandler.getIcon())
            binding.tileAppTextView.text = appIconHandler.getText()
        }

        // The manager's BehaviorSubject replays its latest value, so this runs at once with the
        // current state. Results are moved to the main thread because they change views, and
        // errors are only logged.
        subscription.add(manager.instrumentAvailable().observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tiles[BottombarCategory.Category.INSTRUMENTS].visibility = if (it) View.VISIBLE else View.GONE }, { AppLogger.debug(it, "instument available") }))

        return this
    }

    /**
     * Passes the activity as the Context used to launch the sibling app.
     */
    fun appClick() {
        appIconHandler.onClick(activity.get()!!)
    }

    /**
     * Clicking the tab that is already shown does nothing. Otherwise it starts the target with a
     * fade and finishes this activity, so one tab activity stays on the stack.
     */
    fun instrumentClick() {
        if (currentSelected != BottombarCategory.Category.INSTRUMENTS) {
            activity.get()?.let {
                it.apply {
                    val intent = Intent(this, InstrumentsActivity::class.java)
                    ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
                    finish()
                }
            }
        }
    }

    /**
     * From InstrumentsActivity, the intent goes to its stopLiveStreamAndStartActivity instead of
     * being started here and followed by finish.
     */
    fun powerClick() {
        if (currentSelected != BottombarCategory.Category.POWER_CONTROL) {
            activity.get()?.let {
                when (it) {
                    is InstrumentsActivity -> it.stopLiveStreamAndStartActivity(Intent(it, PowerControlActivity::class.java))
                    else -> {
                        it.apply {
                            val intent = Intent(this, PowerControlActivity::class.java)
                            ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same rules as powerClick, with SettingsActivity as the target.
     */
    fun settingsClick() {
        if (currentSelected != BottombarCategory.Category.SETTINGS) {
            activity.get()?.let {
                when (it) {
                    is InstrumentsActivity -> it.stopLiveStreamAndStartActivity(Intent(it, SettingsActivity::class.java))
                    else -> {
                        it.apply {
                            val intent = Intent(this, SettingsActivity::class.java)
                            ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * clear unsubscribes the held subscriptions, but the composite can still accept new ones.
     */
    override fun close() {
        subscription.clear()
    }

    // Write-only: reading is not supported
    var background: Int
        get() = throw IllegalStateException("don't use this")
        set(value) {
            // value is a color resource id, turned into a color through ContextCompat.getColor. It
            // is applied to the activity's bottombarLayoutContainer and skipped if the activity is
            // gone.
            activity.get()?.let {
                it.findViewById<LinearLayout>(R.id.bottombarLayoutContainer)
                        .background = ColorDrawable(ContextCompat.getColor(it, value))
            }
        }

    // Write-only: reading is not supported
    var textColor: Int
        get() = throw IllegalStateException("don't use this")
        set(value) {
            // Colors all four labels, so it requires bind to have filled textViews.
            activity.get()?.let {
                textViews.forEach { textView ->
                    textView.setTextColor(ContextCompat.getColor(it, value))
                }
            }
        }

    /**
     * Checks again on each resume, so the tile follows the sibling app being installed or removed
     * while this screen was away, and hides the tile when the app is absent.
     */
    fun onResume() {
        if (appIconHandler.getShowIcon()) {
            tiles[3].visibility = View.VISIBLE
            tileImages[3].setImageDrawable(appIconHandler.getIcon())
            binding.tileAppTextView.text = appIconHandler.getText()
        } else {
            tiles[3].visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun create(manager: BottomBarManager, @BottombarCategory.Category value: Int): BottomBar {
            return BottomBar(manager, value)
        }
    }
}
