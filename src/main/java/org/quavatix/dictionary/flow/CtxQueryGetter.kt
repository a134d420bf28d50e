/*
 * Unbound property reference to query, taking the receiver as its only argument.
 */
package org.quavatix.dictionary.flow

import org.quavatix.suggest.Ctx

internal val CtxQueryGetter = Ctx::query
