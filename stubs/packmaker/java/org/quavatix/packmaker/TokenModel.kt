// Pack maker (stubs/packmaker): our own replacement for the maker's data service. The model and range
// coder that encode a pack's records so that the app's compress/ModelIO, Model and BetterModelDecoder
// read them back.
package org.quavatix.packmaker

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.apache.lucene.store.OutputStreamDataOutput

/** Token kinds as compress/Token reads them: integers stand as themselves (>= 0 here). */
fun node(value: Int) = -2146435072 or value
fun codePoints(s: String) = s.codePoints().map { -2145386496 or it }.toArray().toList()
private fun isNode(token: Int) = token in -2146435072..-2145386497

/**
 * The range encoder that BetterRangeDecoder64 undoes: 56-bit carry-less, a byte out per shift, then
 * the seven bytes of low (trailing zeros dropped: the decoder reads zeros past the end).
 */
class RangeEncoder {
    private var low = 0L
    private var range = 0xffffffffffffffL
    private val out = ByteArrayOutputStream()

    fun encode(start: Int, end: Int, total: Int) {
        range /= total
        low += start * range
        range *= (end - start)
        while (true) {
            if (((low xor (low + range)) and 0x7fffffffffffffffL) >= TOP) {
                if (range >= BOTTOM) return
                range = (-low) and (BOTTOM - 1)
            }
            out.write((low ushr 48).toInt() and 0xff)
            range = range shl 8
            low = low shl 8
        }
    }

    fun finish(): ByteArray {
        repeat(7) { out.write((low ushr 48).toInt() and 0xff); low = low shl 8 }
        val bytes = out.toByteArray()
        var n = bytes.size
        // at least one byte: an empty record is skipped by the decoder
        while (n > 1 && bytes[n - 1].toInt() == 0) n--
        return bytes.copyOf(n)
    }

    private companion object {
        const val TOP = 0x00ffffffffffffL + 1
        const val BOTTOM = 0x0000ffffffffffL + 1
    }
}

/**
 * One unigram trunk per context: the root (trunk 0) and each node token met (ctxArray points the node
 * at its trunk). A trunk's links are its tokens with their counts over all records of the pack; a
 * trunk with a single link is flagged (negative offset) and costs no bits.
 */
class TokenModel(records: List<List<Int>>) {
    private val trunkOfNode = HashMap<Int, Int>()
    private val counts = arrayListOf(LinkedHashMap<Int, Int>())
    private val links: List<IntArray>
    private val starts: List<IntArray>
    private val totals: IntArray

    init {
        records.forEach { record -> walk(record) { trunk, token -> counts[trunk].merge(token, 1, Int::plus) } }
        links = counts.map { c -> c.entries.sortedByDescending { it.value }.map { it.key }.toIntArray() }
        starts = counts.indices.map { t -> links[t].runningFold(0) { acc, token -> acc + counts[t][token]!! }.toIntArray() }
        totals = IntArray(counts.size) { starts[it].last() }
    }

    /** Calls visit(trunk, token) for each token, in the context the decoder is in when it reads it. */
    private fun walk(record: List<Int>, visit: (Int, Int) -> Unit) {
        var trunk = 0
        for (token in record) {
            visit(trunk, token)
            if (isNode(token) && token != node(0)) {
                val value = token and 0xfffff
                trunk = trunkOfNode.getOrPut(value) { counts.add(LinkedHashMap()); counts.size - 1 }
            }
        }
    }

    fun encode(record: List<Int>): ByteArray {
        val encoder = RangeEncoder()
        walk(record) { trunk, token ->
            if (links[trunk].size > 1) {
                val i = links[trunk].indexOf(token)
                require(i >= 0) { "token $token not in the model" }
                encoder.encode(starts[trunk][i], starts[trunk][i + 1], totals[trunk])
            }
        }
        return encoder.finish()
    }

    /** ModelIO's layout: no chars or ints, the links, the trunks, then 256 node contexts. */
    fun write(stream: OutputStream) {
        val out = OutputStreamDataOutput(stream)
        repeat(5) { out.writeVInt(0) }
        out.writeVInt(links.sumOf { it.size })
        links.indices.forEach { t -> links[t].indices.forEach { out.writeInt(starts[t][it]); out.writeInt(links[t][it]) } }
        out.writeVInt(links.size)
        var offset = 0
        links.indices.forEach { t ->
            out.writeInt(if (links[t].size == 1) offset or Int.MIN_VALUE else offset)
            out.writeInt(0)
            out.writeInt(totals[t])
            offset += links[t].size
        }
        (0 until 256).forEach { out.writeInt(trunkOfNode[it] ?: 0) }
    }
}
