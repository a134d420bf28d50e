/*
 * Stateless singleton function object whose invocation only runs scanE on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner289 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanE()
    }
}
