/*
 * Rebuilds a dictionary record from index doc values by mapping each global index to its pack and
 * decoding that pack's core bytes into a fresh inflatable. Each requested language's bytes are
 * then decoded into whatever the matching visitor returns. Decoders and doc values are built once
 * per pack key at construction, and the visitors and the BytesRef are shared by every inflate
 * call.
 */
package org.quavatix.compress.decoders

import org.apache.lucene.index.BinaryDocValues
import org.apache.lucene.util.BytesRef
import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.compress.BetterModelDecoder
import org.quavatix.compress.Inflatable
import org.quavatix.compress.Model
import org.quavatix.i18n.I18n
import org.quavatix.lucene.ZipsIndex
import org.quavatix.lucene.binaryDocValues

class CoreInflater(private val zipsIndex: ZipsIndex?, private val inflatePaths:Boolean=false){
    private val decoders = HashMap<String, BetterModelDecoder>()
    private val values = HashMap<String, BinaryDocValues>()
    init { for ((key, value) in (zipsIndex?.models?:mapOf<String, Model>()).entries) decoders[key] = BetterModelDecoder(value) }
    init { for ((key, value) in zipsIndex?.indexReaders?.entries.orEmpty()) values[key] = binaryDocValues(value, Pack.binaryDocValuesFieldForTarget(Pack.targetFromKey(key))) }
    private val word = CoreVisitorWord()
    private val kanji = CoreVisitorKanji()
    private val sentence = CoreVisitorText()
    private val grammar = CoreVisitorGrammar()
    private val ref = BytesRef()
    /**
     * Sets the visitor's language before visiting; grammar entries get only an English pass, and
     * other languages yield EMPTY, which the caller skips.
     */
    private fun accept(inflatable: Inflatable, language:String): Inflatable{
        return when {
            inflatable is CoreWord -> inflatable.apply { word.language = I18n.toInt(language) }.accept(word)
            inflatable is CoreKanji -> inflatable.apply { kanji.language = I18n.toInt(language) }.accept(kanji)
            inflatable is CoreGrammar ->
                if(language == I18n.ENGLISH)  inflatable.apply { grammar.language = I18n.toInt(language) }.accept(grammar)
                else Inflatable.EMPTY
            inflatable is CoreText -> inflatable.apply { sentence.language = I18n.toInt(language) }.accept(sentence)
            else -> throw Exception("Bad inflatable type, should not happen")
        }
    }
    /**
     * Returns null when there is no index or the pack lacks a core decoder or doc values, and
     * skips language packs missing either.
     */
    fun inflate(index: Int, languages: Array<String>): Inflatable?{
        if(zipsIndex==null){
            L.info ("packConfig is null")
            return null
        }
        val base = zipsIndex.baseFor(index)
        // Doc values are addressed per pack, so the global index is shifted by the pack's base.
        val lindex = index - base
        val pack = zipsIndex.toType((index))
        val packName = Pack.toPack[pack]
        val packKey = Pack.get(packName, Pack.CORE)
        val decoder = decoders[packKey] ?: return null
        val value = values[packKey] ?: return null
        val result = inflatable(pack, !inflatePaths)
        value.get(lindex, ref)
        // Core bytes decode into result, while each language pass below decodes into the
        // inflatable that accept returns; result is what the caller gets.
        decoder.read(result, ref.bytes, ref.offset, ref.length)
        for(language:String in languages){
            val lbase = zipsIndex.baseFor(index)
            val llindex = index - lbase
            val lpack = zipsIndex.toType((index))
            val lpackName = Pack.toPack[lpack]
            val lpackKey = Pack.get(lpackName, language)
            val ldecoder = decoders[lpackKey]?: continue
            val lvalue = values[lpackKey] ?: continue
            val accepted = accept(result, language)
            if(accepted === Inflatable.EMPTY) continue
            lvalue.get(llindex, ref)
            ldecoder.read(accepted, ref.bytes, ref.offset, ref.length)
        }
        return result
    }

    companion object
}
