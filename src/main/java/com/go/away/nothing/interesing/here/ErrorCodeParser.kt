/*
 * Maps a module error code such as "CM03" to the Android string resource id that describes it.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.pedalbox.R

object ErrorCodeParser {
    /**
     * Matching is exact and case-sensitive, so "cm03" or " CM03" falls through to else and yields
     * -1, which is not a valid resource id and must be checked before resolving.
     */
    fun toStringResId(code: String) = when (code) {
        "AC00" -> R.string.error_ac00
        "AC01" -> R.string.error_ac01
        "AC02" -> R.string.error_ac02
        "AU00" -> R.string.error_au00
        "AU01" -> R.string.error_au01
        "AU02" -> R.string.error_au02
        "AU03" -> R.string.error_au03
        "AU04" -> R.string.error_au04
        "AU05" -> R.string.error_au05
        "AU06" -> R.string.error_au06
        "AU07" -> R.string.error_au07
        "CM00" -> R.string.error_cm00
        "CM01" -> R.string.error_cm01
        "CM02" -> R.string.error_cm02
        "CM03" -> R.string.error_cm03
        "CM04" -> R.string.error_cm04
        "CM05" -> R.string.error_cm05
        "CM06" -> R.string.error_cm06
        "CM07" -> R.string.error_cm07
        "CM08" -> R.string.error_cm08
        "CM09" -> R.string.error_cm09
        "CM10" -> R.string.error_cm10
        else -> -1
    }
}
