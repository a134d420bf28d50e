/*
 * A named integer pattern value with an optional predicate over Inflectables, defaulting to always
 * true.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.patterns.Value

class Verb(
        override val value: Int,
        val name: String,
        val check: (Inflectables) -> Boolean = { true }
): Value {
    override fun toString() = "Verb($name : $value)"
    // The check function is part of both hash and equality, so two verbs with the same value and
    // name differ whenever their check objects are not equal.
    override fun hashCode(): Int = (((value * 31) + name.hashCode()) * 31) + check.hashCode()

    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other is Verb) {
            (this.value == other.value) && (this.name == other.name) && (this.check == other.check)
        } else {
            false
        }
    }

}
