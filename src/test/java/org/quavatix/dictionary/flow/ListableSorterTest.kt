/*
 * Checks the order ListableSorter gives hits that share or differ in group, child, score, type and
 * document, each hit packing these into one long id.
 */
package org.quavatix.dictionary.flow

import org.junit.Assert.assertEquals
import org.junit.Test
import org.quavatix.Pack
import org.quavatix.queries.Listable

class ListableSorterTest {

    private class Hit(override val longId: Long, override val score: Float) : Listable

    /**
     * The child goes above bit 16 of the group argument, so hit(0, 1, …) and hit(1, 0, …) get
     * different ids while the group stays below 65536.
     */
    private fun hit(group: Int, child: Int, type: Int, doc: Int, score: Float) =
        Hit(Listable.longId(group or (child shl 16), type, doc), score)

    @Test
    fun sortsByGroupThenChildThenScoreThenTypeThenId() {
        val example = hit(0, 0, Pack.TATOEBA_TYPE, 1, 1f)
        val grammar = hit(0, 0, Pack.JGRAM_TYPE, 2, 1f)
        val word = hit(0, 0, Pack.JMDICT_TYPE, 9, 1f)
        val otherWord = hit(0, 0, Pack.JMDICT_TYPE, 3, 1f)
        val best = hit(0, 0, Pack.TATOEBA_TYPE, 5, 2f)
        val child = hit(0, 1, Pack.JMDICT_TYPE, 0, 9f)
        val nextGroup = hit(1, 0, Pack.JMDICT_TYPE, 0, 9f)
        val sorted = ListableSorter(listOf(nextGroup, child, example, grammar, word, otherWord, best))
        // Score 2 leads, then type (word, grammar, example), then lower document (3 before 9);
        // child 1 and group 1 come later despite score 9.
        assertEquals(listOf(best, otherWord, word, grammar, example, child, nextGroup), sorted)
    }
}
