/*
 * A singleton function value that calls scanI on its Window argument and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanIRef361: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanI()
    }
}
