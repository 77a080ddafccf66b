/*
 * Consumes the paste shortcut whenever isFileExistInClipboard reports true, and leaves all other
 * keys to later handlers.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.sun.jna.Platform

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

internal object PasteKeyBlocker : EventHandler<KeyEvent> {
    override fun handle(keyEvent: KeyEvent) {
        var isMetaControlActivated = false
        // The paste modifier is Meta (Cmd) on macOS and Control on other platforms.
        if (Platform.isMac()) isMetaControlActivated = keyEvent.isMetaDown
        else isMetaControlActivated = keyEvent.isControlDown

        // A V press with Alt held down is never consumed, even with the modifier down.
        if (!keyEvent.isAltDown && isFileExistInClipboard() && keyEvent.code == KeyCode.V && isMetaControlActivated) {
            keyEvent.consume()
        }
    }
}
