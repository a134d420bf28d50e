/*
 * Acts as the Window::scanI reference: invoking it with a Window runs scanI.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

internal object Scanner152: Function1<Window, Unit> by Window::scanI, KFunction<Unit> by Window::scanI
