/*
 * Tree node for a compound. The init block sets each child's parent, and hasAncestor walks the
 * parent chain. The node shows only while every ancestor has foldState > 0, and its foldState
 * steps through the values from states.
 */
package org.quavatix.i18n.japanese.analysis

abstract class Compoundable(
    val main: String,
    val mainReading: String, val children: List<Compoundable>,
    val alt: String = "", val altReading: String = "",
) : HasLongId {
    var depth:Int = 0
    var id: Int = 0
    final var parent:Compoundable? = null
        private set

    val infos = ArrayList<Informable>()
    /**
     * Puts id in the high 32 bits and leaves the low 32 bits zero.
     */
    override val  longId: Long get() =  ((id.toLong() shl 32))
    val isExpanded get() = foldState > 0
    var analysis: Analysis? = null
    val shouldDisplay:Boolean get() {
        val pex =parent?.isExpanded ?: true
        return pex && (parent?.shouldDisplay ?: true)
    }

    var foldState:Int = -1
    val nextState:Int
        get() =  states.filter { it > foldState }.minOrNull() ?: states[0]
    val states get() = if(this is SentenceCompound){ listOf(8) } else { infos.filterNot { it is CompoundableInfo }.map { when(it) {
        is WordInfo -> matchResult(it.flags) *2
        is PhantomInfo -> Informable.matchResult(it.longId) *2
        else -> 1
    } }.distinct().sorted().let {
        // A single state of at least 4 gets 3 in front, so [4] becomes [3, 4]. A single state
        // above 0, or a leaf, is kept. Otherwise 8 is appended, so an empty list with children
        // becomes [8].
        if (it.size > 1) it else if((it.size == 1) && (it[0] >= 4)) listOf(3) + it else if (it.size == 1 && it[0] > 0||(it.size==1 && children.isEmpty())) { it } else { it + 8 } }}


    abstract val limit: Int

    abstract val position: Int

    init {
        for(compound in children) {

            compound.parent = this
        }
    }

    fun hasAncestor(compound: Compoundable):Boolean {
        var p: Compoundable? = parent
        while(p != null && p != compound) {
            p = p.parent
        }
        return p != null
    }

}
