/*
 * Exposes Window's adjNASHI member as a (Window) -> Unit function value.
 */
package org.quavatix.i18n.japanese.ipadic

internal val adjNashi4: (Window) -> Unit get() = Window::adjNASHI
