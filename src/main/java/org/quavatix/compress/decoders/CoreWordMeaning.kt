/*
 * Reads a word record only for its sense structure, marking in a fixed 32-slot array which senses
 * carry a gloss or sense information. Call newProcess with the sense count first; done and bitMask
 * then report the marks.
 */
package org.quavatix.compress.decoders

class CoreWordMeaning: CoreInflatable() {
  private var senseSize = 0
  private val array = IntArray(32)
  private var sense = -1

  fun done() = (0 until senseSize).all { i -> array[i] != 0 }

  /**
   * Marked senses 0 and 2 give 1 + 4 = 5.
   */
  fun bitMask() = (0 until senseSize).map { i -> if (array[i] == 0) 0 else 1 shl i }.sum()

  fun newProcess(senseSize: Int) {
    this.senseSize = senseSize
    (0 until senseSize).forEach { array[it] = 0 }
  }

  /**
   * The marks array is not cleared here; only newProcess resets it.
   */
  override fun resetQuick() {
    node = 0
    sense = -1
  }

  override fun readNodeToken(i: Int): Boolean {
    when(node) {
      CoreTokens.S_INF -> {}
      CoreTokens.GLOSS -> {}
    }
    node = i
    when(node) {
      0 -> return true
      CoreTokens.S_INF -> {array[sense + 1] = 1}
      CoreTokens.SENSE -> sense++
      CoreTokens.GLOSS -> {array[sense] = 1}
    }
    return false
  }

  override fun readInteger(i: Int) {}
}
