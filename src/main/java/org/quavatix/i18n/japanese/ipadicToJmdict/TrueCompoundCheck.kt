/*
 * A compound check that accepts every Compoundable, like AcceptCompoundCheck does.
 */
package org.quavatix.i18n.japanese.ipadicToJmdict

import org.quavatix.i18n.japanese.analysis.Compoundable

internal object TrueCompoundCheck : (Compoundable) -> Boolean {
	override fun invoke(compoundable: Compoundable): Boolean = true
}
