/*
 * Builds locations inside a given setup folder and decides which fields a named pack supplies. The
 * extension functions on a pack name turn it into its packed file, or into an unpacked file that
 * is a font path for font packs and a zip name for the rest. The folder helpers return fixed
 * subfolders. hasField reads the name's pack() and target(): tokenizer and font packs hold no
 * field, names whose target is a language hold only that field, and other packs are checked
 * against fixed sets or single fields.
 */
package org.quavatix.setup

import java.io.File

import org.quavatix.Pack
import org.quavatix.i18n.I18n
import org.quavatix.japanese.Japanese
import org.quavatix.lucene.pack
import org.quavatix.lucene.target

private const val TERMS = "terms"
private const val DOWNLOADS = "downloads"
private const val FONTS = "fonts"
private const val BITS = "bits"

fun String.packedFile_1(spartanEntertainmentFolder: File) =
        File(spartanEntertainmentFolder, Pack.packedFilename(this))
/**
 * Font packs resolve to Pack.fontPath of the name's target; every other pack resolves to its zip
 * filename, both under the given folder.
 */
fun String.unpackedFile_2(spartanEntertainmentFolder: File) =
        File(spartanEntertainmentFolder, if (this.pack() == Pack.FONT) Pack.fontPath(this.target()) else Pack.zipFilename(this))
fun spartanEntertainmentFontsFolder(spartanEntertainmentFolder: File) = File(spartanEntertainmentFolder, FONTS)
fun spartanEntertainmentBitsFolder(spartanEntertainmentFolder: File) = File(spartanEntertainmentFolder, BITS)
fun spartanEntertainmentDownloadFolder(spartanEntertainmentFolder: File) = File(spartanEntertainmentFolder, DOWNLOADS)
fun spartanEntertainmentTermsFolder(spartanEntertainmentFolder: File) = File(spartanEntertainmentFolder, TERMS)

/**
 * Fields answered true for KANJIDIC names; only used by hasField below.
 */
private val fieldsForCoreKanji =
        setOf(
                Japanese.ALIKE,
                Japanese.ANTONYM,
                Japanese.CHAR,
                Japanese.CHILD,
                Japanese.CORNER,
                Japanese.DEROO,
                Japanese.ELEMENT,
                Japanese.FREQ,
                Japanese.GRADE,
                Japanese.HANGUL,
                Japanese.ID,
                Japanese.JLPT,
                Japanese.KANKEN,
                Japanese.KUN,
                Japanese.NAME,
                Japanese.ON,
                Japanese.PART,
                Japanese.RAD,
                Japanese.RADICAL,
                Japanese.PARENT,
                Japanese.PINYIN,
                Japanese.SH,
                Japanese.SHAPE,
                Japanese.SKIP,
                Japanese.STROKE,
                Japanese.USE,
                Japanese.WANIKANI)
/**
 * Fields answered true for JMDICT names; FREQ, GRADE, ID, JLPT, USE and WANIKANI are shared with
 * the kanji set.
 */
private val fieldsForCoreWord =
        setOf(
                Japanese.FREQ,
                Japanese.GRADE,
                Japanese.ID,
                Japanese.JLPT,
                Japanese.KEB,
                Japanese.PARTICLE,
                Japanese.REB,
                Japanese.USE,
                Japanese.WANIKANI)

fun String.hasField(field: String) =
        when (pack()) {
            Pack.TOKENIZER -> false
            Pack.FONT -> false
            // language packs only hold the field of their own language
            else -> if (target() in I18n.languageSet) target() == field else when (pack()) {
                Pack.AOZORA -> field == Japanese.NOVEL
                Pack.KANJIDIC -> field in fieldsForCoreKanji
                Pack.JGRAM -> field == Japanese.GRAM || field == Japanese.JLPT
                Pack.JMDICT -> field in fieldsForCoreWord
                Pack.TATOEBA -> field == Japanese.TEXT
                else -> throw Exception("unsupported pack ${pack()}")
            }
        }
