/*
 * Shows notifications through the native NotificationPeer instead of JavaFX popups. showNotify
 * swaps emoji shortnames in the message text for their unicode characters, then passes the ids,
 * titles, text, chat type and the control's sound flag to the peer. Clicks that the peer reports
 * back are turned into ticket or message click events fired on the control. Clearing delegates to
 * the peer, while the ticket, chat and panel hooks keep the base defaults.
 */
package com.fenteno.desktop.notification.views.skins

import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.emoji.models.Emoji
import com.fenteno.desktop.notification.events.NotifyClickEvent
import com.fenteno.desktop.notification.events.NotifyClickTicketEvent
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.models.TicketNotificationModel
import com.fenteno.desktop.notification.utils.platform.macos.NotificationPeer
import com.fenteno.desktop.notification.views.NotificationControl
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.regex.Matcher
import java.util.regex.Pattern

class MacOSNativeNotificationSkin
    @AssistedInject
    constructor(
        @Assisted control: NotificationControl,
        private val emojiDecoder: IEmojiDecoder,
        private val emojiController: IEmojiController,
    ) : BaseNotificationSkin(control) {
        // Dagger supplies the emoji dependencies; the caller passes only the control.
        @AssistedFactory
        interface Factory {
            fun create(@Assisted control: NotificationControl): MacOSNativeNotificationSkin
        }

        // Each skin owns one peer, which calls onNotificationClick when a shown notification is
        // clicked.
        private val peer = NotificationPeer(::onNotificationClick)

        private fun onNotificationClick(model: NotificationModel) {
            // For tickets only the id is carried over: a new TicketNotificationModel gets ticketId
            // from the model's chatId, and its other fields keep their defaults.
            if (model.chatType == EntityType.TICKET) {
                skinnable.fireEvent(
                    NotifyClickTicketEvent(
                        TicketNotificationModel().apply {
                            ticketId = model.chatId
                        },
                    ),
                )
            } else {
                skinnable.fireEvent(NotifyClickEvent(model))
            }
        }

        override fun showNotify(contentEntity: NotificationModel) {
            var resultWithEmoji = contentEntity.messageText
            // The pattern is compiled again on every call from the decoder's shortname expression.
            val pattern = Pattern.compile(emojiDecoder.shortnameRegexp)
            val matcher: Matcher = pattern.matcher(contentEntity.messageText)
            // The matcher scans the original text while replacements go into resultWithEmoji.
            // replace substitutes every occurrence, so a shortname that appears twice is fully
            // replaced on its first match, and the second match changes nothing.
            while (matcher.find()) {
                val foundEmoji = matcher.group(0)
                // The second element of the returned pair supplies the unicode text that replaces
                // the shortname.
                val emojiView = emojiController.getEmojiView(foundEmoji)
                resultWithEmoji =
                    resultWithEmoji.replace(
                        foundEmoji,
                        emojiView.second.unicode,
                        ignoreCase = false,
                    )
            }

            peer.showNotification(
                contentEntity.messageId,
                contentEntity.chatId,
                contentEntity.titleText,
                contentEntity.subTitleText,
                resultWithEmoji,
                contentEntity.chatType.toString(),
                skinnable.needSoundPlay,
            )
        }

        override fun clearAllNotifications() {
            peer.removeAllNotifications()
        }

        override fun clearNotifyFromChat(chatID: String) {
            peer.removeChatNotifications(chatID)
        }

        // Does nothing, so the peer and any notifications it shows are left as they are.
        override fun destroy() {
        }
    }
