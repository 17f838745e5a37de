package com.go.away.nothing.interesing.here

import com.go.away.nothing.interesing.here.ImmutableBytes.Companion.encodeUtf8

fun String.decodeBase64(): ByteArray? {
  // Ignore trailing '=' padding and whitespace chars.
  var limit = length
  while (limit > 0) {
    val c = this[limit - 1]
    if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
      break
    }
    limit--
  }

  // If the input includes whitespace, this output array will be longer than necessary.
  val out = ByteArray((limit * 6L / 8L).toInt())
  var outCount = 0
  var inCount = 0

  var word = 0
  for (pos in 0 until limit) {
    val c = this[pos]

    val bits: Int
    when (c) {
      in 'A'..'Z' -> bits = c - 'A'
      in 'a'..'z' -> bits = c - 'a' + 26
      in '0'..'9' -> bits = c - '0' + 52
      '+', '-' -> bits = 62
      '/', '_' -> bits = 63
      '\n', '\r', ' ', '\t' -> continue
      else -> return null
    }

    // Append this char's 6 bits to the word.
    word = word shl 6 or bits

    // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
    inCount++
    if (inCount % 4 == 0) {
      // The word is never cleared, so older bits shift out of the Int and each toByte keeps only
      // the low 8 bits, leaving just the last 24 bits in use.
      out[outCount++] = (word shr 16).toByte()
      out[outCount++] = (word shr 8).toByte()
      out[outCount++] = word.toByte()
    }
  }

  val lastWordChars = inCount % 4
  when (lastWordChars) {
    1 -> {
      // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
      return null
    }
    2 -> {
      // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
      word = word shl 12
      out[outCount++] = (word shr 16).toByte()
    }
    3 -> {
      // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
      word = word shl 6
      out[outCount++] = (word shr 16).toByte()
      out[outCount++] = (word shr 8).toByte()
    }
  }

  // If we sized our out array perfectly, we're done.
  if (outCount == out.size) return out

  // Copy the decoded bytes to a new, right-sized array.
  return out.copyOf(outCount)
}

private val STANDARD_ALPHABET =
  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().internalArray()
private val URL_SAFE_ALPHABET =
  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().internalArray()

fun ByteArray.encodeBase64(map: ByteArray = STANDARD_ALPHABET): String {
  // Padding is included in the size, e.g. 5 bytes give (5 + 2) / 3 * 4 = 8 chars.
  val base64 = ByteArray((size + 2) / 3 * 4)
  var src = 0
  var dst = 0
  // Only whole 3-byte groups go through this loop; e.g. size 5 gives end3 = 3, leaving b = 2 for
  // the padded tail.
  val end3 = size - size % 3
  while (src < end3) {
    val byte0 = this[src++].toInt()
    val byte1 = this[src++].toInt()
    val byte2 = this[src++].toInt()

    // Masking with 0xff before shifting keeps a negative byte's sign bits out of the index.
    base64[dst++] = map[(byte0 and 0xff shr 2)]
    base64[dst++] = map[(byte0 and 0x03 shl 4) or (byte1 and 0xff shr 4)]
    base64[dst++] = map[(byte1 and 0x0f shl 2) or (byte2 and 0xff shr 6)]
    base64[dst++] = map[(byte2 and 0x3f)]
  }

  val b = size - end3
  when (b) {
    1 -> {
      val byte0 = this[src].toInt()
      base64[dst++] = map[(byte0 and 0xff shr 2)]
      base64[dst++] = map[(byte0 and 0x03 shl 4)]
      base64[dst++] = '='.code.toByte()
      base64[dst++] = '='.code.toByte()
    }
    2 -> {
      val byte0 = this[src++].toInt()
      val byte1 = this[src].toInt()
      base64[dst++] = map[(byte0 and 0xff shr 2)]
      base64[dst++] = map[(byte0 and 0x03 shl 4) or (byte1 and 0xff shr 4)]
      base64[dst++] = map[(byte1 and 0x0f shl 2)]
      base64[dst] = '='.code.toByte()
    }
  }

  return base64.toUtf8String()
}
