/*
 * Invoking this object with a Window calls that window's scanI; reflection queries go to the same
 * reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner144: Function1<Window, Unit> by Window::scanI, KFunction<Unit> by Window::scanI
