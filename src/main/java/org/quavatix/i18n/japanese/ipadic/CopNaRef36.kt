/*
 * A stateless singleton function value that calls copNa on the Window it receives.
 */
package org.quavatix.i18n.japanese.ipadic

internal object CopNaRef36: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.copNa()
    }
}
