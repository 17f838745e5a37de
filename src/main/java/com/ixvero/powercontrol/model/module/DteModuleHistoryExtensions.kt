/*
 * Null-safe DteModuleHistory extensions: one compares the FWed date in the parsed module status
 * with a given date, and one picks EV or PETROL from the firmware type.
 */
package com.ixvero.powercontrol.model.module

import com.go.away.nothing.interesing.here.AppLogger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun DteModuleHistory?.fwNewerThan(fwDate: String): Boolean {
    val fwDateParsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fwDate)

    return fwDateParsed != null && this.fwNewerThan(fwDateParsed)
}

fun DteModuleHistory?.fwNewerThan(fwDate: Date): Boolean {
    if (this == null) return false

    val status = DteModuleHistory.parse(this.moduleStatus)

    return try {
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // A missing FWed entry falls back to 1990-01-01 00:00:00, so it counts as newer only than
        // earlier dates; any parse failure is logged and gives false.
        parser.parse(status["FWed"] ?: "1990-01-01 00:00:00")!!.after(fwDate)
    } catch (e: Exception) {
        AppLogger.i(e, "parsing or date format fail")
        false
    }
}

fun DteModuleHistory?.moduleType(): ModuleType {
    // A null receiver turns into the string "null", which doesn't end with " EV", so null maps to
    // PETROL.
    return if (this?.firmwareType().toString().trim().endsWith(" EV"))
        ModuleType.EV
    else
        ModuleType.PETROL
}
