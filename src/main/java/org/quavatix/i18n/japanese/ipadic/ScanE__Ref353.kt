/*
 * A stateless singleton whose invoke calls scanE命令 on the supplied Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE命令Ref353: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanE命令()
    }
}
