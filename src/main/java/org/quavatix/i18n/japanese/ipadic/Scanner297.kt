/*
 * Stateless singleton whose invocation runs scanE on the given Window, the same call Scanner289
 * makes.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner297 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanE()
    }
}
