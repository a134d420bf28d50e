package org.quavatix.i18n.japanese.analysis

/**
 * A dictionary word found for a compound's term: docId is its entry, flags the senses that match
 * (the sign bit when the reading was not validated), scores the ranks of its senses. Its text is
 * set when it is displayed.
 */
class WordInfo(override val compound: Compoundable,
               val term: String,
               override val longId: Long,
               val docId: Int,
               val flags: Int,
               val languagesFlags: Int,
               val posLimits: List<Int>,
               val scores: List<Int>) : Informable {
    override var charSequence: CharSequence? = null
    override val position: Int = compound.position
    // Shown like a phantom entry: once the compound is unfolded to twice its match result
    override val isVisible: Boolean
        get() = compound.shouldDisplay && Informable.matchResult(longId) * 2 <= compound.foldState
    override var isCollapsed: Boolean = true
    override var previousDepth = compound.depth
}
