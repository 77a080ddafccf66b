/*
 * The opened and closed callbacks each receive only a chat ID string.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface OnChatSearchStateEventListener: AppEventListener {
    fun onOpenedChatSearchEvent(chatID: String)
    fun onClosedChatSearchEvent(chatID: String)
}
