package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables

class InflectablesMatcher(override val ord: Int, val name: String = "", val check: (Inflectables) -> Boolean = TRUE) : Matcherable {
	/**
	 * With name "te" and ord 3 this prints I(te:3).
	 */
	override fun toString(): String {
		return "I($name:$ord)"
	}
}
// EOF
