/*
 * Checker factory that passes its Int to checker with "ppoi" and 3.
 */
package org.quavatix.i18n.japanese.ipadic

internal object PpoiCheckerFactory : (Int) -> Checker {
    override fun invoke(p1: Int): Checker = checker("ppoi", p1, 3)
}
