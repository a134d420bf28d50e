/*
 * Filter that returns true for every Inflectables value, never reading it.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DefaultFilter : (Inflectables) -> Boolean {
    override fun invoke(p1: Inflectables): Boolean = true
}
