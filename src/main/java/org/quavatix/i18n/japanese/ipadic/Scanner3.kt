/*
 * Stateless singleton function object whose invocation only runs adjShi on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner3 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.adjShi()
    }
}
