/*
 * Standalone listener, not an AppEventListener, for the TypingKeyCodeEvent subtype nested in
 * KeyCodeEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent

interface TypingKeyCodeEventListener {
    fun onTypingKeyCodeEvent(event: KeyCodeEvent.TypingKeyCodeEvent)
}
