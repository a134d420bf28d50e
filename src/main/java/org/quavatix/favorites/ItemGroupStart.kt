/*
 * Opens a group, copying depth and alias from its end.
 */
package org.quavatix.favorites

class ItemGroupStart(
    id: TimeStamp,
    val groupEnd: ItemGroupEnd,
    val isExpanded: Boolean = false
) : ItemBase(
    id,
    GROUP,
    groupEnd.depth,
    groupEnd.alias
)
