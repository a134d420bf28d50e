/*
 * Another scanU forwarder: calling it on a Window runs window.scanU().
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanU188: (Window) -> Unit by Window::scanU
