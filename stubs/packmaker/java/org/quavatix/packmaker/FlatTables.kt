// Pack maker (stubs/packmaker): the flat tables of the Tokenizer pack (Tokenizer/jmdict.pos, .rebRestr,
// .senseRestr), FlatBuffers tables in the layout that i18n/japanese/jmdict (Poser, RebRestr, SenseRestr and
// their flat/ readers) reads. Each is keyed by the word's document index in the Jmdict pack.
package org.quavatix.packmaker

import com.google.flatbuffers.FlatBufferBuilder

private class Flat {
    val builder = FlatBufferBuilder(1024)
    fun bytes(values: List<Int>) = builder.createByteVector(ByteArray(values.size) { values[it].toByte() })
    fun shorts(values: List<Int>): Int {
        builder.startVector(2, values.size, 2)
        values.asReversed().forEach { builder.addShort(it.toShort()) }
        return builder.endVector()
    }
    fun ints(values: List<Int>): Int {
        builder.startVector(4, values.size, 4)
        values.asReversed().forEach { builder.addInt(it) }
        return builder.endVector()
    }
    fun table(vararg fields: (FlatBufferBuilder) -> Unit): ByteArray {
        builder.startTable(16)
        fields.forEach { it(builder) }
        builder.finish(builder.endTable())
        return builder.sizedByteArray()
    }
}

/**
 * Records by document index: a bitmap of the indexes that have one, the indexes (16 bits, in three ranges
 * from 0, 0x10000 and 0x20000, boundA and boundB ending the first two), the records' offsets and their chars.
 */
private fun restrictions(records: Map<Int, String>, firstVectorSlot: Int): ByteArray = Flat().run {
    val ids = records.keys.sorted()
    val chars = ids.joinToString("") { records[it]!! }
    // offsets are 16 bits: the reader adds nothing (offsetsB 0) for tables this small
    require(chars.length < 0x10000) { "restrictions too long" }
    val bitmap = IntArray(((ids.maxOrNull() ?: -1) shr 3) + 1).also { b -> ids.forEach { b[it shr 3] = b[it shr 3] or (1 shl (it and 7)) } }
    val vectors = listOf(bytes(bitmap.toList()), shorts(ids.map { it and 0xffff }),
        shorts(ids.runningFold(0) { offset, id -> offset + records[id]!!.length }), shorts(chars.map { it.code }))
    table({ it.addInt(0, 1, 0) }, { it.addShort(1, ids.count { id -> id < 0x10000 }.toShort(), 0) },
        { it.addShort(2, ids.count { id -> id < 0x20000 }.toShort(), 0) },
        *vectors.mapIndexed { i, v -> { b: FlatBufferBuilder -> b.addOffset(firstVectorSlot + i, v, 0) } }.toTypedArray())
}

/** "reading:writing,writing|reading:" for the readings restricted to some writings (none: no kanji), sorted. */
fun rebRestrTable(words: List<Word>) = restrictions(words.withIndex().filter { it.value.restrictions.isNotEmpty() }.associate { (index, w) ->
    index to w.restrictions.entries.sortedBy { it.key }.joinToString("|") { (reb, kebs) -> reb + ":" + kebs.sorted().joinToString(",") }
}, firstVectorSlot = 4)

/** Per restricted sense a header (0x40 writings or 0x80 readings, or the sense index), then its strings joined by ",". */
fun senseRestrTable(words: List<Word>) = restrictions(words.withIndex().associate { (index, w) ->
    index to w.senses.withIndex().joinToString("") { (i, sense) ->
        val (kind, strings) = if (sense.tagged("stagr").isNotEmpty()) 0x80 to sense.tagged("stagr") else 0x40 to sense.tagged("stagk")
        if (strings.isEmpty()) "" else Char(kind or i) + strings.sorted().joinToString(",")
    }
}.filterValues { it.isNotEmpty() }, firstVectorSlot = 3)

/**
 * The parts of speech of each word's senses as sets of JPos ids. A one-sense word names its set in its data
 * byte when the set's number is below 256 less the number of groups; other words are in the group of their
 * size (one sense, or n senses stored as n + 1 with the union of their sets first), whose sorted entries hold
 * the set or set-array number above bit 18 and the document index below.
 */
fun posTable(words: List<Word>): ByteArray = Flat().run {
    val sets = ArrayList<List<Int>>()
    fun set(ids: List<Int>) = sets.indexOf(ids).takeIf { it >= 0 } ?: sets.add(ids).let { sets.size - 1 }
    val wordSets = words.map { w -> w.senses.map { w.posIds(it) }.let { s -> if (s.size == 1) s else listOf(s.flatten().distinct().sorted()) + s }.map(::set) }
    val sizes = wordSets.map { it.size }.filter { it > 1 }.distinct().sorted().let { listOf(1) + it }
    val chosen = 256 - sizes.size
    val arrays = ArrayList<Int>()
    val arrayOffsets = ArrayList<Int>()
    val groups = sizes.map { ArrayList<Int>() }
    val data = wordSets.mapIndexed { index, s ->
        if (s.size == 1 && s[0] < chosen) s[0] else {
            val ordinal = if (s.size == 1) s[0] else arrayOffsets.size.also { arrayOffsets.add(arrays.size); arrays.addAll(s) }
            val group = sizes.indexOf(s.size)
            groups[group].add((ordinal shl 18) or index)
            255 - group
        }
    }
    val elements = bytes(sets.flatten())
    val offsets = shorts(sets.runningFold(0) { o, s -> o + s.size })
    val arraysV = shorts(arrays)
    val arrayOffsetsV = shorts(arrayOffsets)
    val ordIds = ints(groups.flatMap { g -> g.sortedBy { it and 0x3ffff } })
    val ordIdOffsets = shorts(groups.runningFold(0) { o, g -> o + g.size })
    val sizesV = bytes(sizes)
    val dataV = bytes(data)
    table({ it.addInt(0, 1, 0) }, { it.addByte(1, minOf(sets.size, chosen).toByte(), 0) }, { it.addOffset(2, elements, 0) },
        { it.addOffset(3, offsets, 0) }, { it.addOffset(4, arraysV, 0) }, { it.addOffset(5, arrayOffsetsV, 0) },
        { it.addOffset(6, ordIds, 0) }, { it.addOffset(7, ordIdOffsets, 0) }, { it.addOffset(8, sizesV, 0) }, { it.addOffset(9, dataV, 0) })
}
