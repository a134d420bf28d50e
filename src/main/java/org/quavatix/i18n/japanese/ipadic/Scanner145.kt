/*
 * Acts as the Window::scanI reference, both when invoked and when inspected reflectively.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner145: Function1<Window, Unit> by Window::scanI, KFunction<Unit> by Window::scanI
