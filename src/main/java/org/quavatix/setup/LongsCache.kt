package org.quavatix.setup

import com.google.flatbuffers.kotlin.EMPTY_BYTEBUFFER
import com.google.flatbuffers.kotlin.FlatBufferBuilder
import com.google.flatbuffers.kotlin.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

class LongsCache(byteBuffer: ByteBuffer = EMPTY_BYTEBUFFER) : Table(
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN),
    // bb.position tells us where we are in the input flat buffer
    // An int is 4 bytes, so by reading it at that position we learn where the root Table offset starts
    // By adding "position", we get the root Table offset in the absolute
    if (byteBuffer === EMPTY_BYTEBUFFER) 0 else byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position()
) {

    override fun toString(): String =
        "LongsCache(size=$size,blueprint=$blueprint,longs=${(0 until longsSize).map { longs(it) }.joinToString(", ", prefix = "[", postfix = "]")})"

    /**
     * rootOffset points to Table root, which is where we can access the vtable with fields offsets
     * rootOffset then allows us to access each field. So for example to access size, we would do __offset(4)
     */
    val size: Int get() { val o = __offset(4); return if(o != 0) bb.getInt(o + bb_pos) else 0 }
    /**
     * Returns false when the field was never written, since there is no slot to overwrite in
     * place.
     */
    fun mutateSize(size: Int): Boolean { val o = __offset(4); return if (o == 0) false else { bb.putInt(o + bb_pos, size); true } }
    val blueprint: String? get() { val o = __offset(6); return if (o != 0) __string(o + bb_pos) else null }
    /**
     * Vtable offsets 4, 6 and 8 are field slots 0, 1 and 2 as written by longsCache().
     */
    val longsSize: Int get() { val o = __offset(8); return if (o != 0) __vector_len(o) else 0 }
    /**
     * Each long takes 8 bytes, so element 2 starts 16 bytes after the vector start.
     */
    fun longs(j: Int): Long { val o = __offset(8); return if (o != 0) { bb.getLong(__vector(o) + j * 8) } else throw Exception("calling member $j of array longs which is either empty or unset") }
    val longs: ByteBuffer get() = __vector_as_bytebuffer(8, 8)

    companion object {

        /**
         * Adds array's lengths and returns the array offset
         */
        fun FlatBufferBuilder.longs(data: LongArray) : Int {
            // Elements are 8 bytes each and aligned on 8 bytes.
            startArray(8, data.size, 8)
            // FlatBuffers builds back to front, so pushing from last to first leaves the array in
            // its original order.
            for (i in data.size - 1 downTo 0) {
                addLong(data[i])
            }
            return endArray()
        }

        /**
         * Set the "root table offset"
         */
        fun FlatBufferBuilder.finishBuffer(rootTableOffset: Int) {
            finish(rootTableOffset)
        }
    }
}
