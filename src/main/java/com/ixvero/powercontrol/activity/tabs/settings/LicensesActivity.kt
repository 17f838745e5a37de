/*
 * Shows the app's legal notes with one clickable entry per third-party license and opens a dialog
 * with that license's full text when an entry is tapped. onRetain reads the license list from a
 * raw JSON resource, using the Gson held by the DataBinder fragment. It appends each name to the
 * intro text with its own click and color spans, and each click calls clickListener. clickListener
 * then loads the matching LICENSE.txt from assets and shows it in a scrollable MaterialDialog.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.content.Intent
import android.net.Uri

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.License
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.LicensesBinding
import com.google.gson.Gson
import okio.buffer
import okio.source

import java.io.IOException
import java.nio.charset.Charset

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

@ActivityBinderAnnotation(LicensesActivity.DataBinder::class)
@ToolbarType(ToolbarWithBackButton::class)
class LicensesActivity : BaseActivity<LicensesBinding, LicensesActivity.DataBinder>() {

    /**
     * Reads the license text from assets/license/<dir>/LICENSE.txt as UTF-8 and shows it in a
     * dialog titled with the license name. It is a var, so the handler each span calls can be
     * replaced.
     */
    internal var clickListener : (License) -> Any = { license ->
        try {
            val source = assets.open("license/" + license.dir + "/LICENSE.txt").source().buffer()
            // use closes the buffered asset stream after reading, even when readString throws.
            val content = source.use { it.readString(Charset.forName("UTF-8")) }

            // Inflated with no parent because the dialog attaches it as its custom view.
            val view = LayoutInflater.from(this).inflate(R.layout.item_license_content, null, false) as TextView
            view.text = content

            MaterialDialog(ContextProvider.dialogContext(this)).apply {
                title(text = license.name)
                customView(view = view, scrollable = true)
                positiveButton(R.string.ok)
                // Each shown dialog calls lockOrientation on show and unlockOrientation on
                // dismiss, so the two calls stay paired.
                onShow(::lockOrientation)
                onDismiss(::unlockOrientation)
                // The Homepage button appears only when the license has a link, and it opens that
                // link with a fade animation.
                if (license.link != null) {
                    neutralButton(text = "Homepage") {
                        ContextCompat.startActivity(this@LicensesActivity, Intent(Intent.ACTION_VIEW, Uri.parse(license.link)),
                            ActivityOptionsCompat.makeCustomAnimation(this@LicensesActivity, R.anim.fade_in, R.anim.fade_out).toBundle())
                    }
                }
                show()
            }

        } catch (e: IOException) {
            // A missing or unreadable asset only logs the error, and no dialog is shown.
            AppLogger.e(e, "License not exists")
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): LicensesBinding {
        return LicensesBinding.inflate(inflater, container, true)
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_licenses)
            try {
                // The raw JSON must be an array of License objects. The stream is closed after
                // reading.
                val licenses = dataBinder.gson.fromJson(resources.openRawResource(R.raw.licenses).source().buffer().use { it.readString(Charset.forName("UTF-8")) }, Array<License>::class.java)

                val spannableString = SpannableStringBuilder.valueOf(getString(R.string.legal_notes_text))

                for (license in licenses) {
                    with(spannableString) {
                        // Span offsets come from the builder length before appending. For an intro
                        // of length 6 and the name "MIT", the builder becomes "… MIT," and both
                        // spans cover 7 to 10, which skips the leading space and leaves out the
                        // comma.
                        val start = length
                        append(" ").append(license.name).append(",")
                        val clickableSpan = object : ClickableSpan() {
                            override fun onClick(view: View) {
                                clickListener(license)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Drops the default link underline, so only the gray color marks
                                // the names.
                                ds.isUnderlineText = false
                            }
                        }
                        setSpan(clickableSpan, start + 1, start + license.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(this@LicensesActivity, R.color.fontGray)), start + 1, start + license.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                // Removes the trailing comma after the last name. With an empty list, the last
                // character of the intro text is removed instead.
                spannableString.delete(spannableString.length - 1, spannableString.length)

                // Without LinkMovementMethod the ClickableSpans never get taps. The transparent
                // highlight hides the press color on the tapped name.
                text.highlightColor = ContextCompat.getColor(this@LicensesActivity, android.R.color.transparent)
                text.movementMethod = LinkMovementMethod.getInstance()

                text.setText(spannableString)
            } catch (e: IOException) {
                AppLogger.e(e, "Licenses reading error")
            }
        }
    }

    /**
     * Holds the Gson that onRetain reads through dataBinder. onCreated fills the field by
     * injecting from the app component.
     */
    class DataBinder : HeadlessFragment() {

        @Inject
        lateinit var gson: Gson

        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }
}
