/*
 * Acts as the Window::scanA reference: invoking it with a Window runs scanA.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner141: Function1<Window, Unit> by Window::scanA, KFunction<Unit> by Window::scanA
