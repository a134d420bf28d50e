// Pack maker (stubs/packmaker): reads our own sample dictionary (stubs/packmaker/sample) and turns each
// entry into the token records the app's decoders (compress/decoders: CoreWord with CoreVisitorWord,
// CoreKanji with CoreVisitorKanji) read.
package org.quavatix.packmaker

import java.io.File
import kotlin.math.roundToInt
import org.quavatix.japanese.JPos
import org.quavatix.japanese.Word as Priority

// Node tokens as compress/decoders/CoreTokens numbers them.
private const val END = 0
private const val ID = 3
private const val KEB = 1
private const val KEB_PRI = 2
private const val REB = 11
private const val REB_PRI = 12
private const val REB_NO_KANJI = 13
private const val REB_RESTR = 14
private const val SENSE = 21
private const val POS = 22
private const val MISC = 23
private const val META_CATEGORY = 145
private const val META_STAGR = 146
private const val META_STAGK = 147
private const val META_JLPT = 148
private const val CODEPOINT = 100
private const val CLASSICAL_RADICAL = 102
private const val FREQUENCY = 101
private const val JLPT = 104
private const val GRADE = 105
private const val NANORI = 106
private const val WANIKANI = 114
private const val KANKEN = 118
private const val ALIKE = 129
private const val ELEMENT = 26
private const val STROKE = 109
private const val GLOSS = 110
private const val RADICAL = 111
private const val ON = 120
private const val KUN = 121
private const val PART = 123
private const val STAGK = 140
private const val STAGR = 141
private const val ANT = 142
private const val XREF = 143
private const val S_INF = 144
private const val PATH = 200
private const val COMMAND = 201
private const val FLOAT = 202

/**
 * Entities are JMdict's, or "see:word" for a cross-reference, "ant:word" for an antonym, "stagk:writing" and
 * "stagr:reading" for a sense restricted to a writing or a reading, "info:text" for the sense's information.
 */
class Sense(val entities: List<String>, val glosses: List<String>) {
    fun tagged(tag: String) = entities.filter { it.startsWith("$tag:") }.map { it.substringAfter(':') }
}

/**
 * restrictions: for a reading restricted to some writings, those writings (none: the reading takes no kanji);
 * priorities: JMdict's priority codes of a writing or reading, as the app's Word packs them; category: how
 * the readings read the writings' kanji (JPos.KUN_READING, ON_READING, COMPVERB, JUKUGO, 0 none).
 */
class Word(val id: Int, val kebs: List<String>, val rebs: List<String>, val restrictions: Map<String, List<String>>,
           val priorities: Map<String, Int>, val jlpt: Int, val category: Int, val senses: List<Sense>) {
    /** The (writing, reading) index pairs the restrictions allow. */
    fun pairs() = rebs.indices.flatMap { r -> kebs.indices.filter { k -> restrictions[rebs[r]]?.contains(kebs[k]) ?: true }.map { it to r } }

    /** Core record: id, writings, readings, senses with their entities, a meta block for the JLPT level. */
    fun core(): List<Int> = buildList {
        add(node(ID)); add(id)
        kebs.forEach { keb -> add(node(KEB)); addAll(codePoints(keb)); priorities[keb]?.let { add(node(KEB_PRI)); add(it) } }
        rebs.forEach { reb ->
            add(node(REB)); addAll(codePoints(reb))
            priorities[reb]?.let { add(node(REB_PRI)); add(it) }
            restrictions[reb]?.let { kebsOfReb ->
                if (kebsOfReb.isEmpty()) add(node(REB_NO_KANJI)) else { add(node(REB_RESTR)); addAll(kebsOfReb.map(kebs::indexOf)) }
            }
        }
        senses.forEach { sense ->
            add(node(SENSE))
            sense.tagged("stagk").let { if (it.isNotEmpty()) { add(node(STAGK)); addAll(it.map(kebs::indexOf)) } }
            sense.tagged("stagr").let { if (it.isNotEmpty()) { add(node(STAGR)); addAll(it.map(rebs::indexOf)) } }
            val (pos, misc) = sense.entities.filterNot { ':' in it }.map(::entity).partition { it < JPos.POS }
            if (pos.isNotEmpty()) { add(node(POS)); addAll(pos) }
            if (misc.isNotEmpty()) { add(node(MISC)); addAll(misc) }
            listOf("see:" to XREF, "ant:" to ANT).forEach { (prefix, token) ->
                sense.tagged(prefix.dropLast(1)).forEach { add(node(token)); addAll(codePoints(it)) }
            }
        }
        // a meta block per writing and reading pair (a word without kanji: one, for its JLPT level)
        pairs().ifEmpty { if (jlpt > 0) listOf(0 to 0) else emptyList() }.forEach { (k, r) ->
            add(node(META_CATEGORY)); add(if (kebs.isEmpty()) 0 else category)
            add(node(META_STAGK)); add(k); add(node(META_STAGR)); add(r)
            if (jlpt > 0) { add(node(META_JLPT)); add(jlpt) }
        }
        add(node(END))
    }

    /**
     * Language record: the glosses of each sense, each sense after its information when it has some (the
     * reader gives the information to the sense that follows it).
     */
    fun meanings(): List<Int> = buildList {
        senses.forEach { sense ->
            val info = sense.tagged("info")
            if (info.isNotEmpty()) { add(node(S_INF)); addAll(codePoints(info.joinToString("; "))) }
            add(node(SENSE))
            sense.glosses.forEach { add(node(GLOSS)); addAll(codePoints(it)) }
        }
        add(node(END))
    }

    /** The JPos ids of a sense's entities, ascending. */
    fun posIds(sense: Sense) = sense.entities.filterNot { ':' in it }.map(::entity).sorted()

    private fun entity(name: String) = JPos.entityStrings.indexOf(name).also { require(it >= 0) { "unknown entity $name" } }
}

class Kanji(val id: Int, val kanji: String, val on: List<String>, val kun: List<String>, val meanings: List<String>,
            val strokes: Int, val grade: Int, val jlpt: Int, val freq: Int, val classicalRadical: Int,
            val radical: String, val parts: List<String>, val strokePaths: List<String>, extras: Map<String, String>) {
    val nanori = list(extras["nanori"] ?: "", ';')
    val kanken = extras["kanken"]?.toInt() ?: 0
    val wanikani = extras["wanikani"]?.toInt() ?: 0
    val alikes = extras["alike"] ?: ""
    val elements = extras["element"] ?: ""

    /** Core record: code point, readings (each kind together), numbers, radical and parts. */
    fun core(): List<Int> = buildList {
        add(node(ID)); add(id)
        add(node(CODEPOINT)); add(kanji.codePointAt(0))
        on.forEach { add(node(ON)); addAll(codePoints(it)) }
        kun.forEach { add(node(KUN)); addAll(codePoints(it)) }
        nanori.forEach { add(node(NANORI)); addAll(codePoints(it)) }
        add(node(STROKE)); add(strokes)
        if (kanken > 0) { add(node(KANKEN)); add(kanken) }
        if (wanikani > 0) { add(node(WANIKANI)); add(wanikani) }
        add(node(GRADE)); add(grade)
        if (jlpt > 0) { add(node(JLPT)); add(jlpt) }
        if (freq > 0) { add(node(FREQUENCY)); add(freq) }
        add(node(CLASSICAL_RADICAL)); add(classicalRadical)
        add(node(RADICAL)); addAll(codePoints(radical))
        add(node(PART)); addAll(codePoints(parts.joinToString("")))
        if (alikes.isNotEmpty()) { add(node(ALIKE)); addAll(codePoints(alikes)) }
        if (elements.isNotEmpty()) { add(node(ELEMENT)); addAll(codePoints(elements)) }
        // last: the compact kanji stops at the first path
        strokePaths.forEach { path ->
            add(node(PATH))
            Regex("([A-Za-z])([^A-Za-z]*)").findAll(path).forEach { command ->
                add(node(COMMAND)); add(command.groupValues[1][0].code)
                val floats = command.groupValues[2].split(' ', ',').filter(String::isNotEmpty)
                // Kanjis.unpack: fixed point, 1/1024 steps from -1
                if (floats.isNotEmpty()) { add(node(FLOAT)); floats.forEach { add(((it.toFloat() + 1) * 1024).roundToInt()) } }
            }
        }
        add(node(END))
    }

    fun meanings(): List<Int> = buildList {
        meanings.forEach { add(node(GLOSS)); addAll(codePoints(it)) }
        add(node(END))
    }
}

private fun rows(file: File) = file.readLines().filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split('\t') }
private fun list(s: String, separator: Char = ',') = s.split(separator).map(String::trim).filter(String::isNotEmpty)

private val priorityCodes = mapOf("news1" to Priority.NEWS1, "news2" to Priority.NEWS2, "ichi1" to Priority.ICHI1,
    "ichi2" to Priority.ICHI2, "spec1" to Priority.SPEC1, "spec2" to Priority.SPEC2, "gai1" to Priority.GAI1, "gai2" to Priority.GAI2)
private val categories = JPos.customEntities.entries.associate { it.value to it.key }

/** WORD{codes;...} gives its priority: flags, and the frequency band nfXX above the low byte. */
private fun priority(codes: List<String>) = codes.sumOf { code ->
    if (code.startsWith("nf")) code.drop(2).toInt() shl 8 else priorityCodes[code] ?: throw Exception("unknown priority $code")
}

fun readWords(file: File) = rows(file).mapIndexed { i, c ->
    val readings = list(c[1]).map { it.substringBefore('{') + it.substringAfter('}', "") }
    val priorities = (list(c[0]) + list(c[1])).filter { '{' in it }.associate { it.substringBefore('{') to priority(list(it.substringAfter('{').substringBefore('}'), ';')) }
    Word(i + 1, list(c[0]).map { it.substringBefore('{') }, readings.map { it.substringBefore('[') },
        readings.filter { '[' in it }.associate { it.substringBefore('[') to list(it.substringAfter('[').removeSuffix("]"), ';') },
        priorities, c[2].substringBefore(',').toInt(), categories[c[2].substringAfter(',', "")] ?: 0, c.drop(3).map { s ->
        Sense(list(s.substringBefore('=')), list(s.substringAfter('='), ';'))
    })
}

fun readKanji(file: File) = rows(file).mapIndexed { i, c ->
    Kanji(i + 1, c[0], list(c[1]), list(c[2]), list(c[3], ';'), c[4].toInt(), c[5].toInt(), c[6].toInt(),
        c[7].toInt(), c[8].toInt(), c[9], list(c[10]), list(c.getOrElse(11) { "" }, '|'),
        list(c.getOrElse(12) { "" }, ' ').associate { it.substringBefore(':') to it.substringAfter(':') })
}
