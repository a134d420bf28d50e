/*
 * A stateless singleton whose invoke forwards the call to scanT on the supplied Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanTRef356: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanT()
    }
}
