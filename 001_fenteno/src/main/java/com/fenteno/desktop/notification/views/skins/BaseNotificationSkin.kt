/*
 * Defines what every notification skin for NotificationControl must do: show a notification, clear
 * one chat's notifications and tear down. Clearing by kind, the unread and ticket summary panels,
 * and UI reset default to doing nothing, so a skin overrides only what it supports.
 */
package com.fenteno.desktop.notification.views.skins

import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.views.NotificationControl
import javafx.scene.control.SkinBase

abstract class BaseNotificationSkin(control: NotificationControl) :
    SkinBase<NotificationControl>(control) {

    abstract fun showNotify(contentEntity: NotificationModel)

    abstract fun clearNotifyFromChat(chatID: String)

    /**
     * Empty defaults let a skin without these views ignore the calls safely from the caller's
     * side.
     */
    open fun clearAllNotifications() {}

    open fun clearAllTicketNotifications() {}

    open fun clearAllChatNotifications() {}

    abstract fun destroy()

    open fun showUnreadPanel() {}

    open fun hideUnreadPanel() {}

    open fun updateUnreadPanelInfo(
        messageCount: Int,
        chatCount: Int,
    ) {
    }

    open fun showTicketPanel() {}

    open fun hideTicketPanel() {}

    open fun updateTicketPanelInfo(ticketsCount: Int) {}

    open fun resetUI() {}
}
