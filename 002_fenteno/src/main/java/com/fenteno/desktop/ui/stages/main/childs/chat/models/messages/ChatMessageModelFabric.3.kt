package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref
import javax.inject.Inject

class ChatMessageModelFabric : IChatMessageModelFabric {

    @Inject
    lateinit var interactor: IMessageFabricInteractor

    private suspend fun createTextMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
        hintCount: Int
    ): TextMessageModel {
        // The linked message is built only when both linkedMessage and linkInfo are present. Its
        // fileTransferId falls back to this message's own ID.
        val hintMessageModel = if(messageEntity.linkedMessage != null && messageEntity.linkInfo != null) {
            createOne(
                messageEntity.linkedMessage!! as MessageEntity,
                chatContactType,
                messageEntity.linkInfo!!.chatId,
                "",
                null,
                fileTransferId = messageEntity.linkInfo?.fileTransferId ?: messageEntity.messageID
            )

        } else {
            null
        }

        return TextMessageModel(
            enity = messageEntity,
            author = getAgentAuthorModel(messageEntity.authorID),
            text = messageEntity.text,
            isCurrent = messageEntity.authorID == getCurrentUserID(),
            isLastRead = isLastRead,
            linkedMessage = hintMessageModel,
            linkInfo = messageEntity.linkInfo,
            pinType = messageEntity.pinType,
            hintCount = hintCount
        ).apply {
            timeToEditOrDelete = getSecondsToEdit()
            // This is true only for a conference message whose author is in the member list. A
            // conference that cannot be loaded (EntityNotCreatedException) gives false.
            author.userInGroup =
                (if (messageEntity is ConferenceMessageEntity) {
                    try {
                        interactor.getConference(messageEntity.conferenceID)
                    } catch (ex: EntityNotCreatedException) {
                        null
                    }
                } else
                    null)?.membersIDs?.contains(messageEntity.authorID) ?: false

            // Deleted messages skip this reassignment, so they keep the text set by the
            // constructor.
            if(messageEntity.state != MessageState.DELETED) text = messageEntity.text
        }
    }

    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): BaseMessageModel {
        // This builder accepts only the line-to-line reroute type. Any other type throws before
        // the XML is read.
        if(messageEntity.messageType != ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE)
            throw IllegalArgumentException("Wrong message type: ${messageEntity.messageType}")

        // Client contacts get the "provided" wording and SupportLineType.PROVIDED. All other
        // contact types get "received".
        val isClientProvidedReroute = when(chatContactType) {
            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> true
            else -> false
        }

        // These holders are written inside the parsing lambda and read after it closes.
        val rerouteDirection = Ref.ObjectRef<String?>()
        // When the XML has no specialist_id or support_line_id, the lookups below use these
        // default ids.
        val specialistId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
        val supportLineId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
        val messageQuote = Ref.ObjectRef<String?>()
        konsumeXml(messageEntity.text).use {
            it.child("fenteno") {
                var informationRead = false
                // The known tags may come in any order, and a repeated tag overwrites the earlier
                // value. The first other element name ends the read.
                while (!informationRead) {
                    informationRead = when (nextChild()) {
                        "reroute_from" -> {
                            rerouteDirection.element = childText()
                            false
                        }

                        "specialist_id" -> {
                            specialistId.element = childText()
                            false
                        }

                        "support_line_id" -> {
                            supportLineId.element = childText()
                            false
                        }

                        "quote" -> {
                            messageQuote.element = childText()
                            false
                        }

                        else -> {
                            true
                        }
                    }
                }
            }
        }

        val rerouteFromUser = interactor.getAgent(specialistId.element)
        val rerouteToSupportLine = interactor.getSupportLine(supportLineId.element)
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)

        // A missing reroute_from tag leaves null, which is handled like "FROM". Any other value
        // throws.
        return when (rerouteDirection.element) {
            "TO" -> {
                val text = tr(
                    if (isClientProvidedReroute) "messages.system_message_support_line_provided_reroute_to_line" else "messages.system_message_support_line_received_reroute_to_line",
                    rerouteFromUser.fullName, rerouteToSupportLine.name
                )
                QualitySystemTextMessageModel(
                    messageEntity,
                    authorModel,
                    isLastRead = isLastRead,
                    isCurrent = false,
                    text = text,
                    isLastMessageInChain = true,
                    commentsCount = messageEntity.commentsCount,
                    unreadedCommentsCount = messageEntity.unreadComments,
                    commentsReadTo = messageEntity.commentsLastReadTime,
                    quality = interactor.getTreatmentQuality(messageEntity.messageID),
                    supportLineType = if (isClientProvidedReroute) SupportLineType.PROVIDED else SupportLineType.RECEIVED
                ).apply { this.text = text }
            }
            "FROM", null -> {
                val text = tr(
                    if (isClientProvidedReroute) "messages.system_message_support_line_provided_reroute_from_line" else "messages.system_message_support_line_received_reroute_from_line",
                    rerouteFromUser.fullName, rerouteToSupportLine.name
                )

                val quote = messageQuote.element
                // Only a non-empty quote containing the rule gives a quote model; any other quote,
                // or none, gives a plain system text.
                if(quote != null && quote.isNotEmpty() && quote.contains("====================")) {
                    var quoteFormatted = quote
                    // A quote that opens and closes with the 20-character rule but has no newline
                    // after the opening rule is rewritten with line breaks, e.g.
                    // "====================abc====================" becomes
                    // "====================\nabc\n====================\n".
                    if (quoteFormatted.take(20) == "====================" && quoteFormatted.takeLast(20) == "====================" && quoteFormatted[20] != '\n') { //Expanded code starting without \n
                        quoteFormatted = "====================\n${quoteFormatted.substring(20 until quoteFormatted.length - 20)}\n====================\n"
                    }
                    SystemQuoteMessageModel(
                        authorModel,
                        messageEntity,
                        text,
                        quoteFormatted,
                    )
                } else {
                    SystemTextMessageModel(
                        messageEntity,
                        authorModel,
                        isLastRead = isLastRead,
                        isCurrent = false,
                        text = text
                    ).apply { this.text = text }
                }
            }
            else -> {
                throw IllegalArgumentException("Reroute direction is not to or from: ${rerouteDirection.element}")
            }
        }
    }
}
