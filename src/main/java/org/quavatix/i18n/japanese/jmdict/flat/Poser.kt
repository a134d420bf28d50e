/*
 * Reads a FlatBuffers table in place from a byte buffer. It holds two scalars, version and
 * chosens, plus eight vectors of unsigned bytes, unsigned 16-bit values or 32-bit ints. The
 * constructor sets little-endian order on the given buffer and finds the table start from the root
 * offset. Each getter then resolves its field through the vtable with __offset, so nothing is
 * copied or cached. Absent scalars read as 0 and absent vectors report size 0, but indexed reads
 * on an absent vector throw.
 */
package org.quavatix.i18n.japanese.jmdict.flat

import com.google.flatbuffers.kotlin.EMPTY_BYTEBUFFER
import com.google.flatbuffers.kotlin.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * FlatBuffers table reader for the Poser data.
 */
class Poser(byteBuffer: ByteBuffer =EMPTY_BYTEBUFFER) :
    Table(
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN),
        if (byteBuffer === EMPTY_BYTEBUFFER) 0 else byteBuffer.position() + byteBuffer.getInt(byteBuffer.position())
    ) {

    /**
     * Prints each vector by calling its indexed reader for every index below its size getter. An
     * absent vector has size 0, so its reader is never called and toString does not throw.
     */
    override fun toString(): String = "Poser(" +
        "version=" + version +
        ",chosens=" + chosens +
         ",elements=" + (0..<elementsSize).map { elements(it) }.joinToString(", ", "[", "]")  + "" +
         ",offsets=" + (0..<offsetsSize).map { offsets(it) }.joinToString(", ", "[", "]")  + "" +
         ",arrays=" + (0..<arraysSize).map { arrays(it) }.joinToString(", ", "[", "]")  + "" +
         ",arrayOffsets=" + (0..<arrayOffsetsSize).map { arrayOffsets(it) }.joinToString(", ", "[", "]")  + "" +
         ",ordIds=" + (0..<ordIdsSize).map { ordIds(it) }.joinToString(", ", "[", "]")  + "" +
         ",ordIdOffsets=" + (0..<ordIdOffsetsSize).map { ordIdOffsets(it) }.joinToString(", ", "[", "]")  + "" +
         ",sizes=" + (0..<sizesSize).map { sizes(it) }.joinToString(", ", "[", "]")  + "" +
         ",data=" + (0..<dataSize).map { data(it) }.joinToString(", ", "[", "]")  + "" +
        ")"

    val version : Int
        get() {
            // Slot 4 is the first field in the vtable, and later fields sit two bytes apart (6, 8,
            // … 22). __offset returns 0 when the field was not written, which selects the default.
            val o = __offset(4)
            return if (o != 0) bb.getInt(o + bb_pos) else 0
        }
    val chosens : Int
        get() {
            val o = __offset(6)
            // Masking with 0xFF widens the stored byte as unsigned, so a stored 0xFF yields 255
            // rather than -1.
            return if (o != 0) bb.get(o + bb_pos).toInt() and 0xFF else 0
        }
    val elementsSize : Int
        get() {
            val o = __offset(8)
            // Counts elements, not bytes, and is the bound for a valid j in elements(j).
            return if (o != 0) __vector_len(o) else 0
        }
    fun elements(j: Int) : Int {
        val o = __offset(8)
        // Element j sits j bytes after the vector start. Callers must keep j below elementsSize,
        // because the index is not checked against the length here.
        return if (o != 0) { bb.get(__vector(o) + j * 1).toInt() and 0xFF } else throw Exception("calling member $j of array elements which is either empty or unset")
    }
    val elements : ByteBuffer
        get() = __vector_as_bytebuffer(8, 1)

    val offsetsSize : Int
        get() {
            val o = __offset(10)
            return if (o != 0) __vector_len(o) else 0
        }
    fun offsets(j: Int) : Int {
        val o = __offset(10)
        // Each element takes two bytes, so j = 3 reads from 6 bytes past the vector start. The
        // 0xFFFF mask turns a stored 0xFFFF into 65535.
        return if (o != 0) { bb.getShort(__vector(o) + j * 2).toInt() and 0xFFFF } else throw Exception("calling member $j of array offsets which is either empty or unset")
    }
    val offsets : ByteBuffer
        get() = __vector_as_bytebuffer(10, 2)

    val arraysSize : Int
        get() {
            val o = __offset(12)
            return if (o != 0) __vector_len(o) else 0
        }
    fun arrays(j: Int) : Int {
        val o = __offset(12)
        return if (o != 0) { bb.getShort(__vector(o) + j * 2).toInt() and 0xFFFF } else throw Exception("calling member $j of array arrays which is either empty or unset")
    }
    val arrays : ByteBuffer
        get() = __vector_as_bytebuffer(12, 2)

    val arrayOffsetsSize : Int
        get() {
            val o = __offset(14)
            return if (o != 0) __vector_len(o) else 0
        }
    fun arrayOffsets(j: Int) : Int {
        val o = __offset(14)
        return if (o != 0) { bb.getShort(__vector(o) + j * 2).toInt() and 0xFFFF } else throw Exception("calling member $j of array arrayOffsets which is either empty or unset")
    }
    val arrayOffsets : ByteBuffer
        get() = __vector_as_bytebuffer(14, 2)

    val ordIdsSize : Int
        get() {
            val o = __offset(16)
            return if (o != 0) __vector_len(o) else 0
        }
    fun ordIds(j: Int) : Int {
        val o = __offset(16)
        // Unlike the other vectors, ordIds holds 4-byte signed ints and is returned without a
        // mask, so negative stored values stay negative. For example, j = 2 reads from 8 bytes
        // past the vector start.
        return if (o != 0) { bb.getInt(__vector(o) + j * 4).toInt() } else throw Exception("calling member $j of array ordIds which is either empty or unset")
    }
    val ordIds : ByteBuffer
        get() = __vector_as_bytebuffer(16, 4)

    val ordIdOffsetsSize : Int
        get() {
            val o = __offset(18)
            return if (o != 0) __vector_len(o) else 0
        }
    fun ordIdOffsets(j: Int) : Int {
        val o = __offset(18)
        return if (o != 0) { bb.getShort(__vector(o) + j * 2).toInt() and 0xFFFF } else throw Exception("calling member $j of array ordIdOffsets which is either empty or unset")
    }
    val ordIdOffsets : ByteBuffer
        get() = __vector_as_bytebuffer(18, 2)

    val sizesSize : Int
        get() {
            val o = __offset(20)
            return if (o != 0) __vector_len(o) else 0
        }
    fun sizes(j: Int) : Int {
        val o = __offset(20)
        return if (o != 0) { bb.get(__vector(o) + j * 1).toInt() and 0xFF } else throw Exception("calling member $j of array sizes which is either empty or unset")
    }
    val sizes : ByteBuffer
        get() = __vector_as_bytebuffer(20, 1)

    val dataSize : Int
        get() {
            val o = __offset(22)
            return if (o != 0) __vector_len(o) else 0
        }
    fun data(j: Int) : Int {
        val o = __offset(22)
        // data is the last field, in slot 22. For a buffer written without it, __offset returns 0
        // and dataSize reports 0.
        return if (o != 0) { bb.get(__vector(o) + j * 1).toInt() and 0xFF } else throw Exception("calling member $j of array data which is either empty or unset")
    }
    val data : ByteBuffer
        get() = __vector_as_bytebuffer(22, 1)

    companion object
}
