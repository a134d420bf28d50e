/*
 * Invoking this object with a Window calls scanE命令 on it, and it reflects as that reference.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner142: Function1<Window, Unit> by Window::scanE命令, KFunction<Unit> by Window::scanE命令
