/*
 * Invoking this object with a Window calls that window's scanD; reflection queries go to the same
 * reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner151: Function1<Window, Unit> by Window::scanD, KFunction<Unit> by Window::scanD
