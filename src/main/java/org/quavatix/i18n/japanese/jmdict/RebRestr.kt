/*
 * Decides whether a reading may pair with a written form for a document index. A bitmap marks
 * indexes that have restriction records, rank maps an index to a record through three sorted
 * 16-bit id segments, and offset gives that record's span in chars. In a span, entries take the
 * form reading ':' comma-separated forms and are separated by '|'. findReb and isValid walk them
 * in ascending order and stop early once a stored char exceeds the one sought.
 */
package org.quavatix.i18n.japanese.jmdict

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

import org.quavatix.i18n.japanese.jmdict.flat.RebRestr as FlatRebRestr

class RebRestr(private val byteBuffer: ByteBuffer) {
    private val rebRestr = FlatRebRestr(byteBuffer)

    private val docIds = UShortArray(rebRestr.ids.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer())
    private val offsets = UShortArray(rebRestr.offsets.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer())
    private val bits = rebRestr.bits.slice().order(ByteOrder.LITTLE_ENDIAN)
    private val chars = rebRestr.chars.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()

    private val boundA = rebRestr.boundA
    private val boundB = rebRestr.boundB
    private val offsetsB = rebRestr.offsetsB

    /**
     * The byte is index ushr 3 and the bit is index and 7, e.g. index 19 tests bit 3 of byte 2;
     * indexes past the bitmap count as having no record.
     */
    fun hasNoRestrRecord(index: Int) = (index ushr 3).let {
        it >= bits.limit() || ((1 shl (index and 7)) and bits[it].toInt() == 0)
    }

    /**
     * Returns true when the index or reading has no record, and false when the reading's form list
     * is empty or lacks keb. E.g. with chars "ab:x,y|cd:z", reading "cd" with form "z" gives true,
     * while form "w" gives false because 'z' > 'w'.
     */
    fun isValid(index: Int, reb: CharSequence, keb: CharSequence) : Boolean {
        if (hasNoRestrRecord(index)) return true
        val rankIndex = rank(index)
        if (rankIndex < 0) return true
        val end = offset(rankIndex + 1)
        var start = offset(rankIndex)
        val restrictedOut = findReb(reb, start, end)
        if (restrictedOut < 0) return true
        if (restrictedOut < end && chars.get(restrictedOut).toInt().toChar() != '|') {
            var offset = restrictedOut
            outer@while (true) {
                var kebIndex = 0
                while (kebIndex < keb.length && offset < end) {
                    val element = chars.get(offset++).toInt().toChar()
                    if (element == '|') return false
                    if (element == ',') {
                        continue@outer
                    }
                    // Forms are in ascending order, so a larger stored char means keb cannot come
                    // later; a smaller one skips to the next comma.
                    if (element > keb[kebIndex++]) return false
                    if (element < keb[kebIndex - 1]) {
                        while (offset < end) {
                            when (chars.get(offset++).toInt().toChar()) {
                                ',' -> {
                                    kebIndex = 0; break // exit while
                                }
                                '|' -> return false
                            }
                        }
                        if(offset >= end) return false
                    }
                }
                // A match must end at a delimiter or the span end, so keb "ab" does not match
                // stored "abc".
                return kebIndex == keb.length &&
                    (offset >= end ||
                    chars.get(offset).toInt().toChar() == '|' ||
                    chars.get(offset).toInt().toChar() == ',')
            }
        }
        return false
    }

    /**
     * Offsets are 16 bits wide, so ranks from boundB on add offsetsB to reach further into chars.
     */
    private fun offset(index: Int) = offsets[index] + (if (index < boundB) 0 else offsetsB)
    /**
     * Each id range searches its own sorted segment after subtracting its base (0, 0x10000,
     * 0x20000); a negative result means no record.
     */
    private fun rank(index: Int) = when {
        index < 0x10000 -> docIds.binarySearch(index, 0, boundA)
        index < 0x20000 -> docIds.binarySearch(index - 0x10000, boundA, boundB)
        else -> docIds.binarySearch((index - 0x20000), boundB, docIds.size)
    }

    /**
     * Returns the position after ':' for the entry whose reading equals sequence, else -1; a
     * reading that only prefixes a stored one fails the ':' check.
     */
    private fun findReb(sequence: CharSequence, start: Int, end: Int): Int {
        var result = -1
        var offset = start
        outer@while (true) {
            var stringIndex = 0
            while (stringIndex < sequence.length && offset < end) {
                val element = chars.get(offset++).toInt().toChar()
                if (element.compareTo(sequence[stringIndex++]).also { result = it } > 0) return -1
                if (result < 0) {
                    while (offset < end && chars.get(offset).toInt().toChar() != '|') offset++
                    if (offset >= end) return -1
                    offset++
                    continue@outer
                }
            }
            if (offset < end) {
                val element = chars.get(offset++).toInt().toChar()
                if (element == ':') return offset
            }
            return -1
        }
    }

    private class UShortArray(private val shortBuffer: ShortBuffer) {
        val size: Int get() = shortBuffer.limit()
        operator fun get(index: Int) = shortBuffer.get(index).toUShort().toInt()
        fun binarySearch(key: Int, fromIndex: Int, toIndex: Int): Int {
            var low = fromIndex
            var high = toIndex - 1
            while (low <= high) {
                val mid = (low + high) ushr 1
                val value = get(mid)
                when {
                    value < key -> low = mid + 1
                    value > key -> high = mid - 1
                    else -> return mid // key found
                }
            }
            return -(low + 1) // key not found.
        }
    }
}
