/*
 * Declares an index-keyed cache of soft references whose storage subclasses supply; grammar reads
 * an entry, drops the slot when it is missing or cleared, and casts the rest.
 */
package org.quavatix.info

import java.lang.ref.SoftReference

abstract class SimpleDocumentCache {
    class GrammarHolder(
            val charSequence: CharSequence,
            startOffset: Int,
            endOffset: Int,
            wordCount: Int,
            freq: Int
    )

    fun grammar(index: Int): GrammarHolder? {
        val g = get(index)?.get()
        if (g == null) remove(index)
        return g as? GrammarHolder
    }

    abstract fun get(index: Int): SoftReference<Any>?

    abstract fun set(index: Int, value: Any?)

    abstract fun remove(index: Int)

}
