/*
 * Runs scanE on a Window, as an object and as a function reference.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanEScanner2 : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.scanE()
}

internal val scanEScanner2 = Window::scanE
