/*
 * Owns one native macOS status bar item through a handle created when the object is built. The
 * setters forward that handle to native code, and dispose releases the item.
 */
package com.fenteno.desktop.utils.platform.macos

import com.fenteno.desktop.ui.tray.models.TrayMenuItem

class StatusBarPeer() {
    private var peerPointer: Long = createStatusBar()

    fun setupIcon(imageByteArray: ByteArray) {
        // Calls the private external overload of the same name, chosen by its extra Long handle
        // parameter.
        setupIcon(peerPointer, imageByteArray)
    }

    fun setTooltip(value: String) {
        setupTooltip(peerPointer, value)
    }

    fun setupMenu(menu: Array<TrayMenuItem>) {
        setupStatusBarMenu(peerPointer, menu)
    }

    fun dispose() {
        // Only a positive handle is destroyed, and the handle is then reset to 0, so a second
        // dispose does nothing.
        if (peerPointer > 0)
            destroyStatusBar(peerPointer)

        peerPointer = 0
    }

    private external fun createStatusBar(): Long
    private external fun setupStatusBarMenu(peerPointer: Long, items: Array<TrayMenuItem>)
    private external fun destroyStatusBar(peerPointer: Long)
    private external fun setupIcon(peerPointer: Long, rawImage: ByteArray)
    private external fun setupTooltip(peerPointer: Long, tooltip: String)
}
