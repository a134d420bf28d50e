package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

/**
 * Every KFunction1 member is delegated to Window::scanT, so invoking this object runs scanT on the
 * Window.
 */
internal object DeinflectorsScanner206 : KFunction1<Window, Unit> by Window::scanT
