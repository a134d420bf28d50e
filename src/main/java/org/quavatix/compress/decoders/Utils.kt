/*
 * Maps a document type code to a new empty Inflatable of that kind; compact only reaches kanji,
 * and unknown codes throw.
 */
package org.quavatix.compress.decoders

import org.quavatix.Pack
import org.quavatix.compress.Inflatable

fun inflatable(docType: Int, compact: Boolean): Inflatable =
        when (docType) {
            Pack.KANJIDIC_TYPE -> CoreKanji(compact)
            Pack.JMDICT_TYPE -> CoreWord()
            Pack.JGRAM_TYPE -> CoreGrammar()
            Pack.TATOEBA_TYPE -> CoreText()
            else -> throw Exception("unsupported docType[$docType]")
        }
