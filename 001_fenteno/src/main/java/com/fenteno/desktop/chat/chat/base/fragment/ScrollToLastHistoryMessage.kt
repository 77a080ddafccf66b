/*
 * Positions the chat from a history index: a non-positive index goes to the bottom, otherwise the
 * target is one step before either the first visible message or the requested message. It may
 * update the read index, then scrolls there and reads. Every choice rests on the controller's
 * isMessageHigh checks, which count as false when the controller is not a BaseChatController.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

suspend fun BaseChatFragment<*>.scrollToLastHistoryMessage(
    messageForLoadChatIndex: Int,
    messageForLoadChat: MessageEntity?
) {
    when {
        // Index zero or below gives no history message to anchor on, so the chat simply goes to
        // the bottom.
        messageForLoadChatIndex <= 0 -> {
            logService.info(
                "BaseChatFragment",
                "Message for show in chat, index <= 0, scroll to bottom!"
            )
            scrollToBottomPosition()
        }
        else -> {
            logService.info("BaseChatFragment", "Message for show in chat, index = $messageForLoadChatIndex!")

            val firstVisibleMessageId = (controller as? BaseChatController<*, *>)?.getFirstVisibleMessageId()
            // indexOfFirst yields -1 when no item's id matches the first visible id.
            val firstVisibleMessageIndex = items.indexOfFirst { it.id == firstVisibleMessageId }

            val highLightСheapest =
                (controller as? BaseChatController<*, *>)?.isMessageHigh(firstVisibleMessageIndex, firstVisibleMessageId ?: "")
                    ?: false

            // This branch runs only when the first visible message is high and the requested index
            // lies below it; e.g. visible index 3 and requested 7 target index 2.
            if (highLightСheapest && messageForLoadChatIndex > firstVisibleMessageIndex) {
                logService.info("BaseChatFragment", "First visible message is high, scroll to next and read current")

                val firstVisibleMessageNext = firstVisibleMessageIndex - 1

                if ((controller as? BaseChatController<*, *>)?.isMessageHigh(
                        firstVisibleMessageIndex - 1,
                        firstVisibleMessageId ?: ""
                    ) ?: false
                ) {
                    updateReadIndex(firstVisibleMessageIndex)
                }

                scrollChatToMessageAndRead(
                    firstVisibleMessageNext,
                    false,
                    (controller as? BaseChatController<*, *>)?.isMessageHigh(
                        firstVisibleMessageIndex - 1,
                        firstVisibleMessageId ?: ""
                    ) ?: false,
                    null
                )
            } else {
                logService.info("BaseChatFragment", "First visible message is not high, scroll to next")

                // A null message falls back to an empty id for the isMessageHigh checks.
                val messageForLoadChatMessageID = messageForLoadChat?.messageID ?: ""

                if ((controller as? BaseChatController<*, *>)?.isMessageHigh(
                        messageForLoadChatIndex - 1,
                        messageForLoadChatMessageID
                    ) ?: false
                ) {
                    updateReadIndex(messageForLoadChatIndex)
                }

                // Scrolls to the message just before the requested one, e.g. requested index 5
                // scrolls to 4, with the read flag taken from the same isMessageHigh check.
                scrollChatToMessageAndRead(
                    messageForLoadChatIndex - 1,
                    false,
                    (controller as? BaseChatController<*, *>)?.isMessageHigh(
                        messageForLoadChatIndex - 1,
                        messageForLoadChatMessageID
                    ) ?: false,
                    null
                )
            }
        }
    }
}
