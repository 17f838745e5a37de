/*
 * Checks EmailSender.sendEmailWithAttachment from an activity that Robolectric builds. A log file
 * in the external cache is offered through a chooser that wraps an ACTION_SEND intent. That intent
 * carries the recipient in EXTRA_EMAIL and the file as a content URI from the FileProvider
 * authority. When the file does not exist, the call throws a RuntimeException and starts no
 * activity.
 */
package com.go.away.nothing.interesing.here

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixvero.powercontrol.AndroidHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmailSenderTest {
    @Before
    fun host() = AndroidHost.install()

    /** The share-logs screens send from an activity. */
    private val app: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun sendsTheLogFileThroughTheFileProvider() {
        val log = File(app.externalCacheDir, "mobile.log").apply { writeText("line\n") }

        EmailSender.sendEmailWithAttachment(app, "support@mail.example", "PowerControl Android RELEASE 1.0", log)

        // nextStartedActivity takes the intent the activity started, or null if there was none.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file is shared as a content URI, not as a file path.
        assertEquals("content", uri.scheme)
        assertEquals("com.ixvero.pedalbox.file.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("mobile.log"))
    }

    @Test
    fun aMissingLogFileStartsNothing() {
        // delete() ensures the file is absent even if an earlier run left one behind.
        val missing = File(app.externalCacheDir, "logs.zip").apply { delete() }

        val error = runCatching {
            EmailSender.sendEmailWithAttachment(app, "support@mail.example", "subject", missing)
        }.exceptionOrNull()

        assertTrue(error is RuntimeException)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
