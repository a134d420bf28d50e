/*
 * Computes which senses of a document index are allowed for a reading and written-form pair. The
 * bitmap, three-segment rank and offsets locate a record in chars. The record mixes header units
 * with text alternatives separated by commas, and the skip logic treats units above 0xff as text.
 * mask reads each header, searches its alternatives with findString and clears that sense's bit
 * when nothing matches. toString and debugChars only dump the tables.
 */
package org.quavatix.i18n.japanese.jmdict

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

import org.quavatix.i18n.japanese.jmdict.flat.FlatSenseRestr
import org.quavatix.utils.toHex

class SenseRestr(private val byteBuffer: ByteBuffer) {
    private val flatSenseRestr = FlatSenseRestr(byteBuffer)

    private val docIds = UShortArray(flatSenseRestr.ids.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer())
    private val offsets = UShortArray(flatSenseRestr.offsets.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer())
    private val bits = flatSenseRestr.bits.slice().order(ByteOrder.LITTLE_ENDIAN)
    private val chars = flatSenseRestr.chars.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()

    private val boundA = flatSenseRestr.boundA
    private val boundB = flatSenseRestr.boundB

    override fun toString() = StringBuilder().appendLine().run {
        append("    ${(0 until chars.limit()).map { chars.get(it).toInt().toHex() }.joinToString()}").appendLine()
        append("    ${(0 until offsets.size).map { offsets.get(it) }.joinToString()}").appendLine()
        append("    ${(0 until docIds.size).map { docIds.get(it) }.joinToString()}").appendLine()
        // Needs at least three offsets, because it prints the records at ranks 0 and 1.
        append("    ${debugChars(0)}").appendLine()
        append("    ${debugChars(1)}").appendLine()
        append("    ")
        toString()
    }

    fun debugChars(index: Int): String {
        // Takes a rank rather than a document index; char positions come straight from the 16-bit
        // offsets.
        var offset = offsets[index]
        val end = offsets[index + 1]
        val builder = StringBuilder()
        while (offset < end) {
            builder.append(chars.get(offset++).toInt().toChar())
        }
        return "$boundA $boundB rank: $index\nchars:$builder"
    }

    fun hasNoRestrRecord(index: Int) = (index ushr 3).let {
        it >= bits.limit() || ((1 shl (index and 7)) and bits[it].toInt() == 0)
    }

    fun mask(index: Int, reb: CharSequence, keb: CharSequence) : Int {
        // -1 has every bit set, so no sense is excluded.
        if (hasNoRestrRecord(index)) return -1
        val rankIndex = rank(index)
        if (rankIndex < 0) return -1
        val end = offsets[rankIndex + 1]
        val start = offsets[rankIndex]
        var mask = -1
        var element: Int
        var offset = start
        while (offset < end) {
            element = (chars.get(offset++)).toInt()
            // high two bits: 0x40 keb only, 0x80 reb only, otherwise "reb,keb"; low six bits: sense index
            val rkeb = element and 0xc0
            // E.g. header 0x43 selects keb-only matching for sense 3.
            val ridx = element and 0x3f
            element = when {
                rkeb == 0x40 -> findString(keb, offset, end)
                rkeb == 0x80 -> findString(reb, offset, end)
                else -> findString(reb, offset, end)
                    .run { if (this >= 0 && chars.get(this).toInt().toChar() == ',')
                        // The written form is searched only when a ',' directly follows the
                        // matched reading; otherwise the reading match alone decides.
                        findString(keb, this + 1, end) else this }
            }
            // A failed search flips bit ridx (header 0x43 turns -1 into -9) and resumes scanning
            // right after the header; a successful one resumes after the matched text.
            if (element < 0) {
                mask = mask xor (1 shl ridx)
                element = offset
            }
            // skip to the next restriction header
            while (
                element < end &&
                (chars[element].toInt().toChar() == ',' || chars[element].toUShort().toInt() > 0xff)
            ) ++element
            offset = element
        }
        return mask
    }

    private fun rank(index: Int) = when {
        index < 0x10000 -> docIds.binarySearch(index, 0, boundA)
        index < 0x20000 -> docIds.binarySearch(index - 0x10000, boundA, boundB)
        else -> docIds.binarySearch((index - 0x20000), boundB, docIds.size)
    }

    /**
     * Returns the position just after string when some alternative equals it, otherwise -1. A
     * larger stored char ends the search, which relies on ascending order. A smaller one skips to
     * the next ',', and reaching a unit below 0x100 or the span end means no alternative is left.
     */
    private fun findString(string: CharSequence, start: Int, end: Int): Int {
        var result = -1
        var offset = start
        outer@while (true) {
            var stringIndex = 0
            while (stringIndex < string.length && offset < end) {
                var element = chars.get(offset++)
                if (element.toInt().toChar().compareTo(string[stringIndex++]).also { result = it } > 0) return -1
                if (result < 0) {
                    // skip the rest of this alternative up to the next comma
                    while (element.toInt().toChar() != ',') {
                        if (offset >= end ||
                            element.toUShort().toInt() < 0x100) return -1
                        element = chars.get(offset++)
                    }
                    continue@outer
                }
            }
            // Fails if the span ended before string was fully matched, or if the stored
            // alternative continues with another text unit past it.
            return when {
                stringIndex < string.length ||
                    (offset < end &&
                     chars[offset].toInt().toChar() != ',' &&
                     chars[offset].toUShort().toInt() > 0xff) -> {
                    -1
                }
                else -> offset
            }
        }
    }

    /**
     * Reads 16-bit values as unsigned; binarySearch returns the position, or -(insertion point +
     * 1) when the key is absent.
     */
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
