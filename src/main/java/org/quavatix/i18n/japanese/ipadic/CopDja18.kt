/*
 * Singleton function object; invoking it with a Window calls that Window's copDja.
 */
package org.quavatix.i18n.japanese.ipadic

internal object CopDja18: (Window) -> Unit by Window::copDja
