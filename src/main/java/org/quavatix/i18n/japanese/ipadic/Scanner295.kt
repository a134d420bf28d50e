/*
 * Stateless singleton whose invocation runs scanYO on the given Window, the same call Scanner287
 * makes.
 */
package org.quavatix.i18n.japanese.ipadic

internal object Scanner295 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanYO()
    }
}
