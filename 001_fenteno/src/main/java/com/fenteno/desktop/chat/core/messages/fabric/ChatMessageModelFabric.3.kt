package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemQuoteMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

/**
 * Builds chat message view models from stored entities. A message counts as the user's own when
 * its author ID equals currentUserID.
 */
class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    private val currentUserID: String,
    private val secondsToEdit: Int
) : IChatMessageModelFabric {

    private suspend fun createTextMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
        hintCount: Int,
        ): TextMessageModel {
        var linkedMessageModel: BaseMessageModel? = null
        var fileTransmissionID: String? = null

        // A linked message is built only when both the linked entity and its link info exist. The
        // file transfer ID falls back to this message's own ID.
        if (messageEntity.linkedMessage != null && messageEntity.linkInfo != null) {
            fileTransmissionID = messageEntity.linkInfo?.fileTransferId ?: messageEntity.messageID
            linkedMessageModel =
                createOne(messageEntity.linkedMessage as MessageEntity,
                    chatContactType,
                    messageEntity.linkInfo!!.chatId,
                    "",
                    fileTransferId = fileTransmissionID
                )
        }


        val fromMe = messageEntity.authorID == currentUserID
        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)

        val author = getAgentAuthorModel(messageEntity.authorID)


        val textMessageModel = TextMessageModel(
            messageEntity,
            messageTime,
            author,
            isLastRead,
            fromMe,
            messageEntity.text,
            hintCount,
            linkedMessageModel,
            messageEntity.linkInfo,
            messageEntity.pinType
        )

        // The edit and delete window comes from the secondsToEdit passed to the constructor.
        textMessageModel.setTimeToEditOrDelete(secondsToEdit)

        // A conference that cannot be found is reduced to null rather than failing, so the author
        // is then reported as not in the group.
        val conference: ConferenceEntity? = if (messageEntity is ConferenceMessageEntity) {
            try {
                interactor.getConference(messageEntity.conferenceID)
            } catch (_: EntityNotCreatedException) {
                null
            }
        } else {
            null
        }

        // Non-conference messages always leave isUserInGroup false.
        textMessageModel.author.isUserInGroup = conference?.membersIDs?.contains(messageEntity.authorID) ?: false

        // Deleted messages keep the text the model holds after construction; only other states get
        // the entity text assigned.
        if (messageEntity.state != MessageState.DELETED) {
            textMessageModel.text = messageEntity.text
        }
        return textMessageModel
    }

    @Suppress("DuplicatedCode")
    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): BaseMessageModel {
        // This builder accepts only the reroute-from-line-to-line type. Any other type throws
        // IllegalArgumentException.
        if (messageEntity.messageType != ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE) {
            throw IllegalArgumentException("Wrong message type: ${messageEntity.messageType}")
        }

        // Contact types CLIENT_USER and CLIENT_USER_CLOUD select the "provided" wording and
        // SupportLineType.PROVIDED; all others select "received".
        val isSpecialistMessage = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        var reroutedToID = "00000000-0000-0000-0000-000000000000"
        var supportLineToID = "00000000-0000-0000-0000-000000000000"
        var supportLineDirection: String? = null

        var messageQuote: String? = null

        // Read the reroute details from the message XML
        messageEntity.text.konsumeXml().use { konsumer ->
            konsumer.child("fenteno") {
                // Unknown child elements are skipped. A repeated element overwrites the earlier
                // value, and a missing one leaves its default above.
                children(anyName) {
                    when (localName) {
                        "specialistId" -> reroutedToID = text()
                        "supportLineId" -> supportLineToID = text()
                        "direction" -> supportLineDirection = text()
                        "messageQuote" -> messageQuote = text()
                        else -> skipContents()
                    }
                }
            }
        }

        val reroutedTo = interactor.getAgent(reroutedToID)
        val supportLineTo = interactor.getSupportLine(supportLineToID)

        val author = getSupportLineAuthorModel(messageEntity.supportLineID)

        // A missing direction element is treated as "FROM"; any value other than "TO" or "FROM"
        // throws.
        val text = when (supportLineDirection) {
            "TO" -> {
                // Реророт с нашей линии на другую
                val text = if (isSpecialistMessage) {
                    localeService.tr(
                        "messages.system_message_support_line_provided_reroute_to_line",
                        reroutedTo.fullName,
                        supportLineTo.name
                    )
                } else {
                    localeService.tr(
                        "messages.system_message_support_line_received_reroute_to_line",
                        reroutedTo.fullName,
                        supportLineTo.name
                    )
                }

                // Only reroutes to another line carry treatment quality data, looked up by this
                // message's ID.
                val treatment = interactor.getTreatmentQuality(messageEntity.messageID)

                val systemMessageModel = QualitySystemTextMessageModel(
                    messageEntity,
                    dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
                    author,
                    isLastRead,
                    false,
                    text,
                    true,
                    messageEntity.commentsCount,
                    messageEntity.unreadComments,
                    messageEntity.commentsLastReadTime,
                    treatment,
                    if (isSpecialistMessage) SupportLineType.PROVIDED else SupportLineType.RECEIVED
                )
                systemMessageModel.text = text
                return systemMessageModel
            }
            "FROM", null -> {
                // Реророт на нашу линию с другой линии
                val text = if (isSpecialistMessage) {
                    localeService.tr(
                        "messages.system_message_support_line_provided_reroute_from_line",
                        reroutedTo.fullName,
                        supportLineTo.name)
                } else {
                    localeService.tr(
                        "messages.system_message_support_line_received_reroute_from_line",
                        reroutedTo.fullName,
                        supportLineTo.name
                    )
                }

                // The quote model is used only for a non-empty quote containing the 20-'='
                // separator; every other case falls through to a plain system text message.
                if (messageQuote != null) {
                    if (messageQuote!!.length > 0) {
                        if (messageQuote!!.contains("====================")) {
                            var formattedQuote = messageQuote!!
                            // A quote framed by exactly 20 '=' at both ends is rebuilt so each
                            // frame sits on its own line, e.g.
                            // "====================abc====================" becomes
                            // "====================\nabc\n====================\n". Other quotes
                            // that merely contain the separator pass through unchanged.
                            if (messageQuote!!.take(20) == "====================" && messageQuote!!.takeLast(20) == "====================") {
                                if (messageQuote!![21] != '\n') {
                                    var newString = messageQuote!!.substring(20, messageQuote!!.length - 20)
                                    formattedQuote = "====================\n$newString\n====================\n"
                                }
                            }
                            val systemMessageModel = SystemQuoteMessageModel(
                                author,
                                messageEntity,
                                dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
                                text,
                                formattedQuote
                            )
                            return systemMessageModel
                        }
                    }
                }

                val systemMessageModel = SystemTextMessageModel(
                    messageEntity,
                    dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
                    author,
                    isLastRead,
                    false,
                    text
                )
                systemMessageModel.text = text
                return systemMessageModel
            }
            else -> {
                throw IllegalArgumentException("Reroute direction is not to or from: $supportLineDirection")
            }
        }

    }
}
