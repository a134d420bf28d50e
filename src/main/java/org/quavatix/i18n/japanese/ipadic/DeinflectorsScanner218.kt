/*
 * Object form of Window::scanT; invoking it runs scanT on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner218 : KFunction1<Window, Unit> by Window::scanT
