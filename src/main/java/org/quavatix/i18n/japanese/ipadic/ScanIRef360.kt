/*
 * A stateless callable object whose invoke runs scanI on the supplied Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanIRef360: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanI()
    }
}
