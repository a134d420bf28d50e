/*
 * Converts romanized Japanese into kana: uppercase romaji gives katakana and lowercase gives
 * hiragana. OffsetString is a cursor over the input. toKana calls nextToken until the cursor
 * reaches the end, appending each token it returns. nextToken first passes through non-letters,
 * kana and kanji. It then handles doubled letters, and otherwise looks up a per-letter table with
 * fetchToken, which tries romaji prefixes in order. If any position matches no rule, the whole
 * conversion returns an empty string.
 */
package org.quavatix.japanese

import org.quavatix.i18n.I18n

object Kanaizer {
    private val unchangedMap: MutableSet<Char> = HashSet()

    init {
        unchangedMap.add('"')
        unchangedMap.add('*')
        unchangedMap.add('?')
    }

    /**
     * Match methods advance offset only when they succeed, so a failed test leaves the position
     * unchanged for the next test; nextToken also moves offset directly.
     */
    private class OffsetString (private val string: String) {
        var offset = 0
        /**
         * Cached once at construction, since the wrapped string never changes.
         */
        private val length: Int

        init {
            length = string.length
        }

        fun isEmpty(): Boolean {
            return offset >= length
        }

        /**
         * Throws when offset is at or past the end, so callers check isEmpty first, as toKana does
         * before every nextToken call.
         */
        val char: Char
            get() = string[offset]

        /**
         * Reads a whole codepoint, combining a surrogate pair when one starts at offset.
         */
        val codepoint: Int
            get() = Character.codePointAt(string, offset)

        /**
         * Prefix test anchored at offset; a match consumes the whole prefix, e.g. offset 0 in
         * "kya" with test "kya" moves to 3.
         */
        fun startsWith(test: String): Boolean {
            if (string.startsWith(test, offset)) {
                offset += test.length
                return true
            }
            return false
        }

        /**
         * Compares the char after the current one with c; on a match it moves past only the first
         * of the pair, so the second is read again by the next nextToken call.
         */
        fun startsWithDouble(c: Char): Boolean {
            if (offset + 1 < length && c == string[offset + 1]) {
                ++offset
                return true
            }
            return false
        }
    }

    // data holds pairs of (kana, romaji prefix); the first matching prefix is consumed
    private fun fetchToken(string: OffsetString, vararg data: String): String {
        // data must hold an even count or data[i + 1] goes out of range. Order decides ties, e.g.
        // in the 'n' row "n'" comes before "n", so "n'a" gives ん then あ while "na" gives な.
        var i = 0
        while (i < data.size) {
            if (string.startsWith(data[i + 1])) return data[i]
            i += 2
        }
        // No prefix matched: offset is left unchanged and toKana gives up on this empty result.
        return ""
    }

    /**
     * Empty input skips the loop and returns an empty string; any empty token discards everything
     * built so far, e.g. "kaq" fails at q.
     */
    fun toKana(string: String): String {
        val offsetString = OffsetString(string)
        val result = StringBuilder()
        while (!offsetString.isEmpty()) {
            val token = nextToken(offsetString)
            if (token == "") return ""
            result.append(token)
        }
        return result.toString()
    }

    /**
     * Every non-empty return has advanced offset, which toKana's loop relies on to terminate.
     */
    private fun nextToken(string: OffsetString): String {
        val c = string.char
        // isLetter is also true for kana and kanji, so this branch passes through non-letters
        // (digits, spaces, punctuation) and chars isKana accepts, one UTF-16 unit at a time.
        if (!Character.isLetter(c) || isKana(c)) {
            ++string.offset
            return c.toString()
        }
        val codepoint = string.codepoint
        // Advances by the full char count, two for a surrogate pair; the output is whatever
        // I18n.toString returns for the codepoint.
        if (isKanjiCodepoint(codepoint)) {
            string.offset += Character.charCount(codepoint)
            return I18n.toString(codepoint)
        }
        // A doubled consonant gives a small tsu, っ or ッ by case, and a doubled vowel gives its
        // vowel, with '-' added for uppercase. Example: "kka" gives っ, then "ka" gives か, so っか;
        // "aa" gives あ twice. Other doubled letters return an empty token after advancing, failing
        // the conversion.
        if (string.startsWithDouble(c)) {
            return when (c) {
                'A' -> "\u30a2-"
                'a' -> "\u3042"
                'C','K','P','S','T' -> "\u30c3"
                'c','k','p','s','t' -> "\u3063"
                'E' -> "\u30a8-"
                'e' -> "\u3048"
                'I' -> "\u30a4-"
                'i' -> "\u3044"
                'N' -> "\u30f3"
                'n' -> "\u3093"
                'O' -> "\u30aa-"
                'o' -> "\u304a"
                'U' -> "\u30a6-"
                'u' -> "\u3046"
                else -> ""
            }
        }
        // Tables are case-sensitive: "Ka" matches neither "KA" nor "ka" and fails. Letters without
        // a row, such as 'q' or 'x', fail too, as does a row letter not followed by a listed
        // syllable, e.g. "fa".
        return when (c) {
            'A' -> fetchToken(string, "\u30a2", "A")
            'a' -> fetchToken(string, "\u3042", "a")
            'B' -> fetchToken(string, "\u30d0", "BA", "\u30d3", "BI", "\u30d6", "BU", "\u30d9", "BE", "\u30dc", "BO",
                "\u30d3\u30e3", "BYA", "\u30d3\u30e5", "BYU", "\u30d3\u30e7", "BYO")
            'b' -> fetchToken(string, "\u3070", "ba", "\u3073", "bi", "\u3076", "bu", "\u3079", "be", "\u307c", "bo",
                "\u3073\u3083", "bya", "\u3073\u3085", "byu", "\u3073\u3087", "byo")
            'C' -> fetchToken(string, "\u30c1", "CHI", "\u30c1\u30e3", "CHA", "\u30c1\u30e5", "CHU", "\u30c1\u30e7", "CHO")
            'c' -> fetchToken(string, "\u3061", "chi", "\u3061\u3083", "cha", "\u3061\u3085", "chu", "\u3061\u3087", "cho")
            'D' -> fetchToken(string, "\u30c0", "DA", "\u30c2", "DJI", "\u30c5", "DZU", "\u30c7", "DE", "\u30c9", "DO",
                "\u30c2\u30e3", "DJA", "\u30c2\u30e5", "DJU", "\u30c2\u30e7", "DJO")
            'd' -> fetchToken(string, "\u3060", "da", "\u3062", "dji", "\u3065", "dzu", "\u3067", "de", "\u3069", "do",
                "\u3062\u3083", "dja", "\u3062\u3085", "dju", "\u3062\u3087", "djo")
            'E' -> fetchToken(string, "\u30a8", "E")
            'e' -> fetchToken(string, "\u3048", "e")
            'F' -> fetchToken(string, "\u30d5", "FU")
            'f' -> fetchToken(string, "\u3075", "fu")
            'G' -> fetchToken(string, "\u30ac", "GA", "\u30ae", "GI", "\u30b0", "GU", "\u30b2", "GE", "\u30b4", "GO",
                "\u30ae\u30e3", "GYA", "\u30ae\u30e5", "GYU", "\u30ae\u30e7", "GYO")
            'g' -> fetchToken(string, "\u304c", "ga", "\u304e", "gi", "\u3050", "gu", "\u3052", "ge", "\u3054", "go",
                "\u304e\u3083", "gya", "\u304e\u3085", "gyu", "\u304e\u3087", "gyo")
            'H' -> fetchToken(string, "\u30cf", "HA", "\u30d2", "HI", "\u30d8", "HE", "\u30db", "HO", "\u30d2\u30e3",
                "HYA", "\u30d2\u30e5", "HYU", "\u30d2\u30e7", "HYO")
            'h' -> fetchToken(string, "\u306f", "ha", "\u3072", "hi", "\u3078", "he", "\u307b", "ho", "\u3072\u3083",
                "hya", "\u3072\u3085", "hyu", "\u3072\u3087", "hyo")
            'I' -> fetchToken(string, "\u30a4", "I")
            'i' -> fetchToken(string, "\u3044", "i")
            'J' -> fetchToken(string, "\u30b8", "JI", "\u30b8\u30e3", "JA", "\u30b8\u30e5", "JU", "\u30b8\u30e7", "JO")
            'j' -> fetchToken(string, "\u3058", "ji", "\u3058\u3083", "ja", "\u3058\u3085", "ju", "\u3058\u3087", "jo")
            'K' -> fetchToken(string, "\u30ab", "KA", "\u30ad", "KI", "\u30af", "KU", "\u30b1", "KE", "\u30b3", "KO",
                "\u30ad\u30e3", "KYA", "\u30ad\u30e5", "KYU", "\u30ad\u30e7", "KYO")
            'k' -> fetchToken(string, "\u304b", "ka", "\u304d", "ki", "\u304f", "ku", "\u3051", "ke", "\u3053", "ko",
                "\u304d\u3083", "kya", "\u304d\u3085", "kyu", "\u304d\u3087", "kyo")
            'M' -> fetchToken(string, "\u30de", "MA", "\u30df", "MI", "\u30e0", "MU", "\u30e1", "ME", "\u30e2", "MO",
                "\u30df\u30e3", "MYA", "\u30df\u30e5", "MYU", "\u30df\u30e7", "MYO")
            'm' -> fetchToken(string, "\u307e", "ma", "\u307f", "mi", "\u3080", "mu", "\u3081", "me", "\u3082", "mo",
                "\u307f\u3083", "mya", "\u307f\u3085", "myu", "\u307f\u3087", "myo")
            'N' -> fetchToken(string, "\u30ca", "NA", "\u30cb", "NI", "\u30cc", "NU", "\u30cd", "NE", "\u30ce", "NO",
                "\u30cb\u30e3", "NYA", "\u30cb\u30e5", "NYU", "\u30cb\u30e7", "NYO", "\u30f3", "N'", "\u30f3", "N")
            'n' -> fetchToken(string, "\u306a", "na", "\u306b", "ni", "\u306c", "nu", "\u306d", "ne", "\u306e", "no",
                "\u306b\u3083", "nya", "\u306b\u3085", "nyu", "\u306b\u3087", "nyo", "\u3093", "n'", "\u3093", "n")
            'O' -> fetchToken(string, "\u30aa", "O")
            'o' -> fetchToken(string, "\u304a", "o")
            'P' -> fetchToken(string, "\u30d1", "PA", "\u30d4", "PI", "\u30d7", "PU", "\u30da", "PE", "\u30dd", "PO",
                "\u30d4\u30e3", "PYA", "\u30d4\u30e5", "PYU", "\u30d4\u30e7", "PYO")
            'p' -> fetchToken(string, "\u3071", "pa", "\u3074", "pi", "\u3077", "pu", "\u307a", "pe", "\u307d", "po",
                "\u3074\u3083", "pya", "\u3074\u3085", "pyu", "\u3074\u3087", "pyo")
            'R' -> fetchToken(string, "\u30e9", "RA", "\u30ea", "RI", "\u30eb", "RU", "\u30ec", "RE", "\u30ed", "RO",
                "\u30ea\u30e3", "RYA", "\u30ea\u30e5", "RYU", "\u30ea\u30e7", "RYO")
            'r' -> fetchToken(string, "\u3089", "ra", "\u308a", "ri", "\u308b", "ru", "\u308c", "re", "\u308d", "ro",
                "\u308a\u3083", "rya", "\u308a\u3085", "ryu", "\u308a\u3087", "ryo")
            'S' -> fetchToken(string, "\u30b5", "SA", "\u30b7", "SHI", "\u30b9", "SU", "\u30bb", "SE", "\u30bd", "SO",
                "\u30b7\u30e3", "SHA", "\u30b7\u30e5", "SHU", "\u30b7\u30e7", "SHO")
            's' -> fetchToken(string, "\u3055", "sa", "\u3057", "shi", "\u3059", "su", "\u305b", "se", "\u305d", "so",
                "\u3057\u3083", "sha", "\u3057\u3085", "shu", "\u3057\u3087", "sho")
            'T' -> fetchToken(string, "\u30bf", "TA", "\u30c4", "TSU", "\u30c6", "TE", "\u30c8", "TO")
            't' -> fetchToken(string, "\u305f", "ta", "\u3064", "tsu", "\u3066", "te", "\u3068", "to")
            'U' -> fetchToken(string, "\u30a6", "U")
            'u' -> fetchToken(string, "\u3046", "u")
            'V' -> fetchToken(string, "\u30f7", "VA", "\u30f8", "VI", "\u30f4", "VU", "\u30f9", "VE", "\u30fa", "VO")
            'v' -> fetchToken(string, "\u3094", "vu")
            'W' -> fetchToken(string, "\u30ef", "WA", "\u30f0", "WI", "\u30f1", "WE", "\u30f2", "WO")
            'w' -> fetchToken(string, "\u308f", "wa", "\u3090", "wi", "\u3091", "we", "\u3092", "wo")
            'Y' -> fetchToken(string, "\u30e4", "YA", "\u30e6", "YU", "\u30e8", "YO")
            'y' -> fetchToken(string, "\u3084", "ya", "\u3086", "yu", "\u3088", "yo")
            'Z' -> fetchToken(string, "\u30b6", "ZA", "\u30ba", "ZU", "\u30bc", "ZE", "\u30be", "ZO")
            'z' -> fetchToken(string, "\u3056", "za", "\u305a", "zu", "\u305c", "ze", "\u305e", "zo")
            '-' -> fetchToken(string, "-", "-")
            else -> ""
        }
    }
}
