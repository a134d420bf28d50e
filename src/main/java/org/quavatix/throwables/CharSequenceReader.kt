package org.quavatix.throwables

import java.io.IOException
import java.io.Reader
import kotlin.math.min

/**
 * Reusable reader over the range [start, limit) of a char sequence; it must be closed or reset
 * before each resetWith.
 */
open class CharSequenceReader : Reader() {
    private var charSequence: CharSequence? = null
    private var start = 0
    private var index = 0
    private var limit = 0

    fun resetWith(
        charSequence: CharSequence,
        startIndex: Int = 0,
        limit: Int = charSequence.length
    ): CharSequenceReader {
        // Calling resetWith while still open throws IllegalStateException instead of silently
        // dropping the current sequence.
        check(
            this.charSequence == null
        ) { "Reader not closed or reset" }
        // Needs 0 <= startIndex <= limit <= length; an empty range is allowed and the first read
        // returns -1.
        check(!(startIndex < 0 || startIndex > limit || limit > charSequence.length)) { "broken contract : 0<= $startIndex<= $limit<=${charSequence.length}" }
        this.charSequence = charSequence
        index = startIndex
        start = index
        this.limit = limit
        return this
    }

    /**
     * Tells whether this stream is ready to be read.
     *
     *
     * This method always returns true unless the reader is closed.
     *
     * @return True if the stream is ready to be read
     *
     * @throws IOException
     * if the reader is closed
     */
    @Throws(IOException::class)
    override fun ready(): Boolean {
        if (charSequence == null) {
            throw IOException("Reader closed")
        }
        return true
    }

    /**
     * Closes the reader.
     *
     *
     * Once a reader has been closed, further [.ready] or [.read]
     * invocations on this stream will throw an [IOException].
     *
     *
     * Closing a previously closed reader has no effect.
     */
    override fun close() {
        if (charSequence != null) {
            // reset also clears the sequence, so it is the actual close; closing twice does
            // nothing.
            reset()
        }
    }

    /**
     * Reads a single character.
     *
     * @return The character read, or -1 if the end of the string has been
     * reached
     *
     * @throws IOException
     * if the stream is closed
     */
    override fun read(): Int {
        val charSequence = charSequence ?: throw IOException("Reader closed")
        val pos = index
        return if (pos < limit) {
            index = pos + 1
            charSequence[pos].toInt()
        } else -1
    }

    /**
     * Reads characters from the sequence into a portion of an array.
     *
     * @param cbuf
     * Destination buffer
     * @param off
     * Offset at which to start writing characters
     * @param len
     * Maximum number of characters to read
     *
     * @return The number of characters read, or -1 if the end of the sequence has
     * been reached
     *
     * @throws IOException
     * If the stream is closed
     */
    @Suppress("NAME_SHADOWING")
    @Throws(IOException::class)
    override fun read(cbuf: CharArray, off: Int, len: Int): Int {
        var off = off
        var len = len
        val charSequence = charSequence ?: throw IOException("Reader closed")
        val last = limit
        val pos = index
        // At the end this returns -1 even when len is 0.
        if (pos >= last) {
            return -1
        }
        // Never read past limit, e.g. 3 chars left and len 10 copies 3; len 0 with chars left
        // returns 0.
        len = min(
            last - pos,
            len
        )
        // The position advances only after the copy, so a failing copy leaves it unchanged.
        copyExactly(charSequence, pos, len, cbuf, off)
        index += len
        return len
    }

    /** Copies exactly [length] characters of [charSequence], from [startIndex] on, into [cbuf] at [offset]. */
    open fun copyExactly(charSequence: CharSequence, startIndex: Int, length: Int, cbuf: CharArray, offset: Int) {
        // Strings take a single bulk copy instead of the per-char loop.
        if (charSequence is String) {
            charSequence.toCharArray(cbuf, offset, startIndex, startIndex + length).toUnit()
        } else {
            for (i in 0 until length) {
                cbuf[offset + i] = charSequence[startIndex + i]
            }
        }
    }

    /**
     * Moves back to the start position and releases the char sequence,
     * which leaves the reader closed.
     */
    override fun reset() {
        // The reader stays closed until the next resetWith.
        index = start
        charSequence = null
    }
}
