/*
 * Lets the user email the current log file or the zipped older logs as an attachment. Both buttons
 * go through handleSendingLogfile, which checks that the file is readable and shows a snackbar
 * instead when it is missing or sending fails.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ixvero.pedalbox.BuildConfig
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.PowerControlApplication
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithTitle
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.go.away.nothing.interesing.here.EmailSender
import com.go.away.nothing.interesing.here.ShareLogsBinding

import java.io.File
import java.util.Locale

import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithTitle::class)
class ShareLogsActivity : BaseActivityVM<ShareLogsBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ShareLogsBinding {
        return ShareLogsBinding.inflate(inflater, container, true)
    }

    private fun buttonSendDebugLog() {
        handleSendingLogfile(PowerControlApplication.getLogFile(this), "No log file available")
    }

    private fun buttonSendDebugLogZip() {
        handleSendingLogfile(PowerControlApplication.getZipFile(this), "No old logs available")
    }

    /**
     * A null or unreadable file shows errorText. The subject has the form "PowerControl Android
     * DEBUG <version>", with the build type uppercased in the default locale.
     */
    private fun handleSendingLogfile(file: File?, errorText: String) {
        if (file != null && file.canRead()) {
            try {
                EmailSender.sendEmailWithAttachment(this, "support@mailbox.example", "PowerControl Android " + BuildConfig.BUILD_TYPE.uppercase(Locale.getDefault()) + " " + EmailSender.getAppVersionName(this), file)
            } catch (e: Exception) {
                // An exception with a null message shows the text "null", because toString is
                // called on the nullable message.
                snackbar(e.message.toString(), null, null)
            }
        } else {
            snackbar(errorText, null, null)
        }
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(getString(R.string.title_share_logs) + "(" + BuildConfig.BUILD_TYPE.uppercase(Locale.ROOT) + ")")

            sendLogButton.setOnClickListener { buttonSendDebugLog() }
            sendLogZipButton.setOnClickListener { buttonSendDebugLogZip() }
        }
    }
}
