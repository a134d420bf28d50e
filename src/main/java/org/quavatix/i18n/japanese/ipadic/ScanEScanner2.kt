package org.quavatix.i18n.japanese.ipadic

/**
 * Same behaviour as ScanEScanner, but a separate object, so the two are never equal as references.
 */
internal object ScanEScanner2 : (Window) -> Unit {
    override fun invoke(p1: Window) = scanE(p1)
}
