/*
 * Decodes an int as x / 1024 - 1; e.g. 1536 gives 0.5.
 */
package org.quavatix.japanese

object Kanjis {
    fun unpack(x: Int): Float {
        return x / 1024f - 1
    }
}
