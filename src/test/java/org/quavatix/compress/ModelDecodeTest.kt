/*
 * Round-trips text through BetterModelDecoder. A tiny model is serialized and read back with
 * ModelIO, then a local range encoder writes symbol intervals against it, and the decoder rebuilds
 * CoreText from the bytes. Each encode(start, end, total) picks the interval [start, end) out of
 * total, so with totals of 8 the tests pick links by the ranges in the trunk comment.
 */
package org.quavatix.compress

import java.io.ByteArrayOutputStream
import org.apache.lucene.store.ByteArrayDataInput
import org.apache.lucene.store.OutputStreamDataOutput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.quavatix.compress.decoders.CoreText

class ModelDecodeTest {

    private val keb = -2146435072 or 1 // node token KEB
    private val end = -2146435072 // node token 0
    private fun cp(c: Char) = -2145386496 or c.code

    // One unigram trunk: escape [0,1), KEB [1,2), 日 [2,4), 本 [4,6), end [6,8)
    private fun model(): Model {
        val bytes = ByteArrayOutputStream()
        OutputStreamDataOutput(bytes).apply {
            repeat(5) { writeVInt(0) }
            val links = intArrayOf(keb, cp('日'), cp('本'), end)
            writeVInt(links.size)
            // Link i starts at max(1, 2i), which gives 1, 2, 4 and 6 for the four links, the
            // starts of the ranges listed above.
            links.forEachIndexed { i, link -> writeInt(maxOf(1, 2 * i)); writeInt(link) }
            writeVInt(1)
            writeInt(0); writeInt(0); writeInt(8)
            repeat(256) { writeInt(0) }
        }
        return ModelIO.from(ByteArrayDataInput(bytes.toByteArray()))
    }

    /** The range encoder that BetterRangeDecoder64 undoes. */
    private class Encoder {
        private var low = 0L
        private var range = 0xffffffffffffffL
        val out = ByteArrayOutputStream()
        fun encode(start: Int, end: Int, total: Int) {
            // Narrows the interval to the chosen sub-interval: range is split into total equal
            // steps and start steps are skipped. For example, encode(2, 4, 8) keeps the third and
            // fourth eighths.
            range /= total
            low += start * range
            range *= (end - start)
            while (true) {
                // A top byte is emitted while low and low+range agree above bit 48. When they
                // differ and range has fallen below 2^40, range is cut to the distance up to the
                // next 2^40 boundary so that byte can be shifted out.
                if (((low xor (low + range)) and 0x7fffffffffffffffL) >= 0x00ffffffffffff + 1) {
                    if (range >= 0x0000ffffffffff + 1) return
                    range = (-low) and 0x0000ffffffffffL
                }
                out.write((low ushr 48).toInt() and 0xff)
                range = range shl 8
                low = low shl 8
            }
        }
        fun finish(): ByteArray {
            // Flushes seven more bytes of low, so the stream ends with the encoder's final state.
            repeat(7) { out.write((low ushr 48).toInt() and 0xff); low = low shl 8 }
            return out.toByteArray()
        }
    }

    private fun decode(write: Encoder.() -> Unit): String {
        val bytes = Encoder().apply(write).finish()
        val text = CoreText()
        BetterModelDecoder(model()).read(text, bytes, 0, bytes.size)
        return text.japanese().toString()
    }

    @Test
    fun decodesATextRecordThroughTheModel() {
        assertEquals("日本", decode { encode(1, 2, 8); encode(2, 4, 8); encode(4, 6, 8); encode(6, 8, 8) })
    }

    @Test
    fun readsATokenMissingFromTheModelInline() {
        val inline = cp('語')
        assertEquals("日語", decode {
            encode(1, 2, 8); encode(2, 4, 8)
            // A token that is not in the model is sent as the escape range [0,1), followed by its
            // 32-bit value in two 16-bit halves, each an interval of width one out of 0x10000.
            encode(0, 1, 8); encode(inline ushr 16, (inline ushr 16) + 1, 0x10000); encode(inline and 0xffff, (inline and 0xffff) + 1, 0x10000)
            encode(6, 8, 8)
        })
    }
}
