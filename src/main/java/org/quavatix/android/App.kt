/*
 * Answers per-package questions for whichever build is running: whether it is a dictionary or pro
 * build, and which help page, display name, description and share text it uses. Each answer comes
 * from matching the imported packageName, or an explicit package string, against a fixed set of
 * package ids, so a new package needs a branch in every when here. Unknown packages fall back to
 * "app" in name and unversionedName but throw in help, description and recommand.
 */
package org.quavatix.android

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.quavatix.android.init.packageName
import org.quavatix.android.purchases.marketLink
import org.quavatix.japanese.dictionary.R

object App {
    init {
        // build timestamp in epoch milliseconds
        buildTimeMs = 1588624196128L
    }

    /**
     * Both scopes live as long as the App object and are never cancelled here; uiScope runs its
     * coroutines on the main thread, computationScope on the shared Default pool for CPU-bound
     * work.
     */
    val uiScope = CoroutineScope(Dispatchers.Main)
    val computationScope = CoroutineScope(kotlinx.coroutines.Dispatchers.Default)


    /**
     * These can be read anywhere but reassigned only inside App, and nothing shown reassigns them.
     */
    var versionName = "4.2.7"
        private set
    var createFlashcardIntent = "org.openintents.action.CREATE_FLASHCARD"
        private set
    var feedbakcMail = "feedback@app-maker.example"
        private set
    var facebookApp = "fb://profile/0000000000000000"
        private set
    var facebookLink = "http://www.facebook.com/example.page"
        private set

    /**
     * True only for the three dictionary ids; the reader ids and japanese.toolkit give false.
     */
    fun isDictionary(): Boolean {
        return when (packageName) {
            "org.quavatix.japanese.dictionary" -> true
            "org.quavatix.japanese.dictionary.pro" -> true
            "org.quavatix.japanese.dictionary.underground" -> true
            else -> false
        }

    }

    /**
     * && binds tighter than ||. For example, "org.quavatix.japanese.dictionary.pro" gives true,
     * "org.quavatix.japanese.reader.underground" gives false, and "japanese.toolkit" is always
     * pro.
     */
    fun isProVersion(): Boolean {
        // Because endsWith checks only the tail, "org.quavatix.japanese.dictionary.underground" is
        // not pro here.
        val FREE = "org.quavatix"
        return packageName == "japanese.toolkit" || packageName.startsWith(FREE) && packageName.endsWith("pro")

    }

    /**
     * Reader ids and japanese.toolkit share one help asset and the three dictionary ids share
     * another; any other package throws, so callers must handle the declared Exception.
     */
    @Throws(Exception::class)
    fun help(): String  {
        return when (packageName) {
            "org.quavatix.japanese.reader.underground" -> "file:///android_asset/r_help.md.html"
            "org.quavatix.japanese.reader" -> "file:///android_asset/r_help.md.html"
            "japanese.toolkit" -> "file:///android_asset/r_help.md.html"
            "org.quavatix.japanese.dictionary" -> "file:///android_asset/d_help.md.html"
            "org.quavatix.japanese.dictionary.underground" -> "file:///android_asset/d_help.md.html"
            "org.quavatix.japanese.dictionary.pro" -> "file:///android_asset/d_help.md.html"
            else -> throw Exception("unsupported help for package $packageName")
        }
    }

    /**
     * Differs from unversionedName only for the pro dictionary, which gets appDPro instead of
     * appD.
     */
    fun name(context: Context, string: String = packageName): String = when (string) {
            "org.quavatix.japanese.reader.underground" -> context.loc(R.string.appR)
            "org.quavatix.japanese.reader" -> context.loc(R.string.appR)
            "japanese.toolkit" -> context.loc(R.string.appR)
            "org.quavatix.japanese.dictionary" -> context.loc(R.string.appD)
            "org.quavatix.japanese.dictionary.underground" -> context.loc(R.string.appD)
            "org.quavatix.japanese.dictionary.pro" -> context.loc(R.string.appDPro)
            else -> "app"
    }


    fun unversionedName(context: Context, string: String = packageName): String = when (string) {
            "org.quavatix.japanese.reader.underground" -> context.loc(R.string.appR)
            "org.quavatix.japanese.reader" -> context.loc(R.string.appR)
            "japanese.toolkit" -> context.loc(R.string.appR)
            "org.quavatix.japanese.dictionary" -> context.loc(R.string.appD)
            "org.quavatix.japanese.dictionary.underground" -> context.loc(R.string.appD)
            "org.quavatix.japanese.dictionary.pro" -> context.loc(R.string.appD)
            else -> "app"
    }

    /**
     * japanese.toolkit and both underground builds get the Pro description text, while the plain
     * reader and dictionary get the base text; unknown packages throw.
     */
    fun description(context: Context, string: String = packageName): String = when (string) {
            "org.quavatix.japanese.reader" -> context.loc(R.string.textDescriptionR)
            "japanese.toolkit" -> context.loc(R.string.textDescriptionRPro)
            "org.quavatix.japanese.reader.underground" -> context.loc(R.string.textDescriptionRPro)
            "org.quavatix.japanese.dictionary" -> context.loc(R.string.textDescriptionD)
            "org.quavatix.japanese.dictionary.underground" -> context.loc(R.string.textDescriptionDPro)
            "org.quavatix.japanese.dictionary.pro" -> context.loc(R.string.textDescriptionDPro)
            else -> throw Exception("unknown package $string")
        }

    /**
     * Joins three lines with newlines: the name from name(), the base reader or dictionary
     * description (never the Pro text), and marketLink for the same package. For example, the pro
     * dictionary gives its appDPro name, then textDescriptionD, then its link.
     */
    fun recommand(context: Context, string: String = packageName): String = when (string) {
        "org.quavatix.japanese.reader.underground" ->
            name(context, string) + "\n" + context.loc(R.string.textDescriptionR) + "\n" + marketLink(string)
        "org.quavatix.japanese.reader" ->
            name(context, string) + "\n" + context.loc(R.string.textDescriptionR) + "\n" + marketLink(string)
        "japanese.toolkit" ->
            name(context, string) + "\n" + context.loc(R.string.textDescriptionR) + "\n" + marketLink(string)
        "org.quavatix.japanese.dictionary" ->
            name(context, string) + "\n" + context.loc(R.string.textDescriptionD) + "\n" + marketLink(string)
        "org.quavatix.japanese.dictionary.underground" ->
            name(context, string) + "\n" + context.loc(R.string.textDescriptionD) + "\n" + marketLink(string)
        "org.quavatix.japanese.dictionary.pro" ->
            name(context, string) + "\n" + context.loc(R.string.textDescriptionD) + "\n" + marketLink(string)
        else -> throw Exception("unknown package $string")

    }
    /**
     * Passes name() as the argument for actionExportedBy, so it inherits the "app" fallback for
     * unknown packages.
     */
    fun exportedBy(context: Context, string: String = packageName): String {
     return   context.loc(R.string.actionExportedBy, name(context, string))
    }

    fun about(): String {
        return "http://www.app-maker.example/android/markDeep/status.md.html"
    }

    fun privacyPolicy(): String {

        return "file:///android_asset/privacy_policy.md.html"
    }

    fun versionCode(): Int = 113

}
