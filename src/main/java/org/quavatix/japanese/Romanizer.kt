/*
 * Converts a range of a character sequence to Latin letters by walking it once with a single
 * cursor and appending each code's spelling to a StringBuilder. The two top-level romanize entry
 * points build a fresh builder and return its string, while the StringBuilder extension delegates
 * to appendRomaji, which does all the work. Handled codes from 0x3041 to 0x3094 produce lowercase
 * and handled codes from 0x30a1 to 0x30fa produce uppercase, and any character without a branch is
 * copied as is. Several codes look one character ahead. At the end of the range, followingChar
 * supplies that lookahead, and zeroChar means nothing follows.
 */
package org.quavatix.japanese

/**
 * Romanizes the japanese kanas of [charSequence] in the given range.
 * Characters that are not handled kanas are copied unchanged.
 *
 * @param charSequence the source string contains japanese kanas.
 * @param startIndex the first index of the range to be romaninzed.
 * The default value is `0`
 * @param endIndex the index after the last to be romanized.
 * The default value is [CharSequence.length]
 * @param followingChar the following character of [endIndex].
 * It is used to determine the last character.
 * The default value is the character at [endIndex] on [charSequence] or [zeroChar].
 * @return the romanized string.
 */
fun romanize(
        charSequence: CharSequence,
        startIndex: Int = 0,
        endIndex: Int = charSequence.length,
        followingChar: Char = if (endIndex < charSequence.length) {
            // Taken only when endIndex is inside the sequence, so the lookahead helpers see the
            // character that actually follows the range.
            charSequence[endIndex]
        } else {
            // At the end of the sequence nothing follows, so zeroChar is passed, which
            // appendDoubleConsonant turns into "tsu".
            zeroChar
        }) =
        StringBuilder().romanize(charSequence, startIndex, endIndex, followingChar).toString()

/**
 * Romanizes from startIndex to the end of the receiver. endIndex defaults to length, so
 * followingChar is zeroChar. It resolves to the top-level romanize because it is called with two
 * arguments and the receiver here is not a StringBuilder.
 */
fun CharSequence.romanize(startIndex: Int) = romanize(this, startIndex)

/**
 * Appends the romanization of the japanese kanas of [charSequence] in the given range
 * to this StringBuilder.
 * Characters that are not handled kanas are copied unchanged.
 *
 * @receiver the destination StringBuilder to store the romanized result.
 * @param charSequence the source string contains japanese kanas.
 * @param startIndex the first index of the range to be romaninzed.
 * @param endIndex the index after the last to be romanized.
 * @param followingChar the following character of endIndex.
 * It is used to determine the last character.
 */
fun StringBuilder.romanize(
        charSequence: CharSequence,
        startIndex: Int,
        endIndex: Int,
        followingChar: Char) =
        appendRomaji(charSequence, startIndex, endIndex, followingChar)

/**
 * Drives a single cursor, it, from startIndex to endIndex. The loop consumes one character per
 * pass, and the local helpers close over that same cursor to peek at the next character and
 * sometimes consume it. Requires 0 <= startIndex and endIndex <= charSequence.length, otherwise
 * indexing throws. If startIndex >= endIndex nothing is appended.
 */
fun StringBuilder.appendRomaji(charSequence: CharSequence, startIndex: Int,
                               endIndex: Int,
                               followingChar: Char): StringBuilder {

    // Shared mutable cursor. Inside the helpers' apply blocks the receiver is this, not it, so
    // every it there refers to this variable. An increment in a helper therefore skips that
    // character in the main loop.
    var it = startIndex
    // Writes only the first letter of the next syllable, without consuming it, so the loop then
    // writes the whole syllable: 0x3063 followed by 0x304b gives "k" then "ka", i.e. "kka". The
    // letter's case follows the hiragana flag, not the next character, and a next character
    // outside these groups appends nothing.
    fun CharSequence.appendDoubleConsonant(to: StringBuilder, hiragana: Boolean) = to.apply {
        // Inside the range the peek reads the sequence at it; at or past endIndex it falls back to
        // followingChar.
        when (if (it >= endIndex) {
                        followingChar
                    } else {
                        this@appendDoubleConsonant[it]
                    }) {
            // Nothing follows at all, so the code is spelled out as "tsu" or "TSU".
            zeroChar ->                             append(if (hiragana) "tsu" else "TSU")
            // These two codes start with "ch" or "CH" in the main loop, so doubling gives "cch",
            // e.g. "cchi".
            0x3061.toChar(), 0x30c1.toChar() ->     append(if (hiragana) "c" else "C")
            // Each of these ten codes produces output starting with k or K in the main loop ("ka",
            // "ki"/"ky…", "ku", "ke", "ko").
            0x304b.toChar(), 0x304d.toChar(),
            0x304f.toChar(), 0x3051.toChar(),
            0x3053.toChar(), 0x30ab.toChar(),
            0x30ad.toChar(), 0x30af.toChar(),
            0x30b1.toChar(), 0x30b3.toChar() -> append(if (hiragana) "k" else "K")
            // Each of these ten codes produces output starting with p or P in the main loop.
            0x3071.toChar(), 0x3074.toChar(),
            0x3077.toChar(), 0x307a.toChar(),
            0x307d.toChar(), 0x30d1.toChar(),
            0x30d4.toChar(), 0x30d7.toChar(),
            0x30da.toChar(), 0x30dd.toChar() ->     append(if (hiragana) "p" else "P")
            // Each of these ten codes produces output starting with s or S in the main loop ("sa",
            // "shi", "su", "se", "so").
            0x3055.toChar(), 0x3057.toChar(),
            0x3059.toChar(), 0x305b.toChar(),
            0x305d.toChar(), 0x30b5.toChar(),
            0x30b7.toChar(), 0x30b9.toChar(),
            0x30bb.toChar(), 0x30bd.toChar() ->     append(if (hiragana) "s" else "S")
            // These eight start with t or T in the main loop ("ta", "tsu", "te" or "ti", "to").
            0x305f.toChar(), 0x3064.toChar(),
            0x3066.toChar(), 0x3068.toChar(),
            0x30bf.toChar(), 0x30c4.toChar(),
            0x30c6.toChar(), 0x30c8.toChar() ->     append(if (hiragana) "t" else "T")
        }
    }
    // Decides between "te" and "ti" by peeking. When 0x3043 or 0x30a3 follows, that character is
    // consumed and "ti" stands for both. Otherwise "te" is written and the next character is left
    // for the loop.
    fun CharSequence.appendTe(to: StringBuilder, hiragana: Boolean) = to.apply {
        when (if (it >= endIndex) {
                        followingChar
                    } else {
                        this@appendTe[it]
                    }) {
            0x3043.toChar(), 0x30a3.toChar() -> {
                // Consumes the following code so the loop does not also write it as "i". If the
                // match came from followingChar, it moves past endIndex and the loop ends.
                ++it
                append(if (hiragana) "ti" else "TI")
            }
            else -> append(if (hiragana) "te" else "TE")
        }
    }
    // Same peek-and-consume pattern as appendTe, merging a following code into one syllable:
    // 0x3075 then 0x3041 gives "fa". Both 0x3045 and 0x30a5 give "fuu", whichever flag is set.
    // With no match "fu" is written and nothing is consumed.
    fun CharSequence.appendF(to: StringBuilder, hiragana: Boolean) = to.apply {
        when (if (it >= endIndex) {
                        followingChar
                    } else {
                        this@appendF[it]
                    }) {
            0x3041.toChar(), 0x30a1.toChar() -> { append(if (hiragana) "fa" else "FA"); ++it }
            0x3043.toChar(), 0x30a3.toChar() -> { append(if (hiragana) "fi" else "FI"); ++it }
            0x3045.toChar()                  -> { append(if (hiragana) "fuu" else "FUU"); ++it }
            0x3047.toChar(), 0x30a7.toChar() -> { append(if (hiragana) "fe" else "FE"); ++it }
            0x3049.toChar(), 0x30a9.toChar() -> { append(if (hiragana) "fo" else "FO"); ++it }
            0x30a5.toChar()                  -> { append(if (hiragana) "fuu" else "FUU"); ++it }
            else ->
                append(if (hiragana) "fu" else "FU")
        }
    }
    // Writes prefix, then either palatalPrefix plus a vowel (consuming 0x3083, 0x3085 or 0x3087)
    // or just "i". With the default "y", 0x304d then 0x3087 yields "kyo"; with "" as for "sh",
    // 0x3057 then 0x3083 yields "sha". Unlike the other helpers, reaching endIndex yields zeroChar
    // instead of followingChar, so this merge never reaches past the range.
    fun CharSequence.appendPalatal(k: StringBuilder,
                                   prefix: String,
                                   palatalPrefix: String = "y") =
            k.apply {
                append(prefix)
                // The subject reads with it++, consuming ahead of the match. The else branch
                // undoes that with --it, so a non-matching character is still handled by the loop.
                when (if (it >= endIndex) zeroChar else this@appendPalatal[it++]) {
                    zeroChar -> append("i")
                    0x3083.toChar() -> { append(palatalPrefix); append("a") }
                    0x3085.toChar() -> { append(palatalPrefix); append("u") }
                    0x3087.toChar() -> { append(palatalPrefix); append("o") }
                    else -> {--it; append("i")}
                }
            }
    // Uppercase twin of appendPalatal with the same steps, but only 0x30e3, 0x30e5 and 0x30e7
    // merge, and the default palatalPrefix is "Y".
    fun CharSequence.appendPalatalUpper(k: StringBuilder,
                                   prefix: String,
                                   palatalPrefix: String = "Y") =
            k.apply {
                append(prefix)
                when (if (it >= endIndex) zeroChar else this@appendPalatalUpper[it++]) {
                    zeroChar -> append("I")
                    0x30e3.toChar() -> { append(palatalPrefix); append("A") }
                    0x30e5.toChar() -> { append(palatalPrefix); append("U") }
                    0x30e7.toChar() -> { append(palatalPrefix); append("O") }
                    else -> {--it; append("I")}
                }
            }
    // Writes "n" or "N", then peeks without consuming. If one of the six codes whose main-loop
    // output starts with y or Y follows, an apostrophe separates them, so 0x3093 then 0x3084 gives
    // "n'ya" rather than "nya". The apostrophe is the same for both cases.
    fun CharSequence.appendN(to: StringBuilder, hiragana: Boolean) = to.apply {
        append(if (hiragana) "n" else "N")
        when (if (it >= endIndex) {
                        followingChar
                    } else {
                        this@appendN[it]
                    }) {
            0x3084.toChar(), 0x3086.toChar(), 0x3088.toChar(),
            0x30e4.toChar(), 0x30e6.toChar(), 0x30e8.toChar() -> {
                append("'")
            }
        }
    }
    // Each pass consumes at least one character, and helpers may advance it further, so it can end
    // above endIndex; this check also stops the loop then.
    while(it < endIndex) {
        // Post-increment first, so every helper finds it already pointing at the character after
        // k.
        val k = charSequence[it++]

        // The append calls in the branches target this builder, and the when either writes a fixed
        // spelling or hands off to a helper. Codes without a branch, including 0x3083, 0x3085 and
        // 0x3087 when no preceding code merged them, fall to else and are copied unchanged.
        apply {
            when(k) {
                // Each of these five lines maps two adjacent codes to the same vowel.
                0x3041.toChar(), 0x3042.toChar() -> append("a")
                0x3043.toChar(), 0x3044.toChar() -> append("i")
                0x3045.toChar(), 0x3046.toChar() -> append("u")
                0x3047.toChar(), 0x3048.toChar() -> append("e")
                0x3049.toChar(), 0x304a.toChar() -> append("o")
                0x304b.toChar() ->                  append("ka")
                0x304c.toChar() ->                  append("ga")
                // Palatal codes pass only the consonant, and appendPalatal adds "i" or a "y"
                // syllable.
                0x304d.toChar() ->                  charSequence.appendPalatal(this, "k")
                0x304e.toChar() ->                  charSequence.appendPalatal(this, "g")
                0x304f.toChar() ->                  append("ku")
                0x3050.toChar() ->                  append("gu")
                0x3051.toChar() ->                  append("ke")
                0x3052.toChar() ->                  append("ge")
                0x3053.toChar() ->                  append("ko")
                0x3054.toChar() ->                  append("go")
                0x3055.toChar() ->                  append("sa")
                0x3056.toChar() ->                  append("za")
                // An empty palatalPrefix drops the "y", giving "shi", "sha", "shu" or "sho".
                0x3057.toChar() ->                  charSequence.appendPalatal(this, "sh", "")
                0x3058.toChar() ->                  charSequence.appendPalatal(this, "j", "")
                0x3059.toChar() ->                  append("su")
                0x305a.toChar() ->                  append("zu")
                0x305b.toChar() ->                  append("se")
                0x305c.toChar() ->                  append("ze")
                0x305d.toChar() ->                  append("so")
                0x305e.toChar() ->                  append("zo")
                0x305f.toChar() ->                  append("ta")
                0x3060.toChar() ->                  append("da")
                0x3061.toChar() ->                  charSequence.appendPalatal(this, "ch", "")
                0x3062.toChar() ->                  charSequence.appendPalatal(this, "dj", "")
                // Lowercase doubling writes a consonant that depends on the next code; see
                // appendDoubleConsonant.
                0x3063.toChar() ->                  charSequence.appendDoubleConsonant(this, true)
                0x3064.toChar() ->                  append("tsu")
                0x3065.toChar() ->                  append("zu")
                0x3066.toChar() ->                  charSequence.appendTe(this, true)
                0x3067.toChar() ->                  append("de")
                0x3068.toChar() ->                  append("to")
                0x3069.toChar() ->                  append("do")
                0x306a.toChar() ->                  append("na")
                0x306b.toChar() ->                  charSequence.appendPalatal(this, "n")
                0x306c.toChar() ->                  append("nu")
                0x306d.toChar() ->                  append("ne")
                0x306e.toChar() ->                  append("no")
                0x306f.toChar() ->                  append("ha")
                0x3070.toChar() ->                  append("ba")
                0x3071.toChar() ->                  append("pa")
                0x3072.toChar() ->                  charSequence.appendPalatal(this, "h")
                0x3073.toChar() ->                  charSequence.appendPalatal(this, "b")
                0x3074.toChar() ->                  charSequence.appendPalatal(this, "p")
                0x3075.toChar() ->                  charSequence.appendF(this, true)
                0x3076.toChar() ->                  append("bu")
                0x3077.toChar() ->                  append("pu")
                0x3078.toChar() ->                  append("he")
                0x3079.toChar() ->                  append("be")
                0x307a.toChar() ->                  append("pe")
                0x307b.toChar() ->                  append("ho")
                0x307c.toChar() ->                  append("bo")
                0x307d.toChar() ->                  append("po")
                0x307e.toChar() ->                  append("ma")
                0x307f.toChar() ->                  charSequence.appendPalatal(this, "m")
                0x3080.toChar() ->                  append("mu")
                0x3081.toChar() ->                  append("me")
                0x3082.toChar() ->                  append("mo")
                0x3084.toChar() ->                  append("ya")
                0x3086.toChar() ->                  append("yu")
                0x3088.toChar() ->                  append("yo")
                0x3089.toChar() ->                  append("ra")
                0x308a.toChar() ->                  charSequence.appendPalatal(this, "r")
                0x308b.toChar() ->                  append("ru")
                0x308c.toChar() ->                  append("re")
                0x308d.toChar() ->                  append("ro")
                // Two codes share "wa", as in the vowel pairs.
                0x308e.toChar(), 0x308f.toChar() -> append("wa")
                0x3090.toChar() ->                  append("wi")
                0x3091.toChar() ->                  append("we")
                0x3092.toChar() ->                  append("wo")
                0x3093.toChar() ->                  charSequence.appendN(this, true)
                0x3094.toChar() ->                  append("vu")
                // Start of the uppercase branches, which mirror the lowercase ones above using
                // appendPalatalUpper and hiragana = false.
                0x30a1.toChar(), 0x30a2.toChar() -> append("A")
                0x30a3.toChar(), 0x30a4.toChar() -> append("I")
                0x30a5.toChar(), 0x30a6.toChar() -> append("U")
                0x30a7.toChar(), 0x30a8.toChar() -> append("E")
                0x30a9.toChar(), 0x30aa.toChar() -> append("O")
                0x30ab.toChar() ->                  append("KA")
                0x30ac.toChar() ->                  append("GA")
                0x30ad.toChar() ->                  charSequence.appendPalatalUpper(this, "K")
                0x30ae.toChar() ->                  charSequence.appendPalatalUpper(this, "G")
                0x30af.toChar() ->                  append("KU")
                0x30b0.toChar() ->                  append("GU")
                0x30b1.toChar() ->                  append("KE")
                0x30b2.toChar() ->                  append("GE")
                0x30b3.toChar() ->                  append("KO")
                0x30b4.toChar() ->                  append("GO")
                0x30b5.toChar() ->                  append("SA")
                0x30b6.toChar() ->                  append("ZA")
                0x30b7.toChar() ->                  charSequence.appendPalatalUpper(this, "SH", "")
                0x30b8.toChar() ->                  charSequence.appendPalatalUpper(this, "J", "")
                0x30b9.toChar() ->                  append("SU")
                0x30ba.toChar() ->                  append("ZU")
                0x30bb.toChar() ->                  append("SE")
                0x30bc.toChar() ->                  append("ZE")
                0x30bd.toChar() ->                  append("SO")
                0x30be.toChar() ->                  append("ZO")
                0x30bf.toChar() ->                  append("TA")
                0x30c0.toChar() ->                  append("DA")
                0x30c1.toChar() ->                  charSequence.appendPalatalUpper(this, "CH", "")
                0x30c2.toChar() ->                  charSequence.appendPalatalUpper(this, "DJ", "")
                0x30c3.toChar() ->                  charSequence.appendDoubleConsonant(this, false)
                0x30c4.toChar() ->                  append("TSU")
                0x30c5.toChar() ->                  append("DZU")
                0x30c6.toChar() ->                  charSequence.appendTe(this, false)
                0x30c7.toChar() ->                  append("DE")
                0x30c8.toChar() ->                  append("TO")
                0x30c9.toChar() ->                  append("DO")
                0x30ca.toChar() ->                  append("NA")
                0x30cb.toChar() ->                  charSequence.appendPalatalUpper(this, "N")
                0x30cc.toChar() ->                  append("NU")
                0x30cd.toChar() ->                  append("NE")
                0x30ce.toChar() ->                  append("NO")
                0x30cf.toChar() ->                  append("HA")
                0x30d0.toChar() ->                  append("BA")
                0x30d1.toChar() ->                  append("PA")
                0x30d2.toChar() ->                  charSequence.appendPalatalUpper(this, "H")
                0x30d3.toChar() ->                  charSequence.appendPalatalUpper(this, "B")
                0x30d4.toChar() ->                  charSequence.appendPalatalUpper(this, "P")
                0x30d5.toChar() ->                  charSequence.appendF(this, false)
                0x30d6.toChar() ->                  append("BU")
                0x30d7.toChar() ->                  append("PU")
                0x30d8.toChar() ->                  append("HE")
                0x30d9.toChar() ->                  append("BE")
                0x30da.toChar() ->                  append("PE")
                0x30db.toChar() ->                  append("HO")
                0x30dc.toChar() ->                  append("BO")
                0x30dd.toChar() ->                  append("PO")
                0x30de.toChar() ->                  append("MA")
                0x30df.toChar() ->                  charSequence.appendPalatalUpper(this, "M")
                0x30e0.toChar() ->                  append("MU")
                0x30e1.toChar() ->                  append("ME")
                0x30e2.toChar() ->                  append("MO")
                0x30e4.toChar() ->                  append("YA")
                0x30e6.toChar() ->                  append("YU")
                0x30e8.toChar() ->                  append("YO")
                0x30e9.toChar() ->                  append("RA")
                0x30ea.toChar() ->                  charSequence.appendPalatalUpper(this, "R")
                0x30eb.toChar() ->                  append("RU")
                0x30ec.toChar() ->                  append("RE")
                0x30ed.toChar() ->                  append("RO")
                0x30ee.toChar(), 0x30ef.toChar() -> append("WA")
                0x30f0.toChar() ->                  append("WI")
                0x30f1.toChar() ->                  append("WE")
                0x30f2.toChar() ->                  append("WO")
                0x30f3.toChar() ->                  charSequence.appendN(this, false)
                0x30f4.toChar() ->                  append("VU")
                // These four uppercase codes have no lowercase branch in this when.
                0x30f7.toChar() ->                  append("VA")
                0x30f8.toChar() ->                  append("VI")
                0x30f9.toChar() ->                  append("VE")
                0x30fa.toChar() ->                  append("VO")
                else ->                             append(k)
            }
        }
    }
    // Returning the receiver lets romanize chain toString and lets callers keep appending.
    return this
}
/**
 * The character with code 0, used as the "no following character" marker in followingChar and in
 * the end-of-range check of both palatal helpers.
 */
val zeroChar = 0.toChar()
