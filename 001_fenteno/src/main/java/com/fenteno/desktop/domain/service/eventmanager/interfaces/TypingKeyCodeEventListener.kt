/*
 * Receives TypingKeyCodeEvent, whose optional creatingGroupDialogCallback defaults to null.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent

interface TypingKeyCodeEventListener {
    fun onTypingKeyCodeEvent(event: KeyCodeEvent.TypingKeyCodeEvent)
}
