/*
 * A singleton callable that can be passed as (Window) -> Unit and runs scanE命令 on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE命令Ref352: (Window) -> Unit
{
    override fun invoke(p1: Window)
    {
        p1.scanE命令()
    }
}
