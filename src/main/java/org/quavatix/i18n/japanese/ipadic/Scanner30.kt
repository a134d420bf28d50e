/*
 * Stateless singleton function object whose invocation only runs adjKere on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner30 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.adjKere()
    }
}
