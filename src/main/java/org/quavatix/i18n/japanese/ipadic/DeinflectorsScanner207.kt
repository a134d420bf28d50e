/*
 * Singleton that forwards each KFunction1 call, including invoke, to Window::scanI.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner207 : KFunction1<Window, Unit> by Window::scanI
