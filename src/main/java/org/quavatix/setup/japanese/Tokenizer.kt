/*
 * Loads Japanese tokenizer and analyzer data out of entries stored inside zip archives. Each
 * builder finds its entry by path and throws when it is missing, then maps the entry's bytes
 * read-only from its offset for its uncompressed length; the token-info FST entry is the exception
 * and is read through a GZIP stream. buildAnalyzer publishes its result through the top-level
 * posRestrs, which stays null until that call succeeds. buildLanguagedSenses2 reuses a cached
 * senses file when it covers the requested languages; otherwise it traverses every sense, collects
 * one mask per callback and writes a flatbuffer over that file.
 */
package org.quavatix.setup.japanese

import com.google.flatbuffers.kotlin.FlatBufferBuilder
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.zip.GZIPInputStream
import org.apache.lucene.analysis.ja.dict.SpartanConnectionCosts
import org.apache.lucene.analysis.ja.dict.TokenInfoDictionary
import org.apache.lucene.analysis.ja.dict.UnknownDictionary
import org.apache.lucene.index.IndexReader
import org.apache.lucene.util.Bits
import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.ZipsFolder
import org.quavatix.compress.Model
import org.quavatix.compress.decoders.CoreWordMeaning
import org.quavatix.compress.decoders.WordMeaningInflater
import org.quavatix.i18n.japanese.analysis.PosRestrs
import org.quavatix.i18n.japanese.jmdict.LanguageSenses
import org.quavatix.i18n.japanese.jmdict.Poser
import org.quavatix.i18n.japanese.jmdict.flat.FlatLanguageSenses
import org.quavatix.i18n.japanese.jmdict.flat.flatLanguageSenses
import org.quavatix.setup.TASK_LANGUAGE_SENSE
import org.quavatix.setup.TaskReporter

private val JMDICT_POS = Pack.japaneseAnalyzer + File.separator + "jmdict.pos"
private val JMDICT_REBRESTR = Pack.japaneseAnalyzer + File.separator + "jmdict.rebRestr"
private val JMDICT_SENSERESTR = Pack.japaneseAnalyzer + File.separator + "jmdict.senseRestr"

private val CONNECTION_COSTS = Pack.japaneseTokenizer + File.separator + "ConnectionCosts.dat"
private val TOKEN_INFO_BUFFER = Pack.japaneseTokenizer + File.separator + "TokenInfoDictionary\$buffer.dat"
private val TOKEN_INFO_FST = Pack.japaneseTokenizer + File.separator + "TokenInfoDictionary\$fst.dat"

/**
 * Null until buildAnalyzer completes, and only this file can assign it, so readers must handle the
 * null case.
 */
var posRestrs:PosRestrs? = null
   private set

fun ZipsFolder.buildDictionaries3() {
    val bufferEntry = readOnlyZipEntry(TOKEN_INFO_BUFFER) ?: throw Exception("missing File $TOKEN_INFO_BUFFER")
    val fstEntry = readOnlyZipEntry(TOKEN_INFO_FST) ?: throw Exception("missing File $TOKEN_INFO_FST")
    // Closing the channel in use does not invalidate the mapping, so the buffer stays readable
    // after the block returns.
    val dictBuffer = FileInputStream(bufferEntry.zipFile).channel.use {
        it.map(FileChannel.MapMode.READ_ONLY, bufferEntry.offset, bufferEntry.mUncompressedLength)
    }
    val fstZip = fstEntry.zipFile
    // The FST data is positioned by skipping to the entry's offset and then decompressed with a 64
    // KiB GZIP buffer, instead of being mapped like the other entries.
    FileInputStream(fstZip).apply {
        skip(fstEntry.offset)
    }.let {
        GZIPInputStream(it, 65536)
    }.use { fst ->
        TokenInfoDictionary.build(fst, bufferEntry.extra, dictBuffer)
    }
    UnknownDictionary.build(null)
}

fun ZipsFolder.buildConnectionCosts3() {
    val entry = readOnlyZipEntry(CONNECTION_COSTS) ?: throw Exception("missing File $CONNECTION_COSTS")
    val costBufffer = FileInputStream(entry.zipFile).channel.use {
        it.map(FileChannel.MapMode.READ_ONLY, entry.offset, entry.mUncompressedLength)
    }
    SpartanConnectionCosts.build(entry.extra, costBufffer)
}

fun ZipsFolder.buildAnalyzer() {
    val posEntry = readOnlyZipEntry(JMDICT_POS) ?: throw Exception("missing File $JMDICT_POS")
    val rebRestrsEntry = readOnlyZipEntry(JMDICT_REBRESTR) ?: throw Exception("missing File $JMDICT_REBRESTR")
    val senseRestrsEntry = readOnlyZipEntry(JMDICT_SENSERESTR) ?: throw Exception("missing File $JMDICT_SENSERESTR")
    val posBuffer = FileInputStream(posEntry.zipFile).channel.use {
        it.map(FileChannel.MapMode.READ_ONLY, posEntry.offset, posEntry.mUncompressedLength)
    }
    val rebRestrsBuffer = FileInputStream(rebRestrsEntry.zipFile).channel.use {
        it.map(FileChannel.MapMode.READ_ONLY, rebRestrsEntry.offset, rebRestrsEntry.mUncompressedLength)
    }
    val senseRestrsBuffer = FileInputStream(senseRestrsEntry.zipFile).channel.use {
        it.map(FileChannel.MapMode.READ_ONLY, senseRestrsEntry.offset, senseRestrsEntry.mUncompressedLength)
    }
    // All three buffers must be mapped before construction, and a missing entry throws before
    // posRestrs changes.
    posRestrs = PosRestrs(posBuffer, rebRestrsBuffer, senseRestrsBuffer)
}


fun buildLanguagedSenses2(
    posByteBuffer: ByteBuffer,
    languageList:List<String>,
    languageString:String,
    languageBits:Bits,
    languagedSensesFile: File,
    models: Map<String, Model>,
    indexReaders: Map<String, IndexReader>,
    taskReporter: TaskReporter
): LanguageSenses {
    val progress = taskReporter[TASK_LANGUAGE_SENSE]

    // reuse the previously built file when it already covers the requested languages
    if (languagedSensesFile.exists()) {
        // Any failure while mapping or opening the cached file is logged and falls through to a
        // full rebuild.
        try {
            val langSenseBBuffer = FileInputStream(languagedSensesFile).channel.use {
                it.map(FileChannel.MapMode.READ_ONLY, 0, languagedSensesFile.length())
            }
            val langSenses = LanguageSenses(posByteBuffer, langSenseBBuffer, languageBits)
            // A cached file that lacks any requested language is not used and is overwritten by
            // the rebuild below.
            if (langSenses.hasLanguages(languageString)) {
                progress.reportComplete()
                return langSenses
            }
        } catch (e: Exception) {
            L.error("safer !", e)
        }
    }

    val poser = Poser(posByteBuffer)
    val masks = mutableListOf<Int>()
    val inflater = WordMeaningInflater(models,indexReaders)
    val visitor = inflater.visitor
    var countTraversal = 0L
    // Integer division gives a 1% reporting step. For example, a size of 250000 gives a step of
    // 2500: when the count before incrementing reaches 2500, 2501 is reported and the next
    // milestone becomes 5001. A size under 100 gives a step of 0, so every callback reports.
    val fraction = Pack.languageSenseTraversalSize/100
    var mileStone = Pack.languageSenseTraversalSize/100
    poser.traversalForLanguage { wordStringAddress:Int, senseAddress:Int, index:Int ->
        inflater.inflateMeanings(index,languageList,senseAddress)
        // The visitor holds the state of the last inflateMeanings call, so the mask must be read
        // right after it. The list order is the traversal order.
        masks.add(visitor.bitMask())
        if(countTraversal++ >= mileStone){
            progress.report(countTraversal)
            mileStone = countTraversal+fraction
        }
    }
    progress.reportComplete()

    val builder = FlatBufferBuilder(60000)
    // Each character of languageString becomes one short holding its UTF-16 code unit.
    val languages = languageString.map { it.code.toShort() }.toShortArray()
    FlatLanguageSenses.run {
        builder.finishBuffer(
            builder.flatLanguageSenses(builder.languages(languages), builder.masks(masks.toIntArray()), 1))
    }

    // Writes builder.offset() bytes of the finished buffer, starting at its current position.
    DataOutputStream(FileOutputStream(languagedSensesFile)).use {
        it.write(
            builder.dataBuffer.array(),
            builder.dataBuffer.position(), builder.offset()
        )
    }

    // The returned instance reads the builder's in-memory buffer rather than re-mapping the file
    // just written.
    return LanguageSenses(posByteBuffer,builder.dataBuffer,languageBits)
}
