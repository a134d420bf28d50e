/*
 * Reads another FlatBuffers table in place: a version, three unsigned 16-bit scalars boundA,
 * boundB and offsetsB, and four vectors. The constructor sets little-endian order on the given
 * buffer and starts at its root offset. Each getter then looks up its vtable slot, giving 0 for
 * absent scalars and size 0 for absent vectors. Indexed reads on an absent vector throw.
 */
package org.quavatix.i18n.japanese.jmdict.flat

import com.google.flatbuffers.kotlin.EMPTY_BYTEBUFFER
import com.google.flatbuffers.kotlin.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * FlatBuffers table reader for the reb_restr data.
 */
class RebRestr(byteBuffer: ByteBuffer =EMPTY_BYTEBUFFER) :
    Table(
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN),
        if (byteBuffer === EMPTY_BYTEBUFFER) 0 else byteBuffer.position() + byteBuffer.getInt(byteBuffer.position())
    ) {

    /**
     * Vectors are walked through their size getters, so a missing vector prints as [] instead of
     * throwing.
     */
    override fun toString(): String = "RebRestr(" +
        "version=" + version +
        ",boundA=" + boundA +
        ",boundB=" + boundB +
        ",offsetsB=" + offsetsB +
        ",bits=" + (0..<bitsSize).map { bits(it) }.joinToString(", ", "[", "]")  + "" +
         ",ids=" + (0..<idsSize).map { ids(it) }.joinToString(", ", "[", "]")  + "" +
         ",offsets=" + (0..<offsetsSize).map { offsets(it) }.joinToString(", ", "[", "]")  + "" +
         ",chars=" + (0..<charsSize).map { chars(it) }.joinToString(", ", "[", "]")  + "" +
        ")"

    val version : Int
        get() {
            val o = __offset(4)
            return if (o != 0) bb.getInt(o + bb_pos) else 0
        }
    val boundA : Int
        get() {
            val o = __offset(6)
            // The value is stored in 16 bits and widened as unsigned, giving a range of 0..65535.
            // boundB and offsetsB follow the same rule in slots 8 and 10.
            return if (o != 0) bb.getShort(o + bb_pos).toInt() and 0xFFFF else 0
        }
    val boundB : Int
        get() {
            val o = __offset(8)
            return if (o != 0) bb.getShort(o + bb_pos).toInt() and 0xFFFF else 0
        }
    val offsetsB : Int
        get() {
            val o = __offset(10)
            return if (o != 0) bb.getShort(o + bb_pos).toInt() and 0xFFFF else 0
        }
    val bitsSize : Int
        get() {
            val o = __offset(12)
            return if (o != 0) __vector_len(o) else 0
        }
    fun bits(j: Int) : Byte {
        val o = __offset(12)
        // Returns the raw signed Byte with no mask, unlike the Int readers, so a stored 0x80 comes
        // back as -128.
        return if (o != 0) { bb.get(__vector(o) + j * 1) } else throw Exception("calling member $j of array bits which is either empty or unset")
    }
    val bits : ByteBuffer
        get() = __vector_as_bytebuffer(12, 1)

    val idsSize : Int
        get() {
            val o = __offset(14)
            return if (o != 0) __vector_len(o) else 0
        }
    fun ids(j: Int) : Int {
        val o = __offset(14)
        // ids and offsets share the two-byte unsigned layout, and index j reads at the vector
        // start plus 2*j. j must stay below idsSize, since it is not checked here.
        return if (o != 0) { bb.getShort(__vector(o) + j * 2).toInt() and 0xFFFF } else throw Exception("calling member $j of array ids which is either empty or unset")
    }
    val ids : ByteBuffer
        get() = __vector_as_bytebuffer(14, 2)

    val offsetsSize : Int
        get() {
            val o = __offset(16)
            return if (o != 0) __vector_len(o) else 0
        }
    fun offsets(j: Int) : Int {
        val o = __offset(16)
        return if (o != 0) { bb.getShort(__vector(o) + j * 2).toInt() and 0xFFFF } else throw Exception("calling member $j of array offsets which is either empty or unset")
    }
    val offsets : ByteBuffer
        get() = __vector_as_bytebuffer(16, 2)

    val charsSize : Int
        get() {
            val o = __offset(18)
            return if (o != 0) __vector_len(o) else 0
        }
    fun chars(j: Int) : Short {
        val o = __offset(18)
        // chars returns the raw signed Short, so values from 0x8000 up come back negative. Callers
        // that want 0..65535 must mask with 0xFFFF.
        return if (o != 0) { bb.getShort(__vector(o) + j * 2) } else throw Exception("calling member $j of array chars which is either empty or unset")
    }
    val chars : ByteBuffer
        get() = __vector_as_bytebuffer(18, 2)

    companion object
}
