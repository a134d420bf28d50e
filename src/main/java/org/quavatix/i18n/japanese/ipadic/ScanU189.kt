/*
 * Same delegation as ScanU174, ScanU181 and ScanU188: invoke calls Window::scanU.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanU189: (Window) -> Unit by Window::scanU
