/*
 * Builds a pack zip in a temporary folder and checks that ZipsFolder opens the Lucene index inside
 * it and finds its model. The index is first written to memory with two keyword documents. Each of
 * its files is then copied uncompressed into the zip under Jmdict/, next to a gzipped model named
 * transcoder.ld. A pack name with no model in the zip must give null.
 */
package org.quavatix

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.CRC32
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.apache.lucene.analysis.core.KeywordAnalyzer
import org.apache.lucene.document.Document
import org.apache.lucene.document.Field
import org.apache.lucene.document.StringField
import org.apache.lucene.index.IndexWriter
import org.apache.lucene.index.IndexWriterConfig
import org.apache.lucene.index.Term
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.search.TermQuery
import org.apache.lucene.store.IOContext
import org.apache.lucene.store.OutputStreamDataOutput
import org.apache.lucene.store.RAMDirectory
import org.apache.lucene.util.Version
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.quavatix.setup.directories
import org.quavatix.setup.models

class ZipsFolderTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream throws.
     * Storing keeps each index file byte for byte inside the zip.
     */
    private fun ZipOutputStream.stored(name: String, bytes: ByteArray) {
        putNextEntry(ZipEntry(name).apply {
            method = ZipEntry.STORED; size = bytes.size.toLong(); crc = CRC32().apply { update(bytes) }.value
        })
        write(bytes)
        closeEntry()
    }

    /** A pack as the app keeps it: a Lucene index and a gzipped model under the pack's folder. */
    private fun pack(): File {
        val index = RAMDirectory()
        IndexWriter(index, IndexWriterConfig(Version.LUCENE_47, KeywordAnalyzer())).use { writer ->
            listOf("日本", "本").forEach { writer.addDocument(Document().apply { add(StringField("keb", it, Field.Store.NO)) }) }
        }
        val model = ByteArrayOutputStream()
        // The model is a run of zero values, written as VInts and ints, and gzipped. The test only
        // checks that it is found.
        OutputStreamDataOutput(GZIPOutputStream(model)).use { out ->
            repeat(6) { out.writeVInt(0) }
            out.writeVInt(0)
            repeat(256) { out.writeInt(0) }
        }
        return tmp.newFile("Jmdict_1.zip").also { file ->
            ZipOutputStream(FileOutputStream(file)).use { zip ->
                index.listAll().forEach { name ->
                    val bytes = ByteArray(index.fileLength(name).toInt())
                    // READONCE opens each index file for a single full read into a buffer sized by
                    // fileLength.
                    index.openInput(name, IOContext.READONCE).use { it.readBytes(bytes, 0, bytes.size) }
                    zip.stored("Jmdict/$name", bytes)
                }
                zip.stored("Jmdict/transcoder.ld", model.toByteArray())
            }
        }
    }

    @Test
    fun searchesAnIndexMappedStraightFromThePack() {
        // The folder is given the zip's path. directories() and models() return lookups keyed by
        // the pack folder name inside the zip.
        val folder = ZipsFolder(listOf(pack().path))
        folder.directories()("Jmdict").use { reader ->
            assertEquals(2, reader.numDocs())
            // StringField with KeywordAnalyzer keeps 日本 as one whole term, so the exact query hits
            // one document and not 本.
            assertEquals(1, IndexSearcher(reader).search(TermQuery(Term("keb", "日本")), 1).totalHits)
        }
        assertNotNull(folder.models()("Jmdict"))
        // Packs without a model get none.
        assertNull(folder.models()("Tokenizer"))
    }
}
