/*
 * Exposes Window's scanO member as a (Window) -> Unit value, evaluated per access.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanO385: (Window) -> Unit get() = Window::scanO
