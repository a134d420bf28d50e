/*
 * A favorites item whose type is a shortcut kind, carrying data.
 */
package org.quavatix.favorites

class ItemShortcut(
    id: TimeStamp,
    type: FavShortcut,
    depth: Depth,
    alias: String,
    val data: Any
) : ItemBase(
    id,
    type,
    depth,
    alias
)
