package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.RaMessageModel
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref

/**
 * Builds chat message models from stored entities. currentUserID decides which texts count as the
 * viewer's own, such as the self-finished text or an own remote-access message.
 */
class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val currentUserID: String,
) : IChatMessageModelFabric {

    private suspend fun createSupportLineQualitySystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): QualitySystemTextMessageModel {
        // Quality is read before the text is chosen: on the received side, NONE means no rating
        // yet, which selects the please-rate text.
        val quality = interactor.getTreatmentQuality(messageEntity.messageID)

        val supportLineID = messageEntity.supportLineID
        val authorModel = getSupportLineAuthorModel(supportLineID)
        // A client contact means the current user gave the support (PROVIDED). Any other contact
        // type means it was received. This flag picks both the text and the SupportLineType passed
        // to the model.
        val isProvided = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        val systemMessageText: String

        // Only the finished and closed support-line types are accepted. Any other type throws
        // IllegalArgumentException, so callers must check the type before calling.
        when (messageEntity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // For a finished treatment, the message text carries the specialist's ID in its
                // "name" field. The agent is looked up before the branch, even when the self text
                // does not need the name.
                val specialistID = parseSingleNameField(messageEntity.text, "name")
                val specialist = interactor.getAgent(specialistID)
                // When the current user is the specialist, the self text is used and it takes no
                // name argument.
                systemMessageText = if (isProvided) {
                    // provided
                    if (specialistID != currentUserID) {
                        localeService.tr(
                            key = "messages.system_message_support_line_provided_treatment_finished",
                            specialist.fullName
                        )
                    } else {
                        localeService.tr(
                            key = "messages.system_message_support_line_provided_treatment_finished_self"
                        )
                    }
                } else {
                    // received
                    if (quality == TreatmentQuality.NONE) {
                        localeService.tr(
                            key = "messages.system_message_support_line_received_treatment_finished_please_rate",
                            specialist.fullName
                        )
                    } else {
                        localeService.tr(
                            key = "messages.system_message_support_line_received_treatment_finished",
                            specialist.fullName
                        )
                    }
                }
            }

            // The closed variants are fixed strings and use neither the specialist nor the
            // quality.
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> systemMessageText =
                localeService.tr(
                    key = "messages.system_message_support_line_treatment_closed_no_activity"
                )

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE ->
                systemMessageText = localeService.tr(
                    key = "messages.system_message_support_line_treatment_closed_removed_line"
                )

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION ->
                systemMessageText = localeService.tr(
                    key = "messages.system_message_support_line_treatment_closed_removed_subscription"
                )

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER ->
                systemMessageText = localeService.tr(
                    key = "messages.system_message_support_line_treatment_closed_removed_user"
                )

            else -> throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${messageEntity.messageType}")
        }

        return QualitySystemTextMessageModel(
            messageEntity,
            dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
            authorModel,
            isLastRead,
            false,
            systemMessageText,
            true,
            messageEntity.commentsCount,
            messageEntity.unreadComments,
            messageEntity.commentsLastReadTime,
            interactor.getTreatmentQuality(messageEntity.messageID),
            if (isProvided) SupportLineType.PROVIDED else SupportLineType.RECEIVED
        ).apply {
            // The model's text is set to the same translated message passed to the constructor.
            text = systemMessageText
        }
    }

    /**
     * Builds a remote-access message with a separate title and body. Types outside the RA set
     * throw IllegalArgumentException.
     */
    private suspend fun createRaMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): RaMessageModel {
        // Only finished sessions seen from a client contact count as provided
        val isProvider = (chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD) &&
            (messageEntity.messageType == ChatMessageType.RA_FINISH_WITH_FILES ||
                    messageEntity.messageType == ChatMessageType.RA_FINISH_WITHOUT_FILES)
        // Ownership is decided by the author alone, independent of the contact type.
        val isOwn = messageEntity.authorID == currentUserID
        val authorModel = getAgentAuthorModel(messageEntity.authorID)
        val titleText: String
        val systemMessageText: String

        when (messageEntity.messageType) {
            ChatMessageType.RA_START_WITH_NSS -> {
                titleText = localeService.tr(
                    key = "messages.system_message_start_ra_with_nss_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_start_ra_with_nss_message"
                )
            }

            ChatMessageType.RA_START_WITHOUT_NSS -> {
                titleText = localeService.tr(
                    key = "messages.system_message_start_ra_without_nss_title"
                )
                systemMessageText =
                    localeService.tr(
                        key = "messages.system_message_start_ra_without_nss_message"
                    )
            }

            ChatMessageType.RA_FINISH_WITH_FILES -> {
                // The reader callbacks fill these holders from inside the XML lambda. An IntRef
                // starts at 0, so a duration that is never read is formatted as 0 seconds.
                val durationInSeconds = Ref.IntRef()
                val downloadedFilesCount = Ref.IntRef()
                val uploadedFilesCount = Ref.IntRef()
                val downloadedFilesSize = Ref.FloatRef()
                val uploadedFilesSize = Ref.FloatRef()

                // The message text is parsed as XML and must contain a "fenteno" root element.
                // `use` closes the reader even if parsing throws.
                messageEntity.text.konsumeXml().use { k ->
                    k.child("fenteno") {
                        readRaFilesDetails(
                            durationInSeconds,
                            downloadedFilesCount,
                            uploadedFilesCount,
                            downloadedFilesSize,
                            uploadedFilesSize,
                            this,
                        )
                    }
                }

                titleText = localeService.tr(
                    key = "messages.system_message_finish_ra_with_files_title"
                )
                // For a finished session, the body shows the session duration rather than a
                // translated message.
                systemMessageText = dateTimeLocaleUtils.formatTimeV1(
                    seconds = durationInSeconds.element
                )
            }

            ChatMessageType.RA_FINISH_WITHOUT_FILES -> {
                val durationInSeconds = Ref.IntRef()

                // Sessions without files carry only a duration, so only that value is read.
                messageEntity.text.konsumeXml().use { k ->
                    k.child("fenteno") {
                        readRaDuration(durationInSeconds, this)
                    }
                }

                titleText = localeService.tr(
                    key = "messages.system_message_finish_ra_without_files_title"
                )
                systemMessageText = dateTimeLocaleUtils.formatTimeV1(
                    seconds = durationInSeconds.element
                )
            }

            ChatMessageType.RA_FAILED_CANCELED -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_canceled_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_canceled_message"
                )
            }

            ChatMessageType.RA_FAILED_REJECTED -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_rejected_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_rejected_message"
                )
            }

            ChatMessageType.RA_FAILED_TIMEOUT -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_timeout_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_timeout_message"
                )
            }

            ChatMessageType.RA_FAILED -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_message"
                )
            }

            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> {
                titleText = localeService.tr(
                    key = "messages.system_message_start_ra_between_colleagues_message"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_start_ra_between_colleagues_title"
                )
            }

            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_outdated_service_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_outdated_service_message"
                )
            }

            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_service_not_installed_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_service_not_installed_message"
                )
            }

            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_incompatible_component_version_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_incompatible_component_version_message"
                )
            }

            ChatMessageType.RA_FAILED_NO_COMPONENTS -> {
                titleText = localeService.tr(
                    key = "messages.system_message_failed_ra_service_no_components_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_failed_ra_service_no_components_message"
                )
            }

            else -> throw IllegalArgumentException("Message is not RaMessage: ${messageEntity.messageType}")
        }

        // A finished session seen from a client contact is marked as provided. All other RA types,
        // including starts and failures, pass false.
        return RaMessageModel(
            messageEntity,
            dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
            authorModel,
            isLastRead,
            isOwn,
            isProvider,
            messageEntity.commentsCount,
            messageEntity.unreadComments,
            messageEntity.commentsLastReadTime,
            titleText,
            systemMessageText,
        ).apply {
            // The model's text holds the title, not the body, so the title is what appears
            // wherever text is read.
            text = titleText
        }
    }
}
