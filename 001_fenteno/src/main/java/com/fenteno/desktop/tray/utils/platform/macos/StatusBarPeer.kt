/*
 * Wraps a native macOS status bar item: construction creates it, setters forward the handle with
 * icon bytes, tooltip or menu, and dispose releases it.
 */
package com.fenteno.desktop.tray.utils.platform.macos

import com.fenteno.desktop.tray.TrayMenuItem

class StatusBarPeer {
    private external fun createStatusBar(): Long
    private external fun setupStatusBarMenu(peerPointer: Long, items: Array<TrayMenuItem>)
    private external fun destroyStatusBar(peerPointer: Long)

    private external fun setupIcon(peerPointer: Long, rawImage: ByteArray)
    private external fun setupTooltip(peerPointer: Long, tooltip: String)

    private var peerPointer = createStatusBar()

    fun setupIcon(imageByteArray: ByteArray) {
        setupIcon(peerPointer, imageByteArray)
    }

    fun setTooltip(value: String) {
        setupTooltip(peerPointer, value)
    }

    fun setupMenu(menu: Array<TrayMenuItem>) {
        setupStatusBarMenu(peerPointer, menu)
    }

    /**
     * Destroys only a positive handle and then zeroes it, so a second dispose calls no native
     * code.
     */
    fun dispose() {
        if (peerPointer > 0) {
            destroyStatusBar(peerPointer)
        }
        peerPointer = 0
    }
}
