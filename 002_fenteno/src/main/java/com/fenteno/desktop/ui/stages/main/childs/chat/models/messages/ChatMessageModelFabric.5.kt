package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.formatTimeV1
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

class ChatMessageModelFabric @Inject constructor(

) : IChatMessageModelFabric {

    /**
     * Field-injected, so it is set only after construction; using the fabric before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    // Builds a call message model: reads call data from the message text, looks up agents,
    // counterparts and the call record.
    private suspend fun createCallMessage(messageEntity: MessageEntity, chatContactType: ChatContactType, isLastRead: Boolean): CallMessageModel {

        // True only for a CALL_FINISH message in a CLIENT_USER or CLIENT_USER_CLOUD chat. Every
        // other contact type or message type gives false.
        val isClientFinish = (chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD) && messageEntity.messageType == ChatMessageType.CALL_FINISH
        val isOwn = messageEntity.authorID == getCurrentUserID()

        // These four are declared without values. Every branch of the when below must assign all
        // of them, or the code does not compile.
        val callText: String
        val durationInSeconds: Int
        val messageHeader: String
        val authorModel: MessageAuthorModel
        when (messageEntity.messageType) {

            ChatMessageType.CALL_START_WITH_NSS -> {
                // Fails with ClassCastException unless the entity is a SupportLineMessageEntity.
                // This rejects the message before any parsing.
                messageEntity as SupportLineMessageEntity
                // If the XML has no from/agent element, this initial value is passed to getAgent
                // unchanged. The same holds for the other initial IDs below.
                var fromAgentID = "00000000-0000-0000-0000-000000000000"
                var toAgentID = "00000000-0000-0000-0000-000000000000"
                // use closes the XML reader even when parsing throws. konsume-xml reads elements
                // in document order, so the nested child calls fix the order they must appear in.
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        child("control") {
                            child("from"){
                                child("agent") {
                                    fromAgentID = text()
                                }
                            }
                            child("to"){
                                child("agent") {
                                    toAgentID = text()
                                }
                            }
                        }
                    }
                }
                durationInSeconds = 0
                val fromAgent = interactor.getAgent(fromAgentID)
                val toAgent = interactor.getAgent(toAgentID)
                messageHeader = tr("messages.system_message_call_start_with_nss_title")
                // The author sees the name of the agent they called. Everyone else sees the name
                // of the calling agent.
                callText = if (isOwn) {
                    tr("messages.system_message_call_start_with_nss_message", toAgent.fullName)
                } else {
                    tr("messages.system_message_call_start_with_nss_message", fromAgent.fullName)
                }
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_START_WITHOUT_NSS -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_start_without_nss_title")
                callText = tr("messages.system_message_call_start_without_nss_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_FINISH -> {
                // A missing or non-numeric duration gives 0 here instead of failing the whole
                // message.
                durationInSeconds = try {
                    parseSingleNameField(messageEntity.text, "duration").toInt()
                } catch (e: Exception) {
                    0
                }

                messageHeader = tr("messages.system_message_call_finish_title")
                callText = formatTimeV1(durationInSeconds)
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_canceled_by_author_title")
                callText = tr("messages.system_message_call_failed_canceled_by_author_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_recipient_do_not_answer_title")
                callText = tr("messages.system_message_call_failed_recipient_do_not_answer_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_FAILED_NO_NSS -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_no_nss_title")
                callText = tr("messages.system_message_call_failed_no_nss_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_rejected_by_recipient_title")
                callText = tr("messages.system_message_call_failed_rejected_by_recipient_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_REDIRECT_TO_NSS -> {
                var rerouteAgentID = "00000000-0000-0000-0000-000000000000"
                var duration = 0
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        child("control") {
                            child("to"){
                                child("agent") {
                                    rerouteAgentID = text()
                                }
                            }
                            // A non-numeric duration throws NumberFormatException out of this
                            // function. There is no fallback like the one in CALL_FINISH.
                            child("duration") { duration = text().toInt() }
                        }
                    }
                }
                durationInSeconds = duration
                val rerouteAgent = interactor.getAgent(rerouteAgentID)
                val agentFullName = rerouteAgent.fullName

                messageHeader = tr("messages.system_message_call_redirect_to_nss_title", agentFullName)
                callText = formatTimeV1(durationInSeconds)
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentID = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartID = "00000000-0000-0000-0000-000000000000"
                var duration = 0
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        child("control") {
                            child("to"){
                                // Inside the to element, vendor is read before agent, so it must
                                // come first in the XML.
                                child("vendor") {
                                    vendorCounterpartID = text()
                                }
                                child("agent") {
                                    rerouteAgentID = text()
                                }
                            }
                            child("duration") { duration = text().toInt() }
                        }
                    }
                }
                durationInSeconds = duration
                val rerouteAgent = interactor.getAgent(rerouteAgentID)
                val vendorCounterpart = interactor.getCounterpart(vendorCounterpartID)
                messageHeader = tr("messages.system_message_call_redirect_to_vendor_title", vendorCounterpart.shortName, rerouteAgent.fullName)
                callText = formatTimeV1(durationInSeconds)
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE -> {
                var rerouteAgentID = "00000000-0000-0000-0000-000000000000"
                var duration = 0
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        child("control") {
                            child("to"){
                                child("agent") {
                                    rerouteAgentID = text()
                                }
                            }
                            child("duration") { duration = text().toInt() }
                        }
                    }
                }
                durationInSeconds = duration
                val rerouteAgent = interactor.getAgent(rerouteAgentID)
                val agentFullName = rerouteAgent.fullName

                messageHeader = tr("messages.system_message_call_redirect_to_colleague_title", agentFullName)
                callText = formatTimeV1(durationInSeconds)
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_REDIRECT_WITHOUT_START -> {
                durationInSeconds = 0
                // Here the agent ID comes from a single named field, not from the fenteno/control
                // XML path used by the other redirect types.
                val rerouteAgentID = parseSingleNameField(messageEntity.text, "to")
                val rerouteAgent = interactor.getAgent(rerouteAgentID)
                val agentFullName = rerouteAgent.fullName

                messageHeader = tr("messages.system_message_call_redirect_without_start_title", agentFullName)
                // Redirects that never started show only a header and no call text.
                callText = ""
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentID = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartID = "00000000-0000-0000-0000-000000000000"
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        child("control") {
                            child("to"){
                                child("vendor") {
                                    vendorCounterpartID = text()
                                }
                                child("agent") {
                                    rerouteAgentID = text()
                                }
                            }
                        }
                    }
                }

                val rerouteAgent = interactor.getAgent(rerouteAgentID)
                val vendorCounterpart = interactor.getCounterpart(vendorCounterpartID)
                messageHeader = tr("messages.system_message_call_redirect_without_start_to_vendor_title", vendorCounterpart.shortName, rerouteAgent.fullName)
                callText = ""
                durationInSeconds = 0
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_2,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_4 -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_title")
                callText = tr("messages.system_message_call_failed_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            // Uses the same strings as the CALL_FAILED_1..4 group.
            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_title")
                callText = tr("messages.system_message_call_failed_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_unavailable_time_title")
                callText = tr("messages.system_message_call_failed_unavailable_time_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_START -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_conference_start_title")
                callText = tr("messages.system_message_call_conference_start_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_END -> {
                // The cast is needed to read conferenceID. It throws for any other entity class.
                messageEntity as ConferenceMessageEntity
                // Unlike CALL_FINISH, a missing or non-numeric duration throws here.
                durationInSeconds = parseSingleNameField(messageEntity.text, "duration").toInt()
                messageHeader = tr("messages.system_message_call_conference_end_title")
                callText = formatTimeV1(durationInSeconds)
                // The author is resolved from the conference, not from authorID.
                authorModel = getConferenceAuthorModel(messageEntity.conferenceID)
            }

            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_conference_cancel_title")
                callText = tr("messages.system_message_call_conference_cancel_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                durationInSeconds = 0
                // Reuses the rejected-by-recipient strings, not separate conference ones.
                messageHeader = tr("messages.system_message_call_failed_rejected_by_recipient_title")
                callText = tr("messages.system_message_call_failed_rejected_by_recipient_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_conference_excess_title")
                callText = tr("messages.system_message_call_conference_excess_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_conference_error_title")
                callText = tr("messages.system_message_call_conference_error_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            else -> {
                // Only call message types are accepted. Any other type is a caller error.
                throw IllegalArgumentException("Message is not CallMessage: ${messageEntity.messageType}")
            }
        }

        // Only finished calls and ended conferences fetch a call record. All other types get no
        // record model.
        val callRecord = if (messageEntity.messageType == ChatMessageType.CALL_FINISH || messageEntity.messageType == ChatMessageType.CALL_CONFERENCE_END) {
            interactor.getCallRecord(messageEntity.messageID)
        } else { null }


        val commentsCount = messageEntity.commentsCount
        val unreadComments = messageEntity.unreadComments
        val commentsLastReadTime = messageEntity.commentsLastReadTime
        // The record model takes its duration from the value parsed from the message text, not
        // from the fetched record. After a CALL_FINISH parse failure it is 0.
        val callRecordModel = if (callRecord != null) {
            CallRecordModel(
                callRecord.callID,
                callRecord.recordLink,
                durationInSeconds,
                interactor.isRecordFileExists(messageEntity.messageID)
            )
        } else null

        // The message counts as loading if either a download task or an upload task exists for it.
        val isRecordLoading = interactor.isDownloadingTaskExist(messageEntity.messageID) || interactor.isUploadingTaskExist(messageEntity.messageID)
        // Download progress and upload progress are added into one value.
        val recordLoadProgress = interactor.getLoadProgress(messageEntity.messageID) + interactor.getUploadProgress(messageEntity.messageID)
        val callMessageModel = CallMessageModel(messageEntity, authorModel, isLastRead, isOwn, isClientFinish, commentsCount, unreadComments, commentsLastReadTime, messageHeader, callText, callRecordModel, isRecordLoading, recordLoadProgress)
        // After construction, text is set to the header, so it holds the header and not the call
        // text.
        callMessageModel.text = messageHeader
        return callMessageModel
    }

}
