/*
 * Acts as the Window::scanE命令 reference, both when invoked and when inspected reflectively.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner150: Function1<Window, Unit> by Window::scanE命令, KFunction<Unit> by Window::scanE命令
