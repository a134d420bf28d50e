/*
 * Exposes Window::scanA as a named object; every KFunction1 member is forwarded.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner214 : KFunction1<Window, Unit> by Window::scanA
