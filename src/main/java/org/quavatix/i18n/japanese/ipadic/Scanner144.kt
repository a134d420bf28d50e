package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

/**
 * invoke(window) forwards straight to scanI and returns Unit.
 */
internal object Scanner144: Function1<Window, Unit> by ::scanI, KFunction<Unit> by ::scanI
