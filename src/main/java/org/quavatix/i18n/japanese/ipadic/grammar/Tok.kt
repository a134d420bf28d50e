/*
 * Wraps a Token as an Ordable whose ordinal depends on the token's leftId and on which mode the
 * caller asks for. Position, limit and bord come straight from the token.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.副詞
import org.quavatix.i18n.japanese.ipadic.接続詞
import org.quavatix.i18n.japanese.ipadic.動詞
import org.quavatix.i18n.japanese.ipadic.名詞
import org.quavatix.i18n.japanese.ipadic.連体詞
import org.quavatix.pagination.Token

open class Tok(val token: Token) : Ordable {

    /**
     * The word id is used only when leftId is below 副詞, outside [接続詞, 動詞) and not 334; every other
     * token collapses to T_ORD.
     */
    private val normalOrd: Int = when {
        token.leftId < 副詞 -> when {
            (token.leftId < 接続詞 || token.leftId >= 動詞) && token.leftId != 334 -> token.wordId
            else -> T_ORD
        }
        else -> T_ORD
    }

    /**
     * This uses the same split, but a token that would get T_ORD first tries the tOrds entry for
     * its dictionaryForm.
     */
    private val specialOrd: Int = when {
        token.leftId < 副詞 -> when {
            (token.leftId < 接続詞 || token.leftId >= 動詞) && token.leftId != 334 -> token.wordId
            else -> tOrds[token.dictionaryForm]?.ord ?: T_ORD
        }
        else -> tOrds[token.dictionaryForm]?.ord ?: T_ORD
    }

    override fun ord(normal: Boolean): Int = if(normal) normalOrd else specialOrd

    override val position: Int get() = token.position
    override val limit: Int get() = token.limit
    override val bord: Int get() = token.bord
    override fun toString(): String = "${when(token.leftId) {
            in 接続詞 until 動詞 -> "Conjunction"
            in 副詞 until 名詞 -> "Adverb"
            1287 -> "NAdjectiv"
            in 名詞 until 連体詞 -> "Noun"
            in 連体詞..連体詞 -> "Adnominal"
            else -> "Tok"
    }}(${ord(false)} : ${token.charTerm}${if (token.baseForm != "") token.baseForm else ""})"
}
