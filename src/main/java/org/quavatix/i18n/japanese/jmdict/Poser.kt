/*
 * Decodes per-document sense ranges from little-endian tables in a flat buffer. Each document
 * index has one byte in data. Values below chosenSize point straight into setOffsets, while higher
 * values pick a group whose ordsDocIds entries hold a document id in the low 18 bits and an
 * ordinal above them. posLimits resolves one index to packed ranges, traversalForLanguage walks
 * the multi-sense groups, and customBinarySearch locates a document inside one group.
 */
package org.quavatix.i18n.japanese.jmdict

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import java.nio.ShortBuffer

import org.quavatix.i18n.japanese.jmdict.flat.Poser as FlatPoser
import org.quavatix.throwables.toUByte
import org.quavatix.throwables.toUShort

open class Poser(private val byteBuffer: ByteBuffer) {
    private var senseSize = 0
    private var setArrayLimit = 0
    private var setArrayStart = 0

    /**
     * Every posLimits call reuses this list, so the next call overwrites the returned list and
     * callers must copy it to keep it.
     */
    private val list = arrayListOf<Int>()

    private val poser = FlatPoser(byteBuffer)
    val setElements: ByteBuffer = poser.elements.slice().order(ByteOrder.LITTLE_ENDIAN)
    private val setOffsets: ShortBuffer = poser.offsets.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
    private val setArrayOrds: ShortBuffer = poser.arrays.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
    private val setArrayOffsets: ShortBuffer = poser.arrayOffsets.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()

    protected val setArraySizes: ByteBuffer = poser.sizes.slice().order(ByteOrder.LITTLE_ENDIAN)
    protected val ordsDocIds: IntBuffer = poser.ordIds.slice().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer()
    protected val ordsDocIdsOffset: ShortBuffer = poser.ordIdOffsets.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
    protected val data: ByteBuffer = poser.data.slice().order(ByteOrder.LITTLE_ENDIAN)

    /**
     * Byte values from chosenSize up to 255 denote groups counted down from 255; e.g. sizesSize 16
     * gives chosenSize 240, so byte 255 is group 0 and byte 240 is group 15.
     */
    protected val chosenSize: Int = 256 - poser.sizesSize

    fun posLimits(index: Int): List<Int> {
        list.clear()
        val element = data.get(index).toUByte().toInt()

        if (element < chosenSize) {
            // Packs the start in the high 16 bits and the end in the low 16, e.g. start 3 and end
            // 7 give 196615.
            list.add((setOffsets.get(element).toUShort() shl 16) or setOffsets.get(element + 1).toUShort())
        } else {
            val nonUnitArray = 255 - element
            val arraySize = setArraySizes.get(nonUnitArray).toUByte().toInt()

            // A stored size of 1 stays 1, and any other stored size is reduced by one, so a stored
            // 4 gives 3.
            senseSize = if (arraySize == 1) {
                1
            } else {
                arraySize - 1
            }
            val result = customBinarySearch(ordsDocIds, index, ordsDocIdsOffset.get(nonUnitArray).toUShort(), ordsDocIdsOffset.get(nonUnitArray + 1).toUShort())

            if (senseSize == 1) {
                list.add((setOffsets.get(ordsDocIds.get(result).ushr(18)).toUShort() shl 16) or setOffsets.get(ordsDocIds.get(result).ushr(18) + 1).toUShort())
            } else {
                setArrayStart = setArrayOffsets.get(ordsDocIds.get(result).ushr(18)).toUShort()
                setArrayLimit = setArrayStart + arraySize

                for (setIndex in setArrayStart until setArrayLimit) {
                    val n = setArrayOrds.get(setIndex).toUShort()
                    list.add(((setOffsets.get(n).toUShort()) shl 16) or (setOffsets.get(n + 1).toUShort()))
                }
            }
        }

        return list
    }

    fun traversalForLanguage(action: (ordinal: Int, order: Int, docId: Int) -> Unit) {
        for (nonUnitArray in 0..255 - chosenSize) {
            var arraySize = setArraySizes.get(nonUnitArray).toUByte().toInt()
            // Groups whose adjusted size is 1 (stored 1 or 2) are skipped, so action sees only
            // multi-sense groups, with the id masked to its low 18 bits.
            arraySize = if (arraySize == 1) 1 else arraySize - 1
            if (arraySize != 1) {
                for (index in ordsDocIdsOffset.get(nonUnitArray).toUShort() until ordsDocIdsOffset.get(nonUnitArray + 1).toUShort()) {
                    val docId = ordsDocIds.get(index)
                    action(nonUnitArray, arraySize, docId and 0x3ffff)
                }
            }
        }
    }

    /**
     * Compares only the low 18 bits of each entry, so [fromIndex, toIndex) must be sorted by
     * document id; returns the position, or -(insertion point + 1) when the id is absent.
     */
    protected fun customBinarySearch(intBuffer: IntBuffer, key: Int, fromIndex: Int, toIndex: Int): Int {
        var low = fromIndex
        var high = toIndex - 1

        while (low <= high) {
            val mid = low + high ushr 1
            val value = intBuffer.get(mid)
            val miv = value and 0x3ffff
            when {
                miv < key  -> low = mid + 1
                miv > key  -> high = mid - 1
                else             -> return mid // key found
            }
        }
        return -(low + 1)  // key not found
    }
}
