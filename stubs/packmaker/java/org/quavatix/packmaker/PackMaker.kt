// Pack maker (stubs/packmaker): our own replacement for the maker's data service, whose packs can't be
// had (Pack's download address and checksums are blank). It writes, from the sample dictionary in
// stubs/packmaker/sample, the packs a free user with English needs, in the layout the app reads
// (ZipsFolder, ZipsDirectory, setup/ZipsFolder.kt, compress/*, setup/japanese/Tokenizer.kt): one zip per pack key named by
// Pack.zipFilename, holding "<key>/<Lucene file>" entries stored uncompressed (ZipsDirectory maps them
// in place) and the gzipped model "<key>/transcoder.ld"; the Tokenizer pack's flat tables (FlatTables.kt)
// and the Tokenizer_jpn pack from the served kuromoji jar (Tokenizer.kt).
// Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=org.quavatix.packmaker.PackMakerKt -Dexec.args=<folder>
package org.quavatix.packmaker

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.CRC32
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.apache.lucene.document.BinaryDocValuesField
import org.apache.lucene.document.Document
import org.apache.lucene.document.Field
import org.apache.lucene.document.IntField
import org.apache.lucene.document.StringField
import org.apache.lucene.document.TextField
import org.apache.lucene.index.IndexWriter
import org.apache.lucene.index.IndexWriterConfig
import org.apache.lucene.store.IOContext
import org.apache.lucene.store.RAMDirectory
import org.apache.lucene.util.BytesRef
import org.apache.lucene.util.Version
import org.quavatix.Pack
import org.quavatix.i18n.I18n
import org.quavatix.japanese.JPos
import org.quavatix.japanese.Japanese
import org.quavatix.lucene.INT_FIELD_TYPE_WITHOUT_TRIE_GARBAGE
import org.quavatix.lucene.LUCENE_LANGUAGE

/** Writes the packs into folder and returns their files. */
fun makePacks(sample: File, folder: File): List<File> {
    folder.mkdirs()
    val words = readWords(File(sample, "words.tsv"))
    val kanji = readKanji(File(sample, "kanji.tsv"))
    val english = I18n.ENGLISH
    return listOf(
        pack(folder, Pack.JMDICT, words.map { w -> w.core() to wordFields(w) }),
        pack(folder, Pack[Pack.JMDICT, english], words.map { w -> w.meanings() to meaningFields(w.senses.flatMap { it.glosses }) }),
        pack(folder, Pack.KANJIDIC, kanji.map { k -> k.core() to kanjiFields(k) }),
        pack(folder, Pack[Pack.KANJIDIC, english], kanji.map { k -> k.meanings() to meaningFields(k.meanings) }),
        zip(folder, Pack.japaneseAnalyzer, listOf("jmdict.pos" to posTable(words), "jmdict.rebRestr" to rebRestrTable(words),
            "jmdict.senseRestr" to senseRestrTable(words)).map { Triple(it.first, it.second, null) }),
        zip(folder, Pack.japaneseTokenizer, tokenizerEntries()))
}

private fun int(name: String, value: Int) = IntField(name, value, INT_FIELD_TYPE_WITHOUT_TRIE_GARBAGE)
private fun text(name: String, value: String) = TextField(name, value, Field.Store.NO)
private fun keyword(name: String, value: String) = StringField(name, value, Field.Store.NO)

private fun wordFields(w: Word) = listOf(int(Japanese.ID, w.id)) +
    w.kebs.map { text(Japanese.KEB, it) } + w.rebs.map { text(Japanese.REB, it) } +
    (w.senses.flatMap { s -> s.entities.filterNot { ':' in it } } + listOfNotNull(JPos.customEntities[w.category])).distinct().map { keyword(Japanese.MISC, it) } +
    (if (w.jlpt > 0) listOf(int(Japanese.JLPT, w.jlpt)) else emptyList())

private fun kanjiFields(k: Kanji) = listOfNotNull(
    int(Japanese.ID, k.id), keyword(Japanese.CHAR, k.kanji), int(Japanese.STROKE, k.strokes), int(Japanese.GRADE, k.grade),
    if (k.jlpt > 0) int(Japanese.JLPT, k.jlpt) else null, if (k.freq > 0) int(Japanese.FREQ, k.freq) else null,
    keyword(Japanese.RADICAL, k.radical)) +
    listOfNotNull(if (k.kanken > 0) int(Japanese.KANKEN, k.kanken) else null, if (k.wanikani > 0) int(Japanese.WANIKANI, k.wanikani) else null) +
    k.on.map { text(Japanese.ON, it) } + k.kun.map { text(Japanese.KUN, it) } + k.nanori.map { text(Japanese.NAME, it) } +
    k.parts.map { keyword(Japanese.PART, it) } + charFields(k.alikes, Japanese.ALIKE) + charFields(k.elements, Japanese.ELEMENT)

private fun charFields(s: String, field: String) = s.codePoints().toArray().map { keyword(field, String(Character.toChars(it))) }

private fun meaningFields(glosses: List<String>) =
    glosses.map { text(I18n.ENGLISH, it) } + keyword(LUCENE_LANGUAGE, I18n.ENGLISH)

/**
 * One pack key: a one-segment index whose documents follow the records' order (the keys of a pack are
 * read side by side), each with its encoded record in the target's BYTES field, and the model.
 */
private fun pack(folder: File, key: String, docs: List<Pair<List<Int>, List<Field>>>): File {
    val model = TokenModel(docs.map { it.first })
    val bytesField = Pack.binaryDocValuesFieldForTarget(Pack.targetFromKey(key))
    val directory = RAMDirectory()
    IndexWriter(directory, IndexWriterConfig(Version.LUCENE_47, Japanese.analyzer)).use { writer ->
        docs.forEach { (record, fields) ->
            writer.addDocument(Document().apply {
                fields.forEach(::add)
                add(BinaryDocValuesField(bytesField, BytesRef(model.encode(record))))
            })
        }
        writer.forceMerge(1)
    }
    val entries = directory.listAll().sorted().map { name ->
        directory.openInput(name, IOContext.READONCE).use { input ->
            name to ByteArray(input.length().toInt()).also { input.readBytes(it, 0, it.size) }
        }
    } + ("transcoder.ld" to ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use(model::write) }.toByteArray())
    return zip(folder, key, entries.map { Triple(it.first, it.second, null) })
}

/** The pack's zip, named by Pack.zipFilename, with its entries under "<key>/". */
private fun zip(folder: File, key: String, entries: List<Triple<String, ByteArray, ByteArray?>>) = File(folder, Pack.zipFilename(key)).also { zip ->
    ZipOutputStream(zip.outputStream().buffered()).use { out ->
        entries.forEach { (name, bytes, extra) -> store(out, key + File.separator + name, bytes, extra) }
    }
}

/** Stored, not deflated: the app maps entries straight from the zip file; extra goes into the entry's extra field. */
fun store(out: ZipOutputStream, name: String, bytes: ByteArray, extra: ByteArray? = null) {
    out.putNextEntry(ZipEntry(name).apply {
        method = ZipEntry.STORED
        size = bytes.size.toLong()
        compressedSize = size
        crc = CRC32().apply { update(bytes) }.value
        time = 1_600_000_000_000L
        if (extra != null) setExtra(extra)
    })
    out.write(bytes)
    out.closeEntry()
}

fun main(args: Array<String>) {
    val folder = File(args.firstOrNull() ?: "target/packs")
    makePacks(File("stubs/packmaker/sample"), folder).forEach { println(it.absolutePath) }
}
