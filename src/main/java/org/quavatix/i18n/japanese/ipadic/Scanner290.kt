/*
 * Stateless singleton function object whose invocation only runs scanU on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner290 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanU()
    }
}
