/*
 * Builds and starts email intents. The plain path sends a mailto SENDTO intent to one or several
 * addresses. The attachment path sends a SEND intent whose file is exposed through a FileProvider
 * content URI, and the user picks an app from a chooser. The object also reports the app's version
 * name, a fixed build date and a release flag.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object EmailSender {

    fun sendEmail(context: Context, address: String, subject: String) {
        sendEmailToAddresses(context, arrayOf(address), subject)
    }

    fun sendEmailToAddresses(context: Context, addresses: Array<String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // With ACTION_SENDTO, mailto data limits matching apps to those that handle the mailto
        // scheme, while the recipients travel in EXTRA_EMAIL.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)

        // When no activity resolves, the method returns silently without starting anything.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun sendEmailWithAttachment(context: Context, address: String, subject: String, attachment: File) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain" // MIME type for attachments

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, "Powercontrol debug log file has been attached to this email.")

        // A missing or unreadable file throws before any URI is built, so no chooser is shown.
        if (!attachment.exists() || !attachment.canRead()) {
            throw RuntimeException(String.format("composeEmailWithAttachment: cannot read from: %s", attachment))
        }

        // The authority string must match a FileProvider declared by the app, or getUriForFile
        // throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "com.ixvero.pedalbox.file.provider",
            attachment
        )

        intent.putExtra(Intent.EXTRA_STREAM, uri)

        context.startActivity(Intent.createChooser(intent, "Pick an Email provider"))
    }

    fun getAppVersionName(context: Context): String {
        val pm: PackageManager = context.packageManager
        val packageName = context.packageName
        // The value stays "?" only when the package lookup fails with NameNotFoundException.
        var versionName = "?"

        try {
            versionName = pm.getPackageInfo(packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            // Just catch the exception
        }
        return versionName
    }

    fun getBuildDate(): String {
        // Build timestamp in milliseconds
        return SimpleDateFormat("yyyyMMdd HH:mm", Locale.GERMANY).format(1737623735219L)
    }

    val isReleaseBuild: Boolean
        // Build type fixed at build time
        get() = "release" == "release"
}
