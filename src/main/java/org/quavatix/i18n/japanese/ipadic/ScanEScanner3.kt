/*
 * Runs scanE on a Window, as an object and as a function reference.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanEScanner3 : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.scanE()
}

internal val scanEScanner3 = Window::scanE
