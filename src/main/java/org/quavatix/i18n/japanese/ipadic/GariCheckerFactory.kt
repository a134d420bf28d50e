/*
 * Checker factory calling checker with "gari", its Int, 2 and ViFilter.
 */
package org.quavatix.i18n.japanese.ipadic

internal object GariCheckerFactory : (Int) -> Checker {
    override fun invoke(p1: Int): Checker = checker("gari", p1, 2, ViFilter)
}
