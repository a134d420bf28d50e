/*
 * Acts as the Window::scanE reference, both when invoked and when inspected reflectively.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner153: Function1<Window, Unit> by Window::scanE, KFunction<Unit> by Window::scanE
