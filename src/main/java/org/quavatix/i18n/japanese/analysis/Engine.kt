/*
 * Turns Japanese text into a tree of sentence and word compounds, then attaches dictionary and
 * grammar information to those compounds from a Lucene index. The text overload tokenizes while
 * collecting matchables, then hands off to the token overload. That overload groups compounds into
 * sentences, numbers every compound depth-first and builds the Analysis. scoredRequests runs on
 * that Analysis: it looks up each requested term's documents, checks readings, derives a
 * part-of-speech mood per sentence, scores senses against it and appends word, phantom, grammar
 * and compoundable infos. The helpers at the end drain Lucene DocsEnums and choose between the keb
 * and reb fields.
 */
package org.quavatix.i18n.japanese.analysis

import java.io.IOException
import java.util.Collections
import org.apache.lucene.index.DocsEnum
import org.apache.lucene.index.IndexReader
import org.apache.lucene.index.MultiFields
import org.apache.lucene.search.DocIdSetIterator
import org.apache.lucene.search.suggest.Lookup
import org.apache.lucene.util.Bits
import org.apache.lucene.util.BytesRef
import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.i18n.japanese.fragmentBounds
import org.quavatix.i18n.japanese.ipadic.grammar.Matchable
import org.quavatix.i18n.japanese.ipadic.grammar.Ordable
import org.quavatix.i18n.japanese.ipadic.grammar.analyze
import org.quavatix.i18n.japanese.ipadicToJmdict.accept
import org.quavatix.japanese.JPos
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.TokenCollector
import org.quavatix.japanese.isKana
import org.quavatix.japanese.tokens
import org.quavatix.lucene.ZipsIndexI18n
import org.quavatix.pagination.Token
import org.quavatix.utils.bench

fun analyze(
        tokens: List<Token>,
        matchables: ArrayList<Matchable>,
        tokenizedText: String,
        kebs:Lookup,
        rebs:Lookup): Analysis {
    // With a shift of 10, bords that differ only in the low 10 bits share a sentence: 2048 and
    // 3000 both give 2, while 3072 gives 3.
    val sentenceLimit = 10
    val analyzed = matchables.analyze(tokens)
    val tokCompounds = ArrayList<TokCompound>()
    tokCompounds.compounds(CursorSequence(), rebs, kebs, analyzed, 0, analyzed.size)
    val sentences = ArrayList<SentenceCompound>()

    // compounds sharing the same high bits of their first token's bord belong to the same sentence
    for (sentence in tokCompounds.groupBy { (it.toks[it.tokPosition] as Ordable).bord ushr sentenceLimit }.toList().sortedBy { it.first }) {
        val compoundList = sentence.second
        // groupBy keeps the order of tokCompounds, so a sentence spans from its first compound's
        // tokPosition to its last one's tokLimit. Its empty main and alt strings are what give
        // sentences depth 0 in initDepth.
        sentences += SentenceCompound(analyzed,compoundList[0].tokPosition, compoundList.last().tokLimit, "", "", compoundList)
    }
    // Assigns ids in depth-first preorder and appends each compound to allCompounds in that order,
    // returning the next unused id. Example: a sentence with child B (whose child is C) and child
    // D gets 0, then B=1, C=2, D=3, and the next sentence starts at 4.
    fun initCompounds(parents:List<Compoundable>, from:Int, allCompounds:ArrayList<Compoundable>):Int {
        return parents.fold(from) {
            index, compound ->
            compound.id = index
            allCompounds.add(compound)
            initCompounds(compound.children, index+1, allCompounds)
        }
    }
    fun initDepth(parents:List<Compoundable>, from:Int) {
        return parents.forEach {
            // A compound with an empty main adds no level, so sentences sit at depth 0 and each
            // nonempty child is one deeper than its parent.
            it.depth = (if(it.main==""){0}else{1})+from
            initDepth(it.children, it.depth)
        }
    }
    // Walks children too, so every compound below the given list gets the back-reference; it can
    // only run once the Analysis exists.
    fun initAnalysis(parents:List<Compoundable>, analysis:Analysis) {
        return parents.forEach {
            it.analysis = analysis
            initAnalysis(it.children, analysis)
        }
    }

    val allCompounds = ArrayList<Compoundable>()
    // allCompounds comes out in id order, so its index equals each compound's id.
    initCompounds(sentences, 0,  allCompounds)
    val matches = compoundsByDepth(sentences).dispatch(matchables)
    initDepth(sentences, 0)
    val analysis = Analysis(tokenizedText, tokens, analyzed, sentences , matches, allCompounds)
    initAnalysis(analysis.compounds, analysis)
    return analysis
}

fun analyze(
        text: CharSequence,
        kebs:Lookup,
        rebs:Lookup): Analysis {
    val matchables = ArrayList<Matchable>()
    val tc = TokenCollector()
    // matchables starts empty; it reaches the tokenizer through tokener, and the same list is then
    // passed on with the resulting tokens.
    val tokens = tc.tokenizer.tokens(text, 0,
            matchables.tokener(fragmentBounds(text)), tc.reader)
    return analyze(tokens, matchables, text.toString(), kebs, rebs)
}

/**
 * Orders word infos by docId, then flags, then the first score, treating an empty score list as 0.
 */
val docIdMaskScoreComparator2: Comparator<WordInfo> = compareBy<WordInfo>(
        { it.docId },
        { it.flags },
        { if (it.scores.isEmpty()) { 0 } else { it.scores[0] } })

fun scoredRequests(
        analysis: Analysis,
        requests: List<Any>,
        zipsIndex: ZipsIndexI18n,
        indexReader: IndexReader,
        posRestrs: PosRestrs,
        times:List<Pair<Long, String>> = bench()):Unit {
    // One buffer serves every lookup; docsEnum overwrites it with each term, and each enum is
    // drained right after it is created.
    val bytesRef = BytesRef()
    // group requests for each term
    val grouped = requests.filterIsInstance<CompoundRequest>().groupBy { it.term }
    val sortedRequests = grouped.toList().sortedBy { it.first }
    val bitsForJmdict = zipsIndex.bitsForPack(Pack.JMDICT)
    val inputDocIdsForRequests = sortedRequests.map {
        CompoundRequestDocIds(it.second,
                toDocIds(bytesRef.docsEnum(indexReader, if(it.first.isKeb()){Japanese.KEB}else{Japanese.REB},
                        it.first, bitsForJmdict)))
    }
    // Pairs every request with every doc id of its term, so two requests on a term with three docs
    // give six pairs.
    val docIdsRequests = inputDocIdsForRequests.flatMap { req ->
        req.requests.flatMap { request -> req.docIds.map { id -> Pair(request, id) } }
    }
    val rebRestr = posRestrs.rebRestr
    val baseFor = zipsIndex.baseFor(Pack.JMDICT)
    val validReadings = HashSet<Pair<CompoundRequest, Int>>()
    // Only keb pairs that carry a reading are checked; kana terms and empty readings never enter
    // validReadings.
    val kebsByReadings = docIdsRequests.filter { !it.first.term.all(::isKana) && it.first.reading!=""}.groupBy { it.first.reading }

    // walk the docIds of each reading alongside the requests using that reading, keeping the valid matches
    kebsByReadings.forEach {
        val ket = toDocIds(bytesRef.docsEnum(indexReader, field = Japanese.REB, term = it.key, bits = bitsForJmdict))
        // Lucene yields doc ids in ascending order, and sorting the pairs by doc id lets the loop
        // below walk both lists once.
        val requestPairs = it.value.sortedBy { pair -> pair.second }
        var docIndex = 0
        var requestIndex = 0
        // On a match only requestIndex advances, so several requests on one doc are each checked
        // against it: docs [5, 9] and pair docs [5, 5, 9] check both 5s, then 9. baseFor is
        // subtracted to get the JMdict-local id.
        while (docIndex < ket.size && requestIndex < requestPairs.size) {
            val docId = ket[docIndex]
            val pair = requestPairs[requestIndex]
            when {
                docId < pair.second -> docIndex++
                docId > pair.second -> requestIndex++
                else -> {
                    if (rebRestr.isValid(docId - baseFor, it.key, pair.first.term)) {
                        validReadings.add(pair)
                    }
                    requestIndex++
                }
            }
        }
    }

    // Regroups the pairs by doc id so each entry is handled once with all requests that hit it.
    val m = docIdsRequests.groupBy { it.second }.entries.map {
        DocIdCompoundRequests(it.component1(), it.component2().map { it.first })
    }
    val poser = posRestrs.poser
    val senseRestr = posRestrs.senseRestr
    val languagedSenses = zipsIndex.languagedSenses
    val flagged = m.flatMap { r ->
        r.requests.map { request ->
            val keb = request.term.isKeb()
            // Each posLimits entry packs a start in the high 16 bits and an end in the low 16
            // bits, giving a range into poser.setElements. With more than one entry the first is
            // skipped, and flag bit i maps to entry i + 1.
            val posLimits = poser.posLimits(r.docId - baseFor).toList()
            val (acceptMask, intArray, leftId) = accept(analysis.compounds, request, r.docId, poser.setElements, posLimits)
            // A keb request is checked with its reading, a reb request with its own term as
            // reading; the result is then limited to the bits accept allows.
            val flags = senseRestr.mask(r.docId - baseFor,
                    if(keb){request.reading}else{request.term}, request.term)
            val languageBase = languagedSenses.mask(r.docId - baseFor)
            // the sign bit marks a keb whose reading was not validated
            val alt = keb && request.reading != "" && !validReadings.contains(Pair(request, r.docId))

            DocIdCompoundRequestFlagsAnalysisFlags(
                    r.docId,
                    request,
                    (if(alt) Int.MIN_VALUE else { 0 }) or (flags and acceptMask),
                    languageBase,
                    intArray,
                    leftId,
                    posLimits)
        }
    }

    val flagsByRequestId = flagged.groupBy { it.request.id }.mapValues { entry ->
        entry.value.map {
            // Ranks each result: 0 for a checked reading with sense bits, 1 with none, 2 for an
            // unchecked reading with bits, 3 with none. sortedBy keeps equal ranks in order.
            Triple(it.flags, it.posLimits,
                    (if ((it.flags and Int.MIN_VALUE) == 0) { 0 } else { 2 }) + (if ((it.flags and 0x7fffffff) != 0) { 0 } else { 1 }))
        }.sortedBy { it.third }
    }

    val setElements = poser.setElements
    val moods = analysis.moods
    // counts, per sentence and pos, the children whose every valid sense has that pos
    val mood = HashMap<Int, Int>()
    val commons = HashMap<Int, Int>()
    for (sentence in analysis.sentenceCompounds) {
        for (child in sentence.children) {
            val triples = flagsByRequestId[child.id]
            commons.clear()
            // Only rank 0 results feed the mood; a child with no results adds nothing.
            val valid = triples?.filter { it.third == 0 } ?: listOf()
            // count totals the set sense bits over the valid results. Senses with pos {a, b} and
            // {a} give count 2 with a=2 and b=1, so only a is kept.
            var count = 0
            for (triple in valid) {
                val flags = triple.first
                val posLimits = triple.second
                val offset = if (posLimits.size == 1) { 0 } else { 1 }
                for (pos in offset until posLimits.size) {
                    if (((1 shl (pos - offset)) and flags) != 0) {
                        count++
                        val limits = posLimits[pos]
                        // Only the low byte of an element is the pos id; ids below JPos.POS are
                        // ignored here and in the scoring.
                        for (element in (limits ushr 16) until (limits and 0xffff)) {
                            val posId = setElements.get(element).toInt() and 0xff
                            if (posId >= JPos.POS) {
                                commons[posId] = (commons[posId] ?: 0) + 1
                            }
                        }
                    }
                }
            }
            for (entry in commons.entries.filter { it.value == count }) {
                // The pos id fits in the low 8 bits and the sentence id sits above it; the step
                // below unpacks both.
                val key = entry.key or (sentence.id shl 8)
                mood[key] = (mood[key] ?: 0) + 1
            }
        }
    }
    // moods maps each sentence id to (pos id, child count) pairs sorted by pos id, the order the
    // scoring walk relies on.
    mood.entries.map { Triple(it.key ushr 8, it.key and 0xff, it.value) }
            .groupBy { it.first }
            .mapValues { entry -> entry.value.map { Pair(it.second, it.third) }.sortedBy { it.first } }
            .forEach { moods[it.key] = it.value }

    val docIdcompoundRequestFlagScores = flagged.map {
        // Results with the sign bit set or no sense bits carry no scores.
        if (it.flags <= 0) {
            DocIdCompoundRequestFlagLanguageFlagsScores(it.docId, it.request, it.flags, it.languagesFlags,
                    it.intArray, it.leftId, it.posLimits)
        } else {
            val posLimits = it.posLimits
            val flags = it.flags
            var compoundable: Compoundable? = analysis.compounds[it.request.id]
            // Climbs to the root, which must be a sentence so its mood can be read.
            while (compoundable?.parent != null) {
                compoundable = compoundable?.parent
            }
            val sentence = compoundable as? SentenceCompound
                    ?: throw Exception("${analysis.compounds[it.request.id]} should be in a sentence")
            val offset = if (posLimits.size == 1) { 0 } else { 1 }
            // One slot per posLimits entry; slot 0 ends up with the lowest score over the set
            // senses, or Int.MAX_VALUE if no set bit maps to an entry.
            val scores = (0 until posLimits.size).asSequence().map { 0 }.toMutableList()
            val sentenceMoods = moods[sentence.id] ?: listOf()
            var result = Int.MAX_VALUE
            for (pos in offset until posLimits.size) {
                if (((1 shl (pos - offset)) and flags) != 0) {
                    val limits = posLimits[pos]
                    var element = limits ushr 16
                    val end = limits and 0xffff
                    var moodIndex = 0
                    var score = 0
                    // sum of squared differences between the sense's pos and the sentence mood
                    while (element < end && moodIndex < sentenceMoods.size) {
                        val pair = sentenceMoods[moodIndex]
                        val moodPos = pair.first
                        val posId = setElements.get(element).toInt() and 0xff
                        if (posId >= JPos.POS) {
                            // Both lists are treated as ascending by pos. A sense pos absent from
                            // the mood costs 1, a mood pos absent from the sense costs its count
                            // squared, and a shared pos costs (count - 1) squared. Mood [(p3, 2),
                            // (p7, 1)] against sense [p3, p5] costs 1 + 1 + 1 = 3.
                            if (posId < moodPos) {
                                score++
                            } else if (posId > moodPos) {
                                // continue leaves element in place, so the same sense pos is
                                // compared with the next mood entry.
                                score += pair.second * pair.second
                                moodIndex++
                                continue
                            } else {
                                val difference = pair.second - 1
                                score += difference * difference
                                moodIndex++
                            }
                        }
                        element++
                    }
                    // Leftover sense pos ids cost 1 each and leftover mood entries their count
                    // squared, as in the walk above.
                    while (element < end) {
                        if ((setElements.get(element).toInt() and 0xff) >= JPos.POS) {
                            score++
                        }
                        element++
                    }
                    while (moodIndex < sentenceMoods.size) {
                        val pair = sentenceMoods[moodIndex]
                        score += pair.second * pair.second
                        moodIndex++
                    }
                    scores[pos] = score
                    if (result > score) {
                        result = score
                    }
                }
            }
            scores[0] = result
            DocIdCompoundRequestFlagLanguageFlagsScores(it.docId, it.request, it.flags, it.languagesFlags,
                    it.intArray, it.leftId, it.posLimits, scores)
        }
    }

    val languageBits = zipsIndex.languageBits
    val grammarInfos = requests.filterIsInstance<GrammarRequest>().groupBy { it.term }.toList().sortedBy { it.first }
            .flatMap { (term, grammarRequests) ->
                val docId = firstDocIdOrNull(bytesRef.docsEnum(indexReader, Japanese.GRAM, term, languageBits)) ?: run {
                    L.error("grammar point has no docId : " + term)
                    0
                }
                grammarRequests.map {
                    val compoundable = analysis.compounds[it.id]
                    val matchable = analysis.matches[it.id]!![it.ord]
                    GrammarInfo(compoundable, matchable,
                            Informable.longIdFor(it.id, compoundable.alt != "", 0, false) + it.ord,
                            docId, matchable.key, analysis.text.substring(matchable.position, matchable.limit))
                }
            }
    grammarInfos.forEach { it.compound.infos.add(it) }

    // A result is missing when its language mask covers none of its sense bits, or, with no sense
    // bits, when that mask is empty. Missing results sharing a long id become one phantom.
    val missingByLongId = docIdcompoundRequestFlagScores.filter {
        if ((it.flags and 0x7fffffff) != 0) {
            (it.languagesFlags and (it.flags and 0x7fffffff)) == 0
        } else {
            it.languagesFlags == 0
        }
    }.groupBy {
        Informable.longIdFor(it.request.id, it.request.term == analysis.compounds[it.request.id].alt,
                matchResult(it.flags), true)
    }

    // number of existing word infos for each masked long id
    val counts = analysis.compounds.flatMap { compoundable ->
        compoundable.infos.filterIsInstance<WordInfo>().map { it.longId and (Long.MIN_VALUE or 0x10000000L) }
    }.groupBy { it }.mapValuesTo(HashMap<Long, Int>()) { it.value.size }

    // Compound id first, then match result, then the larger first score first, since the score is
    // negated.
    for (scored in docIdcompoundRequestFlagScores.sortedWith(compareBy<DocIdCompoundRequestFlagLanguageFlagsScores>(
            { it.request.id },
            { matchResult(it.flags) },
            { if (it.scores.isEmpty()) { 0 } else { -it.scores[0] } }))) {
        val missing = if ((scored.flags and 0x7fffffff) != 0) {
            (scored.flags and 0x7fffffff and scored.languagesFlags) == 0
        } else {
            scored.languagesFlags == 0
        }
        if (!missing) {
            val compoundable = analysis.compounds[scored.request.id]
            val matchResult = matchResult(scored.flags)
            val isAlt = compoundable.alt == scored.request.term
            val longIdFor = Informable.longIdFor(compoundable.id, isAlt, matchResult, false)
            // WordInfos sharing a base long id get successive offsets: the first base + 1, the
            // next base + 2.
            val count = counts[longIdFor] ?: 0
            counts[longIdFor] = count + 1
            val wordLongId = Informable.longIdFor(compoundable.id, scored.request.term == compoundable.alt, matchResult, missing)
            compoundable.infos.add(WordInfo(compoundable, scored.request.term, wordLongId + count + 1L,
                    scored.docId, scored.flags, scored.languagesFlags, scored.posLimits, scored.scores))
        }
    }

    for ((longId, missingScores) in missingByLongId) {
        // The compound and whether its alt term applies are both read back out of the long id.
        val compoundable = analysis.compounds[Informable.compoundId(longId)]
        val term = if (Informable.hasAltTerm(longId)) { compoundable.alt } else { compoundable.main }
        compoundable.infos.add(PhantomInfo(compoundable, longId, term,
                "${missingScores.size} missing : ${missingScores.map { it.docId }.joinToString()}"))
    }

    for (compoundable in analysis.compounds) {
        // A CompoundableInfo is added for main, and for a nonempty alt, only when a word or
        // phantom info exists for that term; the infos are then sorted in their natural order.
        if (compoundable.infos.any {
                    it is WordInfo && it.term == compoundable.main || it is PhantomInfo && it.term == compoundable.main
                }) {
            compoundable.infos.add(CompoundableInfo(compoundable,
                    Informable.longIdFor(compoundable.id, false, 0, false), compoundable.main))
        }
        if (compoundable.alt != "") {
            if (compoundable.infos.any {
                        it is WordInfo && it.term == compoundable.alt || it is PhantomInfo && it.term == compoundable.alt
                    }) {
                compoundable.infos.add(CompoundableInfo(compoundable,
                        Informable.longIdFor(compoundable.id, true, 0, false), compoundable.alt))
            }
        }
        Collections.sort(compoundable.infos)
    }
}

@Throws(IOException::class)
fun toDocIds(de: DocsEnum?) : List<Int> {
    // Collects every doc id in iteration order, which DocIdSetIterator makes ascending; a null
    // enum yields an empty list.
    return de?.let {
        val ids = ArrayList<Int>()
        while (true) {
            val id = de.nextDoc()
            if (id == DocIdSetIterator.NO_MORE_DOCS) {
                break
            }
            ids.add(id)
        }
        ids
   } ?: listOf()
}

@Throws(IOException::class)
fun firstDocIdOrNull(de: DocsEnum?) : Int? {
    // Consumes the first doc; null when the enum is null or empty.
    return de?.let {
        val id = de.nextDoc()
        if (id == DocIdSetIterator.NO_MORE_DOCS) {
            null
        } else {
            id
        }
    }
}

@Throws(IOException::class)
fun BytesRef.docsEnum(reader: IndexReader?, field:String, term:String, bits:Bits?) : DocsEnum? {
    // Overwrites this buffer with the term, so a shared BytesRef must be done with the enum before
    // the next lookup. Docs not set in bits are skipped, and null comes back when the field or
    // term does not exist.
    this.copyChars(term)
    return MultiFields.getTermDocsEnum(reader, bits, field,
            this)
}

/**
 * True when any character is not kana, so an empty sequence counts as a reb.
 */
fun CharSequence.isKeb() = this.any{!isKana(it)}
