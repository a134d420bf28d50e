/*
 * List item with a feature id, candidate queries, a position and a replaceable query-change
 * callback that defaults to doing nothing; keyed as child 0 of its group.
 */
package org.quavatix.dictionary.widget

import org.quavatix.android.style.Style
import org.quavatix.queries.Listable

class QueryWidget(
        val featureId: Int,
        groupId: Int,
        val queries: List<CharSequence>,
        @Suppress("UNUSED_PARAMETER") style: Style,
        var notifyQueryChange: (Int)->Unit = {},
        var position: Int = 0,
        @Suppress("UNUSED_PARAMETER") count: Int = 3
): Listable {
    override val longId = Listable.groupChildId(groupId, 0)
    override val score = 0F
}
