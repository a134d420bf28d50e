/*
 * Singleton function object that returns each suggestion text unchanged.
 */
package org.quavatix.dictionary.flow

internal object SuggestionsTransform : (CharSequence) -> CharSequence {
    override operator fun invoke(t: CharSequence): CharSequence {
        return t
    }
}
