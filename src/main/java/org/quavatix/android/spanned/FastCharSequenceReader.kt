/*
 * Reader whose copy uses one bulk getChars call for GetChars sequences such as
 * SpannableStringBuilder; other sequences go through the superclass copy.
 */
package org.quavatix.android.spanned

import android.text.GetChars
import org.quavatix.throwables.CharSequenceReader

internal class FastCharSequenceReader : CharSequenceReader() {
    /**
     * The end passed to getChars is exclusive, so start + length copies exactly length characters
     * into cbuf from offset.
     */
    override fun copyExactly(charSequence: CharSequence, charSequenceStart: Int, charSequenceLength: Int, cbuf: CharArray, offset: Int) {
        when (charSequence) {
            is GetChars -> charSequence.getChars(charSequenceStart, charSequenceStart + charSequenceLength, cbuf, offset)
            else        -> super.copyExactly(charSequence, charSequenceStart, charSequenceLength, cbuf, offset)
        }
    }
}
