/*
 * Builds a profile's counter from four Ints and works out which numbers from first to count come
 * after the download mark; above 255 the window is capped, and a stored DownloadFlag can move the
 * start back by one.
 */
package com.ixvero.powercontrol.model.module.profile

import io.realm.Realm
import com.go.away.nothing.interesing.here.AppLogger
import javax.inject.Provider
import com.go.away.nothing.interesing.here.RealmUtils

import io.realm.kotlin.where

class Profile(
    val id: Int,
    val count: Int,
    val size: Int,
    val download: Int
) {
    constructor(list: List<Int>): this(
        id = list[0],
        count = list[1],
        size = list[2],
        download = list[3]
    )

    /**
     * 0 while count is at most 255, and 1 above that and for 0xFFFF; 1 switches total to the
     * windowed formula.
     */
    private val rollCnt: Int
        get() {
            return when {
                count == 0xFFFF -> 1
                count + 1 <= 256 -> 0
                else -> 1
            }
        }


    /**
     * E.g. count 300: 301%256=45 and (256-45)%16=3, so total = 300-(44+3) = 253 and first = 48.
     */
    private val total: Int
        get() {
            return count - rollCnt * (count - 256 + (256 - (count + 1) % 256) % 16)
        }

    private val first: Int
        get() {
            return count - total + 1
        }

    private val last: Int
        get() {
            return count
        }

    private val downloadRange: IntRange
        get() {
            // Starts just after download, unless that lies before first; empty when download >=
            // count, which hasDownloads reports.
            return (if (download + 1 > first) download + 1 else first)..last
        }

    fun hasDownloads(): Boolean {
        return downloadRange.start <= downloadRange.endInclusive
    }

    // Reads the stored download flag for this profile, then removes it
    fun downloadRange(realm: Provider<Realm>): IntRange {
        val flag = realm.get().use { dbRealm ->
            dbRealm.where<DownloadFlag>().equalTo(DownloadFlag::profileId.name, id).findFirst()?.let {
                RealmUtils.copyFromRealm(it, dbRealm)
            }
        }
        AppLogger.log("flag read: " + flag?.profileId + ", " + flag?.count)

        val downloadRange = downloadRange

        // A flag exactly two below the start widens the range by one, e.g. 41..100 with flag 39
        // becomes 40..100.
        val adjustedRange = if (flag != null && downloadRange.start - 2 == flag.count) {
            downloadRange.start - 1..downloadRange.endInclusive
        } else  {
            downloadRange
        }

        // Deletes the flag whether or not it matched; a failed transaction is logged and rethrown.
        realm.get().use { dbRealm ->
            try {
                dbRealm.beginTransaction()
                dbRealm.where<DownloadFlag>().equalTo(DownloadFlag::profileId.name, id).findFirst()?.deleteFromRealm()
                dbRealm.commitTransaction()
            } catch(ex: Throwable) {
                AppLogger.i(ex, "transaction fail")
                throw ex
            }
        }

        return adjustedRange
    }
}
