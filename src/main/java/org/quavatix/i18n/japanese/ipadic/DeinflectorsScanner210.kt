/*
 * Singleton KFunction1 that runs Window::scanU on the Window it is invoked with.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner210 : KFunction1<Window, Unit> by Window::scanU
