package com.fenteno.desktop.notification.fragment

/**
 * Действия при изменении состояния слежения за тикетом.
 */
suspend fun NotificationFragment.ticketShadowingChangedAction(state: Boolean, ticketId: String) {
    // Chat notifications are cleared only when shadowing turns off; the ticket panel is refreshed
    // either way.
    if (!state) {
        clearNotifyFromChat(ticketId)
    }

    updateTicketPanel()
}
