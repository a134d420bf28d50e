/*
 * Combines selection-change callbacks with a lookup that maps a Markable to its list of
 * Coordinates.
 */
package org.quavatix.android.interfaces

import org.quavatix.android.helper.Coordinates
import org.quavatix.android.listener.SelectionChangedListener
import org.quavatix.queries.Markable

interface HasReadingPosition : SelectionChangedListener {
    fun coords(markable: Markable): List<Coordinates>
}
