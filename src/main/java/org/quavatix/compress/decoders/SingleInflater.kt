/*
 * Decodes one document of a single pack from Lucene binary doc values, using one decoder model per
 * target. The constructor keeps only the models and readers whose key belongs to this pack, keyed
 * by target. inflate first decodes the core target into the acceptor, then decodes the meanings
 * per language into the visitor. One BytesRef is shared and overwritten by each lookup.
 */
package org.quavatix.compress.decoders

import org.apache.lucene.index.BinaryDocValues
import org.apache.lucene.util.BytesRef
import org.quavatix.Pack
import org.quavatix.compress.BetterModelDecoder
import org.quavatix.compress.Inflatable
import org.quavatix.i18n.I18n
import org.quavatix.lucene.ZipsIndex
import org.quavatix.lucene.binaryDocValues

class SingleInflater<T : CoreAcceptor<U>, U : CoreVisitor<T>>(
        private val visitor: U, private val zipsIndex: ZipsIndex, private val pack: String) {

    private val base = zipsIndex.baseFor(pack)

    /**
     * Turns a global index into a pack-local doc id. For example, with a base of 1000, index 1005
     * maps to 5.
     */
    private fun base(index: Int) = index - base

    private val decoders = hashMapOf<String, BetterModelDecoder>()
    private val values = hashMapOf<String, BinaryDocValues>()
    private val ref = BytesRef()
    /**
     * Property initializers run in declaration order, so the maps are filled here before
     * coreDecoder and coreValues read them below.
     */
    init {
        zipsIndex.models.forEach { (key, mdl) ->
            if (Pack.packFromKey(key) == pack) {
                decoders.put(Pack.targetFromKey(key), BetterModelDecoder(mdl))
            }
        }
        zipsIndex.indexReaders.forEach { (key, ir) ->
            if (Pack.packFromKey(key) == pack) {
                values.put(Pack.targetFromKey(key), binaryDocValues(ir, Pack.binaryDocValuesFieldForTarget(Pack.targetFromKey(key))))
            }
        }
    }

    private val coreDecoder = decoders[Pack.CORE]
    private val coreValues = values[Pack.CORE]

    /**
     * Returns false, decoding nothing, when the pack has no core model or core doc values.
     */
    fun inflateCore(acceptor: T, index: Int) =
        if (coreDecoder != null && coreValues != null) {
            coreValues.get(base(index), ref)
            coreDecoder.read(acceptor, ref.bytes, ref.offset, ref.length)
            true
        } else false

    fun inflateMeanings(acceptor: T, index: Int, languages: String): Boolean {
        var read = false
        // The lambda always returns false, so every language is visited. The inner return leaves
        // inflateMeanings directly, because any is inline, once the acceptor reports EMPTY.
        // Languages without both a decoder and doc values are skipped.
        I18n.split(languages).any { language ->
            val decoder = decoders[language]
            val docValues = values[language]
            if (decoder != null && docValues != null) {
                visitor.language = I18n.toInt(language)
                if (acceptor.accept(visitor) == Inflatable.EMPTY) {
                    return read
                }
                docValues.get(base(index), ref)
                decoder.read(visitor, ref.bytes, ref.offset, ref.length)
                read = true
            }
            return@any false
        }
        return read
    }

    /**
     * Because && short-circuits, meanings are read only after the core was inflated.
     */
    fun inflate(acceptor: T, index: Int, languages: String) =
        inflateCore(acceptor, index) && inflateMeanings(acceptor, index, languages)
}
