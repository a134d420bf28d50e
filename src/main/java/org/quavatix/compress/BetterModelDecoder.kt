/*
 * Decodes a range-coded token stream by walking the model's trunk and leaf tables and handing each
 * decoded token to an Inflatable until readNodeToken returns true. read resets the range decoder
 * and then loops: advanceToken picks a leaf, the token is dispatched by type, and moveTrunkTo
 * loads the leaf range of the next trunk. The state fields carry the walk from one token to the
 * next.
 */
package org.quavatix.compress

import java.util.Arrays

internal class BetterModelDecoder(model: Model) : Model(model) {

  companion object {
    private const val ROOT_TRUNK = 0
  }

  private var total: Int = 0
  private val decodable = BetterRangeDecoder64()

  // state machine
  private var trunk: Int = 0
  private var leafPosition: Int = 0
  private var leafLimit: Int = 0
  private var hasOneLink: Boolean = false
  private var token: Int = 0
  private var unigramProcess: Boolean = false
  private var rareTrunk: Int = 0

  /**
   * The sign bit of offsets[t] flags a single-link trunk and the low 31 bits give its first leaf,
   * so 0x80000005 means hasOneLink with leaves starting at 5. The next trunk's entry bounds the
   * range.
   */
  private fun moveTrunkTo(newTrunk: Int) {
    this.trunk = newTrunk
    leafPosition = offsets[newTrunk]
    hasOneLink = leafPosition < 0
    leafPosition = leafPosition and 0x7fffffff
    leafLimit = offsets[newTrunk + 1] and 0x7fffffff
  }

  override fun read(inflatable: Inflatable, deflatedBytes: ByteArray, position: Int, length: Int) {
    inflatable.resetQuick()

    // An empty input still clears the Inflatable but reads nothing.
    if (length == 0) return

    decodable.reset(deflatedBytes, position, length)
    trunk = ROOT_TRUNK
    total = totals[ROOT_TRUNK]
    // A non-negative total marks a unigram trunk. When the sign bit is set, ushr 31 gives 1, so
    // rareTrunk is the next trunk; otherwise it is the same trunk.
    unigramProcess = total >= 0
    rareTrunk = (total ushr 31) + ROOT_TRUNK
    total = total and 0x7fffffff

    moveTrunkTo(ROOT_TRUNK)

    while (true) {
      advanceToken()
      // advanceToken may have moved trunk, so the total is reloaded before the sign bit is masked
      // off below.
      total = totals[this.trunk]
      // token type tags: code point, integer, node
      when (Token.getType(token)) {
        -2145386496 -> inflatable.readCodePoint(Token.getIntValue(token))
        -2143289344 -> inflatable.readInteger(Token.getIntValue(token))
        -2146435072 -> {
          val nodeToken = Token.getIntValue(token)
          // A false result continues from the context trunk for this node, whose sign bit again
          // carries the unigram flag.
          if (inflatable.readNodeToken(nodeToken)) break else {
            trunk = ctxArray[nodeToken]
            unigramProcess = trunk >= 0
            trunk = trunk and 0x7fffffff
            total = totals[trunk]
            rareTrunk = (total ushr 31) + trunk
          }
        }
      }
      total = total and 0x7fffffff
      moveTrunkTo(trunk)
    }
  }

  /**
   * Reads two symbols of a uniform 65536-way alphabet and packs them into one int, so symbols 1
   * and 2 give 0x00010002.
   */
  private fun readInline(): Int {
    val index1 = decodable.getCurrentSymbolCount(0x10000)
    decodable.removeSymbolFromStream(index1, index1 + 1, 0x10000)
    val index2 = decodable.getCurrentSymbolCount(0x10000)
    decodable.removeSymbolFromStream(index2, index2 + 1, 0x10000)
    return (index1 shl 16) or index2
  }

  private fun advanceToken() {
    // A single-link trunk spends no coded symbol while leaves remain. Once they run out, the token
    // is read inline and the walk moves to rareTrunk.
    if (hasOneLink) {
      if (leafPosition < leafLimit) {
        if (unigramProcess) token = links[leafPosition]
        else {
          trunk = links[leafPosition]
          token = tokens[trunk]
        }
      } else {
        token = readInline()
        trunk = rareTrunk
      }
    } else {
      var index = Arrays.binarySearch(accumulated, leafPosition, leafLimit, decodable.getCurrentSymbolCount(total))
      if (index < 0) {
        // A miss returns -(insertion point)-1, so this yields the last leaf whose cumulative start
        // is at or below the count. If that falls before leafPosition, the count lies in [0,
        // accumulated[leafPosition]), which is the escape band for an inline token.
        index = -index - 2
        if (index >= leafPosition)
          decode(index)
        else {
          decodable.removeSymbolFromStream(0, accumulated[leafPosition], total)
          token = readInline()
          trunk = rareTrunk
        }
      } else decode(index)
    }
  }

  private fun decode(index: Int) {
    val leaf = accumulated[index]
    // The symbol spans from this leaf's cumulative start to the next leaf's start, or to total for
    // the last leaf.
    decodable.removeSymbolFromStream(leaf, if (index + 1 == leafLimit) total else accumulated[index + 1], total)
    if (unigramProcess) token = links[index]
    else {
      trunk = links[index]
      token = tokens[trunk]
    }
  }

}
