/*
 * Range decoder keeping Low, Code and Range as 64-bit values over a 56-bit window.
 * getCurrentSymbolCount divides Range by the alphabet size, so it must be followed by
 * removeSymbolFromStream with the same size. That call narrows the interval and shifts in a byte
 * at a time to renormalise.
 */
package org.quavatix.compress

internal class BetterRangeDecoder64 {

  private var Low: Long = 0L
  private var Code: Long = 0L
  private var Range: Long = 0L
  private var array: ByteArray = ByteArray(0)
  private var index: Int = 0
  private var count: Int = 0

  fun reset(byteArray: ByteArray, offset: Int, length: Int) {
    array = byteArray
    this.index = offset
    this.count = length
    Low = 0
    Range = 0xffffffffffffffL
    Code = 0

    // Primes Code with up to seven bytes. Shorter input is left-aligned, so a length of 3 shifts
    // by 32 bits.
    var i = 0
    val len = if (length > 7) 7 else length
    while (i <= len - 1) {
      Code = (Code shl 8) or (array[index].toLong() and 0xffL)
      index += 1
      i += 1
    }
    if (len < 7) {
      Code = Code shl ((7 - len) shl 3)
    }
  }

  fun getCurrentSymbolCount(inSize: Int): Int {
    Range /= inSize
    return ((Code - Low) / Range).toInt()
  }

  fun test(): Boolean {
    if (Range < BOTTOM) {
      Range = (-Low) and CONST
      return true
    }
    return false
  }

  fun removeSymbolFromStream(start: Int, end: Int, inSize: Int) {
    Low += start * Range
    Range *= (end - start)
    if (Range == 0L) throw RuntimeException("range is null")
    do {
      if ((((Low) xor (Low + Range)) and 0x7fffffffffffffffL) >= TOP) {
        if (!test()) return
      }
      Range = Range shl 8
      Low = Low shl 8
      Code = (Code shl 8)
      // Seven bytes were consumed in reset, so a byte is read only while more than seven remain.
      // After that, zeros are shifted in until count passes -10, which throws.
      if (count-- > 7) {
        Code = Code or (array[index].toLong() and 0xffL)
        index += 1
      }
    } while (count >= -10)
    throw Exception("bad decode")
  }

  companion object {
    private var TOP: Long = 0x00ffffffffffff + 1
    private var BOTTOM: Long = 0x0000ffffffffff + 1

    // mask of the bits below BOTTOM
    private var CONST = (BOTTOM - 1) and 0xffffffffffffffL
  }

}
