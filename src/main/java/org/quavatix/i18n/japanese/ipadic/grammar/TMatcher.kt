package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.pagination.Token

/**
 * The default check accepts every Token, so a matcher given only an ord matches anything.
 */
class TMatcher(
        override val ord: Int,
        override val name: String = "",
		val check: (Token)->Boolean = {true}) : Matcherable {
    override fun toString() = "T($name:$ord)"
}
