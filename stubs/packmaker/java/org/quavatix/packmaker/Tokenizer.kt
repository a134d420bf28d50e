// Pack maker (stubs/packmaker): the Tokenizer_jpn pack, the served kuromoji jar's IPADIC data in the layout
// setup/japanese/Tokenizer.kt maps: the word entries and the connection costs stored raw (mapped in place),
// with their sizes in the zip entries' extra fields, and the FST of surface forms gzipped.
package org.quavatix.packmaker

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.GZIPOutputStream
import org.apache.lucene.analysis.ja.dict.BinaryDictionary
import org.apache.lucene.analysis.ja.dict.ConnectionCosts
import org.apache.lucene.codecs.CodecUtil
import org.apache.lucene.store.InputStreamDataInput

// read through a connection of its own: a shared cached jar may be in use by the class loader at the same time
private fun served(name: String) = (Word::class.java.classLoader.getResource("org/apache/lucene/analysis/ja/dict/$name")
    ?: throw Exception("the served kuromoji jar lacks $name")).openConnection().apply { useCaches = false }.getInputStream().buffered()

private fun <T> servedDictionary(name: String, read: (InputStreamDataInput) -> T): T = served(name).use { read(InputStreamDataInput(it)) }

/** Entries (name, bytes, extra) of Tokenizer_jpn. */
fun tokenizerEntries(): List<Triple<String, ByteArray, ByteArray?>> {
    // the entries without the jar's header and length; extra: their length, 4 bytes high first
    val entries = servedDictionary("TokenInfoDictionary\$buffer.dat") { input ->
        CodecUtil.checkHeader(input, BinaryDictionary.DICT_HEADER, BinaryDictionary.VERSION, BinaryDictionary.VERSION)
        ByteArray(input.readVInt()).also { input.readBytes(it, 0, it.size) }
    }
    // the matrix, one row of 2-byte little-endian costs per backward id; extra: the forward size, 2 bytes low first
    val (forwardSize, backwardSize) = servedDictionary("ConnectionCosts.dat") { input ->
        CodecUtil.checkHeader(input, ConnectionCosts.HEADER, ConnectionCosts.VERSION, ConnectionCosts.VERSION)
        input.readVInt() to input.readVInt()
    }
    val costs = ConnectionCosts.getInstance()
    val matrix = ByteBuffer.allocate(2 * forwardSize * backwardSize).order(ByteOrder.LITTLE_ENDIAN).apply {
        for (backward in 0 until backwardSize) for (forward in 0 until forwardSize) putShort(costs.get(forward, backward).toShort())
    }.array()
    val fst = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { gzip -> served("TokenInfoDictionary\$fst.dat").use { it.copyTo(gzip) } } }.toByteArray()
    return listOf(
        Triple("ConnectionCosts.dat", matrix, byteArrayOf(forwardSize.toByte(), (forwardSize ushr 8).toByte())),
        Triple("TokenInfoDictionary\$buffer.dat", entries, ByteBuffer.allocate(4).putInt(entries.size).array()),
        Triple("TokenInfoDictionary\$fst.dat", fst, null))
}
