/*
 * Callback that receives a TextView together with the start and end offsets of its new selection.
 */
package org.quavatix.android.listener

import android.widget.TextView

interface SelectionChangedListener {
    fun onSelectionChanged(textView: TextView, selectStart: Int, selectEnd: Int)
}
