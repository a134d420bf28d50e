/*
 * Predicates on an Inflectables, from which the deinflection checkers are built. Most compare its
 * flags with one conjugation constant for equality, or require every bit of a mask through has. A
 * few instead look at the base forms of its parts. The extension forms near the end take the
 * Inflectables as receiver, the shape of the second operand of and and andd.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.i18n.japanese.*

// Tests on the conjugation that an Inflectables ends with: the flags of its last part (Inflectors.kt)

private fun Inflectables.has(mask: Int) = (flags and mask) == mask
/**
 * Looks at the base form of every part, not only the last one, so causativ, passiv and potential
 * also hold when more inflection follows the auxiliary.
 */
private fun Inflectables.base(vararg forms: String) = list.indices.any { baseForm(it) in forms }

/**
 * a, E, i, T, it, ru and roOrder need the flags to equal the constant exactly, so any extra bit
 * makes them false.
 */
fun a(inflectables: Inflectables) = inflectables.flags == VA
fun E(inflectables: Inflectables) = inflectables.flags == VE
fun i(inflectables: Inflectables) = inflectables.flags == VI
fun T(inflectables: Inflectables) = inflectables.flags == VT
/**
 * Infix or binds tighter than ==, so the flags must equal VI and VT combined.
 */
fun it(inflectables: Inflectables) = inflectables.flags == VI or VT
fun adjectiv(inflectables: Inflectables) = inflectables.has(ADJECTIV)
fun attributiv(inflectables: Inflectables) = (inflectables.flags and ATTRIBUTIV) == ATTRIBUTIV
/**
 * ATTRIBUTIV serves as a mask here. te and ku compare only the bits under it with FORM_TE or
 * FORM_KU.
 */
fun te(inflectables: Inflectables) = (inflectables.flags and ATTRIBUTIV) == FORM_TE
fun ku(inflectables: Inflectables) = (inflectables.flags and ATTRIBUTIV) == FORM_KU
fun causativ(inflectables: Inflectables) = inflectables.base("させる", "せる")
fun passiv(inflectables: Inflectables) = inflectables.base("られる", "れる")
/**
 * られる and れる pass both passiv and potential, since the base form alone does not tell them apart.
 */
fun potential(inflectables: Inflectables) = inflectables.base("られる", "れる", "える", "得る", "うる")
fun conditional(inflectables: Inflectables) = inflectables.has(CONDITIONNAL)
fun copula(inflectables: Inflectables) = inflectables.has(COPULA)
fun eba(inflectables: Inflectables) = inflectables.has(Vば)
fun formal(inflectables: Inflectables) = inflectables.has(FORMAL)
fun old(inflectables: Inflectables) = inflectables.has(OLD)
fun polite(inflectables: Inflectables) = inflectables.has(POLITE)
fun imperativ(inflectables: Inflectables) = inflectables.has(IMPERATIV)
fun mai(inflectables: Inflectables) = inflectables.has(Vまい)
/**
 * Needs the POLITE bits with neither the ADJECTIV nor the COPULA bits, so a polite adjective or
 * copula is not masu.
 */
fun masu(inflectables: Inflectables) = inflectables.has(POLITE) && (inflectables.flags and (ADJECTIV or COPULA)) == 0
fun past(inflectables: Inflectables) = inflectables.has(PAST)
fun negativ(inflectables: Inflectables) = inflectables.has(NEGATIV)
fun ru(inflectables: Inflectables) = inflectables.flags == Vる
fun naide(inflectables: Inflectables) = inflectables.has(Vないで)
fun roOrder(inflectables: Inflectables) = inflectables.flags == Vろ
fun rou(inflectables: Inflectables) = inflectables.has(Vるだろう and Vたろう)
/**
 * Infix and binds tighter than ==, so NEGATIV is cleared before the comparison and Aし matches with
 * or without it.
 */
fun shi(inflectables: Inflectables) = inflectables.flags and NEGATIV.inv() == Aし
/**
 * A negative value means the sign bit is set.
 */
fun stem(inflectables: Inflectables) = inflectables.flags < 0
/**
 * Checks each adjacent pair: a part whose flags are exactly FORM_TE, followed by a part whose base
 * form is いる or てる. Index 0 is skipped because it has no predecessor.
 */
fun teIru(inflectables: Inflectables) = inflectables.list.indices.any {
    it > 0 && inflectables.list[it - 1].flags == FORM_TE && inflectables.baseForm(it) in arrayOf("いる", "てる")
}

fun Inflectables.to() = has(TO)
/**
 * True when neither an ADJECTIV bit nor a COPULA bit is set.
 */
fun Inflectables.verb() = (flags and (ADJECTIV or COPULA)) == 0
fun Inflectables.va() = verb() && negativ(this)
fun Inflectables.yoOrder() = flags == Vよ
fun Inflectables.you() = has(Vよう)
fun Inflectables.zu() = flags == Vず
fun Inflectables.zuni() = flags == Vずに

/** Both tests must pass. */
infix fun <T> ((T) -> Boolean).and(other: T.() -> Boolean): (T) -> Boolean = { this(it) && it.other() }

/** Both tests must pass; the second is written with its argument as receiver. */
infix fun <T> ((T) -> Boolean).andd(other: T.() -> Boolean): (T) -> Boolean = { this(it) && it.other() }
