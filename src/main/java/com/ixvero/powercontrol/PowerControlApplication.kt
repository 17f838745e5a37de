/*
 * Sets up the process on start: a rotating file log, crash reporting, Bluetooth broadcast
 * receivers, the dependency component, foreground tracking and notification channels. Log lines
 * given to AppLogger.sink are batched in memory, 20 at a time, and appended to mobile.log in the
 * external cache directory. When a flush pushes the file past the size limit, the log is zipped
 * into logs.zip and deleted, and it starts again on the next flush. onCreate follows a fixed
 * order: the component must exist before the Bluetooth sender, and the sender must exist before
 * the tracker and the state-change receiver that use it. Injection comes last, before the
 * channels.
 */
package com.ixvero.powercontrol

import android.app.Application
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Build.VERSION
import com.ixvero.pedalbox.BuildConfig
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.internal.bluetooth.BluetoothNotificationSender
import com.ixvero.powercontrol.model.notification.Channel
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppForegroundTracker
import com.go.away.nothing.interesing.here.AppKillManager
import com.go.away.nothing.interesing.here.ContextInitializer
import androidx.core.content.ContextCompat
import com.go.away.nothing.interesing.here.EmailSender
import com.go.away.nothing.interesing.here.Logger
import com.go.away.nothing.interesing.here.AppLogger
import javax.inject.Provider
import com.go.away.nothing.interesing.here.createNotificationChannel
import okio.appendingSink
import okio.buffer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject

open class PowerControlApplication : Application() {

    companion object {

        val logFileName = "mobile.log"
        /**
         * Equals 5,242,880 bytes. It is checked only after a batch is written, so archiving starts
         * as soon as a flush crosses it.
         */
        private const val MAX_LOG_SIZE = 5L * 1024 * 1024
        val zipFileName = "logs.zip"

        /**
         * Same directory and file name that the sink writes to, so other code can find the current
         * log.
         */
        fun getLogFile(context: Context): File {
            return File(context.externalCacheDir, logFileName)
        }

        /**
         * Points at the archive written by archiveLog, which holds only the most recently rotated
         * log.
         */
        fun getZipFile(context: Context): File {
            return File(context.externalCacheDir, zipFileName)
        }

        private var processId = 0

        // Queues the line and, once 20 lines are queued, appends them to the log file.
        // Returns the current time when the file has grown past maxSize, else lastSendTime.
        private fun handleTrackingQueue(
            logString: String,
            queue: ArrayDeque<String>,
            cacheDirectory: File?,
            logFileName: String,
            lastSendTime: Long,
            maxSize: Long
        ): Long {
            try {
                queue.addLast(logString)
                val size = queue.size
                if (size >= 20) {
                    val logFile = File(cacheDirectory, logFileName)
                    try {
                        // use closes the sink also when a write throws.
                        logFile.appendingSink().buffer().use { bufferedSink ->
                            for (input in queue) {
                                bufferedSink.writeString(input, Charset.defaultCharset())
                                    .writeByte('\n'.code)
                            }
                        }
                    } catch (e: IOException) {
                    }

                    // Cleared even when the append failed, so a failed batch is dropped rather
                    // than retried, and the queue never holds more than 20 lines after a call.
                    queue.clear()

                    val fileSize = logFile.length()
                    // Example: a file of 5,300,000 bytes after a flush is above 5,242,880, so the
                    // current time is returned, and the caller treats any value that differs from
                    // lastSendTime as the signal to archive.
                    if (fileSize > maxSize) {
                        return System.currentTimeMillis()
                    }
                }
                // Below 20 lines, or when the file is still within the limit, the unchanged value
                // means no archiving.
                return lastSendTime
            } catch (e: Exception) {
                return lastSendTime
            }

        }
    }

    private val logQueue = ArrayDeque<String>()
    /**
     * Holds the last value returned by handleTrackingQueue, starting at 0. It is only compared for
     * change, never read as a time.
     */
    private var lastSendTime = 0L

    // Every line of the app's log is also queued for mobile.log in externalCacheDir. A log grown
    // past MAX_LOG_SIZE becomes the old log in logs.zip, and mobile.log starts again.
    private fun startFileLog() {
        // Read once, so every later sink call writes to this same directory.
        val directory = externalCacheDir
        AppLogger.sink = { line ->
            synchronized(logQueue) {
                // The lock on logQueue serializes sink calls from any thread, so the queue,
                // lastSendTime and the archive step never interleave.
                val time = handleTrackingQueue(line, logQueue, directory, logFileName, lastSendTime, MAX_LOG_SIZE)
                // Archiving runs inside the lock, so no batch is appended to the log while it is
                // being zipped and deleted.
                if (time != lastSendTime) archiveLog(File(directory, logFileName), File(directory, zipFileName))
                lastSendTime = time
            }
        }
    }

    private fun archiveLog(log: File, zip: File) {
        try {
            // Opening the output stream truncates logs.zip, so each rotation replaces the previous
            // archive with a single entry named after the log file.
            ZipOutputStream(zip.outputStream()).use { out ->
                out.putNextEntry(ZipEntry(log.name))
                log.inputStream().use { it.copyTo(out) }
            }
            // Reached only when zipping succeeded. The next flush recreates the file, because
            // appendingSink opens it in append mode.
            log.delete()
        } catch (e: IOException) {
        }
    }

    /**
     * Stays null until onCreate builds it from appComponent. The same instance serves as the
     * adapter-state receiver and is handed to the foreground tracker.
     */
    private var bluetoothNotificationSender: BluetoothNotificationSender? = null

    private fun registerBluetoothReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        // Must run after bluetoothNotificationSender is assigned, which onCreate ensures by
        // calling this after building it.
        ContextCompat.registerReceiver(
            this,
            bluetoothNotificationSender,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }


    /**
     * Filled by appComponent.inject at the end of onCreate. The Provider defers creating the
     * manager until a foreground change calls get.
     */
    @Inject
    lateinit var appKillManager: Provider<AppKillManager>

    /**
     * Assigned once in onCreate and readable from outside, while only this class can set it.
     */
    lateinit var appComponent: AppComponent
        private set

    private fun createChannels() {
        val nm = ContextCompat.getSystemService(this, NotificationManager::class.java)
        nm?.createNotificationChannels(
            arrayOf(
                Channel(
                    R.string.notification_channel_updates_name,
                    R.string.notification_channel_updates_description,
                    NotificationManager.IMPORTANCE_DEFAULT
                ),
                Channel(
                    R.string.notification_channel_bluetooth_name,
                    R.string.notification_channel_bluetooth_description,
                    NotificationManager.IMPORTANCE_DEFAULT
                ),
                Channel(
                    R.string.notification_channel_bluetooth_service_name,
                    R.string.notification_channel_bluetooth_service_description,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
                .map { it.createNotificationChannel(applicationContext) }
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Done first, ahead of logging, receivers and the component.
        ContextInitializer.initialize(this)
        // Installed before the header lines below are logged.
        startFileLog()

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // A separate receiver for connection, bonding and pairing events. RECEIVER_EXPORTED lets
        // broadcasts from outside the app, such as these system ones, reach it.
        ContextCompat.registerReceiver(this, BluetoothBroadcastReceiver(), IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        }, ContextCompat.RECEIVER_EXPORTED)

        Logger.info("-----------------------------------------------------------------------------------")
        Logger.info("STARTED NEW LOGGING: ${Date()}")
        Logger.info("--------- App Data ---------")
        Logger.info("OS VERSION: " + System.getProperty("os.version"))
        Logger.info("OS SDK_INT: " + VERSION.SDK_INT)
        Logger.info("OS MANUFACTURER: " + Build.MANUFACTURER)
        Logger.info("OS DEVICE: " + Build.DEVICE)
        Logger.info("OS MODEL: " + Build.MODEL)
        Logger.info("OS PRODUCT: " + Build.PRODUCT)
        Logger.info("OS CODENAME: " + VERSION.CODENAME)
        Logger.info("OS INCREMENTAL: " + VERSION.INCREMENTAL)
        Logger.info("OS RELEASE: " + VERSION.RELEASE)
        Logger.info("--------- DATA FROM BuildConfig ---------")
        Logger.info("BuildConfig.DEBUG: " + BuildConfig.DEBUG)
        Logger.info("BuildConfig.APPLICATION_ID: " + BuildConfig.APPLICATION_ID)
        Logger.info("BuildConfig.BUILD_TYPE: " + BuildConfig.BUILD_TYPE)
        Logger.info("BuildConfig.FLAVOR: " + BuildConfig.FLAVOR)
        Logger.info("BuildConfig.VERSION_CODE: " + BuildConfig.VERSION_CODE)
        Logger.info("BuildConfig.VERSION_NAME: " + BuildConfig.VERSION_NAME)
        Logger.info("BuildConfig.gitInfo: " + BuildConfig.gitInfo)
        Logger.info("BuildConfig.server: " + BuildConfig.server)
        Logger.info("BuildConfig.endpoint: " + BuildConfig.endpoint)
        Logger.info("Build-time: " + EmailSender.getBuildDate())


        // Built before the sender and the tracker, which both need it, and before inject at the
        // end.
        appComponent = AppComponent.ComponentFactory.create(this)

        bluetoothNotificationSender = BluetoothNotificationSender(appComponent = this.appComponent)

        registerActivityLifecycleCallbacks(
            AppForegroundTracker(
                applicationContext,
                bluetoothNotificationSender!!
            ){ foreground ->
                if (foreground) {
                    // This callback runs only on activity lifecycle changes, which come after
                    // onCreate returns, so inject has already set appKillManager by then.
                    appKillManager.get().onForeground()
                } else {
                    appKillManager.get().onBackground()
                }

            }
        )
        registerBluetoothReceiver()

        appComponent.inject(this)
        // PedalboxApplication registers its two channels after this returns, so these three are
        // created first.
        createChannels()
    }
}
