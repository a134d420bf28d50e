/*
 * A compound check that rejects every Compoundable, whatever its contents.
 */
package org.quavatix.i18n.japanese.ipadicToJmdict

import org.quavatix.i18n.japanese.analysis.Compoundable

internal object FalseCompoundCheck : (Compoundable) -> Boolean {
    override fun invoke(compoundable: Compoundable): Boolean = false
}
