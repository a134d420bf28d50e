/*
 * Stateless singleton function object whose invocation only runs scanIT on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner288 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanIT()
    }
}
