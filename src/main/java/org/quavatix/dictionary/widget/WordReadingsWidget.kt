/*
 * List item holding a word's readings, a current position and a callback for reading changes,
 * keyed as child 0 of its group with score zero.
 */
package org.quavatix.dictionary.widget

import org.quavatix.android.style.Style
import org.quavatix.japanese.Reading
import org.quavatix.queries.Listable

class WordReadingsWidget(groupId: Int,
                         @Suppress("UNUSED_PARAMETER") style: Style,
                         val readings: List<Reading>,
                         val notifyReadingsChange: (Int) -> Unit,
                         var position: Int = 0
): Listable {
    override val longId = Listable.groupChildId(groupId, 0)
    override val score = 0F
}
