/*
 * Exposes Window's copT member as a (Window) -> Unit function value.
 */
package org.quavatix.i18n.japanese.ipadic

internal val copT39: (Window) -> Unit get() = Window::copT
