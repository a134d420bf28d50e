/*
 * Holds a label id and a refresher that sets a TextView's text to that id's localized string; any
 * other view type throws.
 */
package org.quavatix.android.metadata

import android.view.View
import android.widget.TextView
import org.quavatix.android.localization.resources.s

class SingleStringMetadata(
    val stringId: Int
) {

    private val refresher : (View) -> Unit = {
        when (it) {
            is TextView -> { it.text = it.s(stringId) }
            else -> throw Exception("unsupported view $it")
        }
    }

}
