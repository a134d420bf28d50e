/*
 * Builds predicate matchers over Inflectables groups and single tokens. An InflectablesMatcher
 * pairs an ord with a display name and a check. Each extension function returns a fresh matcher
 * that keeps the ord, appends a suffix to the name and combines the existing check with one more
 * test, so calls chain, as in m.te().polite(). The top-level vals turn the imported test functions
 * into function-typed values that those combinators take, and the TMatcher extensions do the same
 * for tokens, except wordId and leftId, which replace the check.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.E
import org.quavatix.i18n.japanese.ipadic.T
import org.quavatix.i18n.japanese.ipadic.a
import org.quavatix.i18n.japanese.ipadic.adjectiv
import org.quavatix.i18n.japanese.ipadic.attributiv
import org.quavatix.i18n.japanese.ipadic.causativ
import org.quavatix.i18n.japanese.ipadic.conditional
import org.quavatix.i18n.japanese.ipadic.copula
import org.quavatix.i18n.japanese.ipadic.eba
import org.quavatix.i18n.japanese.ipadic.formal
import org.quavatix.i18n.japanese.ipadic.i
import org.quavatix.i18n.japanese.ipadic.imperativ
import org.quavatix.i18n.japanese.ipadic.it
import org.quavatix.i18n.japanese.ipadic.ku
import org.quavatix.i18n.japanese.ipadic.mai
import org.quavatix.i18n.japanese.ipadic.masu
import org.quavatix.i18n.japanese.ipadic.to
import org.quavatix.i18n.japanese.ipadic.va
import org.quavatix.i18n.japanese.ipadic.verb
import org.quavatix.i18n.japanese.ipadic.yoOrder
import org.quavatix.i18n.japanese.ipadic.you
import org.quavatix.i18n.japanese.ipadic.zu
import org.quavatix.i18n.japanese.ipadic.zuni
import org.quavatix.i18n.japanese.ipadic.and
import org.quavatix.i18n.japanese.ipadic.andd
import org.quavatix.i18n.japanese.ipadic.名詞
import org.quavatix.i18n.japanese.ipadic.連体詞
import org.quavatix.i18n.japanese.ipadic.naide
import org.quavatix.i18n.japanese.ipadic.negativ
import org.quavatix.i18n.japanese.ipadic.passiv
import org.quavatix.i18n.japanese.ipadic.old
import org.quavatix.i18n.japanese.ipadic.polite
import org.quavatix.i18n.japanese.ipadic.potential
import org.quavatix.i18n.japanese.ipadic.roOrder
import org.quavatix.i18n.japanese.ipadic.rou
import org.quavatix.i18n.japanese.ipadic.shi
import org.quavatix.i18n.japanese.ipadic.stem
import org.quavatix.i18n.japanese.ipadic.te
import org.quavatix.i18n.japanese.ipadic.teIru
import org.quavatix.pagination.Token

/**
 * The check and name are fixed at construction, so narrowing always yields a new instance and
 * leaves the original unchanged. The check runs with the Inflectables as its receiver and defaults
 * to AlwaysTrue.
 */
class InflectablesMatcher(override val ord: Int, val name: String = "", val check: Inflectables.() -> Boolean = AlwaysTrue) : Matcherable {
	override fun toString(): String {
		return "I($name:$ord)"
	}
}

internal val A: (Inflectables) -> Boolean = ::a

internal val E: (Inflectables) -> Boolean = ::E

internal val I: (Inflectables) -> Boolean = ::i

internal val T: (Inflectables) -> Boolean = ::T

internal val adjectiv: (Inflectables) -> Boolean = ::adjectiv

internal val attributiv: (Inflectables) -> Boolean = ::attributiv

internal val causativ: (Inflectables) -> Boolean = ::causativ

internal val conditional: (Inflectables) -> Boolean = ::conditional

internal val copula: (Inflectables) -> Boolean = ::copula

internal val eba: (Inflectables) -> Boolean = ::eba

internal val formal: (Inflectables) -> Boolean = ::formal

internal val imperativ: (Inflectables) -> Boolean = ::imperativ

internal val it: (Inflectables) -> Boolean = ::it

internal val ku: (Inflectables) -> Boolean = ::ku

internal val mai: (Inflectables) -> Boolean = ::mai

internal val masu: (Inflectables) -> Boolean = ::masu

/**
 * These Check vals are the same adapters under a suffixed name. The ones built from Inflectables::
 * references take the group as their single parameter, giving them the same type as those built
 * from top-level functions.
 */
val toCheck : (Inflectables)->Boolean = Inflectables::to
val vaCheck : (Inflectables)->Boolean = Inflectables::va
val verbCheck : (Inflectables)->Boolean = Inflectables::verb
val yoOrderCheck : (Inflectables)->Boolean = Inflectables::yoOrder
val youCheck : (Inflectables)->Boolean = Inflectables::you
val zuCheck : (Inflectables)->Boolean = Inflectables::zu
val zuniCheck : (Inflectables)->Boolean = Inflectables::zuni
val naideCheck : (Inflectables)->Boolean = ::naide
val negativCheck : (Inflectables)->Boolean = ::negativ
val passivCheck : (Inflectables)->Boolean = ::passiv
val oldCheck : (Inflectables)->Boolean = ::old
val politeCheck : (Inflectables)->Boolean = ::polite
val potentialCheck : (Inflectables)->Boolean = ::potential
val roOrderCheck : (Inflectables)->Boolean = ::roOrder
val rouCheck : (Inflectables)->Boolean = ::rou
val shiCheck : (Inflectables)->Boolean = ::shi
val stemCheck : (Inflectables)->Boolean = ::stem
val teCheck : (Inflectables)->Boolean = ::te
val teIruCheck : (Inflectables)->Boolean = ::teIru

/**
 * True only when the token's leftId is exactly 1287; noun() uses this to leave that id out of its
 * range.
 */
fun Token.nadjectiv(): Boolean = this.leftId == 1287

/**
 * A noun's leftId lies in the half-open range from 名詞 up to but not including 連体詞. For
 * example, with 10 and 20 returned, leftIds 10 through 19 qualify. The id matched by nadjectiv is
 * excluded even when it falls inside that range.
 */
fun Token.noun(): Boolean = (this.leftId in 名詞 until 連体詞 && !nadjectiv())

/**
 * Keeps this matcher's ord and adds -adjectiv to its name. The cast turns the Token extension
 * reference into a receiver-style lambda so andd can join it with the existing check.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.nadjectiv() = TMatcher(ord, "$name-adjectiv", this.check andd (Token::nadjectiv as Token.() -> Boolean))

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.noun(): TMatcher = TMatcher(ord, "$name-noun", this.check andd (Token::noun as Token.() -> Boolean))

/**
 * The new check compares only the token's wordId with id. The existing check is not carried over
 * and the name stays unchanged; leftId below works the same way on leftId.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.wordId(id: Int): TMatcher =
    TMatcher(ord, name, { wordId == id })

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.leftId(id: Int): TMatcher =
    TMatcher(ord, name, { leftId == id })

/**
 * Every combinator from here on keeps ord, appends a suffix and passes the old check and one test
 * to and. For example, a matcher named v traced through te() then polite() is named v-te-polite.
 * Several functions reuse one suffix, such as -eba for E, eba and imperativ, so the name alone
 * does not tell which tests a matcher holds.
 */
fun InflectablesMatcher.A() =
    InflectablesMatcher(ord, "$name-it", this.check and A)

fun InflectablesMatcher.attributiv() =
    InflectablesMatcher(ord, "$name-attributiv", this.check and attributiv)

fun InflectablesMatcher.adjectiv() =
    InflectablesMatcher(ord, "$name-adjectiv", this.check and adjectiv)

fun InflectablesMatcher.conditional() =
    InflectablesMatcher(ord, "$name-conditional", this.check and conditional)

fun InflectablesMatcher.causativ() =
    InflectablesMatcher(ord, "$name-conditional", this.check and causativ)

fun InflectablesMatcher.copula() =
    InflectablesMatcher(ord, "$name-copula", this.check and copula)

fun InflectablesMatcher.eba() =
    InflectablesMatcher(ord, "$name-eba", this.check and eba)

fun InflectablesMatcher.E() =
    InflectablesMatcher(ord, "$name-eba", this.check and E)

fun InflectablesMatcher.imperativ() =
    InflectablesMatcher(ord, "$name-eba", this.check and imperativ)

fun InflectablesMatcher.formal() =
    InflectablesMatcher(ord, "$name-formal", this.check and formal)

fun InflectablesMatcher.I() =
    InflectablesMatcher(ord, "$name-it", this.check and I)

fun InflectablesMatcher.it() =
    InflectablesMatcher(ord, "$name-it", this.check and it)

fun InflectablesMatcher.ku() =
    InflectablesMatcher(ord, "$name-ku", this.check and ku)

fun InflectablesMatcher.masu() =
    InflectablesMatcher(ord, "$name-masu", this.check and masu)

fun InflectablesMatcher.mai() =
    InflectablesMatcher(ord, "$name-masu", this.check and mai)

fun InflectablesMatcher.naide() =
    InflectablesMatcher(ord, "$name-naide", this.check and naideCheck)

fun InflectablesMatcher.negativ() =
    InflectablesMatcher(ord, "$name-negativ", this.check and negativCheck)

fun InflectablesMatcher.passiv() =
    InflectablesMatcher(ord, "$name-passiv", this.check and passivCheck)

fun InflectablesMatcher.old() =
    InflectablesMatcher(ord, "$name-formal", this.check and oldCheck)

fun InflectablesMatcher.past() =
    InflectablesMatcher(ord, "$name-past", this.check and PastCheck)

fun InflectablesMatcher.polite() =
    InflectablesMatcher(ord, "$name-polite", this.check and politeCheck)

fun InflectablesMatcher.potential() =
    InflectablesMatcher(ord, "$name-potential", this.check and potentialCheck)

fun InflectablesMatcher.roOrder() =
    InflectablesMatcher(ord, "$name-ro", this.check and roOrderCheck)

fun InflectablesMatcher.rou() =
    InflectablesMatcher(ord, "$name-ru", this.check and rouCheck)

fun InflectablesMatcher.ru() =
    InflectablesMatcher(ord, "$name-ru", this.check and RuCheck)

fun InflectablesMatcher.shi() =
    InflectablesMatcher(ord, "$name-ku", this.check and shiCheck)

fun InflectablesMatcher.stem() =
    InflectablesMatcher(ord, "$name-stem", this.check and stemCheck)

fun InflectablesMatcher.T() =
    InflectablesMatcher(ord, "$name-T", this.check and T)

fun InflectablesMatcher.te() =
    InflectablesMatcher(ord, "$name-te", this.check and teCheck)

fun InflectablesMatcher.teIru() =
    InflectablesMatcher(ord, "$name-te", this.check and teIruCheck)

fun InflectablesMatcher.to() =
    InflectablesMatcher(ord, "$name-to", this.check and toCheck)

fun InflectablesMatcher.va() =
    InflectablesMatcher(ord, "$name-va", this.check and vaCheck)

fun InflectablesMatcher.verb() =
    InflectablesMatcher(ord, "$name-adjectiv", this.check and verbCheck)

fun InflectablesMatcher.yoOrder() =
    InflectablesMatcher(ord, "$name-yo", this.check and yoOrderCheck)

fun InflectablesMatcher.you() =
    InflectablesMatcher(ord, "$name-you", this.check and youCheck)

fun InflectablesMatcher.zu() =
    InflectablesMatcher(ord, "$name-zu", this.check and zuCheck)

fun InflectablesMatcher.zuni() =
    InflectablesMatcher(ord, "$name-naide", this.check and zuniCheck)

// matches two-part inflectables whose second part has one of the given base forms
fun InflectablesMatcher.compound(vararg strings: String) =
    InflectablesMatcher(ord, "$name-comp", this.check and { list.size == 2 && baseForm(1) in strings })

// this matcher's check must hold and at least one of the tests must pass
fun InflectablesMatcher.or(vararg tests: (Inflectables) -> Boolean)  =
            InflectablesMatcher(ord, "$name|",
                { this@or.check.invoke(this) && tests.any{ it.invoke(this)} }
            )
// EOF
