/*
 * A single-method listener for ChatMessageSendAppEvent, where implementers get the event object
 * itself and are typed as an AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.ChatMessageSendAppEvent

interface ChatMessageSendAppEventListener: AppEventListener {

    fun onChatMessageSendAppEvent(event: ChatMessageSendAppEvent)

}
