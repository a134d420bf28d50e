/*
 * A phantom entry that takes its position and starting depth from the compound at construction. It
 * shows while the compound displays and its fold state is at least twice the match result; a match
 * result of 2 needs a fold state of 4.
 */
package org.quavatix.i18n.japanese.analysis

class PhantomInfo(override val compound : Compoundable,
                  override val longId: Long,
                  val term:String,
                  override var charSequence : CharSequence?) : Informable
{

    override var previousDepth = compound.depth

    override val position: Int = compound.position
    override val isVisible: Boolean
        get() = compound.shouldDisplay && Informable.matchResult(longId)*2<=compound.foldState

    // Phantom entries have no collapsed state of their own.
    override var isCollapsed: Boolean get() = false
        set(collapsed) {}

}
