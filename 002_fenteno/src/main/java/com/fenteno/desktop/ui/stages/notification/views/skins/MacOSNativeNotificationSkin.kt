/*
 * Shows notifications through the macOS NotificationPeer instead of JavaFX nodes. showNotify turns
 * emoji shortnames into unicode characters, then passes the ids, texts, chat type name and sound
 * flag to the peer. The peer reports clicks back through its constructor callback, and
 * onNotificationClick turns each click into a ticket or message event fired on the control. Only
 * clear-all and clear-per-chat reach the peer, and the panel methods keep the base no-ops.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins

import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.ui.custom.events.NotifyClickEvent
import com.fenteno.desktop.ui.custom.events.NotifyClickTicketEvent
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.models.TicketNotificationModel
import com.fenteno.desktop.ui.stages.notification.views.NotificationControl
import com.fenteno.desktop.utils.emoji.EmojiController
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.fenteno.desktop.utils.platform.macos.NotificationPeer

import java.util.regex.Pattern

class MacOSNativeNotificationSkin(control: NotificationControl) : BaseNotificationSkin(control) {
    private val peer: NotificationPeer = NotificationPeer {
        onNotificationClick(it)
    }

    private fun onNotificationClick(model: NotificationModel) {
        // A ticket click builds a fresh TicketNotificationModel holding only ticketId, copied from
        // the chat id, so ticket handlers receive nothing else from the original model.
        if (model.chatType == EntityType.TICKET) {
            skinnable.fireEvent(
                    NotifyClickTicketEvent(TicketNotificationModel().also {
                        it.ticketId = model.chatId
                    })
            )
        } else {
            skinnable.fireEvent(NotifyClickEvent(model))
        }
    }

    override fun showNotify(contentEntity: NotificationModel) {

        var resultWithEmoji = contentEntity.messageText

        // Replace emoji shortnames with their unicode characters for the native notification
        val matcher = Pattern.compile(EmojiDecoder.shortnameRegexp).matcher(contentEntity.messageText)
        // The matcher scans the unchanged messageText, so replacements never shift its positions.
        // String.replace swaps every copy of a shortname at once. For ":smile: hi :smile:", the
        // first match replaces both, and the second match replaces nothing.
        while (matcher.find()) {
            val foundEmoji = matcher.group(0)
            val emojiView = EmojiController.getEmojiView(foundEmoji)
            resultWithEmoji = resultWithEmoji.replace(foundEmoji, emojiView.second.unicode)
        }
        peer.showNotification(
            contentEntity.messageId,
            contentEntity.chatId,
            contentEntity.titleText,
            contentEntity.subTitleText,
            resultWithEmoji,
            contentEntity.chatType.toString(),
            skinnable.needSoundPlay
        )
    }

    override fun clearAllNotifications() {
        peer.removeAllNotifications()
    }

    override fun clearNotifyFromChat(chatID: String) {
        peer.removeChatNotifications(chatID)
    }

    override fun destroy() {}
}
