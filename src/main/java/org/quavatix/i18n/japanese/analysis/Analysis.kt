/*
 * Bundles one analysed text with its tokens, sentence compounds, matches keyed by integer and
 * compounds, plus a mutable markable and a mood map from an integer key to lists of integer pairs.
 */
package org.quavatix.i18n.japanese.analysis

import org.quavatix.i18n.japanese.ipadic.grammar.Matchable
import org.quavatix.i18n.japanese.ipadic.grammar.Ordable
import org.quavatix.pagination.Token
import org.quavatix.queries.Markable

class Analysis(val text: String, private val tokens: List<Token> ,toks: List<Ordable>, val sentenceCompounds: List<SentenceCompound>, val matches:Map<Int, List<Matchable>>, val compounds:List<Compoundable>) {
    var markable: Markable? = null
    val moods =  HashMap<Int, List<Pair<Int,Int>>>()

    init {
        tokens.map { it.charTerm }.joinToString("")
    }

}
