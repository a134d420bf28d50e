/*
 * A value holding a TextView, its text and the selection bounds; equality compares all four
 * fields.
 */
package org.quavatix.android.rx

import android.widget.TextView

data class TextViewSelectionChangeEvent(
        private val view: TextView, private val text: CharSequence, val selStart: Int, val selEnd: Int)
