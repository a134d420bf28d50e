/*
 * A singleton function value that runs scanT on its Window argument and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanTRef357: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanT()
    }
}
