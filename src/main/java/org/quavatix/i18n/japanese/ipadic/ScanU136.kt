/*
 * Binds Window::scanU so that invoking it with a Window calls scanU.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanU136: (Window) -> Unit = Window::scanU
