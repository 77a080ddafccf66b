/*
 * A single callback that receives ChatWasOpenAppEvent, typed as an AppEventListener like most of
 * its siblings.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.ChatWasOpenAppEvent

interface ChatWasOpenAppEventListener : AppEventListener {
    fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent)
}
