package org.quavatix.i18n.japanese.ipadic

/**
 * Also forwards to scanE, and is a separate instance from both ScanEScanner and ScanEScanner2.
 */
internal object ScanEScanner3 : (Window) -> Unit {
    override fun invoke(p1: Window) = scanE(p1)
}
