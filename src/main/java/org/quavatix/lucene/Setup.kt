/*
 * Builds one combined Lucene search setup from per-key index readers and optional models, grouped
 * by pack, and emits it as a single ZipsIndexI18nResult. Readers are opened on the IO scheduler
 * and gathered into a map by key. Each pack's readers are joined in parallel and the packs are
 * stacked into one MultiReader. Each pack then gets a bitset of the documents that carry a
 * language field, read from a memory-mapped cache file or rebuilt and written back. The JMDICT
 * bitset then feeds the languaged-senses build.
 */
package org.quavatix.lucene

import com.google.flatbuffers.kotlin.FlatBufferBuilder

import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

import org.apache.lucene.index.CompositeReader
import org.apache.lucene.index.DirectoryReader
import org.apache.lucene.index.MultiReader
import org.apache.lucene.index.ParallelCompositeReader
import org.apache.lucene.search.FieldCache
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.util.Bits
import org.apache.lucene.util.OpenBitSet
import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.compress.Model
import org.quavatix.i18n.I18n
import org.quavatix.setup.LongsCache
import org.quavatix.setup.TASK_ZIPSINDEX
import org.quavatix.setup.TaskReporter
import org.quavatix.setup.longsCache
import org.quavatix.setup.japanese.buildLanguagedSenses2
import org.quavatix.setup.japanese.posRestrs
import org.quavatix.throwables.safeDelete
import org.quavatix.throwables.safeGet
import org.quavatix.utils.bench
import org.quavatix.utils.now

import rx.Observable
import rx.lang.kotlin.toObservable
import rx.schedulers.Schedulers

fun zipsIndexI18n(
    keys: List<String>,
    directories: (String) -> DirectoryReader, models: (String) -> Model?,
    bitsFolder: File, isPremium: Boolean,
    languages: String, languagesList: List<String>,
    languagedSensesFile: File,
    taskReporter: TaskReporter): Observable<ZipsIndexI18nResult> {

    val times = bench()
    val indexProgress = taskReporter.get(TASK_ZIPSINDEX)
    // Counts readers as they are emitted, so the reporter shows how many keys are ready.
    var position = 0L
    return keys.toObservable()
        .flatMap { k ->
            Observable.just(Unit).observeOn(Schedulers.io())
                .map { KeyReaderModel(k, directories(k) as CompositeReader, models(k)) }
        }
        .doOnNext { { position++; indexProgress.report(position) }() }
        .toMap { it.key }
        .doOnNext { times.now("building readers & models should take around 600ms") }
        .switchMap { keyReaders: Map<String, KeyReaderModel> ->
            val packs = keys.map(String::pack).distinct().sorted()
            // Keys in the same pack are joined side by side, so each parallel reader exposes one
            // document numbering shared by all of that pack's keys.
            val parallels = Array(packs.size) { i ->
                val packKeys = keys.filter { it.pack() == packs[i] }
                val subReaders = Array<CompositeReader>(packKeys.size) { keyReaders[packKeys[it]]!!.indexReader }
                ParallelCompositeReader(true, subReaders, subReaders)
            }
            val types = IntArray(packs.size)
            // Cumulative doc offsets of each pack inside the MultiReader: packs with 100 and 50
            // docs give [0, 100, 150], so pack i covers boundaries[i] until boundaries[i + 1].
            val boundaries = IntArray(packs.size + 1)
            boundaries[0] = 0

            parallels.forEachIndexed { idx, parallel ->
                types[idx] = Pack.docType(packs[idx])
                boundaries[idx + 1] = parallel.maxDoc() + boundaries[idx]
            }

            // Packs are stacked in sorted pack order, which is the order the boundaries assume.
            val parallel = MultiReader(parallels, true)
            val searcher = IndexSearcher(parallel)

            packs.withIndex().toObservable()
                .flatMap {
                    // flatMap can emit packs out of order, so the index travels with each bitset
                    // and the collect step stores it in its slot.
                    val pack_idx = it.index
                    val pack = it.value
                    // the bitset is loaded or built only on subscription
                    Observable.defer {
                        val cachedFile = cachedFileFor(bitsFolder, pack)
                        val blueprint = zipsIndexBlueprintFor(pack, isPremium, languages, keys)
                        Observable.just(bitsetFor(cachedFile, blueprint, {
                            buildLanguageBitset(keys, pack, pack_idx, boundaries, keyReaders)
                        }))
                            .map { pack_idx to it }
                    }
                }
                .collect({ Array(packs.size) { OpenBitSet(0L) } }, { sets, idxSet -> sets[idxSet.first] = idxSet.second })
                .map { pack_languageBitSet ->
                    val annotations = keyReaders.filterValues { it.model != null }.mapValues { it.value.model!! }
                    val readers = keyReaders.mapValues { it.value.indexReader }

                    // The JMDICT pack's bitset is wrapped as Lucene Bits for the senses build.
                    val jmdictBitset = pack_languageBitSet[packs.indexOf(Pack.JMDICT)]
                    val jmdictBits = object : Bits {
                        override fun get(index: Int) = jmdictBitset.get(index)
                        override fun length() = jmdictBitset.length()
                    }

                    val languagedSenses = buildLanguagedSenses2(posRestrs!!.posByteBuffer, languagesList, languages, jmdictBits, languagedSensesFile, annotations, readers, taskReporter)

                    ZipsIndexI18nResult(
                        keys, packs, boundaries, types,
                        pack_languageBitSet, annotations, readers,
                        parallel, searcher, languagesList, languagedSenses)
                }
        }
        .doOnNext { times.bench("zipsIndexI18n") }
}

/**
 * The cache key joins the requested languages, the cache version and the pack's packed filenames,
 * sorted, with "|". Any change in language, version or files makes the stored blueprint differ and
 * forces a rebuild.
 */
internal fun zipsIndexBlueprintFor(packKey: String, isPremium: Boolean, languages: String, keys: List<String>) =
    ((I18n.split(languages).toList() + ("version:$BITSET_CACHE_VERSION"))
        + keys.filter { it.pack() == packKey }.map(Pack::packedFilename))
        .sorted().joinToString("|")

/**
 * Raising this value makes every existing cache file fail the blueprint check.
 */
private val BITSET_CACHE_VERSION = 2

internal fun cachedFileFor(bitsFolder: File, packKey: String) = File(bitsFolder, "$packKey.bits")

/**
 * Returns the cached bitset when the file holds a complete record for this blueprint. Otherwise it
 * calls build, tries to persist the result and returns it even when writing fails.
 */
internal fun bitsetFor(cachedFile: File, blueprint: String, build: () -> OpenBitSet): OpenBitSet {
    // Any exception while opening or reading the file yields null, which falls through to a
    // rebuild.
    fun cached(): OpenBitSet? = safeGet {
        RandomAccessFile(cachedFile, "r").channel.use {
            val size = it.size()
            val map = it.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            val existingCache = LongsCache(map)

            // A stored size that differs from the file length marks a partial or foreign file, so
            // it is rejected along with a blueprint mismatch.
            if (existingCache.size.toLong() == size && existingCache.blueprint == blueprint) {
                // The longs are copied out of the mapping into a heap array, so the bitset does
                // not depend on the mapped file.
                val longs = LongArray(existingCache.longsSize)
                existingCache.longs.asLongBuffer().get(longs)
                OpenBitSet(longs, longs.size)
            } else null
        }
    }
    return cached() ?: build().apply {
        val builder = FlatBufferBuilder()
        val blueprintO = builder.of(blueprint)
        // The size field is first written as a placeholder, then overwritten with the real byte
        // count.
        LongsCache.run { builder.finishBuffer(builder.longsCache(blueprintO, builder.longs(bits), 1)) }
        val remaining = builder.dataBuffer.remaining()
        // mutateSize returns false when the field cannot be updated in place, which would leave a
        // record that always fails the size check.
        if (!LongsCache(builder.dataBuffer).mutateSize(remaining)) throw Exception("for ${cachedFile.name}, mutation should have happened")
        cachedFile.safeDelete()
        try {
            RandomAccessFile(cachedFile, "rw").channel.use {
                it.map(FileChannel.MapMode.READ_WRITE, 0L, remaining.toLong()).put(builder.dataBuffer)
            }
            L.info("$blueprint construction is ok")
        } catch (e: Exception) {
            L.error("safer !", e)
        }
    }
}

internal fun buildLanguageBitset(keys: List<String>, pack: String, pack_idx: Int,
                                 boundaries: IntArray, keyReaders: Map<String, KeyReaderModel>): OpenBitSet {
    // Bit positions are local to the pack, from 0 to its doc count, not offsets into the
    // MultiReader.
    val capacity = boundaries[pack_idx + 1] - boundaries[pack_idx]

    // All keys of a pack share one doc numbering, so the language docs of every key are merged
    // into a single union.
    val maxDocsWithLang = keys.filter { it.pack() == pack }.map {
        val index = keyReaders[it]!!.indexReader
        // Only the first leaf of each key's reader is queried for docs with the language field.
        index.maxDoc() to FieldCache.DEFAULT.getDocsWithField(index.leaves()!!.first().reader(), LUCENE_LANGUAGE)!!
    }

    val languageBitSet = OpenBitSet(capacity.toLong())
    maxDocsWithLang.forEach { (maxDoc, docsWithLang) ->
        (0 until maxDoc)
            .filter(docsWithLang::get)
            .forEach(languageBitSet::fastSet)
    }
    return languageBitSet
}
