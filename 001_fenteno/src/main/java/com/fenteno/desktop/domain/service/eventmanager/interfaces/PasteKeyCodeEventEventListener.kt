/*
 * Receives PasteKeyCodeEvent, whose nullable callBack implementers must null-check before
 * invoking.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent

interface PasteKeyCodeEventEventListener {
    fun onPasteKeyCodeEvent(event: KeyCodeEvent.PasteKeyCodeEvent)
}
