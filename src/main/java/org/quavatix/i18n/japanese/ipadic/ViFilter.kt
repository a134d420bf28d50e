/*
 * Accepts an Inflectables only if its flags have some VI bit set.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.i18n.japanese.VI

internal object ViFilter : (Inflectables) -> Boolean {
    /**
     * Infix and binds tighter than !=, so the mask is applied before comparing.
     */
    override fun invoke(p1: Inflectables): Boolean = p1.flags and VI != 0
}
