/*
 * Stores a gloss's character range on a CoreText: GLOSS marks the start in chars, and the next
 * token closes the range and saves it with language.
 */
package org.quavatix.compress.decoders

import kotlin.properties.Delegates

class CoreVisitorText : CoreInflatable(), CoreVisitor<CoreText> {

    override var language = -1

    private var glossOpen = false

    override fun readInteger(i: Int) = Unit

    override var visited: CoreText by Delegates.notNull()

    override fun visit(visited: CoreText, ints: ArrayList<Int>, chars: Chars, header: ArrayList<Int>) =
        apply { super.visit(visited, ints, chars, header) }

    override fun readNodeToken(i: Int): Boolean {
        // GLOSS sets node to SENSE, so this fires only on the token right after a gloss, including
        // the terminating 0.
        if (glossOpen && node == CoreTokens.SENSE) {
            visited.setOther(range(chars))
            visited.setLanguageTranslation(language)
        }
        glossOpen = false
        node = i
        when (node) {
            0 -> return true
            CoreTokens.GLOSS -> {
                mark(chars)
                glossOpen = true
                node = CoreTokens.SENSE
            }
        }
        return false
    }

    override fun resetQuick() {
        node = 0
    }
}
