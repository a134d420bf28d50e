/*
 * Delegates all KFunction1 members to Window::scanE, so invocation behaves like scanE.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner209 : KFunction1<Window, Unit> by Window::scanE
