/*
 * Receives the OpenChatWithSearchEvent variant of ChatSearchEvents through one callback and
 * extends AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

interface OpenChatWithSearchEventListener: AppEventListener {

    fun onOpenChatWithSearch(event: ChatSearchEvents.OpenChatWithSearchEvent)

}
