/*
 * Checker factory that passes its Int to checker with "garu" and 2.
 */
package org.quavatix.i18n.japanese.ipadic

internal object GaruCheckerFactory : (Int) -> Checker {
    override fun invoke(p1: Int): Checker = checker("garu", p1, 2)
}
