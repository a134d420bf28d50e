/*
 * Stateless singleton whose invocation runs scanU on the given Window, the same call Scanner290
 * makes.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner298 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanU()
    }
}
