/*
 * Standalone listener, not an AppEventListener, with separate callbacks for the
 * ChatSearchKeyCodeEvent and ListSearchKeyCodeEvent subtypes of KeyCodeEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent

interface SearchKeyCodeEventListener {
    fun onChatSearchKeyCodeEvent(event: KeyCodeEvent.ChatSearchKeyCodeEvent)
    fun onListSearchKeyCodeEvent(event: KeyCodeEvent.ListSearchKeyCodeEvent)
}
