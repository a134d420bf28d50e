/*
 * Checker factory that passes its Int to checker with "konasu" and 3.
 */
package org.quavatix.i18n.japanese.ipadic

internal object KonasuCheckerFactory : (Int) -> Checker {
    override fun invoke(p1: Int): Checker = checker("konasu", p1, 3)
}
