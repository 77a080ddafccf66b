/*
 * Bridges macOS notifications through JNI. Construction asks native code for permission and hands
 * it this peer, and the show and remove calls go straight to native code. Clicks come back through
 * onNativeNotificationClick.
 */
package com.fenteno.desktop.utils.platform.macos

import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel

class NotificationPeer(
    private val onClick: (NotificationModel) -> Unit
){
    init {
        // Passing this lets native code call onNativeNotificationClick on this object later.
        askPermission(this)
    }

    private external fun askPermission(peer: NotificationPeer);

    external fun showNotification(
        messageId: String,
        chatId: String,
        title: String,
        subTitle: String,
        body: String,
        chatType: String,
        withSound: Boolean
    );

    external fun removeChatNotifications(chatId: String);
    external fun removeAllNotifications();

    fun onNativeNotificationClick(messageID: String, chatID: String, chatType: String) {
        val contentEntity = NotificationModel()
        contentEntity.messageId = messageID
        contentEntity.chatId = chatID
        // The native side sends chatType as a string, which is converted here. Only these three
        // fields of the new model are set.
        contentEntity.chatType = EntityType.fromString(chatType)

        onClick(contentEntity)
    }
}
