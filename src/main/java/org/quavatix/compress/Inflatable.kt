/*
 * Receives decoded output: resetQuick once per read, then code points, integers and node tokens in
 * stream order. readNodeToken returning true ends decoding. EMPTY rejects every call.
 */
package org.quavatix.compress

interface Inflatable {

  fun resetQuick()

  fun readCodePoint(value: Int)

  fun readInteger(value: Int)

  fun readNodeToken(token: Int): Boolean

  companion object {

    val EMPTY = object : Inflatable {

      override fun resetQuick() = throw UnsupportedOperationException()

      override fun readCodePoint(value: Int) = throw UnsupportedOperationException()

      override fun readInteger(value: Int) = throw UnsupportedOperationException()

      override fun readNodeToken(token: Int) = throw UnsupportedOperationException()

    }

  }

}
