/*
 * Reads and writes a FlatBuffers table that holds an int version, a vector of 16-bit language
 * values and a vector of 32-bit mask values. The constructor finds the root table from the
 * buffer's current position, read in little-endian order. Each getter looks up its field through
 * the vtable and returns 0 or throws when the field is absent. The companion's builder extensions
 * write the two vectors, whose offsets are passed to flatLanguageSenses, and finishBuffer then
 * closes the buffer.
 */
package org.quavatix.i18n.japanese.jmdict.flat

import com.google.flatbuffers.kotlin.EMPTY_BYTEBUFFER
import com.google.flatbuffers.kotlin.FlatBufferBuilder
import com.google.flatbuffers.kotlin.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Suppress("unused")
open class FlatLanguageSenses(byteBuffer: ByteBuffer = EMPTY_BYTEBUFFER) :
    Table(byteBuffer.order(ByteOrder.LITTLE_ENDIAN), if (byteBuffer === EMPTY_BYTEBUFFER) { 0 } else { byteBuffer.position() + byteBuffer.getInt(byteBuffer.position())}) {



    override fun toString(): String {
        // Vectors are expanded through their indexed getters only up to their Size values. An
        // absent vector has size 0, so it prints as [] and does not reach the throwing branch.
        return "FlatLanguageSenses(version=${this.version},languages=${(0 until languagesSize).map { this.languages(it).toString() }.joinToString(prefix = "[", postfix = "]", separator = ", ")},masks=${(0 until masksSize).map { this.masks(it).toString() }.joinToString(prefix = "[", postfix = "]", separator = ", ")})"
    }
    val version : Int
        get() {
            // A version equal to its default 0 is normally not written, so __offset returns 0 and
            // the getter also yields 0.
            val o = __offset(4)
            return if(o != 0) bb.getInt(o + bb_pos) else 0
        }
    val languagesSize : Int
        get() {
            val o = __offset(6)
            return if(o != 0) __vector_len(o) else 0
        }
    fun languages(j: Int) : Short {
        val o = __offset(6)
        return if(o != 0) {
            // Each element is 2 bytes, so element j sits at the vector start plus 2*j. j is not
            // checked against languagesSize.
            bb.getShort(__vector(o) + j * 2)
        } else {
            // An absent vector throws here, whereas languagesSize returns 0 for it.
            throw Exception("calling member $j of array languages which is either empty or unset")
        }
    }
    val languages : ByteBuffer
        get() = __vector_as_bytebuffer(6, 2)

    val masksSize : Int
        get() {
            val o = __offset(8)
            return if(o != 0) __vector_len(o) else 0
        }
    fun masks(j: Int) : Int {
        val o = __offset(8)
        return if(o != 0) {
            bb.getInt(__vector(o) + j * 4)
        } else {
            throw Exception("calling member $j of array masks which is either empty or unset")
        }
    }

    @Suppress("unused")
    companion object {
        fun FlatBufferBuilder.languages(data : ShortArray) : Int {
            // The builder prepends elements, so walking from the last index stores them in their
            // original order.
            startArray(2, data.size, 2)
            for(i in data.indices.reversed()) {
                addShort(data[i])
            }
            return endArray()
        }

        fun FlatBufferBuilder.masks(data : IntArray) : Int {
            startArray(4, data.size, 4)
            for(i in data.indices.reversed()) {
                addInt(data[i])
            }
            return endArray()
        }

        fun FlatBufferBuilder.finishBuffer(offset : Int) {
            // Writes the root offset that the constructor later reads back from the buffer
            // position.
            finish(offset)
        }
    }
}
