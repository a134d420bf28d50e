/*
 * Carries a feature id, string ids, a position and a change callback as a list item: child 0 of
 * its group, scored zero.
 */
package org.quavatix.dictionary.widget

import org.quavatix.android.style.Style
import org.quavatix.queries.Listable

class KanjiAspectWidget(
        val featureId: Int,
        groupId: Int,
        val stringIds: List<Int>,
        @Suppress("UNUSED_PARAMETER") style: Style,
        val notifyQueryChange: (Int) -> Unit,
        var position: Int = 0
): Listable {
    override val longId = Listable.groupChildId(groupId, 0)
    override val score = 0F
}
