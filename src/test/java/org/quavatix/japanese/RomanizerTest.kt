package org.quavatix.japanese

import org.junit.Assert.assertEquals
import org.junit.Test

class RomanizerTest {

    @Test
    fun romanizesHiraganaLowerAndKatakanaUpper() {
        assertEquals("hiragana", romanize("ひらがな"))
        assertEquals("KATAKANA", romanize("カタカナ"))
    }

    @Test
    fun spellsSmallTsuPalatalsAndNBeforeY() {
        assertEquals("kitte", romanize("きって"))
        assertEquals("kyoushitsu", romanize("きょうしつ"))
        assertEquals("kin'you", romanize("きんよう"))
        // A trailing small tsu with nothing after it is spelled out.
        assertEquals("atsu", romanize("あっ"))
    }

    @Test
    fun romanizesASliceAsInsideTheLongerText() {
        // The slice ends on the small tsu: the following ka decides its spelling.
        assertEquals("k", romanize("っか", 0, 1))
    }

    @Test
    fun katakanaReadingsTurnToHiraganaKeepingTheLongVowelMark() {
        assertEquals("こーひー", StringBuilder("コーヒー").katakanaToHiragana().toString())
    }

    @Test
    fun convertsHangulOnlyWhenEverySyllableIsKnown() {
        assertEquals("", Hangul.convert("아X"))
    }
}
