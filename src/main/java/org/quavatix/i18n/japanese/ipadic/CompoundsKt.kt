/*
 * Maps following words, written in kana or kanji, to lists of factories that each take a token
 * index and build a Checker carrying a string label, grouped into separate tables such as the te
 * and stem tables. Each factory waits for the index, so one table entry can build a checker for
 * any position. Optional predicates on Inflectables narrow a match by grammar flags, token left
 * ids or the preceding word. The labels used across the tables also appear in knownKeys.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.i18n.japanese.PAST
import org.quavatix.i18n.japanese.VI
import org.quavatix.i18n.japanese.Vました

/**
 * Several entries share a label, so "だ", "です" and "ない" all report "da", but "ない" counts only when
 * its token's left id lies in 468..482, with both ends included.
 */
val baseCompounds = mapOf(
    "ありえる" to listOf(makeAllChecker("arieru")),
    "有る" to listOf(makeAllChecker("aru")),
    "ある" to listOf(makeAllChecker("aru")),
    "だ" to listOf(makeAllChecker("da")),
    "です" to listOf(makeAllChecker("da")),
    "ない" to listOf(makeTokenRangeChecker("da", IntRange(468, 482))),
    "える" to listOf(makeAllChecker("eru")),
    "得る" to listOf(makeAllChecker("eru"))
)

/**
 * A table with one entry, built with the same default-true factory as the stem and te tables.
 */
val garuCompounds = mapOf(
    "がる" to listOf(makeChecker("garu"))
)

/**
 * "える" also appears in baseCompounds, which is a separate map, so the two entries do not collide.
 * The PAST tests use "!= 0", so any shared bit passes.
 */
val iCompounds = mapOf(
    "あう" to listOf(makeChecker("au")),
    "だす" to listOf(makeChecker("verb stem + dasu/dashita"),
        makeChecker("stem + dasu"),
        makeChecker("dashita", { inflectables -> (inflectables.flags and PAST) != 0 })),
    "出す" to listOf(makeChecker("verb stem + dasu/dashita"),
        makeChecker("stem + dasu"),
        makeChecker("dashita", { inflectables -> (inflectables.flags and PAST) != 0 })),
    "える" to listOf(makeBaseChecker("arieru", "ある", "有る")),
    "がたい" to listOf(makeChecker("gatai")),
    "難い" to listOf(makeChecker("gatai")),
    "始める" to listOf(makeChecker("-hajimeru")),
    "かかる" to listOf(makeChecker("kakaru"), makeChecker("kakaru 2")),
    "かける" to listOf(makeChecker("kakeda; kakeno; kakeru"),
        makeChecker("kaketa", { inflectables -> past(inflectables) })),
    "かねる" to listOf(
        makeChecker("kaneru"),
        makeChecker("kanenai", { inflectables -> negativ(inflectables) })
    ),
    "きる" to listOf(makeChecker("kiru")),
    "切る" to listOf(makeChecker("kiru")),
    "込む" to listOf(makeChecker("komu")),
    "こなす" to listOf(makeChecker("konasu")),
    "なおす" to listOf(makeChecker("~naosu")),
    "直す" to listOf(makeChecker("~naosu")),
    "にくい" to listOf(makeChecker("nikui")),
    "ぬく" to listOf(makeChecker("nuku")),
    "抜く" to listOf(makeChecker("nuku")),
    "たい" to listOf(makeChecker("verb stem + tai"), makeChecker("tai")),
    "つづける" to listOf(makeChecker("tsuzukeru")),
    "うる" to listOf(makeBaseChecker("ariuru", "ある", "有る")),
    "得る" to listOf(makeBaseChecker("ariuru", "ある", "有る")),
    "やすい" to listOf(makeChecker("yasui"))
)


/**
 * The Vました tests use "== Vました", so every bit of that mask must be set, unlike the "!= 0" PAST
 * checks, which accept a partial overlap.
 */
val teCompounds = mapOf(
    "あげる" to listOf(makeChecker("ageru")),
    "ある" to listOf(makeChecker("tearu")),
    "ちゃう" to listOf(
        makeChecker("teshimau"),
        makeChecker("teshimaimashita", { inflectables -> (inflectables.flags and Vました) == Vました })
    ),
    "いる" to listOf(makeChecker("teiru")),
    "かねる" to listOf(
        makeChecker("kaneru"),
        makeChecker("kanenai", { inflectables -> negativ(inflectables) })
    ),
    "兼ねる" to listOf(
        makeChecker("kaneru"),
        makeChecker("kanenai", { inflectables -> negativ(inflectables) })
    ),
    "くる" to listOf(makeChecker("tekuru")),
    "来る" to listOf(makeChecker("tekuru")),
    "みる" to listOf(makeChecker("temiru")),
    "見る" to listOf(makeChecker("temiru")),
    "みせる" to listOf(makeChecker("miseru")),
    "もらう" to listOf(makeChecker("morau")),
    "おく" to listOf(makeChecker("oku")),
    "しまう" to listOf(
        makeChecker("shimau"),
        makeChecker("teshimau"),
        makeChecker("teshimaimashita", { inflectables -> (inflectables.flags and Vました) == Vました })
    ),
    "やむ" to listOf(makeChecker("yamanai", { inflectables -> negativ(inflectables) }))
)

/**
 * "させる" and "せる" each yield two checkers, built with all() instead of checker().
 */
val naCompounds = mapOf(
    "られる" to listOf(makeAllChecker("passive")),
    "れる" to listOf(makeAllChecker("passive")),
    "させる" to listOf(
        makeAllChecker("Causative "),
        makeAllChecker("saseru")
    ),
    "せる" to listOf(
        makeAllChecker("Causative "),
        makeAllChecker("saseru")
    )
)

private val knownKeys = setOf(
    "ageru", "ariuru", "arieru", "aru",
    "au",
    "da", "dashita",
    "eru",
    "garu",
    "gatai", "-hajimeru",
    "kakaru", "kakaru 2", "kakeda; kakeno; kakeru", "kaketa", "kaneru", "kanenai", "kiru",
    "komu", "konasu", "~naosu",
    "nikui", "nuku", "stem + dasu", "verb stem + dasu/dashita", "verb stem + tai", "tai", "tsuzukeru",
    "yasui",
    "Causative ","saseru", "miseru", "morau", "oku", "passive", "shimau",
    "tearu", "teiru", "tekuru", "temiru", "teshimau", "teshimaimashita", "yamanai"
)
/**
 * With no test given, the default lambda accepts every Inflectables, so the match depends only on
 * the label and the index.
 */
private fun makeChecker(key: String, test: (Inflectables) -> Boolean = {true}): (Int)->Checker {
    return {index ->
        checker(key, index, 0, test)
    }
}

/**
 * Mirrors makeChecker but hands its arguments to all() instead of checker(), passing 0 as the
 * third argument in the same way.
 */
private fun makeAllChecker(key: String, test: (Inflectables) -> Boolean = {true}): (Int)->Checker {
    return {index ->
        all(key, index, 0, test)
    }
}

/** Matches when the token at the given index has a left id inside [range]. */
private fun makeTokenRangeChecker(key: String, range: IntRange): (Int) -> Checker {
    // The lambda reads tokens[index], so the index given to the factory must be inside the token
    // list.
    return {index ->
        checker(key, index, 0, {inflectables ->
            range.contains(inflectables.tokens[index].leftId)
        })
    }
}

/**
 * Matches when the word preceding the one covering the index is a VI form
 * whose dictionary form is one of [bases] (any form if [bases] is empty).
 */
private fun makeBaseChecker(key: String, vararg bases: String): (Int) -> Checker {
    return {index ->
        checker(key, index, 0, { inflectables ->
            val indexOfWord = inflectables.list.indexOfFirst { it.start <= index && index < it.limit }
            // Requiring a value above 0 rejects both -1 and the first word, since neither has a
            // predecessor, and the && short-circuit keeps list[indexOfWord - 1] from being read in
            // those cases. For example, with words at [0,2) and [2,3), index 2 gives 1, so word 0
            // is the one checked.
            indexOfWord > 0 &&
                (inflectables.list[indexOfWord - 1].flags and VI) != 0 &&
                (bases.isEmpty() || bases.contains(inflectables.token(indexOfWord - 1, 0).dictionaryForm))
        })
    }
}
