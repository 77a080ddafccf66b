/*
 * Payload-free event signalling that a chat message was sent.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class ChatMessageSendAppEvent: BaseAppEvent()
