/*
 * A singleton (Window) -> Unit whose invoke only calls scanO on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanORef367: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanO()
    }
}
