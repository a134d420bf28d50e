/*
 * Fixed id and text as a list item; score starts at 0f, settable only internally.
 */
package org.quavatix.dictionary.list

import org.quavatix.queries.Listable
import org.quavatix.queries.Textable

class SimpleText(
        override val longId: Long,
        override val charSequence: CharSequence
) : Textable, Listable {
    override var score: Float = 0f
        private set
}
