/*
 * Growable UTF-16 buffer. Code points below 0x10000 take one char, and higher ones take a
 * surrogate pair. The array doubles when full, and position counts the chars written.
 */
package org.quavatix.compress.decoders

class Chars(capacity: Int) {

  var chars = CharArray(capacity)
      private set

  var position = 0

  fun appendCodepoint(codePoint: Int) {
    val index = position
    if (codePoint < 0x10000) {
      if (index >= chars.size) resize()
      chars[index] = codePoint.toChar()
      position += 1
    } else {
      if (index >= chars.size - 1) resize()
      // For example, 0x1F600 gives adjusted 0xF600, so the high surrogate is 0xD83D and the low
      // one is 0xDE00.
      val adjusted = codePoint - 0x10000
      chars[index] = (0xD800 + (adjusted ushr 10)).toChar()
      chars[index + 1] = (0xDC00 + (adjusted and 0x3FF)).toChar()
      position += 2
    }
  }

  private fun resize() {
    val newChars = CharArray(chars.size shl 1)
    System.arraycopy(chars, 0, newChars, 0, position)
    chars = newChars
  }

  companion object {
    private val EMPTY = Chars(0)
  }

}
