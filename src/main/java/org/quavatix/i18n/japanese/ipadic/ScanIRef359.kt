/*
 * A singleton (Window) -> Unit that forwards each invocation to scanI on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanIRef359: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanI()
    }
}
