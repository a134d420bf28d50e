/*
 * Stateless singleton whose invocation runs scanIT on the given Window, the same call Scanner288
 * makes.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner296 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanIT()
    }
}
