/*
 * Exposes Window's scanA member as an unbound function taking the target Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanA387: (Window) -> Unit get() = Window::scanA
