/*
 * A compound check that passes only when the compound's main text has no kanji.
 */
package org.quavatix.i18n.japanese.ipadicToJmdict

import org.quavatix.i18n.japanese.analysis.Compoundable
import org.quavatix.japanese.hasKanji

internal object NoKanjiCheck : (Compoundable) -> Boolean {
    override fun invoke(compoundable: Compoundable): Boolean = !compoundable.main.hasKanji()
}
