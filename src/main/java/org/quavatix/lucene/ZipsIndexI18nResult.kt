package org.quavatix.lucene

import org.apache.lucene.index.CompositeReader
import org.apache.lucene.index.IndexReader
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.util.OpenBitSet
import org.quavatix.compress.Model
import org.quavatix.i18n.japanese.jmdict.LanguageSenses

/**
 * Contient toutes les choses nécessaires pour créer un Index.
 */
class ZipsIndexI18nResult(
        val keys: List<String>,
        val packs: List<String>,
        val limits: IntArray,
        val docTypes: IntArray,
        val bitSets: Array<OpenBitSet>,
        val models: Map<String, Model>,
        val indexReaders: Map<String, CompositeReader>,
        val indexReader: IndexReader,
        val indexSearcher: IndexSearcher,
        val languagesList: List<String>,
        val languagedSenses: LanguageSenses
) {
}
