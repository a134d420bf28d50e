/*
 * Holds the premium-unlock state for the running app, picked by packageName from two flags: one
 * for dictionary apps and one for reader apps. Each flag is an AtomicBoolean seeded from P when
 * the object first loads; the setters change it and write it back through P under the same key.
 */
package org.quavatix.android.purchases

import java.util.concurrent.atomic.AtomicBoolean

import org.quavatix.android.init.P
import org.quavatix.android.init.packageName

object Skus {
    private val isDictPremium = AtomicBoolean(
        P.getBooleanOrDefault("keyLastIsDictPremium", false))
    private val isReaderPremium = AtomicBoolean(
        P.getBooleanOrDefault("keyLastIsReaderPremium", false))

    /**
     * japanese.toolkit reads the reader flag; any unlisted package throws.
     */
    fun isUnlocked(): Boolean = when (packageName) {
            "org.quavatix.japanese.dictionary",
            "org.quavatix.japanese.dictionary.pro",
            "org.quavatix.japanese.dictionary.underground" -> isDictPremium.get()

            "org.quavatix.japanese.reader",
            "org.quavatix.japanese.reader.underground",

            "japanese.toolkit" -> isReaderPremium.get()
            else -> throw Exception("$packageName is not a supported app")
        }

    /**
     * Short-circuiting keeps isUnlocked from running for other packages, so this is false there
     * rather than throwing.
     */
    val isProNotBought: Boolean
        get() = (packageName == "org.quavatix.japanese.dictionary.pro" || packageName == "japanese.toolkit") && !isUnlocked()

    /**
     * Only the four free packages map to a SKU; pro and toolkit throw here.
     */
    fun unlockingSku(): String = when (packageName) {
        "org.quavatix.japanese.dictionary" -> "premium_features_0"
        "org.quavatix.japanese.reader" -> "premium_features_1"
        "org.quavatix.japanese.dictionary.underground" -> "premium_features_0.underground"
        "org.quavatix.japanese.reader.underground" -> "premium_features_1.underground"
        else -> throw Exception("$packageName is not a free app")
    }

    fun setDictionaryUnlocked(newValue: Boolean) {
        isDictPremium.set(newValue)
        P.set("keyLastIsDictPremium", newValue)
    }

    fun setReaderUnlocked(newValue: Boolean) {
        isReaderPremium.set(newValue)
        P.set("keyLastIsReaderPremium", newValue)
    }
}
