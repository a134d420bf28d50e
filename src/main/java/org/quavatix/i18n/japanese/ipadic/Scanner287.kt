/*
 * Stateless singleton function object whose invocation only runs scanYO on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner287 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanYO()
    }
}
