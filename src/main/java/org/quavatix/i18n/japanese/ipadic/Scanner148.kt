/*
 * Invoking this object with a Window calls that window's scanO; reflection queries go to the same
 * reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner148: Function1<Window, Unit> by Window::scanO, KFunction<Unit> by Window::scanO
