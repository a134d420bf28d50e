/*
 * Info entry standing for a compound: it copies the compound's position once when built and is
 * visible exactly when the compound displays. matchResult is the lowest Informable.matchResult
 * over the compound's non-phantom WordInfo entries, or 0 when there are none.
 */
package org.quavatix.i18n.japanese.analysis

class CompoundableInfo(override val compound:Compoundable, override val longId: Long, text:CharSequence?): Informable {
    override var charSequence: CharSequence? = text
    override val position: Int =  compound.position
    override val isVisible:Boolean get() = compound.shouldDisplay

    override var isCollapsed:Boolean =false
    override var previousDepth: Int =0

    val matchResult get() = compound.infos.filter { it is WordInfo && !Informable.isFantom(it.longId) }.map { Informable.matchResult(it.longId) }.minOrNull() ?: 0

}
