/*
 * Filter that accepts every Inflectables value by always returning true.
 */
package org.quavatix.i18n.japanese.ipadic

internal object AcceptAllFilter : (Inflectables) -> Boolean {
    override fun invoke(p1: Inflectables): Boolean = true
}
