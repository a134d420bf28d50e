/*
 * Wraps Window.scanI命令 as a (Window) -> Unit function object that is private to this file.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanI命令Scanner80 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanI命令()
    }
}
