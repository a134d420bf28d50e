/*
 * Token predicate that accepts any Ordable without inspecting it.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

object AlwaysTrue : (Ordable) -> Boolean {
    override fun invoke(unused: Ordable) = true
}
