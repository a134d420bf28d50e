/*
 * Invoking this object with a Window calls scanU on it, and it reflects as that reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner154: Function1<Window, Unit> by Window::scanU, KFunction<Unit> by Window::scanU
