/*
 * Scanner that runs adjNAKATT on the given Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object AdjNakattScanner : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.adjNAKATT()
}
