/*
 * Builds analysis tokens and then groups adjacent tokens into dictionary compounds. tokener
 * returns a factory for Token objects: certain type codes get a suffix length, and queued sub
 * checkers add their results to the receiver list. compounds extends runs of contiguous tokens for
 * as long as kanji or reading lookups on the shared CursorSequence still return results, and
 * recurses so that each longer match keeps the shorter one it replaced as a child. Where no match
 * starts, singleCompound falls back to inflectables, which runs the same search inside one
 * Inflectables' parts. compoundsByDepth and dispatch then flatten the tree into levels and give
 * each matchable to the deepest compound that covers it.
 */
package org.quavatix.i18n.japanese.analysis

import org.apache.lucene.search.suggest.Lookup
import org.quavatix.L
import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.SubChecker
import org.quavatix.i18n.japanese.ipadic.grammar.Matchable
import org.quavatix.i18n.japanese.ipadic.grammar.Ordable
import org.quavatix.i18n.japanese.ipadic.grammar.Tok
import org.quavatix.i18n.japanese.ipadic.subChecker
import org.quavatix.japanese.hasKanji
import org.quavatix.japanese.katakanaToHiragana
import org.quavatix.pagination.Token
import org.quavatix.throwables.rangeEquals

/**
 * The returned closure keeps state between steps: addables fills while one term is examined and is
 * emptied once its checkers have run, so calls must not interleave. Each non-null checker result
 * is appended to the receiver list.
 */
fun ArrayList<Matchable>.tokener(bounds: List<Int>): (CharSequence, Int, Int, Int, Int, String, String, Int, String) -> Token {
    val bounder = Bounder(bounds)
    val addables = ArrayList<SubChecker>()

    // queues a sub checker for every key when the term has the given ending
    fun ends(term: CharSequence, hiragana: String, vararg readings: String): Boolean {
        return if (!term.endsWith(hiragana)) false else {
            readings.forEach {
                addables += subChecker(it)
            };true
        }
    }

    return { term: CharSequence, offset: Int, type: Int, position: Int,
             limit: Int, baseForm: String, reading: String, compound: Int,
             partOfSpeech: String ->

        val suffix = when (type) {
            // The suffix is the character length of the matched ending, and 0 when the type code
            // has no rule or the ending differs; e.g. type 19 with a term ending in っぽい queues a
            // checker for "ppoi" and yields 3.
            19 -> if (ends(term, "っぽい", "ppoi")) 3 else 0
            625 -> if (ends(term, "かけ", "kakeda; kakeno; kakeru")) 2 else 0
            772 -> if (ends(term, "がる")) 2 else 0
            1315 -> if (ends(term, "なる")) 2 else 0
            1281 -> if (ends(term, "ずもがな")) 4 else 0
            1282 -> if (ends(term, "ながら")) 3 else 0
            1284 -> if (ends(term, "げ")) 1 else 0
            // The conditions are tried left to right and stop at the first match, so a term ending
            // in 方 queues no checker, while one ending in がり fails the 方 and げ tests, queues
            // "gari" and gives 2.
            1285 -> if (ends(term, "方") || ends(term, "げ", "ge")) 1
                    else if (ends(term, "がり", "gari") || ends(term, "なり")) 2
                    else if (ends(term, "まみれ")) 3 else 0
            else -> 0
        }

        val fentry = bounder(position)
        Token(term, offset, type, position, limit,
                baseForm, reading, compound, fentry, suffix, partOfSpeech
        ).also { token ->
            addables.forEach { checker -> checker.check(token)?.let { inflected -> this += inflected } }
            // Clearing here keeps checkers queued for this term from running against the next
            // token.
            addables.clear()
        }
    }
}

/**
 * Over tokens tokStart until tokLimit, starts at each index not yet covered, extends the run as
 * far as lookups allow, and appends either the last exact compound found or a single-token
 * fallback, so the appended compounds tile the range in order.
 */
fun ArrayList<TokCompound>.compounds(builder: CursorSequence, rebs: Lookup, kebs: Lookup, toks: List<Ordable>,
                                     tokStart: Int, tokLimit: Int): ArrayList<TokCompound> {

    // Moves the window start to the current end so that lookups see only text appended from here
    // on; the old bounds are kept so they can be restored before returning.
    val aptr = builder.readingPosition
    val alim = (builder.readingPosition + builder.readingLength).also { builder.readingPosition = it }
    val nptr = builder.position
    val nlim = (builder.position + builder.length).also { builder.position = it }

    var depth = tokStart
    var compoundable: TokCompound? = null

    while (depth < tokLimit) {

        var spos = -1
        var kanji = false

        var pos = depth; while (pos < tokLimit) {

            val compundable = toks[pos++]

            // only contiguous tokens can be merged
            if (spos >= 0 && spos != compundable.position) break else spos = compundable.limit

            val ddform: CharSequence
            val rdform: String
            val stoken: String
            val rtoken: String

            if (compundable is Tok) {
                ddform = compundable.token.charTerm
                rdform = compundable.token.reading.katakanaToHiragana()
                stoken = ""
                rtoken = ""
            } else {
                // Any Ordable that is not a Tok is treated as Inflectables, and the cast throws
                // otherwise.
                compundable as Inflectables

                if (compundable.hasDictionaryForm) {
                    stoken = ""
                    rtoken = ""
                } else {

                    // looks up the dictionary form appended to the current compound
                    val token = compundable.dictionaryString
                    // Once any earlier token in the run had kanji, the kanji dictionary is used.
                    val kcheck = kanji || token.hasKanji()
                    val lim1 = builder.position + builder.length

                    builder.append(token)

                    val results = if (kcheck) kebs.lookup(builder, false, 1)
                    else rebs.lookup(builder, false, 1)

                    // A candidate counts only when the top key equals the window text exactly; its
                    // dictionary-form text and reading are kept as a fallback in case the
                    // inflected run later stops matching.
                    if (results.isNotEmpty() && results[0].key.rangeEquals(builder)) {
                        stoken = builder.toString()
                        val rlim = builder.readingPosition + builder.readingLength
                        builder.appendReading(compundable.dictionaryReadingString.katakanaToHiragana())
                        rtoken = builder.toReading()
                        // Cuts the reading back to where it ended before the dictionary reading
                        // was added, as setLength below does for the text, so the inflected form
                        // is appended in its place.
                        builder.readingLength = rlim
                    } else {
                        rtoken = ""
                        stoken = ""
                    }

                    builder.setLength(lim1)
                }

                ddform = compundable.inflectedString
                rdform = compundable.inflectedReadingString.katakanaToHiragana()
            }

            kanji = kanji or ddform.hasKanji()

            builder.append(ddform)
            builder.appendReading(rdform)

            // Up to two results are requested: any result lets the run keep growing, and an exact
            // first key records a compound.
            val results = if (kanji) kebs.lookup(builder, false, 2)
            else rebs.lookup(builder, false, 2)
            if (results.size != 0) {
                if (results[0].key.rangeEquals(builder)) {

                    val buffer = builder.toString()
                    val reader = builder.toReading()

                    // The previous, shorter compound becomes the first child, and the tokens
                    // between its end and pos are split recursively, so the new compound keeps the
                    // breakdown it replaced.
                    val children = if (compoundable == null) ArrayList<TokCompound>() else
                        arrayListOf(compoundable).compounds(builder, rebs, kebs, toks, compoundable.tokLimit, pos)

                    compoundable = TokCompound(toks, depth, pos, buffer, reader, children, stoken, rtoken)
                    // When the exact key is the only result, nothing else was offered for this
                    // text, so the run stops here.
                    if (results.size == 1) {
                        break
                    }
                }
                // Results without an exact key still let the loop try the next token.
                continue
            }

            // With no results, a dictionary form that completed a key yields a compound ending at
            // this token, replacing any earlier match; either way the run ends.
            if (stoken != "") {
                val children = if (compoundable == null) ArrayList<TokCompound>() else
                    arrayListOf(compoundable).compounds(builder, rebs, kebs, toks, compoundable.tokLimit, pos)

                compoundable = TokCompound(toks, depth, pos, stoken, rtoken, children)
            }
            break
        }

        // depth jumps past the chosen compound; without a match, the single token at depth is
        // added on its own.
        if (compoundable != null) {
            add(compoundable)
            depth = compoundable.tokLimit
            compoundable = null
        } else {
            depth += 1
            add(singleCompound(builder, rebs, kebs, toks, depth - 1))
        }

        // restore bounds partially
        builder.setLength(nlim)
        // Resets to an empty window at the saved end before the next start index is tried.
        builder.position = nlim
        builder.readingLength = alim
        builder.readingPosition = alim
    }

    // restore bounds
    builder.setLength(nlim)
    // Truncates the text to its length on entry and restores the caller's window, so recursive
    // calls leave the builder as they found it.
    builder.position = nptr
    builder.readingLength = alim
    builder.readingPosition = aptr

    return this
}

/**
 * Wraps one token as a leaf; an Inflectables with more than one part also gets its parts grouped
 * by inflectables as children, with empty text and reading.
 */
fun singleCompound(builder: CursorSequence, rebs: Lookup, kebs: Lookup, toks: List<Ordable>, ptx: Int): TokCompound {

    return toks[ptx].let { tokenable ->
        if (tokenable is Inflectables) {
            if (tokenable.list.size > 1) {
                ArrayList<InflCompound>().inflectables(builder, rebs, kebs, tokenable, 0, tokenable.list.size).let {
                    TokCompound(toks, ptx, ptx + 1, "", "", it)
                }
            } else TokCompound(toks, ptx, ptx + 1, "", "", ArrayList())

        } else TokCompound(toks, ptx, ptx + 1, "", "", ArrayList())
    }
}

/**
 * Runs the same search as compounds over parts inflStart until inflLimit of one Inflectables,
 * without a contiguity check, and adds a bare one-part InflCompound wherever no match starts.
 */
fun ArrayList<InflCompound>.inflectables(builder: CursorSequence, rebs: Lookup, kebs: Lookup, inflectables: Inflectables,
                                         inflStart: Int, inflLimit: Int): ArrayList<InflCompound> {

    val aptr = builder.readingPosition
    val alim = (builder.readingPosition + builder.readingLength).also { builder.readingPosition = it }
    val nptr = builder.position
    val nlim = (builder.position + builder.length).also { builder.position = it }

    var depth = inflStart
    var compoundable: InflCompound? = null

    while (depth < inflLimit) {

        var kanji = false

        var pos = depth; while (pos < inflLimit) {

            val stoken: String
            val rtoken: String

            if (inflectables.hasDictionaryForm(pos)) {
                stoken = ""; rtoken = ""
            } else {

                // looks up the dictionary form appended to the current compound
                val token = inflectables.dictionaryString(pos)
                val kcheck = kanji || token.hasKanji()
                val lim1 = builder.position + builder.length

                builder.append(token)

                val results = if (kcheck) kebs.lookup(builder, false, 1)
                else rebs.lookup(builder, false, 1)

                if (results.isNotEmpty() && results[0].key.rangeEquals(builder)) {
                    stoken = builder.toString()
                    val rlim = builder.readingPosition + builder.readingLength
                    builder.appendReading(inflectables.dictionaryReadingString(pos).katakanaToHiragana())
                    rtoken = builder.toReading()
                    builder.readingLength = rlim
                } else {
                    rtoken = ""
                    stoken = ""
                }

                builder.setLength(lim1)
            }

            val dform = inflectables.inflectedString(pos)
            kanji = kanji or dform.hasKanji()

            builder.append(dform)
            builder.appendReading(inflectables.inflectedReadingString(pos).katakanaToHiragana())
            // pos is advanced before the lookup, so a compound recorded after it ends just past
            // this part.
            pos++

            val results = if (kanji) kebs.lookup(builder, false, 2)
            else rebs.lookup(builder, false, 2)
            if (results.size != 0) {
                if (results[0].key.rangeEquals(builder)) {

                    val buffer = builder.toString()
                    val reader = builder.toReading()

                    val cclist = if (compoundable == null) ArrayList<InflCompound>() else
                        arrayListOf(compoundable).inflectables(builder, rebs, kebs, inflectables, compoundable.inflLimit, pos)

                    compoundable = InflCompound(inflectables, depth, pos, buffer, reader, cclist, stoken, rtoken)
                    if (results.size == 1) {
                        break
                    }
                }
                continue
            }

            if (stoken != "") {
                val cclist = if (compoundable == null) ArrayList<InflCompound>() else
                    arrayListOf(compoundable).inflectables(builder, rebs, kebs, inflectables, compoundable.inflLimit, pos)

                compoundable = InflCompound(inflectables, depth, pos, stoken, rtoken, cclist)
            }
            break
        }

        if (compoundable != null) {
            add(compoundable)
            depth = compoundable.inflLimit
            compoundable = null
        } else {
            depth += 1
            add(InflCompound(inflectables, depth - 1, depth, "", "", ArrayList()))
        }

        // restore bounds partially
        builder.setLength(nlim)
        builder.position = nlim
        builder.readingLength = alim
        builder.readingPosition = alim
    }

    // restore bounds
    builder.setLength(nlim)
    builder.position = nptr
    builder.readingLength = alim
    builder.readingPosition = aptr

    return this
}

// buckets compounds by depth, following their children level by level
fun compoundsByDepth(compounds: List<Compoundable>): List<List<Compoundable>> {
    // For example, two top compounds with children [a] and [b, c] give the levels [top], then [a,
    // b, c], then the grandchildren, stopping at the first empty level.
    var level = compounds
    return ArrayList<List<Compoundable>>().also { depthArray ->
        while (level.isNotEmpty()) {
            depthArray += level
            level = ArrayList<Compoundable>().also { array -> level.forEach { compundable -> array += compundable.children } }
        }
    }
}

// assigns each matchable to the deepest compound that covers it, keyed by the compound id
fun List<List<Compoundable>>.dispatch(matchables: List<Matchable>): Map<Int, List<Matchable>> {
    val hmap = HashMap<Int, ArrayList<Matchable>>()
    var dpth = size
    // Each level is swept once with two pointers, which depends on both the matchables and each
    // level's compounds being in position order.
    var list = matchables.sortedWith(compareBy<Matchable>({ it.position }, { it.limit })) // must be sorted

    // Starting from the deepest level, matchables that were not placed are passed up to the next
    // shallower level.
    while (--dpth >= 0 && list.isNotEmpty()) {

        val compounds = get(dpth)
        val novelIds = ArrayList<Matchable>(list.size)
        var cptr = 0
        var lptr = 0

        while (cptr < compounds.size && lptr < list.size) {
            val compundable = compounds[cptr]
            val matchable = list[lptr]
            // With compounds 0-2 and 2-5 and matchables 1-2, 1-3 and 3-4: 1-2 goes to 0-2; 1-3
            // overlaps 0-2 without fitting and is carried up; 3-4 skips past 0-2 and goes to 2-5.
            if (compundable.limit <= matchable.position) {
                cptr++
                continue
            }
            if (compundable.position <= matchable.position && compundable.limit >= matchable.limit) {
                hmap.getOrPut(compundable.id) { ArrayList() }.add(matchable)
            } else {
                novelIds += matchable
            }
            lptr++
        }

        // Matchables past the last compound of this level are carried up unchanged.
        novelIds.addAll(list.subList(lptr, list.size))

        list = novelIds
    }

    // Anything left after level 0 is logged with the top-level compound spans and the leftover
    // keys, and does not appear in the returned map.
    if (dpth < 0 && list.isNotEmpty()) L.error("some grammar points couldn't be dispatched ".plus(list).plus(
            StringBuilder().also { string -> get(0).forEach { once -> string.append("${once.position}-${once.limit}:${once.main}($once)\n") }
               list.forEach { twice -> string.append("${twice.position}-${twice.limit}:${twice.key}\n") } }))

    return hmap
}
