/*
 * AppEventListener subtype with one callback that takes a ChatWasOpenAppEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ChatWasOpenAppEvent

interface ChatWasOpenAppEventListener: AppEventListener {
    fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent)
}
