/*
 * Stateless singleton function object whose invocation only runs scanA on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner292 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanA()
    }
}
