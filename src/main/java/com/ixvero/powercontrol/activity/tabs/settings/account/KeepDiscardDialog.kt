/*
 * Wraps a keep-or-discard dialog in a Single for any BaseActivityVM. The dialog cannot be
 * cancelled, emits true for the positive button and false for the negative, and locks rotation
 * until dismissed.
 */
package com.ixvero.powercontrol.activity.tabs.settings.account

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.go.away.nothing.interesing.here.ContextProvider
import rx.Single

/**
 * A getter, so each read builds a new Single, and no dialog appears until it is subscribed.
 */
val BaseActivityVM<*>.showKeepDiscardDialog: Single<Boolean>
        get() = Single.create<Boolean> { subs ->
            MaterialDialog(ContextProvider.dialogContext(this))
                    .onShow(this::lockOrientation)
                    .onDismiss(this::unlockOrientation)
                    .title(R.string.dialog_keep_title)
                    .message(R.string.dialog_keep_content)
                    .positiveButton(R.string.dialog_keep_positive) { subs.onSuccess(true) }
                    .negativeButton(R.string.dialog_keep_negative) { subs.onSuccess(false) }
                    .cancelable(false)
                    .show()
        }
