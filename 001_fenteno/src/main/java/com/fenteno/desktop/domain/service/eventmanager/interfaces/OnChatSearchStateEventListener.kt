/*
 * Open and close callbacks keyed by a chat id string rather than an event object.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface OnChatSearchStateEventListener: AppEventListener {

    fun onOpenedChatSearchEvent(chatID: String)
    fun onClosedChatSearchEvent(chatID: String)

}
