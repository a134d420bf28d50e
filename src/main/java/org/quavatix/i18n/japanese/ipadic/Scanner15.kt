/*
 * Invoking this object with a Window calls adjKu on it, and it reflects as that reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner15: Function1<Window, Unit> by Window::adjKu, KFunction<Unit> by Window::adjKu
