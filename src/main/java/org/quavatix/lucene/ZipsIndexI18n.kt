/*
 * Extends the base index with the language list and the per-language senses, passing all remaining
 * arguments unchanged to the `ZipsIndex` constructor.
 */
package org.quavatix.lucene

import org.apache.lucene.index.CompositeReader
import org.apache.lucene.index.IndexReader
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.util.OpenBitSet
import org.quavatix.compress.Model
import org.quavatix.i18n.I18n
import org.quavatix.i18n.japanese.jmdict.LanguageSenses

/**
 * Index accompagné de ses langues et des sens par langue.
 */
class ZipsIndexI18n(
        val languages: List<String>,
        val languagedSenses: LanguageSenses,
        keys: List<String>,
        indexReaders: Map<String, CompositeReader>,
        models: Map<String, Model>,
        packs: List<String>,
        limits: IntArray,
        docTypes: IntArray,
        bitSets: Array<OpenBitSet>,
        indexReader: IndexReader,
        indexSearcher: IndexSearcher) :
        ZipsIndex(keys, indexReaders, models, packs, limits, docTypes, bitSets, indexReader, indexSearcher) {
    /**
     * Joined once at construction, so it reflects the `languages` list exactly as it was passed
     * in.
     */
    val languagesString: String = I18n.join(languages)
}
