/*
 * Holds two growable text buffers, a main one and a reading one, each seen through a movable start
 * offset. Length, indexing and toString on the main buffer count from position, while toReading
 * and readingLength count from readingPosition. Moving an offset forward hides the consumed prefix
 * without deleting it.
 */
package org.quavatix.i18n.japanese.analysis

class CursorSequence : CharSequence {
    private val builder = StringBuilder()
    var position = 0

    var readingPosition = 0
    private val reading = StringBuilder()

    override val length : Int
        get() = builder.length - position

    override fun get(index: Int): Char {
        return builder[position  + index]
    }

    /**
     * Truncates to an absolute buffer length and ignores position: with "abcde" and position 2,
     * setLength(3) leaves a length of 1.
     */
    fun setLength(length: Int) {
        builder.setLength(length)
    }

    fun append(charSequence: CharSequence): CursorSequence {
        builder.append(charSequence)
        return this
    }

    override fun toString() : String {
        return builder.substring(position, builder.length)
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        throw UnsupportedOperationException()
    }

    fun appendReading(charSequence: CharSequence): CursorSequence {
        reading.append(charSequence)
        return this
    }

    fun toReading() : String {
        return reading.substring(readingPosition, reading.length)
    }

    /**
     * Read relative to readingPosition; set as the absolute length of the reading buffer, ignoring
     * readingPosition.
     */
    var readingLength: Int
        get() = reading.length - readingPosition
        set(length) {
        reading.setLength(length)
    }
}
