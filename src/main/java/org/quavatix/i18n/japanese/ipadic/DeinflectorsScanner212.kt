/*
 * Object delegating to Window::scanO, so calling it runs scanO on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner212 : KFunction1<Window, Unit> by Window::scanO
