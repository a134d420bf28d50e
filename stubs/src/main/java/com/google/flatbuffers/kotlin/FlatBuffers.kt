// Replacement for FlatBuffers' Kotlin package (com.google.flatbuffers.kotlin), which no registry
// serves: the names the code calls, handing the work on to the served flatbuffers-java.
package com.google.flatbuffers.kotlin

import java.nio.ByteBuffer

val EMPTY_BYTEBUFFER: ByteBuffer = ByteBuffer.allocate(0)

/** A table read at position pos of byteBuffer. */
open class Table(byteBuffer: ByteBuffer, pos: Int) : com.google.flatbuffers.Table() {
    init {
        __reset(pos, byteBuffer)
    }
}

class FlatBufferBuilder(initialSize: Int = 1024) : com.google.flatbuffers.FlatBufferBuilder(initialSize) {

    /** The finished buffer, from its first byte to its end. */
    val dataBuffer: ByteBuffer get() = dataBuffer()

    fun startArray(elementSize: Int, count: Int, alignment: Int) = startVector(elementSize, count, alignment)

    fun endArray(): Int = endVector()

    fun startObject(fieldCount: Int) = startTable(fieldCount)

    fun endObject(): Int = endTable()

    fun of(text: CharSequence): Int = createString(text)
}
