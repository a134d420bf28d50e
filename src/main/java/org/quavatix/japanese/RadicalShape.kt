/*
 * Pairs a radical string with its stroke count and frequency, ordering by stroke count, then
 * higher frequency first, then by string.
 */
package org.quavatix.japanese

class RadicalShape(val string: String, val strokes: Int, private val freq: Int) : Comparable<RadicalShape> {
    override fun compareTo(other: RadicalShape): Int {
        return if (strokes < other.strokes) -1
        else if (strokes > other.strokes) 1
        else if (freq <= other.freq)
            if (freq == other.freq) string.compareTo(other.string)
            else 1 // order is reverse
        else -1
    }
}
