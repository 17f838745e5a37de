/*
 * Low-level byte helpers: range comparison of two arrays, bounds checking, byte-order reversal of
 * ints and shorts, and hex formatting. A single shared UnsafeCursor acts as a default:
 * getDefaultCursor hands it out, and resolveCursor swaps it for a fresh cursor.
 */
package com.go.away.nothing.interesing.here

import com.go.away.nothing.interesing.here.Buffer.UnsafeCursor

private val defaultCursor: UnsafeCursor = UnsafeCursor()

// Marker value meaning "no size given", resolved to the byte string's size.
private val defaultByteStringSize: Int = -1234567890

internal fun rangeEquals(
    a: ByteArray,
    aOffset: Int,
    b: ByteArray,
    bOffset: Int,
    byteCount: Int,
): Boolean {
    // Compares a[aOffset + i] with b[bOffset + i] for i from 0 to byteCount - 1 and stops at the
    // first mismatch. A byteCount of zero or less is equal at once. An index outside either array
    // throws from the array access.
    if (byteCount > 0) {
        var i = 0
        do {
            val j = i + 1
            if (a[j - 1 + aOffset] != b[j - 1 + bOffset]) {
                return false
            }
            if (j >= byteCount) {
                return true
            }
            i = j
        } while (true)
    } else {
        return true
    }
}

internal fun checkOffsetAndCount(
    size: Long,
    offset: Long,
    byteCount: Long,
) {
    // OR-ing the two values is negative if either one is negative. Checking size - offset instead
    // of offset + byteCount avoids overflow. For example, size=10, offset=4, byteCount=6 passes,
    // but byteCount=7 throws.
    if ((offset or byteCount) >= 0L && offset <= size && size - offset >= byteCount) {
        return
    } else {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

public fun getDefaultCursor(): UnsafeCursor {
    return defaultCursor
}

internal fun ByteString.sizeOrDefault(position: Int): Int {
    if (position == defaultByteStringSize) {
        return this.size
    } else {
        return position
    }
}

internal fun resolveCursor(unsafeCursor: UnsafeCursor): UnsafeCursor {
    // Matching is by identity. Passing the shared default yields a new cursor, and any other
    // cursor is returned unchanged.
    if (unsafeCursor === defaultCursor) {
        return UnsafeCursor()
    }
    return unsafeCursor
}

internal fun reverseBytes(i: Int): Int {
    // Example: 0x12345678 becomes 0x78563412. ushr moves the top byte down without sign extension.
    return ((0xFF000000.toInt() and i) ushr 24) or
            ((0x00FF0000 and i) ushr 8) or
            ((0x0000FF00 and i) shl 8) or
            ((0x000000FF and i) shl 24)
}

internal fun reverseShort(value: Short): Short {
    // Masking to 16 bits keeps the sign-extended high bits of a negative short out of the swap.
    // For example, 0x1234 becomes 0x3412.
    val unsigned = value.toInt() and 0xFFFF
    return ((unsigned and 0xFF00 shr 8) or (unsigned and 0x00FF shl 8)).toShort()
}

internal fun Byte.byteToHex(): String {
    val hexDigits = getHexDigits()
    val hexCharArray = charArrayOf(
        hexDigits[this.toInt() shr 4 and 0xF],
        hexDigits[this.toInt() and 0xF],
    )
    return hexCharArray.concatToString()
}

internal fun Int.intToHex(): String {
    // Zero is handled up front because all eight digits would be '0', and indexOfFirst would
    // return -1.
    if (this == 0) return "0"
    val hexDigits = getHexDigits()
    val hexCharArray = charArrayOf(
        hexDigits[this shr 28 and 0xF],
        hexDigits[this shr 24 and 0xF],
        hexDigits[this shr 20 and 0xF],
        hexDigits[this shr 16 and 0xF],
        hexDigits[this shr 12 and 0xF],
        hexDigits[this shr 8 and 0xF],
        hexDigits[this shr 4 and 0xF],
        hexDigits[this and 0xF],
    )
    // Leading '0' digits are dropped. For example, 256 keeps only the last three of its eight
    // digits.
    val firstNonZero = hexCharArray.indexOfFirst { it != '0' }
    return hexCharArray.concatToString(firstNonZero, 8)
}
