/*
 * A singleton callable that can be passed as (Window) -> Unit and runs scanT on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanTRef355: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanT()
    }
}
