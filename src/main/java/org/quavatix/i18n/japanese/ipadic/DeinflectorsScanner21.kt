/*
 * Function object whose invoke, name and parameters all come from Window::adjKu.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner21 : KFunction1<Window, Unit> by Window::adjKu
