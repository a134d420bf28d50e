/*
 * A singleton (Window) -> Unit whose invoke only forwards the call to scanE on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanERef363: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanE()
    }
}
