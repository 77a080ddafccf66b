package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.ConversationRecordEntity
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallRecordModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

/**
 * Builds chat view models from stored message entities. currentUserID decides whether a message is
 * the user's own.
 */
class ChatMessageModelFabric(
    //interactions
    private val interactor: IMessageFabricInteractor,
    //system services
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    //data
    private val currentUserID: String
) : IChatMessageModelFabric {

    /**
     * Maps one call-related message to a CallMessageModel, with a localized title and body for its
     * type. It throws IllegalArgumentException for non-call types.
     */
    private suspend fun createCallMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): CallMessageModel {
        // A record counts as available only for CLIENT_USER or CLIENT_USER_CLOUD contacts and only
        // for CALL_FINISH. CALL_CONFERENCE_END still fetches a record below, but the model reports
        // it as unavailable.
        val isCallRecordAvailable =
            ((chatContactType == ChatContactType.CLIENT_USER) ||
                    (chatContactType == ChatContactType.CLIENT_USER_CLOUD)) &&
                    (messageEntity.messageType == ChatMessageType.CALL_FINISH)
        val isOwnMessage = messageEntity.authorID == currentUserID
        // Types that carry no duration leave this at 0. The value also becomes recordDuration when
        // a record is attached.
        var durationInSeconds: Int = 0
        var messageTitle: String = ""
        var messageText: String = ""
        val messageAuthor: MessageAuthorModel
        when (messageEntity.messageType) {
            /**
             * Исходящий вызов к НСС
             */
            ChatMessageType.CALL_START_WITH_NSS -> {
                // The cast throws ClassCastException if a CALL_START_WITH_NSS entity is not a
                // SupportLineMessageEntity.
                messageEntity as SupportLineMessageEntity
                // These defaults stay in place when the payload lacks the matching element.
                var fromAgentId: String = "00000000-0000-0000-0000-000000000000"
                var toAgentId: String = "00000000-0000-0000-0000-000000000000"
                // The payload is XML with a fenteno root whose from and to children carry an
                // agent_id attribute. konsume-xml expects each child to be fully consumed, so
                // skipContents lets unknown elements pass without failing the parse. The key value
                // is not used.
                messageEntity.text.konsumeXml().use {
                    val key = it.child("fenteno") {
                        children(anyName) {
                            when (localName) {
                                "from" -> {
                                    fromAgentId = attributes.getValue("agent_id")
                                }
                                "to" -> {
                                    toAgentId = attributes.getValue("agent_id")
                                }
                                else -> {
                                    skipContents()
                                }
                            }
                        }
                    }
                }
                // Both agents are fetched even though only one name is shown, depending on who
                // sent the message.
                val sendAgent = interactor.getAgent(fromAgentId)
                val receivedAgent = interactor.getAgent(toAgentId)
                messageTitle = localeService.tr("messages.system_message_call_start_with_nss_title")
                // On the user's own message the recipient's name is shown. On an incoming one the
                // caller's name is shown.
                messageText = if(isOwnMessage) {
                    localeService.tr("messages.system_message_call_start_with_nss_message",
                        receivedAgent.fullName)
                } else {
                    localeService.tr("messages.system_message_call_start_with_nss_message",
                        sendAgent.fullName)
                }
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)

            }
            /**
             * Исходящий вызов к рядовому СпецВендор
             */
            ChatMessageType.CALL_START_WITHOUT_NSS -> {
                messageTitle = localeService.tr("messages.system_message_call_start_without_nss_title")
                messageText = localeService.tr("messages.system_message_call_start_without_nss_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Звонок завершен
             */
            ChatMessageType.CALL_FINISH -> {
                val messageTextObj: String = messageEntity.text
                // A missing or non-numeric duration falls back to 0, so the message still renders.
                // For example, a duration of 95 gives 95 seconds, and garbage gives 0.
                durationInSeconds = try {
                    parseSingleNameField(messageTextObj, "duration").toInt()
                } catch (parseException: Exception) {
                    0
                }
                messageTitle = localeService.tr("messages.system_message_call_finish_title")
                messageText = dateTimeLocaleUtils.formatTimeV1(seconds = durationInSeconds)
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Звонок отменен
             */
            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                messageTitle = localeService.tr("messages.system_message_call_failed_canceled_by_author_title")
                messageText =
                    localeService.tr("messages.system_message_call_failed_canceled_by_author_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Абонент оставил звонок без ответа
             */
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                messageTitle = localeService.tr("messages.system_message_call_failed_recipient_do_not_answer_title")
                messageText =
                    localeService.tr("messages.system_message_call_failed_recipient_do_not_answer_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Отсутствует линия НСС (или оно не обрабатывает вызовы)
             */
            ChatMessageType.CALL_FAILED_NO_NSS -> {
                messageTitle = localeService.tr("messages.system_message_call_failed_no_nss_title")
                messageText = localeService.tr("messages.system_message_call_failed_no_nss_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Агент отклонил вызов
             */
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                messageTitle = localeService.tr("messages.system_message_call_failed_rejected_by_recipient_title")
                messageText =
                    localeService.tr("messages.system_message_call_failed_rejected_by_recipient_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Перевод на линию НСС
             */
            ChatMessageType.CALL_REDIRECT_TO_NSS -> {
                var rerouteAgentId: String = "00000000-0000-0000-0000-000000000000"
                // This resets the duration for this branch. It stays 0 when the payload has no
                // duration element.
                durationInSeconds = 0
                messageEntity.text.konsumeXml().use {
                    val key = it.child("fenteno") {
                        children(anyName) {
                            when (localName) {
                                "to" -> {
                                    rerouteAgentId = attributes.getValue("agent_id")
                                }
                                "duration" -> {
                                    // text().toInt() throws NumberFormatException on a non-numeric
                                    // duration. Nothing here catches it.
                                    durationInSeconds = text().toInt()
                                }
                                else -> {
                                    skipContents()
                                }
                            }
                        }
                    }
                }
                val rerouteAgent = interactor.getAgent(rerouteAgentId)
                messageTitle = localeService.tr("messages.system_message_call_redirect_to_nss_title",
                    rerouteAgent.fullName
                )
                messageText = dateTimeLocaleUtils.formatTimeV1(durationInSeconds)
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Перевод к рядовому спец вендору
             */
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentId: String = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartId: String = "00000000-0000-0000-0000-000000000000"
                // The duration stays 0 if the payload has no duration element.
                durationInSeconds = 0
                messageEntity.text.konsumeXml().use {
                    val key = it.child("fenteno") {
                        children(anyName) {
                            when (localName) {
                                "to" -> {
                                    rerouteAgentId = attributes.getValue("agent_id")
                                    // The counterpart id is read from the same to element as the
                                    // agent id.
                                    vendorCounterpartId = attributes.getValue("counterpart_id")
                                }
                                "duration" -> {
                                    durationInSeconds = text().toInt()
                                }
                                else -> {
                                    skipContents()
                                }
                            }
                        }
                    }
                }
                // Both the agent and the counterpart lookups go through the interactor. The title
                // shows the counterpart's short name followed by the agent's full name.
                val rerouteAgent = interactor.getAgent(rerouteAgentId)
                val vendorCounterpart = interactor.getCounterpart(vendorCounterpartId)
                messageTitle = localeService.tr("messages.system_message_call_redirect_to_vendor_title",
                    vendorCounterpart.shortName,
                    rerouteAgent.fullName
                )
                messageText = dateTimeLocaleUtils.formatTimeV1(durationInSeconds)
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Перевод на коллегу
             */
            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE -> {
                var rerouteAgentId: String = "00000000-0000-0000-0000-000000000000"
                durationInSeconds = 0
                messageEntity.text.konsumeXml().use {
                    val key = it.child("fenteno") {
                        children(anyName) {
                            when (localName) {
                                "to" -> {
                                    rerouteAgentId = attributes.getValue("agent_id")
                                }
                                "duration" -> {
                                    durationInSeconds = text().toInt()
                                }
                                else -> {
                                    skipContents()
                                }
                            }
                        }
                    }
                }
                val rerouteAgent = interactor.getAgent(rerouteAgentId)
                messageTitle = localeService.tr("messages.system_message_call_redirect_to_colleague_title",
                    rerouteAgent.fullName
                )
                messageText = dateTimeLocaleUtils.formatTimeV1(durationInSeconds)
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Перевод на коллегу без начала звонка
             */
            ChatMessageType.CALL_REDIRECT_WITHOUT_START -> {
                val messageTextObj: String = messageEntity.text
                // This type takes the target agent through parseSingleNameField on "to", not from
                // an agent_id attribute.
                val rerouteAgentID = parseSingleNameField(messageTextObj, "to")
                messageTitle = localeService.tr("messages.system_message_call_redirect_without_start_title",
                    interactor.getAgent(rerouteAgentID).fullName
                )
                // A redirect made before the call started has no duration, so the body is left
                // empty.
                messageText = ""
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Перевод на рядового спец вендора без начала звонка
             */
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentId: String = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartId: String = "00000000-0000-0000-0000-000000000000"
                messageEntity.text.konsumeXml().use {
                    val key = it.child("fenteno") {
                        children(anyName) {
                            when (localName) {
                                "to" -> {
                                    rerouteAgentId = attributes.getValue("agent_id")
                                    vendorCounterpartId = attributes.getValue("counterpart_id")
                                }
                                else -> {
                                    skipContents()
                                }
                            }
                        }
                    }
                }
                val rerouteAgent = interactor.getAgent(rerouteAgentId)
                val vendorCounterpart = interactor.getCounterpart(vendorCounterpartId)
                messageTitle = localeService.tr("messages.system_message_call_redirect_without_start_to_vendor_title",
                    vendorCounterpart.shortName,
                    rerouteAgent.fullName
                )
                messageText = ""
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Общие
             */
            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_2,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_4 -> {
                messageTitle = localeService.tr(key = "messages.system_message_call_failed_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_failed_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Отсутствует оборудование
             */
            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                // A missing hardware failure shows the same texts as the generic CALL_FAILED_1..4
                // cases.
                messageTitle = localeService.tr(key = "messages.system_message_call_failed_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_failed_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Недоступная линия
             */
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_failed_unavailable_time_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_failed_unavailable_time_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            ChatMessageType.CALL_CONFERENCE_START -> {
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_start_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_conference_start_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            ChatMessageType.CALL_CONFERENCE_END -> {
                // The conference end message must be a ConferenceMessageEntity. Its author is the
                // conference, not an agent.
                messageEntity as ConferenceMessageEntity
                // Unlike CALL_FINISH, this parse has no fallback. A duration that is not a number
                // throws NumberFormatException out of the method.
                durationInSeconds = parseSingleNameField(messageEntity.text, "duration").toInt()
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_end_title")
                messageText = dateTimeLocaleUtils.formatTimeV1(seconds = durationInSeconds)
                // The author comes from the conference id rather than authorID.
                messageAuthor = getConferenceAuthorModel(conferenceID = messageEntity.conferenceID)
            }
            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_cancel_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_conference_cancel_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                // Cancellation by all members reuses the rejected-by-recipient texts.
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_failed_rejected_by_recipient_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_failed_rejected_by_recipient_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_excess_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_conference_excess_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_error_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_conference_error_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            else -> {
                // Any type not listed above is not a call message and is rejected, so callers must
                // route other types elsewhere.
                throw IllegalArgumentException(
                    "Message is not CallMessage: " + messageEntity.messageType
                )
            }
        }

        // A record is looked up only for finished calls and finished conferences. The lookup may
        // still return null, and then no record model is built.
        val callRecordEntity: ConversationRecordEntity? = if (
                    (messageEntity.messageType == ChatMessageType.CALL_FINISH) ||
                    (messageEntity.messageType == ChatMessageType.CALL_CONFERENCE_END)
        ) {
            interactor.getCallRecord(messageEntity.messageID)
        } else {
            null
        }

        return CallMessageModel(
            messageEntity = messageEntity,
            messageDateTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
            messageAuthor = messageAuthor,
            isLastReadMessage = isLastRead,
            isSent = isOwnMessage,
            isCallRecordAvailable = isCallRecordAvailable,
            commentsCount = messageEntity.commentsCount,
            commentsUnread = messageEntity.unreadComments,
            commentsLastReadTime = messageEntity.commentsLastReadTime,
            title = messageTitle,
            message = messageText,
            record = if(callRecordEntity != null) {
                CallRecordModel(
                    recordID = callRecordEntity.callID,
                    recordLink = callRecordEntity.recordLink,
                    recordDuration = durationInSeconds,
                    downloaded = interactor.isRecordFileExists(messageEntity.messageID)
                )
            } else {
                null
            },
            processInProgress = interactor.isDownloadingTaskExist(messageEntity.messageID) ||
                    interactor.isUploadingTaskExist(messageEntity.messageID),
            processProgress = interactor.getLoadProgress(messageEntity.messageID) +
                    interactor.getUploadProgress(messageEntity.messageID)
        ).also {
            // The model's text is set to the title after construction.
            it.text = messageTitle
        }
    }
}
