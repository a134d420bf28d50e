/*
 * Holds Window's copDesu as a function value that takes the Window as its first argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal val copDesuScanner = Window::copDesu
