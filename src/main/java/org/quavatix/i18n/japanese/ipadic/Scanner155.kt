/*
 * Acts as the Window::scanO reference: invoking it with a Window runs scanO.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner155: Function1<Window, Unit> by Window::scanO, KFunction<Unit> by Window::scanO
