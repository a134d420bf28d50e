/*
 * Marks the end of a group, with type GROUP_END.
 */
package org.quavatix.favorites

class ItemGroupEnd(
    id: TimeStamp,
    depth: Depth,
    alias: String
) : ItemBase(
    id,
    GROUP_END,
    depth,
    alias
)
