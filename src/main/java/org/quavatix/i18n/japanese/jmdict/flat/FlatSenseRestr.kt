/*
 * Reads a FlatBuffers table holding a version, two unsigned 16-bit values, a byte vector, two
 * unsigned 16-bit vectors and a signed 16-bit vector. It resolves its root and looks up fields in
 * the same way as FlatLanguageSenses. Absent scalars read as 0, absent vectors report size 0, and
 * indexing an absent vector throws. The companion provides no builder helpers, so the code shown
 * can only read this table.
 */
package org.quavatix.i18n.japanese.jmdict.flat

import com.google.flatbuffers.kotlin.EMPTY_BYTEBUFFER
import com.google.flatbuffers.kotlin.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Suppress("unused")
open class FlatSenseRestr(byteBuffer: ByteBuffer = EMPTY_BYTEBUFFER) :
    Table(byteBuffer.order(ByteOrder.LITTLE_ENDIAN), if (byteBuffer === EMPTY_BYTEBUFFER) { 0 } else { byteBuffer.position() + byteBuffer.getInt(byteBuffer.position())}) {



    override fun toString(): String {
        // Each vector prints element by element through its indexed getter, bounded by its Size
        // value, so absent vectors print as [] and do not throw.
        return "FlatSenseRestr(version=${this.version},boundA=${this.boundA},boundB=${this.boundB},bits=${(0 until bitsSize).map { this.bits(it).toString() }.joinToString(prefix = "[", postfix = "]", separator = ", ")},ids=${(0 until idsSize).map { this.ids(it).toString() }.joinToString(prefix = "[", postfix = "]", separator = ", ")},offsets=${(0 until offsetsSize).map { this.offsets(it).toString() }.joinToString(prefix = "[", postfix = "]", separator = ", ")},chars=${(0 until charsSize).map { this.chars(it).toString() }.joinToString(prefix = "[", postfix = "]", separator = ", ")})"
    }
    val version : Int
        get() {
            val o = __offset(4)
            return if(o != 0) bb.getInt(o + bb_pos) else 0
        }
    val boundA : Int
        get() {
            val o = __offset(6)
            // Masking with 0xffff reads the stored short as unsigned. For example, bits 0xFFFF
            // return 65535 rather than -1.
            return if(o != 0) { (bb.getShort(o + bb_pos).toInt() and 0xffff) } else 0
        }
    val boundB : Int
        get() {
            val o = __offset(8)
            return if(o != 0) { (bb.getShort(o + bb_pos).toInt() and 0xffff) } else 0
        }
    val bitsSize : Int
        get() {
            val o = __offset(10)
            return if(o != 0) __vector_len(o) else 0
        }
    fun bits(j: Int) : Byte {
        val o = __offset(10)
        return if(o != 0) {
            // Elements are one byte each, so j is the byte offset from the vector start. The value
            // is returned as a signed Byte.
            bb.get(__vector(o) + j * 1)
        } else {
            throw Exception("calling member $j of array bits which is either empty or unset")
        }
    }
    val bits : ByteBuffer
        get() = __vector_as_bytebuffer(10, 1)

    val idsSize : Int
        get() {
            val o = __offset(12)
            return if(o != 0) __vector_len(o) else 0
        }
    // Elements are masked to unsigned, so a stored 0x8000 returns 32768. j is not bounds-checked.
    fun ids(j: Int) : Int {
        val o = __offset(12)
        return if(o != 0) {
            (bb.getShort(__vector(o) + j * 2).toInt() and 0xffff)
        } else {
            throw Exception("calling member $j of array ids which is either empty or unset")
        }
    }
    val ids : ByteBuffer
        get() = __vector_as_bytebuffer(12, 2)

    val offsetsSize : Int
        get() {
            val o = __offset(14)
            return if(o != 0) __vector_len(o) else 0
        }
    // This getter reads in the same unsigned way as ids, at 2 bytes per element.
    fun offsets(j: Int) : Int {
        val o = __offset(14)
        return if(o != 0) {
            (bb.getShort(__vector(o) + j * 2).toInt() and 0xffff)
        } else {
            throw Exception("calling member $j of array offsets which is either empty or unset")
        }
    }
    val offsets : ByteBuffer
        get() = __vector_as_bytebuffer(14, 2)

    val charsSize : Int
        get() {
            val o = __offset(16)
            return if(o != 0) __vector_len(o) else 0
        }
    fun chars(j: Int) : Short {
        val o = __offset(16)
        return if(o != 0) {
            // Unlike ids and offsets, chars are not masked, so a stored 0xFFFF returns -1 as a
            // Short.
            bb.getShort(__vector(o) + j * 2)
        } else {
            throw Exception("calling member $j of array chars which is either empty or unset")
        }
    }
    // Gives the raw little-endian bytes of the chars vector rather than decoded Short values.
    val chars : ByteBuffer
        get() = __vector_as_bytebuffer(16, 2)


    @Suppress("unused")
    companion object {
    }
}
