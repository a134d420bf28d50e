package org.quavatix.suggest

import org.apache.lucene.analysis.Analyzer
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute
import org.apache.lucene.search.suggest.Lookup
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.apache.lucene.util.BytesRef
import org.apache.lucene.util.fst.BytesRefFSTEnum
import org.apache.lucene.util.fst.FST

/**
 * A suggester has two parts: a series of lookups, and a set of tasks to perform against those lookups
 */
class Suggester(
        private val analyzer: Analyzer,
        /** The set of fields that may be suggested*/
        private val suggestedFields: Set<String>,
        /** The set of lookups on which the tasks will be run*/
        private val lookups: Map<String, Lookup>,
        /** The set of tasks perform against the lookups for each term*/
        private val tasks: (term: String) -> List<FieldedTerm>,
        /** A post-processing step for each term*/
        private val postProcess: (suggestions: List<Suggestion>, term: String) -> List<Suggestion> = { s, _ -> s },
        /**The search mode.*/
        val searchMode: Int = EXACT_ONLY
) {
    companion object {
        val EXACT_ONLY: Int = 0
        val EXACT_OR_PREFIX: Int = 1
        val EXACT_AND_PREFIX: Int = 2
    }

    // Returns the suggested fields whose lookup holds at least one key inside the range. Fields
    // without a WFSTCompletionLookup are never returned.
    fun rangeFieldables(start: String, stop: String, includeStart: Boolean, includeStop: Boolean): Set<String> {

        //nontraditional minimum: a range query inside the argued range, that intersects with the range (can return a single point/same character)
        val collision = !(start > stop || (start == stop && !(includeStart || includeStop)))

        return if (collision) {
            suggestedFields.mapNotNull { it to (lookups[it] as? WFSTCompletionLookup ?: return@mapNotNull null) }
                    .filter { (_, lookup) ->
                        val fst = WFSTCompletionLookup::class.java.getDeclaredField("fst").apply { isAccessible = true }.get(lookup) as FST<Long>
                        val fstEnum = BytesRefFSTEnum(fst)
                        // seekCeil finds the smallest key at or after start, and seekFloor finds
                        // the largest key at or before stop. If either is missing, the field has
                        // no key in range.
                        var ceiling = fstEnum.seekCeil(BytesRef(start)) ?: return@filter false
                        if (ceiling.input.utf8ToString() == start && !(includeStart || (start == stop && includeStop))) {
                            ceiling = fstEnum.next() ?: return@filter false
                        }
                        val ceilingString = ceiling.input.utf8ToString()
                        val floor = fstEnum.seekFloor(BytesRef(stop)) ?: return@filter false
                        val floorString = floor.input.utf8ToString()
                        //if ceiling after floor, or ceiling string equal to one of the boundary-values, which is not allowed... return false, intersection check fails, return early.
                        !(
                                ceilingString.compareTo(floorString) > 0 ||
                                        (
                                                ceilingString == floorString &&
                                                        (

                                                                ((ceilingString == start) && !(includeStart || (start == stop && includeStop))) ||
                                                                        ((floorString == stop) && !(includeStop || (start == stop && includeStart)))
                                                                )
                                                )
                                )
                    }
                    .mapTo(HashSet()) { (field, _) -> field }
        } else setOf()
    }

    fun potentialConversions(term: String): List<Suggestion> {
        return postProcess(ArrayList(), term)
    }

    fun potentialSuggestions(term: String): List<Suggestion> {
        val suggestions = ArrayList<Suggestion>()

        // The destructured term shadows the method parameter inside this block.
        tasks(term).forEach { (field, term, needExactOnly) ->
            var lookup = lookups[field]
            var lookupResults = listOf<Lookup.LookupResult>()
            var index = 0
            var exactMatch = false
            var lastTerm = ""

            analyzer.tokenStream(field, term).use { ts ->
                val ta = ts.addAttribute(CharTermAttribute::class.java)
                ts.reset()
                while (ts.incrementToken()) {
                    lastTerm = ta.toString()
                    // Asks for at most five completions, ranked by weight rather than limited to
                    // more popular ones.
                    lookupResults = lookup?.lookup(lastTerm, false, 5) ?: listOf()
                    index++
                    if (!lookupResults.isEmpty()) {
                        exactMatch = (lastTerm contentEquals lookupResults.first().key)
                    } else {
                        exactMatch = false
                    }
                    // Stops at the first token with no completions. The empty result then makes
                    // this field add nothing.
                    if (lookupResults.isEmpty()) {
                        break
                    }
                }
                ts.end()
            }

            // The analyzer produced no tokens, so the raw term is looked up unchanged.
            if (index == 0) {
                lastTerm = term
                lookupResults = lookup?.lookup(lastTerm, false, 5) ?: listOf()
                if (!lookupResults.isEmpty()) {
                    exactMatch = (lastTerm contentEquals lookupResults.first().key)
                } else {
                    exactMatch = false
                }
            }

            //if we have no results, we don't even bother
            if (lookupResults.isNotEmpty()) {
                // The frequency is the sum of all result weights. For example, weights 3 and 2
                // give 5.
                val result = Suggestion(field, term, lookupResults.map { it.value }.sum(), true, exactMatch)
                // With needExactOnly, the category is dropped when the single completion is the
                // term itself.
                if (!needExactOnly || lookupResults.size != 1 || !(term contentEquals lookupResults[0].key)) {
                    suggestions.add(result)
                    // Individual completions are added only when at most one token was analyzed.
                    // The completion equal to the looked-up token is left out.
                    if (index <= 1) {
                        suggestions.addAll(lookupResults.filter { !(lastTerm contentEquals it.key) }.map { suggestion -> Suggestion(field, suggestion.key.toString(), suggestion.value, false) })
                    }
                }
            }
        }

        // Duplicates must match on all five properties to be removed. The post-processing step
        // gets the caller's term.
        return postProcess(suggestions.distinct(), term)
    }
}
