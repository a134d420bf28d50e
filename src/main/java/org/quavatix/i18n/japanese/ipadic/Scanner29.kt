/*
 * Stateless singleton function object whose invocation only runs scanI on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner29 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanI()
    }
}
