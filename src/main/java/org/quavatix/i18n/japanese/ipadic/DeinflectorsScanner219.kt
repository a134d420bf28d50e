/*
 * Delegates all KFunction1 members to Window::scanT, returning Unit when invoked.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner219 : KFunction1<Window, Unit> by Window::scanT
