package com.go.away.nothing.interesing.here

fun writeByteString(source: af, buffer: le, offset: Int, byteCount: Int) {
    buffer.d(source.g(), offset, byteCount)
}

/**
 * Indexed by nibble value in lowercase, e.g. 0xb maps to 'b'.
 */
private val hexDigits: CharArray = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Accepts either case, e.g. 'C' and 'c' both give 12; anything else throws.
 */
private fun hexDigitValue(c: Char): Int {
    return if ('0'.code <= c.code && c.code <= '9'.code) {
        c - '0'
    } else if ('a'.code <= c.code && c.code <= 'f'.code) {
        c - 'a' + 10
    } else if ('A'.code <= c.code && c.code <= 'F'.code) {
        c - 'A' + 10
    } else {
        throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

// Returns the number of UTF-16 chars before the code point at codePointIndex, or -1 if the bytes are
// malformed or contain a forbidden character before that point.
private fun utf8Index(bytes: ByteArray, codePointIndex: Int): Int {
    // For bytes 61 F0 9F 98 80 62 and codePointIndex 2 the result is 3: one char for 'a', two for
    // the supplementary code point.
    val length = bytes.size
    var index = 0
    var charCount = 0
    var codePointCount = 0
    while (index < length) {
        // toInt sign-extends, so only ASCII bytes are non-negative and lead bytes are matched
        // below by their negative shifted values.
        val b = bytes[index].toInt()
        if (b >= 0) {
            // The index is checked before validation, so a forbidden or malformed character
            // exactly at codePointIndex still yields its position; only ones before it give -1.
            if (codePointCount == codePointIndex) {
                return charCount
            }

            // For a single byte only 0x00 to 0x1f other than LF and CR, and 0x7f, can match here.
            if ((b != 0x0a && b != 0x0d
                            && (b in 0x00..0x1f || b in 0x7f..0x9f))
                    || b == 0xfffd
            ) {
                // These control characters and the replacement character are forbidden.
                return -1
            }

            if (b < 0x00010000) {
                charCount += 1
            } else {
                charCount += 2
            }
            codePointCount++
            index++
            while (index < length && bytes[index] >= 0) {
                // Fast-path for an ASCII character.

                if (codePointCount == codePointIndex) {
                    return charCount
                }

                val b3 = bytes[index].toInt()
                if ((b3 != 0x0a && b3 != 0x0d
                                && (b3 in 0x00..0x1f || b3 in 0x7f..0x9f))
                        || b3 == 0xfffd
                ) {
                    // These control characters and the replacement character are forbidden.
                    return -1
                }

                if (b3 < 0x00010000) {
                    charCount += 1
                } else {
                    charCount += 2
                }
                index++
                codePointCount++
            }
        } else if (b shr 5 == -2) { // 110xxxxx 10xxxxxx
            if (index + 1 < length) {
                val b2 = bytes[index + 1].toInt()
                if (b2 and 0xc0 != 0x80) {
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                // The xor constant cancels the sign-extension and 10 marker bits: C3 A9 gives
                // 0xE9.
                val codePoint = (b shl 6) xor
                        0xf80 xor
                        b2

                if (codePoint < 0x80) {
                    // Reject bytes from this overlong encoding–they must use the 1-byte version.
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                if (codePointCount == codePointIndex) {
                    return charCount
                }

                if ((codePoint != 0x0a && codePoint != 0x0d
                                && (codePoint in 0x00..0x1f || codePoint in 0x7f..0x9f))
                        || codePoint == 0xfffd
                ) {
                    // These control characters and the replacement character are forbidden.
                    return -1
                }

                if (codePoint < 0x00010000) { // 0x00010000
                    charCount += 1
                } else {
                    charCount += 2 // Character is not in the BMP.
                }

                index += 2
                codePointCount++
            } else {
                // A two-byte character at the end of the string is truncated.
                return if (codePointCount == codePointIndex) charCount else -1
            }
        } else if (b shr 4 == -2) { // 1110xxxx 10xxxxxx 10xxxxxx
            if (index + 2 < length) {
                val b2 = bytes[index + 1].toInt()
                if (b2 and 0xc0 != 0x80) {
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                val b3 = bytes[index + 2].toInt()
                if (b3 and 0xc0 != 0x80) {
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                // Same cancellation for three bytes: E2 82 AC gives 0x20AC.
                val codePoint = (b shl 12) xor
                        (b2 shl 6) xor
                        0xfffe1f80.toInt() xor b3

                if (codePoint < 0x800) {
                    // Reject bytes from overlong encodings–they must use a shorter encoding.
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                if (0xd800 <= codePoint && codePoint <= 0xdfff) {
                    // Reject encoded UTF-16 surrogate pairs–they must be UTF-16 only.
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                if (codePointCount == codePointIndex) {
                    return charCount
                }

                if ((codePoint != 0x0a && codePoint != 0x0d
                                && (codePoint in 0x00..0x1f || codePoint in 0x7f..0x9f))
                        || codePoint == 0xfffd
                ) {
                    // These control characters and the replacement character are forbidden.
                    return -1
                }

                if (codePoint < 0x00010000) { // 0x00010000
                    charCount += 1
                } else {
                    charCount += 2 // Character is not in the BMP.
                }

                index += 3
                codePointCount++
            } else {
                // A three-byte character at the end of the string is truncated.
                return if (codePointCount == codePointIndex) charCount else -1
            }
        } else if (b shr 3 == -2) { // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
            if (index + 3 < length) {
                val b2 = bytes[index + 1].toInt()
                if (b2 and 0xc0 != 0x80) {
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                val b3 = bytes[index + 2].toInt()
                if (b3 and 0xc0 != 0x80) {
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                val b4 = bytes[index + 3].toInt()
                if (b4 and 0xc0 != 0x80) {
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                // Four bytes: F0 9F 98 80 gives 0x1F600, which needs two UTF-16 chars.
                val codePoint = (b shl 18) xor
                        (b2 shl 12) xor
                        (b3 shl 6) xor
                        0x381f80 xor b4


                if (codePoint > 0x0010ffff) {
                    // Reject code points above the Unicode maximum.
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                if (0xd800 <= codePoint && codePoint <= 0xdfff) {
                    // Reject encoded UTF-16 surrogate pairs–they must be UTF-16 only.
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                if (codePoint < 0x00010000) {
                    // Reject bytes from overlong encodings–they must use a shorter encoding.
                    return if (codePointCount == codePointIndex) charCount else -1
                }

                if (codePointCount == codePointIndex) {
                    return charCount
                }

                if ((codePoint != 0x0a && codePoint != 0x0d
                                && (codePoint in 0x00..0x1f || codePoint in 0x7f..0x9f))
                        || codePoint == 0xfffd
                ) {
                    // These control characters and the replacement character are forbidden.
                    return -1
                }

                if (codePoint < 0x00010000) { // 0x00010000
                    charCount += 1
                } else {
                    charCount += 2 // Character is not in the BMP.
                }

                index += 4
                codePointCount++
            } else {
                // A four-byte character at the end of the string is truncated.
                return if (codePointCount == codePointIndex) charCount else -1
            }
        } else {
            // A lone continuation byte or a lead byte of a sequence longer than 4 bytes is malformed.
            return if (codePointCount == codePointIndex) charCount else -1
        }
    }
    // Reached when codePointIndex is at or past the last code point, giving the full UTF-16
    // length, e.g. 2 for 61 C3 A9.
    return charCount
}


/**
 * Returns the shared table, not a copy, so writes into it affect every later use.
 */
fun getHexDigits(): CharArray {
    return hexDigits
}

fun getHexDigitValue(c: Char): Int {
    return hexDigitValue(c)
}

fun getUtf8Index(bytes: ByteArray, codePointIndex: Int): Int {
    return utf8Index(bytes, codePointIndex)
}
