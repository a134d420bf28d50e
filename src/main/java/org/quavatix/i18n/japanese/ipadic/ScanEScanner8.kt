/*
 * Holds Window's scanE as a function value, the same reference the other numbered scanE scanner
 * values hold.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanEScanner8 = Window::scanE
