/*
 * Forwards invoke and reflection members of KFunction1 to Window::scanE命令 unchanged.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner217 : KFunction1<Window, Unit> by Window::scanE命令
