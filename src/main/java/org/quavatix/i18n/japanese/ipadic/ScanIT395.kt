/*
 * Exposes Window's scanIT member as a function value called with the Window itself.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanIT395: (Window) -> Unit get() = Window::scanIT
