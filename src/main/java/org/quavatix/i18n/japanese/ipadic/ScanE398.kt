/*
 * Exposes Window's scanE member as a (Window) -> Unit value, evaluated per access.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanE398: (Window) -> Unit get() = Window::scanE
