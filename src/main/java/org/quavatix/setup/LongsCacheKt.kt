/*
 * Builds a LongsCache table from already written blueprint and longs offsets plus a size, and
 * returns the new table's offset.
 */
@file:JvmName("LongsCacheKt")

package org.quavatix.setup

import com.google.flatbuffers.kotlin.FlatBufferBuilder

fun FlatBufferBuilder.longsCache(blueprintOffset: Int, longsOffset: Int, size: Int): Int {
    startObject(3)
    addOffset(2, longsOffset, 0)
    addOffset(1, blueprintOffset, 0)
    addInt(0, size, 0)
    return endObject()
}
