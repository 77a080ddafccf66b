package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * Исходящее событие
 * Срабатывает при открытии чата
 *  [chatID] ID открываемого чата
 */
class ChatWasOpenAppEvent(
    val chatID: String
): BaseAppEvent()
