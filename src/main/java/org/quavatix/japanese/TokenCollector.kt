/*
 * Holds a Lucene JapaneseTokenizer in NORMAL mode, started on an empty reader with no user
 * dictionary and punctuation discarded, plus an overridable reader and a token list.
 */
package org.quavatix.japanese

import org.apache.lucene.analysis.ja.JapaneseTokenizer
import org.quavatix.pagination.Token
import org.quavatix.throwables.CharSequenceReader
import org.quavatix.throwables.StringReaders

open class TokenCollector {
    val tokenizer: JapaneseTokenizer = JapaneseTokenizer(StringReaders.EMPTY, null,
            true, JapaneseTokenizer.Mode.NORMAL)
    open val reader: CharSequenceReader = CharSequenceReader()
    val collector: ArrayList<Token> = ArrayList()

}
