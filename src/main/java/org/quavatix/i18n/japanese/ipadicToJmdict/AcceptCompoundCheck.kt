/*
 * A compound check that accepts every Compoundable, whatever its contents.
 */
package org.quavatix.i18n.japanese.ipadicToJmdict

import org.quavatix.i18n.japanese.analysis.Compoundable

internal object AcceptCompoundCheck : (Compoundable) -> Boolean {
	override fun invoke(compoundable: Compoundable): Boolean = true
}
