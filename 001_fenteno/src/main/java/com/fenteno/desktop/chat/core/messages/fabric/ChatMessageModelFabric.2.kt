package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

class ChatMessageModelFabric(
    private val dbMessageService: IDbMessageService,
    private val dbChatUserService: IDbChatUserService,
    private val chatPermissionService: IDbChatPermissionService,
    private val dbChatMetaDataService: IChatMetaDataService,
    private val botManager: IBotManager,
    private val messageContentService: MessageContentService,
    private val raHistoryService: RaHistoryService,
    private val supportLineQualityService: IDbSupportLinesQualityService,
    private val localeService: ILocale,
    private val messageReportService: IMessageReportService,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils,
    private val minioClientService: IMinioClientService,
    private val contextFactory: IContextFactory,
    private val dbConferenceMemberService: IDbConferenceMemberService,
    private val dbFileDescService: IDbFileDescService,
    private val resourceService: IResourceService
)  : IChatMessageModelFabric {
    // Builds the model for the entity's message type; any failure yields an "unsupported message" system model.
    private suspend fun createOne(
        entity: MessageEntity,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String?,
        wordFormsForHighlight: Set<String>?,
        textForHighlight: String?,
        fileTransferId: String?
    ): BaseMessageModel {
        val p = try {
            // A null lastReadMessageId matches no entity whose messageID is non-null.
            val isLastRead = entity.messageID == lastReadMessageId

            // First matching branch wins, so exact TEXT and reroute checks run before the category
            // predicates; a type matched by several predicates takes the earliest branch.
            when {
                (entity.messageType == ChatMessageType.TEXT) ->
                    createTextMessage(entity, chatContactType, isLastRead, 0)

                (entity.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE) ->
                    createSupportLineRerouteFromLineToLineSystemMessage(
                        entity as SupportLineMessageEntity,
                        chatContactType,
                        isLastRead
                    )

                (ChatMessageType.isSupportLineTextSystemMessage(entity.messageType)) ->
                    createSupportLineTextSystemMessage(
                        entity as SupportLineMessageEntity,
                        chatContactType,
                        isLastRead
                    )

                (ChatMessageType.isCallSystemMessage(entity.messageType)) ->
                    createCallMessage(entity, chatContactType, isLastRead)

                (ChatMessageType.isConferenceSystemMessage(entity.messageType)) ->
                    createConferenceSystemMessage(entity as ConferenceMessageEntity, isLastRead)

                (ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType)) ->
                    createSupportLineQualitySystemMessage(
                        entity as SupportLineMessageEntity,
                        chatContactType,
                        isLastRead
                    )

                (ChatMessageType.isRaSystemMessage(entity.messageType)) ->
                    createRaMessage(entity, chatContactType, isLastRead)

                (entity.messageType == ChatMessageType.NOTIFICATION) ->
                    createNotificationMessage(
                        entity as SupportLineMessageEntity,
                        chatContactType,
                        isLastRead
                    )

                (entity.messageType == ChatMessageType.FILE) ->
                    createFileMessage(entity, chatContactType, chatId, isLastRead, fileTransferId)

                (ChatMessageType.isBusinessContactSystemMessage(entity.messageType)) ->
                    createBusinessContactSystemMessage(entity, isLastRead)

                (entity.messageType == ChatMessageType.REPORT) ->
                    createReportMessage((entity as SupportLineMessageEntity), isLastRead)

                (entity.messageType == ChatMessageType.BOT) ->
                    createBotTextMessage(entity, chatContactType, isLastRead)

                (ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType)) ->
                    createSupportLineTicketSystemMessage(entity, isLastRead)

                else -> {
                    // An unknown message type is not treated as an error: nothing is logged and
                    // the real last-read flag is kept.
                    val author = MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "", false)
                    val date = dateTimeUtils.dateTimeToLocal(entity.messageTime)
                    SystemTextMessageModel(entity, date, author, isLastRead, false,
                        localeService.tr("messages.system_unsupported_message")
                    )
                }
            }
        } catch (e: Exception) {
            // Reached when a cast to SupportLineMessageEntity or ConferenceMessageEntity fails or
            // a builder throws; the error is logged and a placeholder is returned instead of
            // propagating.
            logService.error("ChatMessageFabric", e)

            // Differs from the unsupported-type author only by "?" in the fourth field, so a
            // failed build can be told apart from an unknown type.
            val author = MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "?", false)
            // An exception thrown here or by tr is not caught and leaves createOne.
            val date = dateTimeUtils.dateTimeToLocal(entity.messageTime)
            // The fallback always reports isLastRead as false, even when this entity was the last
            // read message.
            SystemTextMessageModel(entity, date, author, false, false,
                localeService.tr("messages.system_unsupported_message")
            )
        }

        // Highlighting applies to normal and fallback models alike; when wordFormsForHighlight is
        // null, textForHighlight is ignored even if set.
        if (wordFormsForHighlight != null) {
            p.wordFormsForHighlight = wordFormsForHighlight
            p.textForHighlight = textForHighlight
        }

        return p
    }

}
