/*
 * Calling this object on a Window runs Window::scanA via delegation.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner215 : KFunction1<Window, Unit> by Window::scanA
