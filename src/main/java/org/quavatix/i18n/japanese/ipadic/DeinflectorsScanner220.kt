/*
 * Singleton KFunction1 forwarding every call to Window::scanI on its Window argument.
 */
package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction1

internal object DeinflectorsScanner220 : KFunction1<Window, Unit> by Window::scanI
