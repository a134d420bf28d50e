/*
 * Holds Window's scanE命令 as a function value that takes the Window as its first argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanE命令Scanner = Window::scanE命令
