/*
 * Acts as the Window::scanE命令 reference: invoking it with a Window runs that method.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner143: Function1<Window, Unit> by Window::scanE命令, KFunction<Unit> by Window::scanE命令
