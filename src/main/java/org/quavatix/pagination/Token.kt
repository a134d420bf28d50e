/*
 * Holds one analyzed token with its span and dictionary data, and derives its dictionary form and
 * that form's reading, falling back to the surface text or reading when there is no base form.
 */
package org.quavatix.pagination

import org.quavatix.japanese.computeBaseFormReading
import org.quavatix.japanese.hasKanji
import org.quavatix.throwables.safeGet

class Token(
    val charTerm: CharSequence = "",
    val wordId: Int = 0,
    val leftId: Int = 0,
    val position: Int = 0,
    val limit: Int = 0,
    val baseForm: String = "",
    val reading: String = "",
    val ord: Int = 0,
    val bord: Int = 0,
    val subCompound: Int = 0,
    posString: String = "") {

    val dictionaryForm: String get() = when {
        baseForm != "" -> baseForm
        else -> charTerm.toString() }

    val dictionaryReadingForm: String get()  =
        when {
            // With no base form, the token's own reading is returned as is.
            baseForm == "" -> reading
            // A base form with kanji needs its reading computed from the surface, base form and
            // reading; a null from safeGet becomes an empty string.
            baseForm.hasKanji() ->
                safeGet { computeBaseFormReading(StringBuilder(), charTerm, baseForm, reading) } ?: ""
            else -> baseForm
        }

    override fun toString(): String = "$charTerm ($position-$limit : $baseForm : $leftId < $wordId)"

    companion object {

        private val orderByPosition = Comparator<Token> { o1, o2 ->
            if (o1.position < o2.position) -1
            else if (o1.position == o2.position) 0
            else 1
        }
    }
}
