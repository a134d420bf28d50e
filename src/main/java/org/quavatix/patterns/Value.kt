/*
 * Orders values by their integer value and breaks ties by a kind name: Inflectables and Verb get
 * fixed names, others their class name.
 */
package org.quavatix.patterns

import org.quavatix.i18n.japanese.Verb
import org.quavatix.i18n.japanese.ipadic.Inflectables

interface Value: Comparable<Value> {
    override fun compareTo(other: Value): Int {
        val ov = other.value
        if (value < ov) return -1
        if (value > ov) return 1
        return proj(this).compareTo(proj(other))
    }

    val value: Int

    companion object {
        /**
         * Two Verb values with equal value therefore compare as equal.
         */
        private fun proj(value: Value): String {
            return when {
                value is Inflectables -> "part"
                value is Verb -> "verb"
                else -> value.javaClass.name
            }
        }
    }
}
