/*
 * Base activity that builds each screen from annotations on the subclass, manages dialogs and
 * snackbars, and ties Rx subscriptions to the lifecycle. onCreate picks a wrapper layout with or
 * without toolbar and bottom bar, inflates the subclass content into its container, then binds the
 * bars to this activity. Two CompositeSubscriptions follow the lifecycle: subscription is cleared
 * and refilled through onRetain on every start and cleared on stop, while continueSubscription is
 * refilled through onResume(CompositeSubscription) on every resume and cleared on pause. At most
 * one progress dialog is tracked at a time, and orientation stays locked while it is shown. A
 * stored kill flag is checked in onCreate, onStart and onResume.
 */
package com.ixvero.powercontrol

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.SplashScreenActivity
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottomBar
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottombarCategory
import com.ixvero.powercontrol.activity.toolbar.toolbar.Toolbar
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.FullScreenInLandscape
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.BottomBarLayoutBinding
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.Keep
import com.go.away.nothing.interesing.here.PlainLayoutBinding
import com.go.away.nothing.interesing.here.ProgressTheme
import com.go.away.nothing.interesing.here.ToolbarBottomBarLayoutBinding
import com.go.away.nothing.interesing.here.ToolbarLayoutBinding
import com.go.away.nothing.interesing.here.ViewHelper
import com.go.away.nothing.interesing.here.ViewBinding
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import dagger.Lazy
import com.google.android.material.snackbar.Snackbar
import java.io.IOException
import java.lang.ref.WeakReference
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

 /**
  * VB is the subclass binding type; createViewBinding returns a plain ViewBinding that setupLayout
  * casts to VB without a check.
  */
 abstract class BaseActivityVM<VB : ViewBinding> : BaseUnboundActivity() {
    companion object {
        /**
         * Intent extra whose int value is read as a string resource id and shown as a snackbar
         * once the layout is set up.
         */
        const val TOAST = "message"
        /**
         * Request code whose positive result codes onActivityResult shows as snackbar messages.
         */
        const val TOAST_KEY = 12423
    }

    /**
     * Assigned once in setupLayout during onCreate; reading it earlier, for example through
     * snackbar or bind, throws because it is lateinit.
     */
    lateinit var binding: VB
        private set

    /**
     * Non-null only when the class carries ToolbarType and the landscape full-screen rule did not
     * drop it.
     */
    var toolBar: Toolbar? = null
        private set

    var bottomBar: BottomBar? = null
        private set

    /**
     * The one tracked dialog; showProgressDialog closes it before creating the next.
     */
    private var progressDialog: MaterialDialog? = null
    /**
     * Resume-scoped work: cleared on every resume and pause.
     */
    private val continueSubscription = CompositeSubscription()
    /**
     * Start-scoped work: cleared on every start and stop.
     */
    val subscription = CompositeSubscription()

    protected fun alertDialog(message: Int, click: (() -> Unit)? = null) {
        alertDialog(getString(message), click)
    }


    /**
     * Receives the freshly cleared continueSubscription on each resume; anything added there is
     * dropped at the next onPause.
     */
    protected open fun onResume(subscription: CompositeSubscription) {}

    fun snackbar(message: Int, click: View.OnClickListener? = null, buttonText: String? = null) {
        snackbar(getString(message), click, buttonText)
    }

    fun showProgressDialog(
            text: String? = null,
            theme: ProgressTheme = ProgressTheme.STANDARD
    ) {
        // Non-cancellable dialog with nothing run on show.
        showProgressDialog(text, false, theme, onShowCallback = NoOpProgressCallback)
    }

    override fun onResume() {
        super.onResume()
        // The kill flag is checked before any resume work, so a pending restart happens before the
        // subclass subscribes again.
        handleKillFlag()
        // Clearing first keeps subscriptions from the previous resume from piling up if onPause
        // did not run in between.
        continueSubscription.clear()
        bottomBar?.onResume()
        onResume(continueSubscription)
    }

    protected fun alertDialog(message: CharSequence, click: (() -> Unit)? = null) {
        // The dialog is always shown; the optional click runs only from the OK button.
        val dialog = MaterialDialog(ContextProvider.dialogContext(this))
        dialog.message(text = message)
        dialog.positiveButton(R.string.ok) {
            click?.invoke()
        }
        dialog.show()
    }

    /**
     * The container is the contentContainer of whichever wrapper layout setupLayout chose.
     */
    abstract fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ViewBinding

    /**
     * Hook run once per onCreate, after binding, toolbar and bottom bar exist.
     */
    open fun optionalDataBinder() {}


    /**
     * Receives the cleared subscription on each onStart; it is cleared again in onStop.
     */
    protected abstract fun onRetain(subscription: CompositeSubscription)


    /**
     * Returns null when no toolbar was created.
     */
    fun <G : Toolbar> getToolbar(): G? = toolBar as? G

    // A stored "kill" flag restarts the app from the splash screen.
    private fun handleKillFlag() {
        val prefs = component.sharedPreferences

        if (prefs.contains("kill")) {
            // commit writes synchronously, so the flag is already gone by the time the splash
            // screen starts and this check runs again.
            prefs.edit().remove("kill").commit()
            finishAndRemoveTask()
            // FLAG_ACTIVITY_NEW_TASK is added because the current task has just been finished and
            // removed.
            val intent = Intent(this, SplashScreenActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
        }
    }

    /**
     * Each dialog gets its own CompositeSubscription, passed to onShowCallback and onCancel and
     * cleared on dismiss, so work tied to the dialog ends with it. cancelable(false) blocks back
     * and outside taps, so only the Cancel button (when cancellable) or closeProgressDialog closes
     * it.
     */
    fun showProgressDialog(
            text: String? = null,
            cancellable: Boolean = false,
            theme: ProgressTheme = ProgressTheme.STANDARD,
            onCancel: MaterialDialog.(CompositeSubscription) -> Unit = NoOpCancelCallback,
            onShowCallback: MaterialDialog.(CompositeSubscription) -> Unit
    ) {
        closeProgressDialog()

        val dialog = MaterialDialog(
                ContextProvider.dialogContext(this),
        )
        val dialogSubscription = CompositeSubscription()

        // DARK also sets a dark background colour on the dialog view; STANDARD keeps the default.
        val layout = when (theme) {
            ProgressTheme.STANDARD -> R.layout.view_loading_icon
            ProgressTheme.DARK -> {
                dialog.view.background = ColorDrawable(ContextCompat.getColor(this, R.color.fontGrayDark))
                R.layout.view_loading_icon_dark
            }
        }

        dialog.customView(layout)

        // With null text the layout's own progressTextView text stays.
        if (text != null) {
            val view = dialog.getCustomView()
            val progress = view.findViewById<TextView>(R.id.progressTextView)
            progress.text = text
        }

        // Cancel sits on the positive button: onCancel runs first, then dismiss fires the
        // onDismiss cleanup below.
        if (cancellable) dialog.positiveButton(R.string.cancel) {
            onCancel(dialog, dialogSubscription)
            it.dismiss()
        }

        dialog.onShow {
            // Locking keeps a rotation from recreating the activity, since onDestroy would close
            // this dialog.
            lockOrientation()
            onShowCallback(dialog, dialogSubscription)
        }

        dialog.onDismiss {
            // Runs however the dialog closes, so the dialog subscription is released and
            // orientation unlocked every time.
            dialogSubscription.clear()
            unlockOrientation()
        }

        dialog.cancelable(false)
        dialog.show()

        // Stored only after show, so closeProgressDialog can later dismiss it.
        progressDialog = dialog
    }

    fun showCancellableProgressDialog(
            text: String? = null,
            theme: ProgressTheme = ProgressTheme.STANDARD,
            onCancel: MaterialDialog.(CompositeSubscription) -> Unit = NoOpDialogCallback,
            onShow: MaterialDialog.(CompositeSubscription) -> Unit
    ) {
        // Same as showProgressDialog with cancellable set to true.
        showProgressDialog(text, true, theme, onCancel, onShow)
    }

    fun snackbar(message: CharSequence, click: View.OnClickListener? = null, buttonText: String? = null) {
        // The snackbar attaches to binding.root, so binding must already be set; the action is
        // added only when both click and buttonText are given.
        ViewHelper.hideKeyboard(this)
        val content = binding.root
        val snack = Snackbar.make(content, message, Snackbar.LENGTH_LONG)
        if (click != null && buttonText != null) snack.setAction(buttonText, click)
        snack.setActionTextColor(Color.RED)
        val snackbarView = snack.view
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.RED)
        snack.show()
    }

    fun hideToolbar() {
        // Plain and bottom-bar-only layouts may lack this container, hence the null-safe call.
        val container = findViewById<View>(R.id.toolbarContainer)
        container?.visibility = View.GONE
    }

    fun bind(block: VB.() -> Unit) {
        // Runs the block with the binding as receiver.
        binding.block()
    }

    fun closeProgressDialog() {
        // With no dialog open only the log line is written; the field is reset to null either way.
        AppLogger.log("close dialog, ${progressDialog != null} ")
        progressDialog?.dismiss()
        progressDialog = null
    }

    val component: AppComponent
        get() = ActivityDependencies.component(application)


    // Fixes the orientation to the one currently shown on screen.
    @SuppressLint("WrongConstant")
    fun lockOrientation(dialog: Any? = null) {
        // The rotation and the current size together choose the lock. A phone at ROTATION_0
        // reporting 1080x1920 locks PORTRAIT; a device at ROTATION_0 reporting 1920x1080 locks
        // LANDSCAPE; ROTATION_90 with 1920x1080 locks LANDSCAPE.
        val display = DisplayProvider.display(this)
        val rotation = display.rotation
        val size = Point()
        display.getSize(size)

        when (rotation) {
            Surface.ROTATION_0 -> {
                if (size.y > size.x) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            Surface.ROTATION_90 -> {
                if (size.x > size.y) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
            }
            Surface.ROTATION_180 -> {
                if (size.y > size.x) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }

            }
            Surface.ROTATION_270 -> {
                if (size.x > size.y) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK is -1 and RESULT_CANCELED is 0, so only a positive code, treated as a string
        // resource id, produces a snackbar.
        if (requestCode == TOAST_KEY && resultCode > 0) snackbar(resultCode)
    }

    /**
     * Order matters: kill flag, then layout (which sets binding), then optionalDataBinder, then
     * the Bluetooth service, then the connection snackbar, which needs binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleKillFlag()

        setupLayout()

        optionalDataBinder()

        // Classes annotated with Keep skip starting the Bluetooth service.
        val keep = javaClass.isAnnotationPresent(Keep::class.java)
        if (!keep) BluetoothServiceStarter(component).startServiceIfNeeded(this, BluetoothLeService::class.java)


        if (intent.hasExtra("connected")) {
            // Only an explicit false shows the warning; the extra is then removed so the same
            // intent does not show it again.
            if (!intent.getBooleanExtra("connected", false)) snackbar(
                    R.string.not_connected_but_trying
            )

            intent.removeExtra("connected")
        }
    }

    override fun onDestroy() {
        // The dialog is closed before super.onDestroy.
        closeProgressDialog()

        // Each close has its own try, so an IOException from the toolbar still lets the bottom bar
        // close and super.onDestroy run.
        try {
            toolBar?.close()
        } catch (e: IOException) {
            AppLogger.e(e, "toolbar close")
        }

        try {
            bottomBar?.close()
        } catch (e: IOException) {
            AppLogger.e(e, "bottombar close")
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Ends the resume-scoped work.
        continueSubscription.clear()
    }

    override fun onStart() {
        super.onStart()
        handleKillFlag()
        // Kill flag checked first, then the start-scoped subscription is rebuilt through onRetain.
        subscription.clear()
        onRetain(subscription)
    }

    override fun onStop() {
        // Cleared before super.onStop.
        subscription.clear()
        super.onStop()
    }

    fun unlockOrientation(dialog: Any? = null) {
        // UNSPECIFIED hands orientation back to the system after lockOrientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    private fun setupLayout() {
        var toolbarType: ToolbarType? = javaClass.getAnnotation(ToolbarType::class.java)
        var bottombarType: BottombarCategory? = javaClass.getAnnotation(BottombarCategory::class.java)

        val customContainer: FrameLayout

        // FullScreenInLandscape drops both bars whenever width exceeds height, so a 1920x1080
        // display yields the plain layout.
        if (javaClass.isAnnotationPresent(FullScreenInLandscape::class.java)) {
            val size = Point()
            val display = DisplayProvider.display(this)

            display.getSize(size)
            if (size.x > size.y) {
                toolbarType = null
                bottombarType = null
            }
        }

        when {
            toolbarType != null && bottombarType != null -> {
                val binding = ToolbarBottomBarLayoutBinding.inflate(layoutInflater)
                setContentView(binding.root)
                customContainer = binding.contentContainer
            }
            toolbarType != null -> {
                val binding = ToolbarLayoutBinding.inflate(layoutInflater)
                setContentView(binding.root)
                customContainer = binding.contentContainer
            }
            bottombarType != null -> {
                val binding = BottomBarLayoutBinding.inflate(layoutInflater)
                setContentView(binding.root)
                customContainer = binding.contentContainer
            }
            else -> {
                val binding = PlainLayoutBinding.inflate(layoutInflater)
                setContentView(binding.root)
                customContainer = binding.contentContainer
            }
        }

        binding = createViewBinding(layoutInflater, customContainer) as VB

        // The bars get the activity through a WeakReference.
        if (toolbarType != null) toolBar = Toolbar.Factory.create(toolbarType).bind(WeakReference(this))

        if (bottombarType != null) {
            bottomBar = BottomBar.create(component.bottomBarManager, bottombarType.value)
                    .bind(WeakReference(this))
        }

        // The first child of android.R.id.content is the wrapper root just set by setContentView.
        val content = findViewById<ViewGroup>(android.R.id.content)
        val rootLayout = content.getChildAt(0)
        ViewHelper.fit(this, rootLayout)

        if (intent.hasExtra(TOAST)) {
            // A missing value reads as 0 here.
            snackbar(intent.getIntExtra(TOAST, 0))
            intent.removeExtra(TOAST)
        }
    }

    /**
     * Dagger injects the helper; Lazy delays creating BluetoothHelper until a start is needed.
     */
    class BluetoothServiceStarter(component: AppComponent) {
        @Inject
        lateinit var bluetoothManager: Lazy<BluetoothHelper>

        init {
            component.inject(this)
        }

        fun startServiceIfNeeded(
                context: Context,
                serviceClass: Class<*>
        ) {
            val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
            var serviceRunning = false
            // Scans the running services by class name; a match anywhere suppresses the start.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) serviceRunning = true
            }
            // Started with the application context.
            if (!serviceRunning) bluetoothManager.get()
                .start(context.applicationContext)
        }
    }

    /**
     * Shared no-op callbacks used as default arguments for the dialog hooks.
     */
    private object NoOpProgressCallback : (MaterialDialog, CompositeSubscription) -> Unit {
        override fun invoke(dialog: MaterialDialog, subscription: CompositeSubscription) {
            return
        }
    }

    private object NoOpCancelCallback : (MaterialDialog, CompositeSubscription) -> Unit {
        override fun invoke(dialog: MaterialDialog, subscription: CompositeSubscription) {
            return
        }
    }

    private object NoOpDialogCallback : (MaterialDialog, CompositeSubscription) -> Unit {
        override fun invoke(dialog: MaterialDialog, subscription: CompositeSubscription) {
            return
        }
    }
}
