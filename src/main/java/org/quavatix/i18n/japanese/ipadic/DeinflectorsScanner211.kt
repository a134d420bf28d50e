/*
 * Wraps Window::scanU as an object; calling it scans the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner211 : KFunction1<Window, Unit> by Window::scanU
