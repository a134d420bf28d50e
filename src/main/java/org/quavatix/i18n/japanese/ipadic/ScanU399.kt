/*
 * Exposes Window's scanU member as a (Window) -> Unit value, evaluated per access.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanU399: (Window) -> Unit get() = Window::scanU
