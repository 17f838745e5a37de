/*
 * Checks ErrorCodeParser.toStringResId: exact upper-case codes map to their R.string resources.
 * Anything else gives -1, including a known code written in lower case.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.pedalbox.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorCodeParserTest {
    @Test
    fun mapsEachKnownCodeExactly() {
        assertEquals(R.string.error_ac00, ErrorCodeParser.toStringResId("AC00"))
        assertEquals(R.string.error_au07, ErrorCodeParser.toStringResId("AU07"))
        assertEquals(R.string.error_cm10, ErrorCodeParser.toStringResId("CM10"))
    }

    @Test
    fun unknownOrLowerCaseCodesGiveMinusOne() {
        assertEquals(-1, ErrorCodeParser.toStringResId("au01"))
        assertEquals(-1, ErrorCodeParser.toStringResId("XX99"))
    }
}
