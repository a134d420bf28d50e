/*
 * Supplies a CachedLookup per field, reusing one kept in memory or stored on disk for as long as
 * its blueprint string matches the current one. get checks the in-memory map first and otherwise
 * calls a build function such as the one lookupFactory returns. That function tries the field's
 * terms file through lookupFor, and builds from the index only when the file yields nothing.
 */
package org.quavatix.setup

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.apache.lucene.index.IndexReader
import org.apache.lucene.store.InputStreamDataInput
import org.apache.lucene.store.OutputStreamDataOutput
import org.apache.lucene.util.Bits
import org.quavatix.L
import org.quavatix.lucene.WeightedLuceneDictionary
import org.quavatix.throwables.safeDelete
import org.quavatix.throwables.safeGet
import org.quavatix.throwables.safeInfoGet

object LookupCache {

    /**
     * Entries are weak, so a lookup the garbage collector has cleared reads as null and is rebuilt
     * on the next get.
     */
    private val map = ConcurrentHashMap<String,WeakReference<CachedLookup>>()

    fun get(field: String, isI18n: Boolean, suggesterBlueprintFactory: (String, Boolean) -> String, build: (String, Boolean, String, TaskReporter.TaskProgress?) -> CachedLookup, reporter: TaskReporter?): CachedLookup? {
        val r = map[field]?.get()
        val blueprint = suggesterBlueprintFactory(field, isI18n)
        // A hit needs both a live entry and an equal blueprint; a changed blueprint forces a
        // rebuild that replaces the old entry.
        return if (r != null && r.blueprint == blueprint) {
            reporter?.get(field)?.reportCached()
            r
        } else {
            val built = build(field, isI18n, blueprint, reporter?.get(field))
            map[field] = WeakReference(built)
            built
        }
    }

    /**
     * The returned function ignores its isI18n argument. Start is reported only when the lookup is
     * built from the index, and completion is reported in both cases. A null result throws
     * CannotComputeSuggestionsForFieldException for the field.
     */
    fun lookupFactory(indexReader: IndexReader, isNumericField: (String) -> Boolean, bits: Bits, rootFolder: File) : (String, Boolean, String, TaskReporter.TaskProgress?) -> CachedLookup = { cacheField, _, blueprint, progress ->
        safeGet {
            lookupFor(File(spartanEntertainmentTermsFolder(rootFolder), "$cacheField.terms"), blueprint) {
                CachedLookup(blueprint).apply {
                    progress?.reportStart()
                    build(WeightedLuceneDictionary(indexReader, cacheField, isNumericField(cacheField), bits, progress))
                }
            }.also {
                progress?.reportComplete()
            }
        } ?: throw CannotComputeSuggestionsForFieldException(cacheField)
    }

    internal fun lookupFor(dataFile: File, blueprint: String, function: () -> CachedLookup): CachedLookup =
        safeInfoGet({ "build terms for $dataFile" }) {
            InputStreamDataInput(dataFile.inputStream().buffered()).use {
                val cachedBlueprint = it.readString()
                // The file holds the blueprint string followed by the stored lookup, the same
                // order written below; a mismatch yields null, so the lookup is rebuilt.
                if (cachedBlueprint == blueprint) {
                    CachedLookup(blueprint).apply {
                        load(it)
                    }
                } else {
                    null
                }
            }
        } ?: function().also {
            // The stale file is deleted and rewritten; a failed write is only logged, and the
            // freshly built lookup is still returned.
            dataFile.safeDelete()
            try {
                OutputStreamDataOutput(dataFile.outputStream().buffered()).use { output ->
                    output.writeString(blueprint)
                    it.store(output)
                }
            } catch (e: Exception) {
                L.error("safer !", e)
            }
        }
}
