/*
 * Checker factory that passes its Int through to checker with "au" and 2.
 */
package org.quavatix.i18n.japanese.ipadic

internal object AuCheckerFactory : (Int) -> Checker {
    override fun invoke(p1: Int): Checker = checker("au", p1, 2)
}
