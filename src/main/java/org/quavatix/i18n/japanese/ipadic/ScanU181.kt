/*
 * Delegates invoke to Window::scanU; holds no state between calls.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanU181: (Window) -> Unit by Window::scanU
