/*
 * Copies one CoreKanji's levels, frequency, codepoint, radicals, stroke count and drawing commands
 * into a list item keyed as child 0 of its group, scored zero.
 */
package org.quavatix.dictionary.widget

import org.quavatix.android.style.Style
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.queries.Listable

class KanjiWidget(
        groupId: Int,
        kanji: CoreKanji,
        @Suppress("UNUSED_PARAMETER") style: Style) : Listable {
    override val longId = Listable.groupChildId(groupId, 0)
    override val score = 0F
    val kanken = kanji.kanken
    val wanikani = kanji.wanikani
    val jlpt = kanji.jlpt
    val grade = kanji.grade
    val freq = kanji.freq
    /**
     * Without SVG data the commands are an empty array, and hasCommands is false.
     */
    val drawingCommands = if (kanji.svgSize>0) kanji.svg() else IntArray(0)
    val codepoint = kanji.codepoint
    val classicalRadical = kanji.classicalRadical
    val nelsonRadical = kanji.nelsonRadical
    val strokeCount = kanji.strokeCount(0)
    val hasCommands = kanji.svgSize>0

}
