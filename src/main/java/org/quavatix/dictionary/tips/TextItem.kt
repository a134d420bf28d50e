/*
 * Holds one or two texts and an optional tap action for a tip row; an empty second text makes the
 * adapter choose the single-text layout.
 */
package org.quavatix.dictionary.tips

import android.view.View

class TextItem(
    val text: CharSequence,
    val secondText: CharSequence = "",
    flag: Boolean,
    val action: ((View) -> Unit)?
) : Item
