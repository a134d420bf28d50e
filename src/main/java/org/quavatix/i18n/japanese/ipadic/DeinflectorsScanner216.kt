/*
 * Singleton function object; invoking it on a Window runs Window::scanE命令 through delegation.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner216 : KFunction1<Window, Unit> by Window::scanE命令
