/*
 * Filter that returns true for every Inflectables, ignoring all its fields.
 */
package org.quavatix.i18n.japanese.ipadic

internal object LastIFilter : (Inflectables) -> Boolean {
    override fun invoke(p1: Inflectables): Boolean = true
}
