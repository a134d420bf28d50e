/*
 * Holds the root folder, index, lookups and suggester, and records a blueprint built from the
 * index's languages and the i18n flag.
 */
package org.quavatix.setup

import java.io.File
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.quavatix.ZipsFolder
import org.quavatix.lucene.ZipsIndexI18n
import org.quavatix.suggest.Suggester

class RHolder(val rootFolder: File, zipsFolder: ZipsFolder, val zipsIndex: ZipsIndexI18n, val lookups: (String) -> WFSTCompletionLookup, val suggester: Suggester, isI18n: Boolean) : Blueprint {

    override val blueprint: String = blueprint(zipsIndex.languagesString, isI18n)

    /**
     * True only when the given languages and flag produce the blueprint recorded at construction.
     */
    fun isValid(languages: String, isI18n: Boolean): Boolean = blueprint(languages, isI18n) == blueprint

    private fun blueprint(languagesString: String, isI18n: Boolean): String =
        "$isI18n:$languagesString}"
}
