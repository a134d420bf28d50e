/*
 * Adapts a pagination token to Matchable under a given key, copying the token's position and limit
 * once at construction.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.i18n.japanese.ipadic.grammar.Matchable
import org.quavatix.pagination.Token

internal class SubSplitMatch(
        override val key: String,
        private val token: Token
): Matchable {
    override val position = token.position
    override val limit = token.limit
}
