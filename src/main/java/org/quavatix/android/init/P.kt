/*
 * Holds the app's preference keys and reads and writes their values through the default
 * SharedPreferences, with default values that depend on the package. On first use, the init block
 * fills in the key strings. It then builds a boolean default map and a string default map chosen
 * by packageName, throwing for any package not listed. After that, if the store holds at most
 * three entries, it records a blank launch, the need for onboarding and the version code. Readers
 * fall back to the default maps, while set and setSynchronous use them to check each value's type
 * before writing.
 */
package org.quavatix.android.init

import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.quavatix.L
import org.quavatix.android.App
import org.quavatix.android.appLoc
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.silentSafeGet
import org.quavatix.throwables.toUnit

object P {

    // ---------------- GENERAL
    var APP_USER_NEEDS_ONBOARDING = "pAppUserNeedsOnboarding"
        private set
    var SHOW_TIPS = "pShowTips"
        private set

    // ---------------- APP
    var APP_LAST_VERSION = "pAppLastVersion"
        private set
    /**
     * Stored under "pAppFirstLaunch"; with no entry in defaultBooleans it can only be read through
     * getBooleanOrDefault.
     */
    private var APP_BLANK_DATA_LAUNCH = "pAppFirstLaunch"

    /**
     * The init block saves the version code as text, so it is parsed back here; with nothing
     * stored, the "0" fallback gives 0.
     */
    fun lastVersionCode(): Int = intFromStringPreference(APP_LAST_VERSION, "0")
    /**
     * These flags are read with a false fallback instead of through boolean_, because neither key
     * has a boolean default and boolean_ would throw for them.
     */
    fun isBlankLaunch(): Boolean = getBooleanOrDefault(APP_BLANK_DATA_LAUNCH, false)
    fun userNeedsOnBoarding(): Boolean = getBooleanOrDefault(APP_USER_NEEDS_ONBOARDING, false)

    // ---------------- SPARTAN
    var SPARTAN_ENTERTAINMENT_FOLDER = "pSpartanEntertainmentFolder"
        private set
    var SPARTAN_ENTERTAINMENT_FOLDER_PREFERENCE = "pSpartanEntertainmentFolderPreference"
        private set

    // ---------------- SEARCH
    private var SEARCH_DEFAULT = "pSearchDefault"

    // ---------------- LANGUAGES
    var DISPLAY_LANGUAGES = "pDisplayLanguages"
        private set
    var UI_LANGUAGE = "pUILanguages"
        private set

    // ---------------- CONTENT ANALYSIS
    var JAPANESE_ANALYSIS = "pLockRightList"
        private set

    private var THEME = "pTheme"
    private var SHOW_TOKEN_POS = "pShowTokenPos"
    var MAIN_TEXT_SIZE = "pMainTextSize"
        private set
    private var SECONDARY_TEXT_SIZE = "pSecondaryTextSize"
    var SHOW_SUGGESTIONS = "pShowSuggestions"
        private set
    private var SHOW_SCORES = "pShowScores"
    var SHOW_LUCENE_QUERY = "pShowLuceneQuery"
        private set
    /**
     * Defaults to true in every package branch of the boolean map, and it is the only key the
     * "org.quavatix.brain" branch defines.
     */
    private var ACRA = "acra.enable"
    var USER_HIRAGANA = "pUserHiragana"
        private set
    var USER_KATAKANA = "pUserKatakana"
        private set
    var USER_KANJI = "pUserKanji"
        private set
    var USER_LEARNED_DRAWER = "navigation_drawer_learned"
        private set

    /**
     * A key found here holds a Boolean: set rejects other value types for it, and boolean_ uses
     * the entry as its fallback; a key missing here makes boolean_ throw.
     */
    private val defaultBooleans: Map<String, Boolean>
    /**
     * A key found here holds a String: set rejects other value types for it, and string and the
     * int and float parsers use the entry as their fallback, throwing when it is absent.
     */
    private val defaultStrings: Map<String, String>

    /**
     * Because && binds tighter than ||, the guard means a key with a string default must get a
     * String and a key with a boolean default must get a Boolean, while keys in neither map accept
     * any supported type; for example, set(THEME, 1) throws because THEME defaults to "0".
     */
    operator fun set(key: String, value: Any) {
        if (defaultStrings[key] !== null && value !is String || (defaultBooleans[key] !== null && value !is Boolean)) {
            throw Exception("bad pair : " + key + " -> " + value)
        }
        val result = when (value) {
            is String -> edit()?.putString(key, value)
            is Int -> edit()?.putInt(key, value)
            is Long -> edit()?.putLong(key, value)
            is Boolean -> edit()?.putBoolean(key, value)
            else -> throw Exception("not supported " + value)
        }
        // apply() returns at once and writes to disk in the background; when p() is null, nothing
        // is written and no error is raised.
        result?.apply().toUnit()
    }

    /**
     * Runs the same checks and puts as set, but commit() blocks until the write finishes, for
     * callers that need the value stored before they continue.
     */
    fun setSynchronous(key: String, value: Any) {
        if (defaultStrings[key] !== null && value !is String || (defaultBooleans[key] !== null && value !is Boolean)) {
            throw Exception("bad pair : " + key + " -> " + value)
        }
        val result = when (value) {
            is String -> edit()?.putString(key, value)
            is Int -> edit()?.putInt(key, value)
            is Long -> edit()?.putLong(key, value)
            is Boolean -> edit()?.putBoolean(key, value)
            else -> throw Exception("not supported " + value)
        }
        result?.commit().toUnit()
    }

    /**
     * The default is looked up before the store is read, so a key with no string default throws
     * even when a value is stored for it.
     */
    fun string(key: String): String {
        return string(key, defaultStringOrThrow(key))
    }

    fun string(key: String, defaultValue: String): String {
        return p()?.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * First parses the stored text, or the default when nothing is stored; if that block yields
     * null, it parses the default on its own, and if that also yields null it throws with the
     * default in the message.
     */
    fun intFromStringPreference(key: String, defaultValue: String): Int {
        return silentSafeGet {
            (p()?.getString(key, defaultValue) ?: defaultValue).toInt()
        } ?: silentSafeGet {
            defaultValue.toInt()
        } ?: throw Exception("bad default : [" + defaultValue + "]")
    }

    fun intFromStringPreference(key: String): Int {
        return intFromStringPreference(key, defaultStringOrThrow(key))
    }

    /**
     * The text is parsed with toInt() before being widened, so only whole numbers get through the
     * first block: "14" becomes 14.0f, while "14.5" makes toInt() throw there.
     */
    fun floatFromStringPreference(key: String, defaultValue: String): Float {
        return silentSafeGet {
            (p()?.getString(key, defaultValue) ?: defaultValue).toInt().toFloat()
        } ?: silentSafeGet {
            defaultValue.toInt().toFloat()
        } ?: throw Exception("bad default : [" + defaultValue + "]")
    }

    fun floatFromStringPreference(key: String): Float {
        return floatFromStringPreference(key, defaultStringOrThrow(key))
    }

    // ---------------- CONSTRUCTOR
    init {
        // These assignments come before the default maps are built below, because the maps use
        // these fields as their keys.
        this.ACRA = "acra.enable"
        this.APP_BLANK_DATA_LAUNCH = "pAppFirstLaunch"
        this.APP_LAST_VERSION = "pAppLastVersion"
        this.APP_USER_NEEDS_ONBOARDING = "pAppUserNeedsOnboarding"
        this.DISPLAY_LANGUAGES = "pDisplayLanguages"
        this.JAPANESE_ANALYSIS = "pLockRightList"
        this.MAIN_TEXT_SIZE = "pMainTextSize"
        this.SEARCH_DEFAULT = "pSearchDefault"
        this.SECONDARY_TEXT_SIZE = "pSecondaryTextSize"
        this.SHOW_LUCENE_QUERY = "pShowLuceneQuery"
        this.SHOW_SCORES = "pShowScores"
        this.SHOW_SUGGESTIONS = "pShowSuggestions"
        this.SHOW_TIPS = "pShowTips"
        this.SHOW_TOKEN_POS = "pShowTokenPos"
        this.SPARTAN_ENTERTAINMENT_FOLDER = "pSpartanEntertainmentFolder"
        this.SPARTAN_ENTERTAINMENT_FOLDER_PREFERENCE = "pSpartanEntertainmentFolderPreference"
        this.THEME = "pTheme"
        this.UI_LANGUAGE = "pUILanguages"
        this.USER_HIRAGANA = "pUserHiragana"
        this.USER_KANJI = "pUserKanji"
        this.USER_KATAKANA = "pUserKatakana"
        this.USER_LEARNED_DRAWER = "navigation_drawer_learned"


        // Defaults
        // -- booleans
        this.defaultBooleans = when (packageName) {
            "org.quavatix.japanese.reader.underground", "japanese.toolkit", "org.quavatix.japanese.reader" -> mapOf(
                    Pair(ACRA, true),
                    Pair(SHOW_SUGGESTIONS, true),
                    Pair(SHOW_SCORES, false),
                    Pair(SHOW_LUCENE_QUERY, false)
            )
            "org.quavatix.brain" -> mapOf(
                    Pair(ACRA, true)
            )
            "org.quavatix.maths" -> mapOf(
                    Pair(SHOW_SUGGESTIONS, true),
                    Pair(SHOW_SCORES, false),
                    Pair(SHOW_LUCENE_QUERY, false),
                    Pair(ACRA, true)
            )
            "org.quavatix.japanese.dictionary", "org.quavatix.japanese.dictionary.pro", "org.quavatix.japanese.dictionary.underground" -> mapOf(
                    Pair(JAPANESE_ANALYSIS, true),
                    Pair(SHOW_SUGGESTIONS, true),
                    Pair(SHOW_SCORES, false),
                    Pair(SHOW_LUCENE_QUERY, false),
                    Pair(SHOW_TIPS, true),
                    Pair(ACRA, true)
            )
            else -> throw Exception("bad package " + packageName)
        }

        // -- strings
        this.defaultStrings = when (packageName) {
            "org.quavatix.japanese.dictionary", "org.quavatix.japanese.dictionary.pro", "org.quavatix.japanese.dictionary.underground" -> mapOf(
                    Pair(SEARCH_DEFAULT, "0"),
                    Pair(UI_LANGUAGE, "system"),
                    Pair(DISPLAY_LANGUAGES, appLoc(R.string.autoLanguages)),
                    Pair(THEME, "0"),
                    Pair(SHOW_TOKEN_POS, "0"),
                    Pair(MAIN_TEXT_SIZE, appLoc(R.string.autoMainTextSize)),
                    Pair(SECONDARY_TEXT_SIZE, appLoc(R.string.autoSecondaryTextSize)),
                    Pair(USER_KANJI, appLoc(R.string.autoUserKanji)),
                    Pair(USER_KATAKANA, appLoc(R.string.autoUserKatakana)),
                    Pair(USER_HIRAGANA, appLoc(R.string.autoUserHiragana))
            )
            "org.quavatix.japanese.reader.underground", "japanese.toolkit", "org.quavatix.japanese.reader" -> mapOf(
                    Pair(UI_LANGUAGE, "system"),
                    Pair(DISPLAY_LANGUAGES, appLoc(R.string.autoLanguages)),
                    Pair(THEME, "0"),
                    Pair(SHOW_TOKEN_POS, "0"),
                    Pair(MAIN_TEXT_SIZE, appLoc(R.string.autoMainTextSize)),
                    Pair(SECONDARY_TEXT_SIZE, appLoc(R.string.autoSecondaryTextSize)),
                    Pair(USER_KANJI, appLoc(R.string.autoUserKanji)),
                    Pair(USER_KATAKANA, appLoc(R.string.autoUserKatakana)),
                    Pair(USER_HIRAGANA, appLoc(R.string.autoUserHiragana))
            )
            else -> throw Exception("bad package " + packageName)
        }

        // Initial launch
        if (p()?.all?.size ?: 0 <= 3) {
            // Elvis binds tighter than <=, so the test above reads (size ?: 0) <= 3, and a null
            // store counts as empty. These set calls must come after both maps are built, since
            // set reads them.
            L.error((p()?.all?.size ?: 0).toString())
            set(APP_BLANK_DATA_LAUNCH, true)
            set(APP_USER_NEEDS_ONBOARDING, true)
            set(APP_LAST_VERSION, App.versionCode().toString())
        }
    }

    /**
     * The default lookup runs before getBoolean, so an unknown key throws even when a value is
     * stored; a null store also falls back to the default.
     */
    fun boolean_(key: String): Boolean {
        return p()?.getBoolean(key, defaultBooleanOrThrow(key))
                ?: defaultBooleanOrThrow(key)
    }

    /**
     * Unlike boolean_(), this never consults defaultBooleans and never throws for unknown keys.
     */
    fun getBooleanOrDefault(key: String, default: Boolean): Boolean {
        return p()?.getBoolean(key, default) ?: default
    }

    /**
     * Every reader and writer goes through this call; when it returns null, reads return their
     * defaults and writes do nothing.
     */
    fun p(): SharedPreferences? {
        return PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    /**
     * set and setSynchronous each put one value on the editor returned here, then apply or commit
     * that same editor.
     */
    private fun edit(): SharedPreferences.Editor? {
        return p()?.edit()
    }

    private fun defaultBooleanOrThrow(key: String): Boolean {
        return this.defaultBooleans[key] ?: throw Exception("key [" + key + "] not supported")
    }

    private fun defaultStringOrThrow(key: String): String {
        return this.defaultStrings[key] ?: throw Exception("key [" + key + "] not supported")
    }

    fun contentLanguages(): String {
        return string(DISPLAY_LANGUAGES)
    }

    /**
     * Maps the stored "0" or "1" to the day or night style; any other text throws, and the value
     * is read a second time to build the message.
     */
    fun theme(): Int {
        return when (string(THEME)) {
            "0" -> R.style.ModuleThemeDay
            "1" -> R.style.ModuleThemeNight
            else -> throw Exception("Unsupported value [" + string(THEME) + "] for theme")
        }
    }

    /**
     * Reads the size through the whole-number parser, so both the stored text and the resource
     * default must parse with toInt().
     */
    fun mainTextSize(): Float {
        return floatFromStringPreference(MAIN_TEXT_SIZE)
    }

    fun secondaryTextSize(): Float {
        return floatFromStringPreference(SECONDARY_TEXT_SIZE)
    }
}
