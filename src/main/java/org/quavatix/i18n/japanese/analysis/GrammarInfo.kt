/*
 * An Informable entry for a grammar match inside a compound. Its position is read once from the
 * matchable at construction, and new entries start collapsed. It is visible only while the
 * compound displays and has a fold state above zero.
 */
package org.quavatix.i18n.japanese.analysis

import org.quavatix.i18n.japanese.ipadic.grammar.Matchable

class GrammarInfo(override val compound : Compoundable,
                  private val matchable: Matchable,
                  override val longId: Long,
                  val docId:Int,
                  val key:String,
                  val hit:String,
                  override var charSequence : CharSequence? = null) : Informable {
    override val isVisible: Boolean
        get() = compound.shouldDisplay && compound.foldState>0

    override val position: Int = matchable.position

    private var collapsedState: Boolean = true

    override var isCollapsed: Boolean get() = collapsedState
        set(collapsed) {
        collapsedState = collapsed
    }

    override var previousDepth = 0

}
