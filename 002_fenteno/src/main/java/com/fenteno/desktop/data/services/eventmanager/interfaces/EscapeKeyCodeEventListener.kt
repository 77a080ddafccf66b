/*
 * Standalone listener, not an AppEventListener, that takes the EscapeKeyCodeEvent subtype nested
 * in KeyCodeEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent

interface EscapeKeyCodeEventListener {
    fun onEscapeKeyCodeEvent(event: KeyCodeEvent.EscapeKeyCodeEvent)
}
