/*
 * Standalone listener, not an AppEventListener, for the PasteKeyCodeEvent subtype nested in
 * KeyCodeEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent

interface PasteKeyCodeEventEventListener {
    fun onPasteKeyCodeEvent(event: KeyCodeEvent.PasteKeyCodeEvent);
}
