/*
 * Defines the fixed tip list the adapter shows; it holds one tip.
 */
package org.quavatix.android.productivity

object Tips {

    private const val GROUP_ANALYSIS = "Analysis"

    /**
     * Tip ids double as stable row ids in the adapter, so each must be unique.
     */
    private const val COLLAPSE = 0

    val list : List<Tip> = listOf(Tip(COLLAPSE, "Collapse / expand", GROUP_ANALYSIS))

}
