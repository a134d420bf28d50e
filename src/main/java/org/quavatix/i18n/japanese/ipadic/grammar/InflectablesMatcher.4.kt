package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.and
import org.quavatix.i18n.japanese.ipadic.andd
import org.quavatix.i18n.japanese.ipadic.get名詞
import org.quavatix.i18n.japanese.ipadic.get連体詞
import org.quavatix.pagination.Token

/**
 * Only the single leftId 1287 counts; neighbouring ids do not.
 */
fun Token.nadjectiv(): Boolean = this.leftId == 1287

/**
 * A noun's leftId lies in the half-open range from get名詞() up to but not including get連体詞(). For
 * example, with 10 and 20 returned, leftIds 10 through 19 qualify. The id matched by nadjectiv is
 * excluded even when it falls inside that range.
 */
fun Token.noun(): Boolean = (this.leftId in get名詞() until get連体詞() && !nadjectiv())

/**
 * The method reference is cast to Token.() -> Boolean before it is joined to this matcher's
 * existing check with andd. The new matcher keeps ord and appends a suffix to name.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.nadjectiv() = TMatcher(ord, "$name-adjectiv", this.check andd (Token::nadjectiv as Token.() -> Boolean))

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.noun(): TMatcher = TMatcher(ord, "$name-noun", this.check andd (Token::noun as Token.() -> Boolean))

/**
 * Unlike nadjectiv and noun, this builds a check from the id alone. The receiver's check is not
 * kept, only its ord and name, so any earlier conditions on the matcher no longer apply.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.wordId(id: Int): TMatcher =
    TMatcher(ord, name, { wordId == id })

/**
 * As with wordId, the receiver's check is dropped and only leftId is compared.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TMatcher.leftId(id: Int): TMatcher =
    TMatcher(ord, name, { leftId == id })

/**
 * Each matcher below keeps ord, joins this matcher's check with one more test through and, and
 * extends name with a suffix. Chained calls therefore narrow the match step by step.
 */
fun InflectablesMatcher.A() =
    InflectablesMatcher(ord, "$name-it", this.check and itAlternateCheck)

fun InflectablesMatcher.attributiv() =
    InflectablesMatcher(ord, "$name-attributiv", this.check and attributivCheck)

fun InflectablesMatcher.adjectiv() =
    InflectablesMatcher(ord, "$name-adjectiv", this.check and adjectivCheck)

fun InflectablesMatcher.conditional() =
    InflectablesMatcher(ord, "$name-conditional", this.check and conditionalCheck)

fun InflectablesMatcher.causativ() =
    InflectablesMatcher(ord, "$name-conditional", this.check and causativCheck)

fun InflectablesMatcher.copula() =
    InflectablesMatcher(ord, "$name-copula", this.check and copulaCheck)

fun InflectablesMatcher.eba() =
    InflectablesMatcher(ord, "$name-eba", this.check and ebaCheck)

fun InflectablesMatcher.E() =
    InflectablesMatcher(ord, "$name-eba", this.check and ebaAlternateCheck)

fun InflectablesMatcher.imperativ() =
    InflectablesMatcher(ord, "$name-eba", this.check and imperativCheck)

fun InflectablesMatcher.formal() =
    InflectablesMatcher(ord, "$name-formal", this.check and formalCheck)

fun InflectablesMatcher.I() =
    InflectablesMatcher(ord, "$name-it", this.check and itSuffixCheck)

fun InflectablesMatcher.it() =
    InflectablesMatcher(ord, "$name-it", this.check and itCheck)

fun InflectablesMatcher.ku() =
    InflectablesMatcher(ord, "$name-ku", this.check and kuCheck)

fun InflectablesMatcher.masu() =
    InflectablesMatcher(ord, "$name-masu", this.check and masuCheck)

fun InflectablesMatcher.mai() =
    InflectablesMatcher(ord, "$name-masu", this.check and maiCheck)

fun InflectablesMatcher.naide() =
    InflectablesMatcher(ord, "$name-naide", this.check and naideCheck)

fun InflectablesMatcher.negativ() =
    InflectablesMatcher(ord, "$name-negativ", this.check and negativCheck)

fun InflectablesMatcher.passiv() =
    InflectablesMatcher(ord, "$name-passiv", this.check and passivCheck)

fun InflectablesMatcher.old() =
    InflectablesMatcher(ord, "$name-formal", this.check and oldCheck)

fun InflectablesMatcher.past() =
    InflectablesMatcher(ord, "$name-past", this.check and pastCheck)

fun InflectablesMatcher.polite() =
    InflectablesMatcher(ord, "$name-polite", this.check and politeCheck)

fun InflectablesMatcher.potential() =
    InflectablesMatcher(ord, "$name-potential", this.check and potentialCheck)

fun InflectablesMatcher.roOrder() =
    InflectablesMatcher(ord, "$name-ro", this.check and roOrderCheck)

fun InflectablesMatcher.rou() =
    InflectablesMatcher(ord, "$name-ru", this.check and rouCheck)

fun InflectablesMatcher.ru() =
    InflectablesMatcher(ord, "$name-ru", this.check and ruCheck)

fun InflectablesMatcher.shi() =
    InflectablesMatcher(ord, "$name-ku", this.check and shiCheck)

fun InflectablesMatcher.stem() =
    InflectablesMatcher(ord, "$name-stem", this.check and stemCheck)

fun InflectablesMatcher.T() =
    InflectablesMatcher(ord, "$name-T", this.check and tMarkerCheck)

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
