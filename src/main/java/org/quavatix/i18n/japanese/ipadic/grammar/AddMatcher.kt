/*
 * Matcher that accepts every position, ignoring all three arguments.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

object AddMatcher : (Matchers, List<Ordable>, Int) -> Boolean {
    override fun invoke(unused: Matchers, unused2: List<Ordable>, unused3: Int) = true
}
