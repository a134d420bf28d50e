package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

/**
 * equals and hashCode are not delegated, so this differs from Window::scanU itself.
 */
internal object Scanner147: Function1<Window, Unit> by Window::scanU, KFunction<Unit> by Window::scanU
