package org.quavatix.japanese

object Word {

  // kanji element info codes
  val keInfs = arrayOf("ik", "oK", "iK", "uk", "io", "at")
  // reading element info codes
  val reInfs = arrayOf("ik", "oK", "oik", "uK", "gi")

  // News,Ichi,Spec,Gai
  val NEWS2 = 1 shl 0
  val ICHI2 = 1 shl 1
  val SPEC2 = 1 shl 2
  val GAI2 = 1 shl 3

  val GAI1 = 1 shl 4
  val SPEC1 = 1 shl 5
  val ICHI1 = 1 shl 6
  val NEWS1 = 1 shl 7

  // the low byte holds the priority flags, the bits above it the frequency band
  val LOW = (1 shl 8) - 1
  val HIGH = LOW.inv()

  // a smaller frequency band gives a higher order, no band stays 0
  fun priOrder(packed: Int): Int {
    // Band 3 with flags 0x41 gives (125 shl 8) or 0x41, because shl binds looser than minus.
    return (if (Word.nf(packed) == 0) 0 else 128 - Word.nf(packed) shl 8) or (packed and LOW)
  }

  fun newIchiSpecGai(packed: Int): Int = packed and 0xff

  /**
   * Unsigned shift, so the band is never negative.
   */
  fun nf(packed: Int): Int = packed ushr 8
}
