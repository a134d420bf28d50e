package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.pagination.Token

/**
 * The default check accepts every Token, so a matcher given only an ord matches anything.
 */
class TMatcher(
        override val ord: Int,
        val name: String = "",
		val check: Token.() -> Boolean = {true}) : Matcherable {
    override fun toString() = "T($name:$ord)"
}

// particles that the grammar rules look for by their IPADIC left id
val なり_315 = TMatcher(T_ORD, "なり", { leftId == 315 })
val も_262 = TMatcher(T_ORD, "も", { leftId == 262 })
