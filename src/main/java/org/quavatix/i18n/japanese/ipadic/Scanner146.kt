/*
 * Invoking this object with a Window calls scanE on it, and it reflects as that reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner146: Function1<Window, Unit> by Window::scanE, KFunction<Unit> by Window::scanE
