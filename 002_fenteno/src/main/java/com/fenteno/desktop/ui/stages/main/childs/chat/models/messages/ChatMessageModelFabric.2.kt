package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity

class ChatMessageModelFabric: IChatMessageModelFabric {

    // Builds the chat message model for an entity by dispatching on its type and falls back
    // to a system text message when creation fails.
    private suspend fun createOne(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String?,
        wordFormsForHighlight: Set<String>?,
        textForHighlight: String?,
        fileTransferId: String
    ): BaseMessageModel {
        val result = try {
            // Only the entity whose messageID equals lastReadMessageId is flagged.
            val isLastRead = messageEntity.messageID == lastReadMessageId
            when {
                messageEntity.messageType == ChatMessageType.TEXT -> createTextMessage(
                    messageEntity,
                    chatContactType,
                    isLastRead,
                    0
                )

                // The cast throws ClassCastException if the entity is not a
                // SupportLineMessageEntity; the catch below turns that into the placeholder. The
                // casts at the other branches behave the same way.
                messageEntity.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> createSupportLineRerouteFromLineToLineSystemMessage(
                    messageEntity as SupportLineMessageEntity,
                    chatContactType,
                    isLastRead
                )

                ChatMessageType.isSupportLineTextSystemMessage(messageEntity.messageType) -> createSupportLineTextSystemMessage(
                    messageEntity as SupportLineMessageEntity,
                    chatContactType,
                    isLastRead
                )

                ChatMessageType.isCallSystemMessage(messageEntity.messageType) -> createCallMessage(
                    messageEntity,
                    chatContactType,
                    isLastRead
                )

                ChatMessageType.isConferenceSystemMessage(messageEntity.messageType) -> createConferenceSystemMessage(
                    messageEntity as ConferenceMessageEntity,
                    isLastRead
                )

                ChatMessageType.isSupportLineQualitySystemMessage(messageEntity.messageType) -> createSupportLineQualitySystemMessage(
                    messageEntity as SupportLineMessageEntity,
                    chatContactType,
                    isLastRead
                )

                ChatMessageType.isRaSystemMessage(messageEntity.messageType) -> createRaMessage(
                    messageEntity,
                    chatContactType,
                    isLastRead
                )

                messageEntity.messageType == ChatMessageType.NOTIFICATION -> createNotificationMessage(
                    messageEntity as SupportLineMessageEntity,
                    chatContactType,
                    isLastRead
                )

                messageEntity.messageType == ChatMessageType.FILE -> createFileMessage(
                    messageEntity,
                    chatContactType,
                    chatId,
                    isLastRead,
                    fileTransferId
                )

                ChatMessageType.isBusinessContactSystemMessage(messageEntity.messageType) -> createBusinessContactSystemMessage(
                    messageEntity,
                    isLastRead
                )

                messageEntity.messageType == ChatMessageType.REPORT -> createReportMessage(
                    messageEntity as SupportLineMessageEntity,
                    isLastRead
                )

                messageEntity.messageType == ChatMessageType.BOT -> createBotTextMessage(
                    messageEntity,
                    chatContactType,
                    isLastRead
                )

                // Branches run top-down and the first match wins, so moving a check changes which
                // builder handles a type. Any type not matched above and not a support-line ticket
                // type gets the "unsupported" placeholder; only ticket types reach else.
                !ChatMessageType.isSupportLineTicketSystemMessage(messageEntity.messageType) -> SystemTextMessageModel(
                    messageEntity = messageEntity,
                    sender = MessageAuthorModel(
                        "00000000-0000-0000-0000-000000000000",
                        "",
                        "",
                        "",
                        false
                    ),
                    isLastRead = isLastRead,
                    isForward = false,
                    text = tr("messages.system_unsupported_message")
                )

                else -> createSupportLineTicketSystemMessage(
                    messageEntity,
                    isLastRead
                )
            }
        } catch (e: Exception) {
            // Any builder or cast failure is logged and replaced rather than rethrown, so one bad
            // entity still yields a model.
            LogUtils.error("ChatMessageFabric", e)
            // Unlike the unsupported branch, this fallback always sets isLastRead to false, even
            // for the last-read message.
            SystemTextMessageModel(
                messageEntity = messageEntity,
                sender = MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "?", false),
                isLastRead = false,
                isForward = false,
                text = tr("messages.system_unsupported_message")
            )
        }

        // Highlighting is applied only when wordFormsForHighlight is non-null, including to the
        // fallback model. textForHighlight is copied with it even when it is null.
        wordFormsForHighlight?.let {
            result.wordFormsForHighlight = it
            result.textForHighlight = textForHighlight
        }

        return result
    }

}
