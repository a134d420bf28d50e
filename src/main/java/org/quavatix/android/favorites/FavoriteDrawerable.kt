/*
 * Wraps a favorites item as a drawer entry titled by its alias, carrying depth, size and
 * collapsed/visible flags, where group items start collapsed.
 */
package org.quavatix.android.favorites

import org.quavatix.android.drawer.Drawerable
import org.quavatix.favorites.GROUP
import org.quavatix.favorites.ItemBase

class FavoriteDrawerable(groupOrd: Int, childOrd: Int,
                         val item: ItemBase,
                         val depth: Int = 0,
                         val size: Int = 1,
                         var isCollapsed: Boolean = item.type == GROUP,
                         var isVisible: Boolean = false
): Drawerable(groupOrd, childOrd, item.alias)
