/*
 * Receives the escape variant of KeyCodeEvent and does not extend AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent

interface EscapeKeyCodeEventListener {
    fun onEscapeKeyCodeEvent(event: KeyCodeEvent.EscapeKeyCodeEvent)
}
