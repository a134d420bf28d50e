/*
 * Invoking this object with a Window runs Window::scanE, by interface delegation.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner208 : KFunction1<Window, Unit> by Window::scanE
