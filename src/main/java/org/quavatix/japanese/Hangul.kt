/*
 * Turns a string of Hangul syllables into hiragana by looking up each element in a fixed table. A
 * single element with no entry makes the whole result empty.
 */
package org.quavatix.japanese

import org.quavatix.throwables.unicodeSequence

object Hangul {

    /**
     * Keys are single Hangul syllables, plus the jamo ㄴ for ん, and values are one or two hiragana,
     * so "캬" gives "きゃ" and the output can be longer than the input.
     */
    private val map = hashMapOf(
/* a   */   
"아" to "あ",     
"이" to "い",     
"우" to "う",     
"에" to "え",     
"오" to "お",
/* ka  */      
"카" to "か",     
"키" to "き",     
"쿠" to "く",     
"케" to "け",     
"코" to "こ",
/* sa  */   
"사" to "さ",     
"씨" to "し",     
"수" to "す",     
"세" to "せ",     
"소" to "そ",
/* ta  */   
"타" to "た",     
"찌" to "ち",     
"스" to "つ",     
"테" to "て",     
"토" to "と",
/* na  */  
"나" to "な",     
"니" to "に",     
"누" to "ぬ",     
"네" to "ね",     
"노" to "の",
 /* ha  */  
"하" to "は",     
"히" to "ひ",     
"후" to "ふ",     
"헤" to "へ",     
"호" to "ほ",
 /* ma  */  
"마" to "ま",     
"미" to "み",     
"무" to "む",     
"메" to "め",     
"모" to "も",
/* ra  */  
"라" to "ら",     
"리" to "り",     
"루" to "る",     
"레" to "れ",     
"로" to "ろ",
/* wa  */  
"와" to "わ",     
"워" to "を",     
"ㄴ" to "ん",

/* ga */
"가" to "が",  
"기" to "ぎ",  
"구" to "ぐ",  
"게" to "げ",  
"고" to "ご",
/* za */
"차" to "ざ",  
"지" to "じ",  
"추" to "ず",  
"체" to "ぜ",  
"초" to "ぞ",
/* da */
"다" to "だ",  
"띠" to "ぢ",  
"뚜" to "づ",  
"데" to "で",  
"도" to "ど",
/* ba */
"바" to "ば",  
"비" to "び",  
"부" to "ぶ",  
"베" to "べ",  
"보" to "ぼ",
/* pa */
"파" to "ぱ",  
"피" to "ぴ",  
"푸" to "ぷ",  
"페" to "ぺ",  
"포" to "ぽ",
/* ya */
"야" to "や",  
"유" to "ゆ",  
"요" to "よ",
/* kya  */
"캬" to "きゃ",  
"큐" to "きゅ",  
"쿄" to "きょ",
/* sya   */
"싸" to "しゃ",  
"쑤" to "しゅ",  
"쏘" to "しょ",
/* cha    */
"짜" to "ちゃ",  
"쭈" to "ちゅ",  
"쪼" to "ちょ",
/* nya */
"냐" to "にゃ",  
"뉴" to "にゅ",  
"뇨" to "にょ",
/* hya */
"햐" to "ひゃ",  
"휴" to "ひゅ",  
"효" to "ひょ",
  /* mya */
"먀" to "みゃ",  
"뮤" to "みゅ",  
"묘" to "みょ",
  /* rya */
"랴" to "りゃ",  
"류" to "りゅ",  
"료" to "りょ",
/* gya */
"갸" to "ぎゃ",  
"규" to "ぎゅ",  
"교" to "ぎょ",
/* zya */
"자" to "じゃ",  
"주" to "じゅ",  
"조" to "じょ",
/* bya */
"뱌" to "びゃ",  
"뷰" to "びゅ",  
"뵤" to "びょ",
/* pya */
"퍄" to "ぴゃ",  
"퓨" to "ぴゅ",  
"표" to "ぴょ"
)

    fun convert(korean: String): String {
        val buf = StringBuilder()

        // Each element from unicodeSequence is used directly as a key, so it must equal one of the
        // single-syllable string keys to match.
        for (kr in korean.unicodeSequence()) {
            val ja = map[kr]
            // Output built so far is thrown away at the first miss: "카우" gives "かう" but "카X" gives
            // "". Empty input also gives "", so callers cannot tell the two cases apart.
            if (ja == null) return ""
            else
                buf.append(ja)
        }
        return buf.toString()
    }

}
