/*
 * Stateless singleton function object whose invocation only runs scanE命令 on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner293 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanE命令()
    }
}
