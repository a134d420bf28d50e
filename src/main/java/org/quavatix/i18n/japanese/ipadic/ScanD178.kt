/*
 * Invoking this object on a Window runs scanA's sibling member, scanD, there.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanD178: (Window) -> Unit by Window::scanD
