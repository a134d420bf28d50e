/*
 * Callable object: passing a Window invokes that Window's scanI member.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanI179: (Window) -> Unit by Window::scanI
