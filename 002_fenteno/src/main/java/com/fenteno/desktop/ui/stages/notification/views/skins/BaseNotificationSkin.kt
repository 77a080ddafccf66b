/*
 * Defines the skin contract that every notification skin for NotificationControl follows.
 * Subclasses must implement showing a notification, clearing one chat's notifications and destroy;
 * every other operation is optional.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins

import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.views.NotificationControl

import javafx.scene.control.SkinBase

abstract class BaseNotificationSkin(control: NotificationControl) : SkinBase<NotificationControl>(control) {
    abstract fun showNotify(contentEntity: NotificationModel)

    abstract fun clearNotifyFromChat(chatID: String)
    /**
     * These open methods do nothing by default, so a skin overrides only the clearing, panel and
     * reset features it supports, and calls to the rest are silently ignored.
     */
    open fun clearAllNotifications() {}
    open fun clearAllTicketNotifications() {}
    open fun clearAllChatNotifications() {}

    abstract fun destroy()

    open fun showUnreadPanel() {}
    open fun hideUnreadPanel() {}
    open fun updateUnreadPanelInfo(messageCount: Int, chatCount: Int) {}

    open fun showTicketPanel() {}
    open fun hideTicketPanel() {}
    open fun updateTicketPanelInfo(ticketsCount: Int) {}

    open fun resetUI() {}
}
