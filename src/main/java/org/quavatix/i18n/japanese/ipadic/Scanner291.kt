/*
 * Stateless singleton function object whose invocation only runs scanO on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner291 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanO()
    }
}
