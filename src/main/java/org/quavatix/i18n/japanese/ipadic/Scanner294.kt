/*
 * Stateless singleton function object whose invocation only runs scanRO on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner294 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanRO()
    }
}
