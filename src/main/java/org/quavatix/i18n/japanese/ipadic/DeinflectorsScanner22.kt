/*
 * Invoking this singleton with a Window runs Window::adjNaku by interface delegation.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner22 : KFunction1<Window, Unit> by Window::adjNaku
