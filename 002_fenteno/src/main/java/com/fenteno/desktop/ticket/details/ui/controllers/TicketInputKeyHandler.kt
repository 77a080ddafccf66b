/*
 * Routes characters typed in the ticket input field to the controller's tag-suggestion logic. It
 * passes along the text and caret position as they are when the handler runs.
 */
package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import javafx.event.EventHandler
import javafx.scene.input.KeyEvent

internal class TicketInputKeyHandler(
    private val inputField: RichInputField,
    private val controller: TicketsController
) : EventHandler<KeyEvent> {
    override fun handle(event: KeyEvent) {
        val inputChar = event.character
        val caretPos = inputField.caretPosition
        val currentText = inputField.text
        when {
            // An empty character or the backspace control code 8 is treated as a deletion.
            inputChar.isEmpty() || inputChar[0].code == 8 -> {
                controller.handleBackspaceKey(currentText, caretPos)
            }

            inputChar == "@" -> {
                // Typing another @ while the tag list is shown closes the list instead of starting
                // a new tag.
                if ((controller.fragment as TicketsFragment).isUserTagListShown) {
                    controller.hideTagSuggestions()
                } else {
                    controller.handleAtSymbolKey(currentText, caretPos)
                }

            }

            else -> {
                // Other characters matter only while the tag list is shown; otherwise they are
                // ignored here.
                if ((controller.fragment as TicketsFragment).isUserTagListShown) {
                    controller.handleTagTyping(currentText, caretPos, inputChar)
                }
            }
        }
    }

}
