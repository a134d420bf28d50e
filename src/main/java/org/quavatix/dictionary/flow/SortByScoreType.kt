/*
 * Returns a new list ordered by Listable's group, child, score and type comparator, and leaves the
 * input list unchanged.
 */
package org.quavatix.dictionary.flow

import org.quavatix.queries.Listable

internal object SortByScoreType : (List<Listable>) -> List<Listable> {
    override fun invoke(listables: List<Listable>) =
            listables.sortedWith(Listable.GROUP_CHILD_SCORE_TYPE_SORTER)
}
