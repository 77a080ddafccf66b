/*
 * Kotlin side of a native macOS notification bridge: construction asks native code for permission,
 * passing itself so native code can call back. The external methods post or remove system
 * notifications, and the native library must be loaded before construction. On a click, native
 * code calls onNativeNotificationClick, which hands onClick a model carrying only message id, chat
 * id and chat type.
 */
package com.fenteno.desktop.notification.utils.platform.macos

import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.notification.models.NotificationModel

/**
 * Peer for displaying notification on MacOS
 */
class NotificationPeer(
    private val onClick: (NotificationModel) -> Unit
) {

    init {
        askPermission(this)
    }

    private external fun askPermission(peer: NotificationPeer)

    external fun showNotification(messageId: String, chatId: String, title: String, subTitle: String, body: String, chatType: String, withSound: Boolean)

    external fun removeChatNotifications(chatId: String)

    external fun removeAllNotifications()

    fun onNativeNotificationClick(messageID: String, chatID: String, chatType: String) {
        val contentEntity = NotificationModel()
        contentEntity.messageId = messageID
        contentEntity.chatId = chatID
        contentEntity.chatType = EntityType.fromString(chatType)
        onClick(contentEntity)
    }
}
