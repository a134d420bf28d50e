/*
 * A singleton (Window) -> Unit whose invoke only calls scanU on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanURef365: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanU()
    }
}
