/*
 * Scanner that runs adjI on the given Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object AdjIScanner : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.adjI()
}
