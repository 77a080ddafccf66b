/*
 * Routes key events from the rich input field to the send-file dialog controller's tag handling.
 * Backspace and '@' go to their own handlers. While the tag list is visible, other keys go to tag
 * typing. Otherwise a typed character shifts the stored tag offsets.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller

import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class SendFileDialogControllerKeyHandler(
    private val inputField: RichInputField,
    private val owner: SendFileDialogController
) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        val inputChar = event.character
        val caretPos = inputField.caretPosition
        val currentText = inputField.text

        // An empty character string also counts as a backspace.
        val isBackspace = inputChar.isEmpty() || inputChar[0] == '\b'

        if (isBackspace) {

            owner.handleBackspaceKey(currentText, caretPos)

        } else if (inputChar == "@") {
            owner.handleAtSymbolKey(currentText, caretPos)

        } else if (owner.isTagListVisible) {
            owner.handleTagTyping(currentText, caretPos, inputChar)
        } else {
            // Backspace, delete and cancel control characters do not shift tag offsets
            val allowedKeys = setOf(8, 127, 24)

            if (inputChar.isNotEmpty() && !allowedKeys.contains(inputChar[0].code)) {
                // Example: typing 'a' with five raw characters before the caret shifts tags after
                // index 5 by 1.
                val afterIndex = owner.messageField.rawTextBeforeCaret.length
                owner.applyUpdateTagsOffsets(
                    afterIndex = afterIndex,
                    offsetDiff = inputChar.length
                )

            }

        }
    }
}
