/*
 * Singleton (Window) -> Unit whose invoke calls scanU on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanU174: (Window) -> Unit by Window::scanU
