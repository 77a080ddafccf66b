package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.formatTimeV1
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

/**
 * Builds chat view models from stored message entities. Each create function covers a fixed set of
 * message types and throws IllegalArgumentException for any other type.
 */
class ChatMessageModelFabric : IChatMessageModelFabric {

    /**
     * Injected after construction; calling any create function before injection fails with
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    private suspend fun createSupportLineQualitySystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): QualitySystemTextMessageModel {
        // Read before the text is built because only the received branch uses it, to decide
        // whether to ask for a rating.
        val treatmentQuality = interactor.getTreatmentQuality(
            messageID = messageEntity.messageID
        )
        val supportLineID = messageEntity.supportLineID
        val supportLineAuthorModel = getSupportLineAuthorModel(supportLineID)
        // A chat with a client user, plain or cloud, marks the line as provided; every other
        // contact type counts as received. This choice picks the wording below and sets lineType.
        val isProvidedMessage = (chatContactType == ChatContactType.CLIENT_USER) || (chatContactType == ChatContactType.CLIENT_USER_CLOUD)
        val text = when (messageEntity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> {
                tr("messages.system_message_support_line_treatment_closed_no_activity")
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> {
                tr("messages.system_message_support_line_treatment_closed_removed_subscription")
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> {
                tr("messages.system_message_support_line_treatment_closed_removed_user")
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> {
                tr("messages.system_message_support_line_treatment_closed_removed_line")
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // The "name" field is used as an agent ID: it is passed to getAgent and compared
                // with the current user's ID.
                val rawFullNameText = parseSingleNameField(messageEntity.text, "name")
                val troubleshooterEntity: AgentEntity = interactor.getAgent(rawFullNameText)
                if (isProvidedMessage) {
                    // When the current user finished the treatment, the wording leaves out the
                    // name.
                    if (rawFullNameText != getCurrentUserID()) {
                        tr("messages.system_message_support_line_provided_treatment_finished", troubleshooterEntity.fullName)
                    } else {
                        tr("messages.system_message_support_line_provided_treatment_finished_self")
                    }
                } else if (treatmentQuality == TreatmentQuality.NONE) {
                    tr("messages.system_message_support_line_received_treatment_finished_please_rate", troubleshooterEntity.fullName)
                } else {
                    tr("messages.system_message_support_line_received_treatment_finished", troubleshooterEntity.fullName)
                }
            }
            else -> {
                throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${messageEntity.messageType}")
            }
        }
        return QualitySystemTextMessageModel(
            entity = messageEntity,
            authorModel = supportLineAuthorModel,
            lastRead = isLastRead,
            hasPreviousFromSameAuthor = false,
            systemMessageText = text,
            isCommentsEnabled = true,
            commentsCount = messageEntity.commentsCount,
            commentsUnreadCount = messageEntity.unreadComments,
            commentsLastReadTime = messageEntity.commentsLastReadTime,
            treatmentQuality = interactor.getTreatmentQuality(messageEntity.messageID),
            lineType = if (isProvidedMessage) SupportLineType.PROVIDED else SupportLineType.RECEIVED
        ).apply {
            this.text = text
        }
    }

    private suspend fun createRaMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): RaMessageModel {
        // Comments are enabled only for finished sessions, with or without files, and only in
        // client-user chats.
        val isComments = ((chatContactType == ChatContactType.CLIENT_USER) || (chatContactType == ChatContactType.CLIENT_USER_CLOUD))
                && ((messageEntity.messageType == ChatMessageType.RA_FINISH_WITH_FILES) || (messageEntity.messageType == ChatMessageType.RA_FINISH_WITHOUT_FILES))
        val lastReadCalculatedValue = isLastRead
        val raTitle: String
        val raMessage: String
        // The message counts as mine only when its author ID equals the current user's ID.
        val isMine = (messageEntity.authorID == getCurrentUserID())
        val raAuthorModel = getAgentAuthorModel(messageEntity.authorID)
        when (messageEntity.messageType) {
            ChatMessageType.RA_START_WITH_NSS -> {
                raTitle = tr("messages.system_message_start_ra_with_nss_title")
                raMessage = tr("messages.system_message_start_ra_with_nss_message")
            }
            ChatMessageType.RA_START_WITHOUT_NSS -> {
                raTitle = tr("messages.system_message_start_ra_without_nss_title")
                raMessage = tr("messages.system_message_start_ra_without_nss_message")
            }
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> {
                raTitle = tr("messages.system_message_start_ra_between_colleagues_message")
                raMessage = tr("messages.system_message_start_ra_between_colleagues_title")
            }
            ChatMessageType.RA_FAILED_CANCELED -> {
                raTitle = tr("messages.system_message_failed_ra_canceled_title")
                raMessage = tr("messages.system_message_failed_ra_canceled_message")
            }
            ChatMessageType.RA_FAILED_REJECTED -> {
                raTitle = tr("messages.system_message_failed_ra_rejected_title")
                raMessage = tr("messages.system_message_failed_ra_rejected_message")
            }
            ChatMessageType.RA_FAILED_TIMEOUT -> {
                raTitle = tr("messages.system_message_failed_ra_timeout_title")
                raMessage = tr("messages.system_message_failed_ra_timeout_message")
            }
            ChatMessageType.RA_FAILED -> {
                raTitle = tr("messages.system_message_failed_ra_title")
                raMessage = tr("messages.system_message_failed_ra_message")
            }
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> {
                raTitle = tr("messages.system_message_failed_ra_outdated_service_title")
                raMessage = tr("messages.system_message_failed_ra_outdated_service_message")
            }
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> {
                raTitle = tr("messages.system_message_failed_ra_service_not_installed_title")
                raMessage = tr("messages.system_message_failed_ra_service_not_installed_message")
            }
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> {
                raTitle = tr("messages.system_message_failed_ra_incompatible_component_version_title")
                raMessage = tr("messages.system_message_failed_ra_incompatible_component_version_message")
            }
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> {
                raTitle = tr("messages.system_message_failed_ra_service_no_components_title")
                raMessage = tr("messages.system_message_failed_ra_service_no_components_message")
            }
            ChatMessageType.RA_FINISH_WITH_FILES -> {
                // These keep their zero defaults when the matching element is absent from the
                // report.
                var im_finishRa_with_files_timeInSecs = 0
                var im_finishRa_with_files_downloadFilesCount = 0
                var im_finishRa_with_files_uploadFilesCount = 0
                var im_finishRa_with_files_downloadFileSize = 0f
                var im_finishRa_with_files_uploadFileSize = 0f
                // The message text is an XML report of the finished remote access session
                messageEntity.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        // Every "ra" element is visited. When the report holds several, values
                        // from the later ones overwrite the earlier ones.
                        this.children("ra") {
                            this.children("time") {
                                il("timeInSecs") {
                                    im_finishRa_with_files_timeInSecs = intAttr("")
                                }
                            }

                            children("total") {
                                il("byteReceivedCount") {
                                    im_finishRa_with_files_downloadFileSize = floatAttr("")
                                }
                                il("filesReceivedCount") {
                                    im_finishRa_with_files_downloadFilesCount = intAttr("")
                                }
                            }

                            children("byte") {
                                il("sendCount") {
                                    im_finishRa_with_files_uploadFileSize = floatAttr("")
                                }
                                il("receivedCount") {
                                }
                            }

                            children("files") {
                                children("send") {
                                    children("file") {
                                        // Each file element under files/send adds one to the
                                        // upload count. Only the count is needed, so the element's
                                        // content is skipped.
                                        im_finishRa_with_files_uploadFilesCount++
                                        skipCurrentTag()
                                    }
                                }
                            }
                        }
                    }
                }
                raTitle = tr("messages.system_message_finish_ra_with_files_title")
                // The visible message is the session length formatted from seconds. It is zero
                // when no timeInSecs element was found.
                raMessage = formatTimeV1(im_finishRa_with_files_timeInSecs)
            }
            ChatMessageType.RA_FINISH_WITHOUT_FILES -> {
                var im_finishRa_without_files_timeInSecs = 0
                // Same report layout as the with-files case, but only the session time is read.
                messageEntity.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        this.children("ra") {
                            this.children("time") {
                                il("timeInSecs") {
                                    im_finishRa_without_files_timeInSecs = intAttr("")
                                }
                            }
                        }
                    }
                }
                raTitle = tr("messages.system_message_finish_ra_without_files_title")
                raMessage = formatTimeV1(im_finishRa_without_files_timeInSecs)
            }
            else -> {
                throw IllegalArgumentException("Message is not RaMessage: ${messageEntity.messageType}")
            }
        }
        return RaMessageModel(
            entity = messageEntity,
            authorModel = raAuthorModel,
            lastRead = lastReadCalculatedValue,
            isMine = isMine,
            isComments = isComments,
            commentsCount = messageEntity.commentsCount,
            commentsUnreadCount = messageEntity.unreadComments,
            commentsLastReadTime = messageEntity.commentsLastReadTime,
            systemMessageTitle = raTitle,
            systemMessageMessage = raMessage
        ).apply {
            // For this model the plain text is the title, not the formatted duration.
            this.text = raTitle
        }
    }

    private suspend fun createNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): NotificationPartnerModel {
        val isProvidedMessage = (chatContactType == ChatContactType.CLIENT_USER) || (chatContactType == ChatContactType.CLIENT_USER_CLOUD)
        // The text carries the partner notification ID in a "partner_notification_id" field.
        val partnerNotificationId = parseSingleNameField(messageEntity.text, "partner_notification_id")
        // In a provided chat the agent is the line owner. Otherwise it is the current user.
        val agentId = when (isProvidedMessage) {
            true -> messageEntity.ownerUserID
            false -> getCurrentUserID()
        }
        val agentEntity = interactor.getAgent(agentId)

        val partnerNotificationEntity = interactor.getPartnerNotification(partnerNotificationId)
        // The counterpart is looked up through the agent's counterpartId, so the agent lookup must
        // succeed first.
        return NotificationPartnerModel(
            entity = messageEntity,
            data = partnerNotificationEntity,
            senderOrOwnerAuthorModel = getSupportLineAuthorModel(messageEntity.supportLineID),
            lastRead = isLastRead,
            agentEntity = agentEntity,
            counterpartEntity = interactor.getCounterpart(
                counterpartId = agentEntity.counterpartId
            )
        )
    }

}
