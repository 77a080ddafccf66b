package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

/**
 * Consumes the paste shortcut when the clipboard holds a file. Alt+shortcut still passes through.
 */
internal object PasteKeyFilter : EventHandler<KeyEvent> {
    override fun handle(keyEvent: KeyEvent) {
        // если alt не нажат, в буфере обмена есть файл
        // и нажат шорткат CMD+V (CTRL+V), мы ничего не пастим
        val isCtlOrCommandEvent = if (Platform.isMac()) {
            keyEvent.isMetaDown
        } else {
            keyEvent.isControlDown
        }
        if (!keyEvent.isAltDown && isFileExistInClipboard() && keyEvent.code == KeyCode.V && isCtlOrCommandEvent) {
            keyEvent.consume()
        }
    }
}
