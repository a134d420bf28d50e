/*
 * Wraps an integer as a pattern Value, shown as WordId(n).
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.patterns.Value

class WordId( override val value: Int ): Value {
    override fun toString() = "WordId($value)"

}
