/*
 * TokenCollector that supplies a FastCharSequenceReader as its reader.
 */
package org.quavatix.android.spanned

import org.quavatix.japanese.TokenCollector
import org.quavatix.throwables.CharSequenceReader

internal class FastTokenCollector : TokenCollector() {
    override val reader: CharSequenceReader = FastCharSequenceReader()
}
