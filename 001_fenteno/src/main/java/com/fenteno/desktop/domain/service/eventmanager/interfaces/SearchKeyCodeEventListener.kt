/*
 * Handlers for the chat and list search key events; only the chat variant carries data, and some
 * of it may be null.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent

interface SearchKeyCodeEventListener {

    fun onChatSearchKeyCodeEvent(event: KeyCodeEvent.ChatSearchKeyCodeEvent)
    fun onListSearchKeyCodeEvent(event: KeyCodeEvent.ListSearchKeyCodeEvent)

}
