package org.quavatix.i18n.japanese.ipadic

/**
 * Delegation to Window::scanA means signature changes to scanA break this object.
 */
internal object ScanA176: (Window) -> Unit by Window::scanA
