package org.quavatix.dictionary.flow

import org.quavatix.queries.Listable

// Sorts a list of listables with the group/child/score/type sorter
internal val ListableSorter = { it :List<Listable> ->
    it.sortedWith(Listable.GROUP_CHILD_SCORE_TYPE_SORTER)
   }
