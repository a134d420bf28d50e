package org.quavatix.i18n.japanese.ipadic

import kotlin.reflect.KFunction

/**
 * equals and hashCode are not delegated, so this differs from ::scanU itself.
 */
internal object Scanner147: Function1<Window, Unit> by ::scanU, KFunction<Unit> by ::scanU
