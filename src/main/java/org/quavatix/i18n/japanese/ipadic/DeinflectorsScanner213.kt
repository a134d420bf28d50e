/*
 * Invoking this singleton with a Window performs Window::scanO, returning Unit.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner213 : KFunction1<Window, Unit> by Window::scanO
