/*
 * Event reporting that the chat with this chatID was opened.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class ChatWasOpenAppEvent(val chatID: String) : BaseAppEvent()
