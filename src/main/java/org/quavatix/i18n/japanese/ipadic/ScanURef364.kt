/*
 * A stateless function object that calls scanU on the Window it is given.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanURef364: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanU()
    }
}
