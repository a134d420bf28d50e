/*
 * Decodes per-language meaning data of JMDICT documents into one shared CoreWordMeaning visitor.
 * The constructor keeps only JMDICT models and index readers, keyed by target. Unlike
 * SingleInflater, no base offset is subtracted, so the doc id is used as given.
 */
package org.quavatix.compress.decoders

import org.apache.lucene.index.BinaryDocValues
import org.apache.lucene.index.IndexReader
import org.apache.lucene.util.BytesRef
import org.quavatix.Pack
import org.quavatix.compress.BetterModelDecoder
import org.quavatix.compress.Model
import org.quavatix.lucene.binaryDocValues

class WordMeaningInflater(models: Map<String, Model>,
                          indexReaders: Map<String, IndexReader>) {
    val visitor: CoreWordMeaning = CoreWordMeaning()

    private val decoders = hashMapOf<String, BetterModelDecoder>()
    private val values = hashMapOf<String, BinaryDocValues>()
    private val ref = BytesRef()
    init {
        models.forEach { (key, mdl) ->
            if (Pack.packFromKey(key) == Pack.JMDICT)
                decoders.put(Pack.targetFromKey(key), BetterModelDecoder(mdl))
        }
        indexReaders.forEach { (key, ir) ->
            if (Pack.packFromKey(key) == Pack.JMDICT)
                values.put(Pack.targetFromKey(key), binaryDocValues(ir, Pack.binaryDocValuesFieldForTarget(Pack.targetFromKey(key))))
        }
    }

    /**
     * Starts a new process on the visitor, then tries the languages in order. It stops after the
     * first decoded language for which visitor.done() is true, and skips languages lacking a
     * decoder or doc values. The result of any is discarded.
     */
    fun inflateMeanings(readingDocID: Int, languages: List<String>, process: Int) {
        visitor.newProcess(process)
        languages.any { language ->
            val decoder = decoders[language]
            val docValues = values[language]
            if (decoder != null && docValues != null) {
                docValues.get(readingDocID, ref)
                decoder.read(visitor, ref.bytes, ref.offset, ref.length)
                return@any visitor.done()
            }
            else
                return@any false
        }
    }

}
