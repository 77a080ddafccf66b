/*
 * Payload-free application event; listeners react to its type alone.
 */
package com.fenteno.desktop.domain.service.eventmanager.events

class ChatMessageSendAppEvent : BaseAppEvent()
