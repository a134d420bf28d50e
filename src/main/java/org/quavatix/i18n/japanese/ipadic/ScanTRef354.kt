/*
 * A stateless function object that calls scanT on the given Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanTRef354: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanT()
    }
}
