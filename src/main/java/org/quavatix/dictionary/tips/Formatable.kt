/*
 * A SpannableStringBuilder that carries a Style. Its appendText and appendChar return Formatable,
 * so chained calls keep the subtype. append(Char) is routed through appendChar.
 */
package org.quavatix.dictionary.tips

import android.text.SpannableStringBuilder
import org.quavatix.android.style.Style

class Formatable(val style: Style): SpannableStringBuilder() {
    fun appendText(text: CharSequence): Formatable {
        super.append(text)
        return this
    }

    override fun append(text: Char): SpannableStringBuilder {
        appendChar(text)
        return this
    }

    fun appendChar(text: Char): Formatable {
        super.append(text)
        return this
    }
}
