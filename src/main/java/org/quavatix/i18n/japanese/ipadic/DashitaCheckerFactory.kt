/*
 * Checker factory that passes its Int to checker with "dashita" and 2.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DashitaCheckerFactory : (Int) -> Checker {
    override fun invoke(p1: Int): Checker = checker("dashita", p1, 2)
}
