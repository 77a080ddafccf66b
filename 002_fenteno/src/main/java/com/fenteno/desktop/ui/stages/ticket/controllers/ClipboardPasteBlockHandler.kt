/*
 * Blocks the paste shortcut while the clipboard holds files, so files cannot be pasted by
 * keyboard; any other key press passes untouched.
 */
package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.sun.jna.Platform

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

/**
 * Обработчик попытки вставки файлов в текстовые поля
 */
internal object ClipboardPasteBlockHandler : EventHandler<KeyEvent> {

    override fun handle(event: KeyEvent) {
        // Alt combinations are never blocked.
        if (!event.isAltDown) {
            if (isFileExistInClipboard()) {
                // Command on macOS, Control on other platforms.
                val commandOrControlDown = if (Platform.isMac()) event.isMetaDown else event.isControlDown
                if (event.code == KeyCode.V && commandOrControlDown) {
                    event.consume()
                }
            }
        }
    }
}
