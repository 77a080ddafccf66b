/*
 * A key filter that swallows the paste shortcut while the clipboard holds a file, using Command on
 * macOS and Control elsewhere.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

internal object ClipboardPasteFilter : EventHandler<KeyEvent> {

    override fun handle(keyEvent: KeyEvent) {
        // If Alt is held, or no file is in the clipboard, the event passes through untouched.
        if (!keyEvent.isAltDown && isFileExistInClipboard()) {
            val isBlockingCondition = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
            if (keyEvent.code == KeyCode.V && isBlockingCondition) {
                keyEvent.consume()
            }
        }
    }
}
