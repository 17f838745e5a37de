/*
 * All five levels write through one path: each call formats its message, appends any throwable's
 * stack trace, prints to logcat under the tree's tag, and passes a timestamped copy to the shared
 * sink. The long-named methods only forward to the one-letter ones, and trees made by withTag
 * share AppLogger's sink.
 */
package com.go.away.nothing.interesing.here

import android.util.Log

/**
 * The app's log: each line goes to logcat and, once [sink] is set (by PowerControlApplication), to the
 * log file. Messages are String.format patterns; a leading Throwable is appended with its stack trace.
 */
open class LogTree(private val tag: String) {

    fun v(message: String, vararg args: Any?) = write(Log.VERBOSE, null, message, args)
    fun v(t: Throwable?, message: String, vararg args: Any?) = write(Log.VERBOSE, t, message, args)
    fun d(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun d(t: Throwable?, message: String, vararg args: Any?) = write(Log.DEBUG, t, message, args)
    fun i(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)
    fun i(t: Throwable?, message: String, vararg args: Any?) = write(Log.INFO, t, message, args)
    fun w(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)
    fun w(t: Throwable?, message: String, vararg args: Any?) = write(Log.WARN, t, message, args)
    fun e(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun e(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)

    /**
     * The aliases forward to d, i, w and e, and the spread operator passes args on as separate
     * varargs rather than as one nested array argument.
     */
    fun log(message: String, vararg args: Any?) = d(message, *args)
    fun log(t: Throwable?, message: String, vararg args: Any?) = d(t, message, *args)
    fun debug(message: String, vararg args: Any?) = d(message, *args)
    fun debug(t: Throwable?, message: String, vararg args: Any?) = d(t, message, *args)
    fun info(message: String, vararg args: Any?) = i(message, *args)
    fun info(t: Throwable?, message: String, vararg args: Any?) = i(t, message, *args)
    fun warn(message: String, vararg args: Any?) = w(message, *args)
    fun warn(t: Throwable?, message: String, vararg args: Any?) = w(t, message, *args)
    fun warning(message: String, vararg args: Any?) = w(message, *args)
    fun warning(t: Throwable?, message: String, vararg args: Any?) = w(t, message, *args)
    fun error(message: String, vararg args: Any?) = e(message, *args)
    fun error(t: Throwable?, message: String, vararg args: Any?) = e(t, message, *args)
    fun logError(message: String, vararg args: Any?) = e(message, *args)
    fun logError(t: Throwable?, message: String, vararg args: Any?) = e(t, message, *args)

    /**
     * The new tree carries only the tag, yet its lines still reach AppLogger.sink, because write
     * reads that object rather than a field of the tree.
     */
    fun withTag(tag: String): LogTree = LogTree(tag)

    private fun write(priority: Int, t: Throwable?, message: String, args: Array<out Any?>) {
        // Without args the message is logged verbatim, so a literal "%" survives untouched; with
        // args, a pattern that does not fit them falls back to the raw message instead of
        // throwing.
        var text = if (args.isEmpty()) message else try {
            String.format(message, *args)
        } catch (e: java.util.IllegalFormatException) {
            message
        }
        if (t != null) text = if (text.isEmpty()) Log.getStackTraceString(t) else text + "\n" + Log.getStackTraceString(t)
        Log.println(priority, tag, text)
        // The level letter is indexed by priority minus Log.VERBOSE, clamped to 0..4: WARN (5)
        // minus VERBOSE (2) gives 3, which is 'W', and ASSERT (7) would give 5, which clamps to
        // 'E'. The file line reads millis, a space, the letter, a slash, the tag, a colon, then
        // the text.
        AppLogger.sink?.invoke("${System.currentTimeMillis()} ${"VDIWE"[(priority - Log.VERBOSE).coerceIn(0, 4)]}/$tag: $text")
    }
}

/**
 * The app-wide tree, tagged "PowerControl"; sink is volatile, so a sink set on one thread is seen
 * by logging calls on any other.
 */
object AppLogger : LogTree("PowerControl") {
    /** Receives each formatted line; PowerControlApplication points it at the log file. */
    @Volatile
    var sink: ((String) -> Unit)? = null
}
