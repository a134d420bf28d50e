/*
 * Invoking this object with a Window calls that window's scanA; reflection queries go to the same
 * reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner140: Function1<Window, Unit> by Window::scanA, KFunction<Unit> by Window::scanA
