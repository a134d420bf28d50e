/*
 * Pairs a failure with a retry callback and an optional second action.
 */
package org.quavatix.setup

data class ErrorReport(val throwable: Throwable, val retryCallBack: () -> Unit, private val secondaryCallBack: (() -> Unit)? = null)
