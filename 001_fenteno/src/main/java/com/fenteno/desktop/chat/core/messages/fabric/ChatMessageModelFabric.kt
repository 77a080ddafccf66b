/*
 * Converts stored chat message entities into display models for the chat view. Both create
 * overloads send each entity through createOne. createOne picks a builder by message type. Most
 * builders parse an XML payload from the entity text with konsume-xml, then resolve agents,
 * support lines, conferences, counterparts, tickets and file transfers through the interactor.
 * They pick localized strings by whether the contact type is a client contact and whether the
 * author is the current user. Author models are memoized in one shared map during a call and
 * cleared when it returns. An exception thrown inside a builder is logged and replaced by an
 * unsupported-message system model, so the rest of the list is still built.
 */
package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.SystemQuoteMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.gitlab.mvysny.konsumexml.Names
import com.fenteno.desktop.app.entities.ConversationRecordEntity
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallRecordModel
import kotlin.jvm.internal.Ref
import com.fenteno.desktop.chat.core.messages.models.RaMessageModel
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.NotificationPartnerModel
import com.fenteno.desktop.imageloader.utils.getImageFileInfo
import java.io.File
import com.fenteno.desktop.chat.core.messages.models.PartnerReportMessageModel
import com.fenteno.desktop.domain.entities.CreateTicketMessageData
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore

/**
 * Turns message entities into display models. The author cache is only kept
 * for the duration of a single `create` call.
 *
 * Builds chat message view models from stored entities. A message counts as the user's own when
 * its author ID equals currentUserID.
 * Builds chat message models from stored entities. currentUserID is compared with IDs read from
 * message bodies to pick the self-worded texts.
 * Builds chat view models from stored message entities. currentUserID decides whether a message is
 * the user's own.
 * Builds chat message models from stored entities. currentUserID decides which texts count as the
 * viewer's own, such as the self-finished text or an own remote-access message.
 * Builds chat message models from stored entities. A message is treated as the user's own when its
 * author id equals currentUserID.
 * Builds chat message models. Authors are cached by raw id in one map shared by conferences,
 * support lines and agents, so an id that is cached under one kind is returned for every other
 * kind too.
 */
class ChatMessageModelFabric @Inject constructor(
    val interactor: IMessageFabricInteractor,
    val localeService: ILocale,
    val logService: ILogService,
    val dateTimeUtils: IDateTimeUtils,
    val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    val fileUtils: FileUtils,
    val emojiDecoder: IEmojiDecoder
) : IChatMessageModelFabric {
    /**
     * Keyed by raw id for every kind of author. Only the three get...AuthorModel helpers add
     * entries, and both create overloads clear the map at their end, so a model is reused only
     * within one call. A model handed out here is the same object in every message model of that
     * call that uses it. Changing a field on it, as createTextMessage does with isUserInGroup,
     * therefore changes it for all of those models.
     */
    private val authorsCache = ConcurrentHashMap<String, MessageAuthorModel>()

    /**
     * Read once when the fabric is constructed, so this instance never sees a later change of the
     * interactor's value. Every fromMe and isOwn flag is a comparison against this id, and so is
     * every choice of a self-worded text.
     */
    private val currentUserID = interactor.currentUserID
    /**
     * Also captured once at construction. It is copied into timeToEditOrDelete of every user text
     * model and every file model, while bot text models get 0 instead.
     */
    private val secondsToEdit = interactor.secondsToEdit

    override suspend fun create(
        messages: List<MessageEntity>,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
        messagesIdsForSelectionAndWordForms: Pair<Set<String>, Set<String>>?,
        textForHighlight: String
    ): List<BaseMessageModel> {
        // Entities are converted one createOne call each, so the result keeps the size and order
        // of messages. Each call may add to authorsCache, which is why the clear below must only
        // run after the whole map has finished.
        val list = messages.map {
            // Word forms are highlighted only in messages selected by id
            val wordForms = messagesIdsForSelectionAndWordForms?.let { ids ->
                ids.first?.let { messageIds ->
                    messageIds.find { id -> id == it.messageID }?.let { ids.second }
                }
            }
            // wordForms is the second set of the pair only when this message's id is in the first
            // set, and null otherwise; createOne only touches the highlight fields for a non-null
            // set. Example: the pair ({"m1"}, {"dog", "dogs"}) gives m1 both forms and every other
            // message null. A null pair gives null for every message, so textForHighlight is not
            // applied either.
            createOne(
                it, chatContactType, chatId, lastReadMessageId, wordForms, textForHighlight
            )
        }
        // Dropping the cached authors here means the next call starts from fresh lookups. It does
        // not reuse the objects handed out, and possibly changed, during this call.
        authorsCache.clear()
        return list
    }

    override suspend fun create(
        entity: MessageEntity,
        hintCount: Int,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
    ): BaseMessageModel {
        // Single-entity variant that forwards hintCount, which only reaches text models. It passes
        // no highlight data, so the highlight fields are not set here. Like the list variant, it
        // clears the shared author cache before returning.
        val model = createOne(
            entity,
            chatContactType,
            chatId,
            lastReadMessageId,
            hintCount = hintCount
        )
        authorsCache.clear()
        return model
    }
    // Builds the model for the entity's message type; any failure yields an "unsupported message" system model.
    private suspend fun createOne(
        entity: MessageEntity,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String?,
        wordFormsForHighlight: Set<String>? = null,
        textForHighlight: String = "",
        fileTransferId: String? = null,
        hintCount: Int = 0
    ): BaseMessageModel {
        // The dispatch runs inside try so that a failed cast, an XML or number parse error, an
        // interactor lookup failure or an explicit IllegalArgumentException in any builder all end
        // in the catch branch below. The catch is for Exception, so errors that are not Exceptions
        // still propagate.
        val p = try {
            // An exact id comparison. A linked message built from createTextMessage is passed an
            // empty last-read id here.
            val isLastRead = entity.messageID == lastReadMessageId

            // Conditions are tested top to bottom and the first match wins. So the exact
            // REROUTE_FROM_TO_LINE check takes precedence over the isSupportLineTextSystemMessage
            // predicate below, whatever that predicate covers. Several branches cast the entity to
            // SupportLineMessageEntity or ConferenceMessageEntity. A type paired with the wrong
            // subclass throws ClassCastException, which ends in the placeholder model.
            when {
                (entity.messageType == ChatMessageType.TEXT) ->
                    createTextMessage(entity, chatContactType, isLastRead, hintCount)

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
                    // Unknown types get a placeholder author with blank avatars and an empty name,
                    // and keep the real isLastRead, unlike the catch branch.
                    val author = MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "", false)
                    val date = dateTimeUtils.dateTimeToLocal(entity.messageTime)
                    SystemTextMessageModel(entity, date, author, isLastRead, false,
                        localeService.tr("messages.system_unsupported_message")
                    )
                }
            }
        } catch (e: Exception) {
            // The exception is logged under the tag ChatMessageFabric and swallowed. This
            // placeholder differs from the unknown-type one only in its author name "?" and in
            // always reporting isLastRead as false.
            logService.error("ChatMessageFabric", e)

            val author = MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "?", false)
            val date = dateTimeUtils.dateTimeToLocal(entity.messageTime)
            SystemTextMessageModel(entity, date, author, false, false,
                localeService.tr("messages.system_unsupported_message")
            )
        }

        // Applied after the try/catch, so a placeholder model receives the highlight data too.
        // With a null set, both fields stay as the builder left them.
        if (wordFormsForHighlight != null) {
            p.wordFormsForHighlight = wordFormsForHighlight
            p.textForHighlight = textForHighlight
        }

        return p
    }


    /**
     * Builds a user text model. It can embed a linked message, which is built by recursing into
     * createOne, and it marks group membership for conference authors.
     */
    private suspend fun createTextMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
        hintCount: Int,
        ): TextMessageModel {
        var linkedMessageModel: BaseMessageModel? = null
        var fileTransmissionID: String? = null

        // The linked model is built only when both the linked entity and its link info are
        // present. A chain of linked text messages recurses once per level.
        if (messageEntity.linkedMessage != null && messageEntity.linkInfo != null) {
            // Example: for outer message "m5", a link with fileTransferId "t9" gives "t9", and a
            // link without one gives "m5". A linked FILE message then looks up its transfer and
            // progress under that id rather than under its own message id.
            fileTransmissionID = messageEntity.linkInfo?.fileTransferId ?: messageEntity.messageID
            // The linked entity goes through the full createOne dispatch with the link's chatId
            // and an empty last-read id. A failure inside it yields the unsupported placeholder as
            // the linked model, and this outer message is still built.
            linkedMessageModel =
                createOne(messageEntity.linkedMessage as MessageEntity,
                    chatContactType,
                    messageEntity.linkInfo!!.chatId,
                    "",
                    fileTransferId = fileTransmissionID
                )
        }


        // Own when the author id equals the id captured at construction.
        val fromMe = messageEntity.authorID == currentUserID
        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)

        // May come from authorsCache, and is then the very object other models of this call hold
        // as their author.
        val author = getAgentAuthorModel(messageEntity.authorID)


        // The text passed here is the entity's text for every state. The check further down only
        // reassigns it for messages that are not deleted.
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

        textMessageModel.timeToEditOrDelete = secondsToEdit

        // Only conference messages look up their conference. EntityNotCreatedException counts as
        // no conference, and any other exception propagates to createOne's catch, which replaces
        // the whole message.
        val conference: ConferenceEntity? = if (messageEntity is ConferenceMessageEntity) {
            try {
                interactor.getConference(messageEntity.conferenceID)
            } catch (_: EntityNotCreatedException) {
                null
            }
        } else {
            null
        }

        // Writes onto the possibly shared author model. If one author sends several conference
        // messages in the same call, the value written by the last text model built is the one
        // every model sees. Outside a conference, or with no members list, the flag becomes false.
        textMessageModel.author.isUserInGroup = conference?.membersIDs?.contains(messageEntity.authorID) ?: false

        // Deleted messages skip this reassignment and keep whatever the constructor did with the
        // text.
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
        // Repeats the dispatcher's test. A mismatching type throws and is turned into the
        // placeholder model by createOne.
        if (messageEntity.messageType != ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE) {
            throw IllegalArgumentException("Wrong message type: ${messageEntity.messageType}")
        }

        // CLIENT_USER and CLIENT_USER_CLOUD contacts select the provided wording and
        // SupportLineType.PROVIDED. Every other contact type selects the received wording.
        val isSpecialistMessage = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        // Ids start at a fixed initial value and keep it when the payload lacks the matching tag.
        // The lookups below then run with that value.
        var reroutedToID = "00000000-0000-0000-0000-000000000000"
        var supportLineToID = "00000000-0000-0000-0000-000000000000"
        var supportLineDirection: String? = null

        // Stays null when the payload has no messageQuote child, which sends a FROM message to the
        // plain system model.
        var messageQuote: String? = null

        // Read the reroute details from the message XML
        messageEntity.text.konsumeXml().use { konsumer ->
            konsumer.child("fenteno") {
                // Only direct children of the root are read. specialistId, supportLineId,
                // direction and messageQuote are taken as text, and anything else is skipped. A
                // repeated tag overwrites the earlier value, and a missing direction stays null.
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

        // Both lookups run before the direction is examined, so a lookup failure produces the
        // placeholder whatever the direction is.
        val reroutedTo = interactor.getAgent(reroutedToID)
        val supportLineTo = interactor.getSupportLine(supportLineToID)

        // The support line of the message, not the target line, is the author; it is shared
        // through authorsCache.
        val author = getSupportLineAuthorModel(messageEntity.supportLineID)

        // Case-sensitive match. TO builds a quality model, FROM or a missing direction builds a
        // quote or a plain system model, and any other value throws and becomes the placeholder.
        // Both branches pass the same two names, the rerouted-to agent and the target line, to
        // their texts.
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

                // Only the TO branch reads the treatment quality for this message id. It also
                // carries the comment counters and the provided or received line type.
                val treatment = interactor.getTreatmentQuality(messageEntity.messageID)

                // The seventh argument is a constant true here, as in
                // createSupportLineQualitySystemMessage.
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

                // A quote model is produced only for a non-empty quote that contains a run of
                // twenty '=' characters. Any other quote falls through to the plain system model
                // below.
                if (messageQuote != null) {
                    if (messageQuote!!.length > 0) {
                        if (messageQuote!!.contains("====================")) {
                            var formattedQuote = messageQuote!!
                            // The rewrap applies when the quote both starts and ends with that
                            // twenty-character bar and the character at index 21 is not a newline.
                            // Example: twenty '=', then "abc", then twenty '=' (length 43): index
                            // 21 is 'b', substring(20, 23) is "abc", and the result is bar,
                            // newline, "abc", newline, bar, newline. A quote with a bar only
                            // inside is used unchanged.
                            if (messageQuote!!.take(20) == "====================" && messageQuote!!.takeLast(20) == "====================") {
                                if (messageQuote!![21] != '\n') {
                                    var newString = messageQuote!!.substring(20, messageQuote!!.length - 20)
                                    formattedQuote = "====================\n$newString\n====================\n"
                                }
                            }
                            // Argument order differs from the other models, with the author first,
                            // and no isLastRead or ownership flag is passed.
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

                // Used for FROM or a missing direction when there is no quote containing a bar.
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

    /**
     * Фабрика моделей системных текстовых сообщений из линии сопровождения
     */
    private suspend fun createSupportLineTextSystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): SystemTextMessageModel {
        // Автор сообщения
        val author = getSupportLineAuthorModel(messageEntity.supportLineID)

        // Uses the non-short-circuit or. The result is the same as the || form used in the other
        // builders, since both sides are plain comparisons.
        val isClientUser =
            (chatContactType == ChatContactType.CLIENT_USER) or (chatContactType == ChatContactType.CLIENT_USER_CLOUD)

        // Текст сообщения
        val text = when (messageEntity.messageType) {
            // The user id is the text of the payload's name child. A missing tag gives an empty
            // id, and getAgent is called with it.
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                val userID = parseSingleNameField(messageEntity.text, "name")
                val user = interactor.getAgent(userID)

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_treatment_init_by_user", user.fullName)
                } else {
                    localeService.tr("messages.system_message_support_line_received_treatment_init_by_user", user.fullName)
                }
            }

            // The self-worded variant is picked when the parsed id equals the current user. On the
            // provided side the self text takes no argument and skips the agent lookup. On the
            // received side the agent is fetched in both cases and its full name is passed to
            // either text.
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val userID = parseSingleNameField(messageEntity.text, "name")

                if (isClientUser) {
                    if (userID != currentUserID) {
                        val user = interactor.getAgent(userID)
                        localeService.tr("messages.system_message_support_line_provided_treatment_init_by_specialist", user.fullName)
                    } else {
                        localeService.tr("messages.system_message_support_line_provided_treatment_init_by_specialist_self")
                    }
                } else {
                    if (userID != currentUserID) {
                        val user = interactor.getAgent(userID)
                        localeService.tr("messages.system_message_support_line_received_treatment_init_by_specialist", user.fullName)
                    } else {
                        val user = interactor.getAgent(userID)
                        localeService.tr("messages.system_message_support_line_received_treatment_init_by_specialist_self", user.fullName)
                    }
                }
            }

            // Client contacts get a text without arguments and never look up the agent. Other
            // contacts fetch it and pass its full name.
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val userID = parseSingleNameField(messageEntity.text, "name")

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_no_spec_available")
                } else {
                    val user = interactor.getAgent(userID)
                    localeService.tr("messages.system_message_support_line_provided_no_spec_available", user.fullName)
                }
            }

            // Both ids are replaced by the text of from and to children when present. The getAgent
            // calls below use whatever values result.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                var oldUserID = "00000000-0000-0000-0000-000000000000"
                var newUserID = "00000000-0000-0000-0000-000000000000"

                // Идентификаторы специалистов из XML-тела сообщения
                messageEntity.text.konsumeXml().use { k ->
                    k.child("fenteno") {
                        // Every child of <fenteno> must be consumed. skipContents passes over
                        // elements other than from and to so that reading can go on to the next
                        // sibling.
                        children(Names.any()) {
                            when (localName) {
                                "from" -> oldUserID = text()
                                "to" -> newUserID = text()
                                else -> skipContents()
                            }
                        }
                    }
                }

                val oldSpec = interactor.getAgent(oldUserID)
                val newSpec = interactor.getAgent(newUserID)

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_reroute_to_spec", oldSpec.fullName, newSpec.fullName)
                } else {
                    localeService.tr("messages.system_message_support_line_received_reroute_to_spec", oldSpec.fullName, newSpec.fullName)
                }
            }

            // Same parsing pattern with an extra vendor child, which names a counterpart fetched
            // through getCounterpart.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                var oldUserID = "00000000-0000-0000-0000-000000000000"
                var newUserID = "00000000-0000-0000-0000-000000000000"
                var vendorID = "00000000-0000-0000-0000-000000000000"

                // Идентификаторы специалистов и компании из XML-тела сообщения
                messageEntity.text.konsumeXml().use { k ->
                    k.child("fenteno") {
                        children(Names.any()) {
                            when (localName) {
                                "from" -> oldUserID = text()
                                "to" -> newUserID = text()
                                "vendor" -> vendorID = text()
                                else -> skipContents()
                            }
                        }
                    }
                }

                // All three lookups run before the branch choice, so a failing lookup of the new
                // specialist ends in the placeholder even when its name would not be shown.
                val oldSpec = interactor.getAgent(oldUserID)
                val newSpec = interactor.getAgent(newUserID)
                val vendor = interactor.getCounterpart(vendorID)

                // The no_spec_available texts are chosen when newUserID still holds its initial
                // value, as it does when the payload has no to child. Those texts leave out the
                // new specialist. Provided wording shows the counterpart's shortName, received
                // wording its counterpartName.
                if (newUserID == "00000000-0000-0000-0000-000000000000") {
                    if (isClientUser) {
                        localeService.tr("messages.system_message_support_line_provided_reroute_to_company_no_spec_available", oldSpec.fullName, vendor.shortName)
                    } else {
                        localeService.tr("messages.system_message_support_line_received_reroute_to_company_no_spec_available", oldSpec.fullName, vendor.counterpartName)
                    }
                } else {
                    if (isClientUser) {
                        localeService.tr("messages.system_message_support_line_provided_reroute_to_company", oldSpec.fullName, vendor.shortName, newSpec.fullName)
                    } else {
                        localeService.tr("messages.system_message_support_line_received_reroute_to_company", oldSpec.fullName, vendor.counterpartName, newSpec.fullName)
                    }
                }
            }

            // Same lookup as INIT_BY_USER; only the keys differ between the two sides.
            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val userID = parseSingleNameField(messageEntity.text, "name")
                val user = interactor.getAgent(userID)

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_new_spec_available", user.fullName)
                } else {
                    localeService.tr("messages.system_message_support_line_received_new_spec_available", user.fullName)
                }
            }

            // Only the received side needs the agent, so client contacts skip the lookup entirely.
            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val userID = parseSingleNameField(messageEntity.text, "name")

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_unavailable_line")
                } else {
                    val user = interactor.getAgent(userID)
                    localeService.tr("messages.system_message_support_line_received_unavailable_line", user.fullName)
                }
            }

            // Reads specialist and counterpart children instead of from, to and vendor.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                var oldUserID = "00000000-0000-0000-0000-000000000000"
                var vendorID = "00000000-0000-0000-0000-000000000000"

                // Идентификаторы специалиста и контрагента из XML-тела сообщения
                messageEntity.text.konsumeXml().use { k ->
                    k.child("fenteno") {
                        children(Names.any()) {
                            when (localName) {
                                "specialist" -> oldUserID = text()
                                "counterpart" -> vendorID = text()
                                else -> skipContents()
                            }
                        }
                    }
                }

                // Unlike the reroute-to-company branch, both sides here use the counterpart's
                // shortName.
                val oldSpec = interactor.getAgent(oldUserID)
                val vendor = interactor.getCounterpart(vendorID)

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_timelimit", oldSpec.fullName, vendor.shortName)
                } else {
                    localeService.tr("messages.system_message_support_line_received_timelimit", oldSpec.fullName, vendor.shortName)
                }
            }

            else -> throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: " + messageEntity.messageType.toString())
        }

        // A type not handled above has already thrown, so a model is only built for the eight
        // handled types. isOwn is always false. The text is both passed as the system message and
        // set on the model.
        return SystemTextMessageModel(
            entity = messageEntity,
            messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
            authorModel = author,
            isLastRead = isLastRead,
            isOwn = false,
            systemMessage = text
        ).apply { this.text = text }
    }

    /**
     * Builds a call event model with a title, a subtitle and, when allowed, a record. Every branch
     * of the when must assign the author val, and the else throws. A new call type therefore needs
     * its own branch, or it becomes the unsupported placeholder.
     */
    private suspend fun createCallMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): CallMessageModel {
        // Records are offered only to client contacts and only for CALL_FINISH.
        // CALL_CONFERENCE_END still fetches a record below, but this flag keeps it out of the
        // model.
        val isCallRecordAvailable =
            ((chatContactType == ChatContactType.CLIENT_USER) ||
                    (chatContactType == ChatContactType.CLIENT_USER_CLOUD)) &&
                    (messageEntity.messageType == ChatMessageType.CALL_FINISH)
        // Changes which name CALL_START_WITH_NSS shows, and feeds isOwn in the model.
        val isOwnMessage = messageEntity.authorID == currentUserID
        // Stays 0 unless a branch parses it. It feeds both the formatted subtitle and the record
        // model.
        var durationInSeconds: Int = 0
        var messageTitle: String = ""
        var messageText: String = ""
        val messageAuthor: MessageAuthorModel
        when (messageEntity.messageType) {
            /**
             * Исходящий вызов к НСС
             */
            ChatMessageType.CALL_START_WITH_NSS -> {
                // Smart cast. An entity of this type that is not a SupportLineMessageEntity throws
                // ClassCastException here.
                messageEntity as SupportLineMessageEntity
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
                // Both agents are fetched. An own message names the recipient, any other message
                // names the sender, and both use the same key.
                val sendAgent = interactor.getAgent(fromAgentId)
                val receivedAgent = interactor.getAgent(toAgentId)
                messageTitle = localeService.tr("messages.system_message_call_start_with_nss_title")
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
                // A missing duration gives an empty string and a non-numeric one fails toInt.
                // Both, and any XML error, are caught here, so the subtitle becomes the formatting
                // of 0 seconds instead of the placeholder.
                val messageTextObj: String = messageEntity.text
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
                // The target agent is the agent_id attribute of to, and the seconds come from a
                // duration child. Unlike CALL_FINISH, a non-numeric duration here throws, and the
                // whole message becomes the placeholder.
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
                // The agent's full name goes into the title; the subtitle is the formatted
                // duration.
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
                // The to element carries both agent_id and counterpart_id. The title passes the
                // counterpart's shortName first and the agent's full name second.
                var rerouteAgentId: String = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartId: String = "00000000-0000-0000-0000-000000000000"
                durationInSeconds = 0
                messageEntity.text.konsumeXml().use {
                    val key = it.child("fenteno") {
                        children(anyName) {
                            when (localName) {
                                "to" -> {
                                    rerouteAgentId = attributes.getValue("agent_id")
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
                // Same parsing as the NSS redirect; only the title key differs.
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
                // Here the target id is the text of a to child, read through parseSingleNameField,
                // rather than an attribute as in the other redirect branches. The subtitle is
                // empty.
                val messageTextObj: String = messageEntity.text
                val rerouteAgentID = parseSingleNameField(messageTextObj, "to")
                messageTitle = localeService.tr("messages.system_message_call_redirect_without_start_title",
                    interactor.getAgent(rerouteAgentID).fullName
                )
                messageText = ""
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Перевод на рядового спец вендора без начала звонка
             */
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                // Reads the same to attributes as the vendor redirect but no duration, so the
                // subtitle is empty and durationInSeconds stays 0.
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
                // The four numbered failure types share one generic title and message.
                // CALL_FAILED_NO_HARDWARE below reuses the same two keys.
                messageTitle = localeService.tr(key = "messages.system_message_call_failed_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_failed_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Отсутствует оборудование
             */
            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                messageTitle = localeService.tr(key = "messages.system_message_call_failed_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_failed_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            /**
             * Недоступная линия
             */
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                // The unavailable-line failure is worded with the unavailable_time keys.
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_failed_unavailable_time_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_failed_unavailable_time_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            // The conference call branches without a payload only choose fixed title and message
            // keys.
            ChatMessageType.CALL_CONFERENCE_START -> {
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_start_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_conference_start_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            // The only branch whose author is the conference instead of the message author. It
            // casts to ConferenceMessageEntity, and its duration parse is unguarded, so a missing
            // or non-numeric value produces the placeholder.
            ChatMessageType.CALL_CONFERENCE_END -> {
                messageEntity as ConferenceMessageEntity
                durationInSeconds = parseSingleNameField(messageEntity.text, "duration").toInt()
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_end_title")
                messageText = dateTimeLocaleUtils.formatTimeV1(seconds = durationInSeconds)
                messageAuthor = getConferenceAuthorModel(conferenceID = messageEntity.conferenceID)
            }
            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                messageTitle =
                    localeService.tr(key = "messages.system_message_call_conference_cancel_title")
                messageText =
                    localeService.tr(key = "messages.system_message_call_conference_cancel_message")
                messageAuthor = getAgentAuthorModel(agentID = messageEntity.authorID)
            }
            // Worded with the rejected-by-recipient keys used for one-to-one calls.
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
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
                throw IllegalArgumentException(
                    "Message is not CallMessage: " + messageEntity.messageType
                )
            }
        }

        // Looks up a record only for finished calls and ended conferences; it may return null.
        val callRecordEntity: ConversationRecordEntity? = if (
                    (messageEntity.messageType == ChatMessageType.CALL_FINISH) ||
                    (messageEntity.messageType == ChatMessageType.CALL_CONFERENCE_END)
        ) {
            interactor.getCallRecord(messageEntity.messageID)
        } else {
            null
        }

        // Comment counters come straight from the entity, with hasComments true only when the
        // count is above zero.
        return CallMessageModel(
            entity = messageEntity,
            messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
            authorModel = messageAuthor,
            isLastRead = isLastRead,
            isOwn = isOwnMessage,
            hasComments = messageEntity.commentsCount > 0,
            commentsCount = messageEntity.commentsCount,
            unreadComments = messageEntity.unreadComments,
            lastReadCommentsTime = messageEntity.commentsLastReadTime,
            titleMessage = messageTitle,
            subTitleMessage = messageText,
            record = if(callRecordEntity != null && isCallRecordAvailable) {
                // Takes the duration parsed above, so a CALL_FINISH whose duration failed to parse
                // reports 0 seconds. fileExists is checked under the message id.
                CallRecordModel(
                    callID = callRecordEntity.callID,
                    recordLink = callRecordEntity.recordLink,
                    durationInSeconds = durationInSeconds,
                    fileExists = interactor.isRecordFileExists(messageEntity.messageID)
                )
            } else {
                null
            },
            isLoadTaskExist = interactor.isDownloadingTaskExist(messageEntity.messageID) ||
                    interactor.isUploadingTaskExist(messageEntity.messageID),
            downloadProgress = interactor.getLoadProgress(messageEntity.messageID) +
                    interactor.getUploadProgress(messageEntity.messageID)
        ).also {
            // The model's text is the title, not the subtitle.
            it.text = messageTitle
        }
    }

    /**
     * Builds conference event texts. Every message is attributed to the conference itself through
     * the shared author cache, and names inside the texts come from agent lookups.
     */
    private suspend fun createConferenceSystemMessage(
        messageEntity: ConferenceMessageEntity,
        isLastRead: Boolean
    ): SystemTextMessageModel {
        // Resolved before the type switch, so an unknown conference id fails even for a type that
        // would otherwise throw for being unhandled.
        val authorModel = getConferenceAuthorModel(messageEntity.conferenceID)
        val systemMessageText = when (messageEntity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                // Single-id events read the name child as the initiator and show the agent's full
                // name from an uncached getAgent call.
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_new",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                // Refs let the parsing helper fill both values. They keep these defaults when the
                // payload lacks name or conferencename, in which case the initiator lookup runs
                // with the initial id.
                val initiatorID = Ref.ObjectRef<String>()
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val newName = Ref.ObjectRef<String>()
                newName.element = ""
                // use closes the XML reader even when parsing throws. The payload must have a
                // fenteno root element.
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readConferenceNameFields(this, initiatorID, newName)
                    }
                }
                localeService.tr(
                    "messages.system_message_conference_name_changed",
                    interactor.getAgent(initiatorID.element).fullName,
                    newName.element
                )
            }

            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_avatar_changed",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            // readAddedMembers reads a name child and then an addname child as the next two
            // children, in that order. The member children of addname supply the ids.
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val initiatorID = Ref.ObjectRef<String>()
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val addedMembersIDs = arrayListOf<String>()
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readAddedMembers(this, initiatorID, addedMembersIDs)
                    }
                }
                // The initiator being the only added member means a join by public link
                if (addedMembersIDs.size == 1 && addedMembersIDs[0] == initiatorID.element) {
                    localeService.tr(
                        "messages.system_message_conference_member_joined_by_public_link",
                        getAgentAuthorModel(initiatorID.element).name
                    )
                } else {
                    // Otherwise the initiator is dropped and the remaining names are joined with
                    // the default ", " separator. Example: initiator A with members [A, B, C]
                    // gives "B, C", using names from cached agent author models. An empty member
                    // list yields an empty list text.
                    val addedMembersText =
                        addedMembersIDs.filter { it != initiatorID.element }
                            .map { getAgentAuthorModel(it).name }
                            .joinToString()
                    localeService.tr(
                        "messages.system_message_conference_members_added",
                        getAgentAuthorModel(initiatorID.element).name,
                        addedMembersText
                    )
                }
            }

            // Same shape as members added, read from a deletename child. There is no public-link
            // case, so removing only the initiator gives an empty list text.
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val initiatorID = Ref.ObjectRef<String>()
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val removedMembersIDs = ArrayList<String>()
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readRemovedMembers(this, initiatorID, removedMembersIDs)
                    }
                }
                val removedMembersText =
                    removedMembersIDs
                        .filter { it != initiatorID.element }
                        .map { getAgentAuthorModel(it).name }
                        .joinToString()
                localeService.tr(
                    "messages.system_message_conference_members_removed",
                    getAgentAuthorModel(initiatorID.element).name,
                    removedMembersText
                )
            }

            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_member_left",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            ChatMessageType.CONFERENCE_CLOSED -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_closed",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            // readNewAdmin reads name and then admin as consecutive children. Both ids are
            // resolved with uncached getAgent calls, initiator first.
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val initiatorID = Ref.ObjectRef<String>()
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val newAdminID = Ref.ObjectRef<String>()
                newAdminID.element = "00000000-0000-0000-0000-000000000000"
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readNewAdmin(this, initiatorID, newAdminID)
                    }
                }
                localeService.tr(
                    "messages.system_message_conference_admin_assigned",
                    interactor.getAgent(initiatorID.element).fullName,
                    interactor.getAgent(newAdminID.element).fullName
                )
            }

            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_member_joined_by_public_link",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${messageEntity.messageType}")
        }

        // A type outside the nine handled above has already thrown by this point.
        val time = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        val systemTextMessageModel =
            SystemTextMessageModel(
                messageEntity, time,
                authorModel, isLastRead,
                false, systemMessageText
            )
        systemTextMessageModel.text = systemMessageText
        return systemTextMessageModel
    }

    /**
     * Builds the end-of-treatment texts, which carry a treatment quality, comment counters and the
     * provided or received line type.
     */
    private suspend fun createSupportLineQualitySystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): QualitySystemTextMessageModel {
        // Used only to choose between the rate-request text and the plain received text of
        // TREATMENT_FINISHED.
        val quality = interactor.getTreatmentQuality(messageEntity.messageID)

        val supportLineID = messageEntity.supportLineID
        val authorModel = getSupportLineAuthorModel(supportLineID)
        // Same client-contact test as in the other support line builders. It picks both the
        // wording and SupportLineType.
        val isProvided = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        val systemMessageText: String

        when (messageEntity.messageType) {
            // The finishing specialist comes from the name child, and is fetched even when the
            // self text needs no name.
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                val specialistID = parseSingleNameField(messageEntity.text, "name")
                val specialist = interactor.getAgent(specialistID)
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
                        // TreatmentQuality.NONE selects the text asking the viewer to rate. Any
                        // other quality selects the plain finished text.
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

            // The closing reasons other than a finished treatment use fixed texts without
            // arguments and the same wording for both sides.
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

        // The quality passed to the model comes from a second getTreatmentQuality call for the
        // same message id.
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
            text = systemMessageText
        }
    }

    /**
     * Builds an RA event model with a title and a subtitle. Only the two finish types parse the
     * payload, and their subtitle is the formatted duration instead of a fixed text.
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
        // isOwn compares with the current user; the author model comes from the shared cache.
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
                // Refs start at 0, and tags missing from the payload leave them at 0, so a payload
                // without duration formats as 0 seconds. Counts and sizes are parsed too, and a
                // malformed one throws, but only the duration reaches the model.
                val durationInSeconds = Ref.IntRef()
                val downloadedFilesCount = Ref.IntRef()
                val uploadedFilesCount = Ref.IntRef()
                val downloadedFilesSize = Ref.FloatRef()
                val uploadedFilesSize = Ref.FloatRef()

                // The message text is parsed as XML and must contain a "fenteno" root element.
                // `use` closes the reader even if parsing throws.
                messageEntity.text.konsumeXml().use { k ->
                    k.child("fenteno") {
                        readRaFields(
                            this,
                            durationInSeconds,
                            downloadedFilesCount,
                            uploadedFilesCount,
                            downloadedFilesSize,
                            uploadedFilesSize,
                        )
                    }
                }

                titleText = localeService.tr(
                    key = "messages.system_message_finish_ra_with_files_title"
                )
                // The title is a fixed key; the seconds become the subtitle.
                systemMessageText = dateTimeLocaleUtils.formatTimeV1(
                    seconds = durationInSeconds.element
                )
            }

            ChatMessageType.RA_FINISH_WITHOUT_FILES -> {
                val durationInSeconds = Ref.IntRef()

                // Reads only duration and skips every other child. A non-numeric duration throws
                // and yields the placeholder.
                messageEntity.text.konsumeXml().use { k ->
                    k.child("fenteno") {
                        readRaDurationFields(this, durationInSeconds)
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
                    key = "messages.system_message_start_ra_between_colleagues_title"
                )
                systemMessageText = localeService.tr(
                    key = "messages.system_message_start_ra_between_colleagues_message"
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

        // isProvider is passed apart from isOwn, so an own finish on a non-client contact is own
        // but not provided. The model text is the title.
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
            text = titleText
        }
    }

    /**
     * Builds a partner notification model from the notification referenced by the payload. Its
     * tags are filled in from a chosen user and that user's counterpart.
     */
    private suspend fun createNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): NotificationPartnerModel {
        // Same client-contact test as elsewhere. It only decides whose data fills the notification
        // tags.
        val isProvidedLine = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        // The notification id is the partner_notification_id child. A missing tag leaves an empty
        // id for the lookup below.
        val notificationID = parseSingleNameField(messageEntity.text, "partner_notification_id")
        var user: AgentEntity
        if (isProvidedLine){
            user = interactor.getAgent(messageEntity.ownerUserID)
        }else{
            user = interactor.getAgent(currentUserID)
        }
        // A failing notification, agent or counterpart lookup ends in the placeholder model.
        val notification = interactor.getPartnerNotification(notificationID)
        val counterpart = interactor.getCounterpart(user.counterpartId)
        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)


        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)

        // The description hint and link have their tags replaced, and the link call passes an
        // extra true flag. Theme and text then also go through the emoji decoder before being
        // stored.
        val text = notification.replaceTags(notification.descriptionHint, user, counterpart)
        val link = notification.replaceTags(notification.descriptionLink, user, counterpart, true)
        val theme = emojiDecoder.replaceAsciiAndUnicodeToShortNames(notification.replaceTags(notification.theme, user, counterpart))
        val hint = emojiDecoder.replaceAsciiAndUnicodeToShortNames(notification.replaceTags(notification.text, user, counterpart))

        val notificationMessageModel = NotificationPartnerModel(
            messageEntity,
            messageTime,
            authorModel,
            isLastRead,
            notification.id,
            text,
            link,
            theme,
            hint
        )
        return notificationMessageModel
    }

    /**
     * Builds a file message model from the payload's comment and the file transfer record found by
     * id.
     */
    private suspend fun createFileMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        chatId: String,
        isLastRead: Boolean,
        fileTransferId: String?,
    ): FileMessageModel {
        // A linked message passes the transfer id chosen by createTextMessage. A standalone file
        // message uses its own message id.
        val fileTransferID = fileTransferId ?: messageEntity.messageID
        val isOwnMessage = messageEntity.authorID == currentUserID

        var from = ""
        var fileName = ""
        var fileSizeInBytes: Long = 0
        var comment: String? = null

        // The message text must be XML with a "fenteno" root. Tags that are missing keep the
        // defaults above, and unknown tags are skipped. A file size that is not numeric throws
        // NumberFormatException from toLong.
        messageEntity.text.konsumeXml().use { xml ->
            xml.child("fenteno") {
                children(Names.any()) {
                    when (localName) {
                        "from" -> from = text()
                        "filename" -> fileName = text()
                        "filesize" -> fileSizeInBytes = text().toLong()
                        "comment" -> comment = text()
                        else -> skipContents()
                    }
                }
            }
        }

        // Transfer, local path, task flags and progress are all looked up under this same id.
        val fileTransfer = interactor.getFileTransfer(fileTransferID, chatContactType)
        val chatFilePath = interactor.getChatFilePath(fileTransferID)
        // The image probe runs only for EXPIRE files, or DELETED files from another author, and
        // only when the local file exists. Any exception from getImageFileInfo counts as not an
        // image. Every other status gives false without touching the file.
        val isImage = if (fileTransfer.fileStatus == ChatFileStatus.EXPIRE || (fileTransfer.fileStatus == ChatFileStatus.DELETED && !isOwnMessage)) {
            if (fileTransfer.fileExist) {
                try {
                    getImageFileInfo(File(chatFilePath))
                    true
                } catch (e: Exception) {
                    false
                }
            } else
                false
        } else {
            false
        }

        val statusString = fileTransfer.fileStatus.chatDescription()
        val statusText = if (statusString.isEmpty()) "" else localeService.tr(statusString)

        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        val authorModel = getAgentAuthorModel(messageEntity.authorID)
        // In transmission when either a download or an upload task exists. The progress adds both
        // values.
        val fileInTransmission = interactor.isDownloadingTaskExist(fileTransferID) || interactor.isUploadingTaskExist(fileTransferID)
        val progress = interactor.getLoadProgress(fileTransferID) + interactor.getUploadProgress(fileTransferID)

        // Of the parsed fields only the comment reaches the model, as an empty string when absent.
        // The displayed size is formatted from the transfer record's byte count, not from the
        // payload.
        val fileMessageModel = FileMessageModel(
            messageEntity,
            messageTime,
            fileTransfer,
            authorModel,
            isLastRead,
            isOwnMessage,
            comment ?: "",
            fileInTransmission,
            progress,
            chatFilePath,
            isImage,
            localeService.tr("chat.file_status_error"),
            localeService.tr("chat.file_status_deleted_name"),
            statusText,
            fileUtils.getFileSize(fileTransfer.fileSizeInBytes),
            pinType = messageEntity.pinType
        )

        fileMessageModel.timeToEditOrDelete = secondsToEdit

        return fileMessageModel
    }

    /**
     * Picks the event text by type, with the own or other wording depending on whether the current
     * user authored the event.
     */
    private suspend fun createBusinessContactSystemMessage(
        messageEntity: MessageEntity,
        isLastRead: Boolean,
    ): SystemTextMessageModel {
        val authorModel = getAgentAuthorModel(messageEntity.authorID)

        val isOwn = messageEntity.authorID == currentUserID

        val systemMessageText = when (messageEntity.messageType){
            ChatMessageType.BUSINESS_CONTACT_ADD -> {
                if (isOwn)
                    localeService.tr("messages.business_contact_add_own")
                else
                    localeService.tr("messages.business_contact_add_other")
            }
            // DELETE, ACCEPT and HIDE still produce a model, with an empty text.
            ChatMessageType.BUSINESS_CONTACT_DELETE -> ""
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> {
                if (isOwn)
                    localeService.tr("messages.business_contact_cancel_own")
                else
                    localeService.tr("messages.business_contact_cancel_other")
            }
            ChatMessageType.BUSINESS_CONTACT_ACCEPT -> ""
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${messageEntity.messageType}")
        }

        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)

        val systemTextMessageModel = SystemTextMessageModel(
            messageEntity,
            messageTime,
            authorModel,
            isLastRead,
            false,
            systemMessageText
        )
        systemTextMessageModel.text = systemMessageText

        return systemTextMessageModel
    }


    /**
     * Builds a partner report model for the report referenced by the payload, looked up together
     * with the message id.
     */
    private suspend fun createReportMessage(messageEntity: SupportLineMessageEntity, isLastRead: Boolean) : PartnerReportMessageModel{
        val isOwn = (messageEntity.authorID == currentUserID)
        val partnerReportID = parseSingleNameField(messageEntity.text, "partner_report_id")
        val partnerReport = interactor.getPartnerReport(partnerReportID, messageEntity.messageID)
        // Both pdf links must be non-empty. Otherwise this throws, and createOne shows the
        // placeholder instead of the report.
        if(partnerReport.pdfPreviewLink.isEmpty() || partnerReport.pdfLink.isEmpty()){
            throw Exception("No link for pdf file: ${messageEntity.messageType}")
        }
        val localMessageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        // The author is the support line. The task flag combines download and upload, while the
        // progress is the download value only.
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)
        val isFileTaskExist = (interactor.isDownloadingTaskExist(messageEntity.messageID) || interactor.isUploadingTaskExist(messageEntity.messageID))
        val loadProgress = interactor.getLoadProgress(messageEntity.messageID)

        return PartnerReportMessageModel(messageEntity, localMessageTime, partnerReport, authorModel, isLastRead, isOwn, isFileTaskExist, loadProgress)
    }

    /**
     * Builds a text model from a bot payload: the body, followed on client contacts by one line
     * per keyboard button.
     */
    private suspend fun createBotTextMessage(messageEntity: MessageEntity, chatContactType: ChatContactType, isLastRead: Boolean) : TextMessageModel {
        // Filled by the "fenteno" block parser
        val body = Ref.ObjectRef<String>()
        body.element = ""

        // Filled in document order by readBotTextBody, with one entry per button across all rows.
        val listMenuData = ArrayList<String>()
        // Only client contacts get the buttons listed. Other contacts skip the rest of the payload
        // after the body.
        val isProvidedLine = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD

        messageEntity.text.konsumeXml().use { konsumer ->
            konsumer.child("fenteno") {
                readBotTextBody(this, body, isProvidedLine, listMenuData)
            }
        }

        // The two newlines are always appended, so a body without buttons ends with a blank line.
        // Example: body "Hi" with buttons (id 1, "Yes") and (no id, "Help") gives "Hi", a blank
        // line, "1 - Yes", then "Help".
        val menuDataText = "\n\n" + listMenuData.joinToString(separator = "\n")
        val text = body.element + menuDataText

        val localMessageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        val authorModel = getAgentAuthorModel(messageEntity.authorID)

        // Bot messages are never marked own and carry no hint count, linked message or link info.
        val messageModel = TextMessageModel(
            messageEntity,
            localMessageTime,
            authorModel,
            isLastRead,
            false,
            text,
            0,
            null,
            null,
            messageEntity.pinType
        )

        // Zero edit time, whereas user text messages get secondsToEdit.
        messageModel.timeToEditOrDelete = 0

        return messageModel
    }


    companion object {
        /**
         * A ticket message whose author id equals this value gets a locally built author with a
         * localized name instead of an agent lookup.
         */
        private val systemAgentID = "00000000-0000-0000-0000-000000000000"
    }
    
    
    /**
     * Builds a ticket event model. Every ticket type gets the number, owner and an open-forbidden
     * flag. Only SUPPORT_LINE_TICKET_CREATED is enriched with details from the entity or from the
     * ticket cache.
     */
    private suspend fun createSupportLineTicketSystemMessage(
        messageEntity: MessageEntity,
        isLastRead: Boolean
    ): TicketMessageModel {
        messageEntity as SupportLineMessageEntity
        var ticketID = ""
        var serviceNumber = ""
        var ticketOwnerID = ""
        var initiatorID = ""
        // The system author is created fresh for each message and never stored in authorsCache.
        val authorModel: MessageAuthorModel = if (messageEntity.authorID == systemAgentID) {
            MessageAuthorModel(
                id = systemAgentID,
                avatarOriginal = "",
                avatarSmall = "",
                name = localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa"),
                isUserInGroup = false
            )
        } else {
            getAgentAuthorModel(messageEntity.authorID)
        }

        // The ticket fields are read from the XML body of the message
        messageEntity.text
            .konsumeXml()
            .use { konsumer ->
                konsumer.child("fenteno") {
                    // Only direct children of the "fenteno" root are read. Unknown elements are
                    // skipped, and a repeated element overwrites the earlier value.
                    children(anyName) {
                        when (localName) {
                            "ticketID" -> ticketID = text()
                            "serviceNumber" -> serviceNumber = text()
                            "ticketOwnerID" -> ticketOwnerID = text()
                            "initiatorID" -> initiatorID = text()
                            else -> skipContents()
                        }
                    }
                }
            }

        // True only when the ticket owner is not the current user's counterpart and the current
        // user is not the initiator. Example: the owner equals the user's counterpart, so the flag
        // is false whoever initiated the ticket.
        val profileEntity = interactor.getAgent(currentUserID)
        val canNotOpenTicket =
            ticketOwnerID != profileEntity.counterpartEntity.id && currentUserID != initiatorID

        // The state text becomes the model text for changed, completed and canceled events. A
        // created event later replaces it with the title.
        val message = when (messageEntity.messageType) {
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> localeService.tr("messages.ticket_state_add")
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> localeService.tr("messages.ticket_state_changed")
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> localeService.tr("messages.ticket_state_finished")
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> localeService.tr("messages.ticket_state_canceled")
            else -> {
                throw java.lang.IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${messageEntity.messageType}")
            }
        }
        // The service number has matches of RegexHolder.SERVICE_NUMBER removed and its leading
        // zeros stripped. The same value, prefixed with "№ ", becomes ticketNumber below.
        val title =
            localeService.tr(
                "messages.system_message_support_line_ticket_text",
                RegexHolder.SERVICE_NUMBER.replace(serviceNumber, "").removeStartZeros()
            )


        val ticketMessageModel =
            TicketMessageModel(
                entity = messageEntity,
                messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
                authorModel = authorModel,
                isLastRead = isLastRead,
                isOwn = messageEntity.authorID == currentUserID,
                titleMessage = title,
                subTitleMessage = "",
                ticketID = ticketID,
                ticketOwnerID = ticketOwnerID,
                ticketOpenForbidden = canNotOpenTicket,
                ticketNumber = "№ ${RegexHolder.SERVICE_NUMBER.replace(serviceNumber, "").removeStartZeros()}",
                localizedDeadline = "",
                ticketCloseTime = null
            ).also { it.text = message }

        // Changed, completed and canceled events return here with only the base fields.
        if (messageEntity.messageType != ChatMessageType.SUPPORT_LINE_TICKET_CREATED) return ticketMessageModel


        // When the entity carries ticketData, the support line is resolved from that data's
        // supportLineID. The cache fallback below sets it from the cached ticket instead.
        var supportLine: BaseSupportLineEntity? = (messageEntity as SupportLineMessageEntity)
            .ticketData
            ?.supportLineID
            ?.let { interactor.getSupportLine(it) }
        // Details come from the entity when it carries them, else from the ticket cache. A failure
        // in that fallback is logged at debug and gives null, and a null result returns the base
        // model without details.
        val ticketData = (messageEntity as SupportLineMessageEntity)
            .ticketData
            ?: try {
                val ticketEntity = interactor.getTicketFromCache(ticketID)
                supportLine = interactor.getSupportLine(ticketEntity.supportLineID)

                // Missing summary, description and deadline become empty strings, and missing
                // creation and last-read times become 0. The priority is mapped by name through
                // valueOf, which throws for an unknown name and so lands in the catch.
                CreateTicketMessageData(
                    ticketSummary = ticketEntity.summary ?: "",
                    ticketDescription = ticketEntity.description ?: "",
                    ticketDeadline = ticketEntity.deadline ?: "",
                    ticketPriority = TicketPriority.valueOf(ticketEntity.priority.name),
                    ticketStatus = ticketEntity.ticketStatus,
                    ticketType = ticketEntity.ticketType,
                    ticketKind = ticketEntity.ticketKind,
                    ticketChannel = ticketEntity.ticketChannel,
                    ticketExecutor = ticketEntity.executor,
                    ticketInitiator = ticketEntity.initiator,
                    updateTime = ticketEntity.updateTime,
                    id = ticketEntity.id,
                    ownerID = ticketEntity.ownerID,
                    transactionID = ticketEntity.transactionID,
                    supportLineID = ticketEntity.supportLineID,
                    number = ticketEntity.number,
                    creationTime = ticketEntity.creationTime?.millis ?: 0,
                    counterpartInitiatorID = ticketEntity.initiator.counterpartId,
                    initiatorID = ticketEntity.initiator.id,
                    executorID = ticketEntity.executor.id,
                    authorID = ticketEntity.authorId,
                    duration = ticketEntity.duration,
                    result = ticketEntity.result,
                    isShadowing = ticketEntity.isShadowing,
                    hasImportantEvents = ticketEntity.hasImportantEvents,
                    unreadCount = ticketEntity.unreadCount,
                    lastReadTime = ticketEntity.lastReadTime?.millis ?: 0
                )
            } catch (e: java.lang.Exception) {
                logService.debug(
                    this.javaClass.simpleName,
                    "Can't create ticket entity with id = $ticketID "
                            + "in message ${messageEntity.messageID} error: ${e.message}"
                )
                null
            }
            ?: return ticketMessageModel

        // A close time is set only for FINISHED or CANCELLED tickets that have an update time. It
        // also feeds the deadline computation.
        val ticketCloseDate = when (ticketData.ticketStatus?.type) {
            TicketStatusEntity.Type.FINISHED, TicketStatusEntity.Type.CANCELLED -> {
                ticketData.updateTime?.let { dateTimeUtils.dateTimeToLocal(it) }
            }

            else -> {
                null
            }
        }

        // The triple's first value is the localized deadline and its third the error flag; its
        // second value is not read here.
        val deadlineComputed = dateTimeUtils.getLocalizedTicketDeadlineAndError(
            ticketData.ticketDeadline,
            ticketCloseDate
        )


        // True when the ticket's initiating counterpart is the current user's counterpart.
        val isMine = ticketData.counterpartInitiatorID ==
                interactor.getAgent(currentUserID).counterpartId

        // On the viewer's own tickets the second line shows the initiator's post when non-empty,
        // else the department name when non-empty. Otherwise it shows the initiator's counterpart
        // name. Example: isMine with an empty post and department "Sales" gives "Sales"; isMine
        // false always gives the counterpart name.
        val initiatorName = let {
            val author = interactor.getAgent(ticketData.initiatorID)

            fun getPost() = if (!author.post.isNullOrEmpty() && isMine) {
                author.post
            } else if (author.departmentName?.isNotNullOrEmpty() == true && isMine) {
                author.departmentName
            } else {
                author.counterpartEntity.counterpartName
            }

            getPost()
        }

        // Fills the details into the already built base model. Its text becomes the title,
        // replacing the state text set earlier.
        return ticketMessageModel.apply {
            this.isTicketDeadlineError = deadlineComputed.third
            this.ticketDeadline = ticketData.ticketDeadline
            this.localizedDeadline = deadlineComputed.first
            this.ticketCloseTime = ticketCloseDate
            this.ticketExecutor = ticketData.ticketExecutor
            this.ticketInitiator = ticketData.ticketInitiator
            this.ticketInitiatorSecondLineText = initiatorName
            this.ticketSupportLine = supportLine
            this.ticketStatus = ticketData.ticketStatus
            this.ticketSummary = ticketData.ticketSummary
            this.ticketType = ticketData.ticketType?.name ?: ""
            this.ticketTypeId = ticketData.ticketType?.id ?: ""
            this.ticketDescription = ticketData.ticketDescription
            // Priority is mapped again by name through fromName, with an empty name when
            // ticketData has no priority.
            this.ticketPriority = TicketPriority.fromName(ticketData.ticketPriority?.name ?: "")
            this.isTicketDeadlineError = deadlineComputed.third
            this.text = title
        }
    }


    /**
     * Looks up the conference id in the cache. On a miss the conference is fetched, and
     * putIfAbsent keeps whichever model reached the map first, so concurrent callers share one
     * object. Since agents and support lines share the map, an equal id cached under another kind
     * is returned as it is.
     */
    private fun getConferenceAuthorModel(conferenceID: String): MessageAuthorModel {
        var retVal = authorsCache[conferenceID]

        if (retVal == null) {
            val conference = interactor.getConference(conferenceID)
            val newAuthor = MessageAuthorModel(
                conference.id,
                conference.avatarOriginal,
                conference.avatarSmall,
                conference.name,
                false
            )
            // putIfAbsent returns the earlier value or null. Null means this call's model was
            // stored and is the one to return.
            retVal = authorsCache.putIfAbsent(conferenceID, newAuthor)

            if (retVal == null) {
                retVal = newAuthor
            }
        }

        return retVal
    }

    /**
     * Same memoizing scheme for support lines; the author name is the line's name.
     */
    private suspend fun getSupportLineAuthorModel(supportLineID: String): MessageAuthorModel {
        var retVal = authorsCache[supportLineID]

        if (retVal == null) {
            val supportLine = interactor.getSupportLine(supportLineID)
            val newAuthor = MessageAuthorModel(
                supportLine.id,
                supportLine.avatarOriginal,
                supportLine.avatarSmall,
                supportLine.name,
                false
            )
            retVal = authorsCache.putIfAbsent(supportLineID, newAuthor)

            if (retVal == null) {
                retVal = newAuthor
            }
        }

        return retVal
    }

    /**
     * Same scheme for agents, using fullName. isUserInGroup starts false and may later be changed
     * by createTextMessage on the shared object.
     */
    private suspend fun getAgentAuthorModel(agentID: String): MessageAuthorModel {
        var retVal = authorsCache[agentID]

        if (retVal == null) {
            val agent = interactor.getAgent(agentID)
            val newAuthor = MessageAuthorModel(
                agent.id,
                agent.avatarOriginal,
                agent.avatarSmall,
                agent.fullName,
                false
            )
            retVal = authorsCache.putIfAbsent(agentID, newAuthor)

            if (retVal == null) {
                retVal = newAuthor
            }
        }

        return retVal
    }

    /**
     * The text must have a single root element named "fenteno", because child fails on any other
     * root. use closes the parser on both a normal return and an exception.
     */
    private fun parseSingleNameField(text: String, fieldName: String): String {
        // The value from readSingleNameField is returned straight out of the use block, and use
        // still closes the parser. Example: a root with children x and duration holding "75", read
        // for "duration", gives "75". Without such a child the result is empty.
        text.konsumeXml().use { parentConsumer ->
            return parentConsumer.child("fenteno") {
                return@child readSingleNameField(this, fieldName)

            }
        }
    }

    private fun createSupportLineRerouteFromLineToLineSystemMessageChild(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "service_id" -> supportLineId.element = node.text()
            "citation" -> messageQuote.element = node.text(Whitespace.preserve)
            "direction" -> direction.element = node.text().uppercase()
            "agent_id" -> specialistId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createSupportLineRerouteFromLineToLineSystemMessageChildren(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createSupportLineRerouteFromLineToLineSystemMessageChild(
                specialistId,
                supportLineId,
                direction,
                messageQuote,
                this
            )
        }
    }

    private fun createSupportLineTextSystemMessageAgentChild(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "from" -> fromAgentID.element = node.text()
            "to" -> toAgentID.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createSupportLineTextSystemMessageAgentChildren(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createSupportLineTextSystemMessageAgentChild(fromAgentID, toAgentID, this)
        }
    }

    private fun createSupportLineTextSystemMessageVendorChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "vendor" -> vendorId.element = node.text()
            "to" -> toAgentId.element = node.text()
            "from" -> fromAgentId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createSupportLineTextSystemMessageVendorChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createSupportLineTextSystemMessageVendorChild(fromAgentId, toAgentId, vendorId, this)
        }
    }

    private fun createSupportLineTextSystemMessageNameChild(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "name" -> specialistAgentId.element = node.text()
            "organization" -> counterpartId.element = node.text()
            else -> node.skipContents()
        }
    }


    private fun createSupportLineTextSystemMessageNameChildren(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createSupportLineTextSystemMessageNameChild(specialistAgentId, counterpartId, this)
        }
    }

    private fun createCallMessageFromToChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "from" -> fromAgentId.element = node.text()
            "to" -> toAgentId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageFromToChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageFromToChild(fromAgentId, toAgentId, this)
        }
    }

    private fun createCallMessageRerouteDurationChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        node: Konsumer
    ) {
        when (node.localName) {
            "reroute" -> rerouteAgentId.element = node.text()
            "duration" -> durationInSeconds.element = node.text().toInt()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageRerouteDurationChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageRerouteDurationChild(rerouteAgentId, durationInSeconds, this)
        }
    }

    private fun createCallMessageDurationVendorRerouteChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        node: Konsumer
    ) {
        when (node.localName) {
            "duration" -> durationInSeconds.element = node.text().toInt()
            "vendor" -> vendorCounterpartId.element = node.text()
            "reroute" -> rerouteAgentId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageDurationVendorRerouteChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageDurationVendorRerouteChild(
                rerouteAgentId,
                vendorCounterpartId,
                durationInSeconds,
                this
            )
        }
    }

    private fun createCallMessageRerouteDurationOnlyChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        node: Konsumer
    ) {
        when (node.localName) {
            "reroute" -> rerouteAgentId.element = node.text()
            "duration" -> durationInSeconds.element = node.text().toInt()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageRerouteDurationOnlyChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageRerouteDurationOnlyChild(rerouteAgentId, durationInSeconds, this)
        }
    }

    private fun createCallMessageRerouteVendorChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "reroute" -> {
                val agId = node.text()
                // An all-zero id means there is no reroute target
                if (agId != "00000000-0000-0000-0000-000000000000") {
                    rerouteAgentId.element = agId
                }
            }
            "vendor" -> vendorCounterpartId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageRerouteVendorChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageRerouteVendorChild(rerouteAgentId, vendorCounterpartId, this)
        }
    }


    /**
     * name fills the initiator and conferencename the new name. Other elements are skipped so that
     * the children loop can move on.
     */
    private fun readConferenceNameField(node: Konsumer, initiatorID: Ref.ObjectRef<String>, newName: Ref.ObjectRef<String>) {
        when (node.localName) {
            "name" -> initiatorID.element = node.text()
            "conferencename" -> newName.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun readConferenceNameFields(node: Konsumer, initiatorID: Ref.ObjectRef<String>, newName: Ref.ObjectRef<String>) {
        node.children(anyName) {
            readConferenceNameField(this, initiatorID, newName)
        }
    }

    private fun readMemberText(node: Konsumer): String {
        return node.text()
    }

    /**
     * Returns the texts of the member children in document order. An element without members gives
     * an empty list.
     */
    private fun readMemberIDs(node: Konsumer): List<String> {
        return node.children("member") {
            readMemberText(this)
        }
    }

    /**
     * name must come before addname, since childText and child each read the next child. The
     * Boolean returned is addAll's result, which the caller ignores.
     */
    private fun readAddedMembers(node: Konsumer, initiatorID: Ref.ObjectRef<String>, addedMembersIDs: MutableList<String>): Boolean {
        initiatorID.element = node.childText("name")
        return addedMembersIDs.addAll(node.child("addname") {
            readMemberIDs(this)
        })
    }

    private fun readRemovedMemberText(node: Konsumer): String {
        return node.text()
    }

    private fun readRemovedMemberIDs(node: Konsumer): List<String> {
        return node.children("member") {
            readRemovedMemberText(this)
        }
    }

    /**
     * Same reading order as readAddedMembers, with deletename holding the member list.
     */
    private fun readRemovedMembers(node: Konsumer, initiatorID: Ref.ObjectRef<String>, removedMembersIDs: MutableList<String>): Boolean {
        initiatorID.element = node.childText("name")
        return removedMembersIDs.addAll(node.child("deletename") {
            readRemovedMemberIDs(this)
        })
    }

    /**
     * Reads name and then admin as the next two children. Any other order fails the parse, and the
     * message becomes the placeholder.
     */
    private fun readNewAdmin(node: Konsumer, initiatorID: Ref.ObjectRef<String>, newAdminID: Ref.ObjectRef<String>) {
        initiatorID.element = node.childText("name")
        newAdminID.element = node.childText("admin")
    }

    /**
     * Sizes accept a comma as decimal separator, so "1,5" becomes 1.5f. Counts and the duration
     * must be integer text, or toInt throws. A repeated tag overwrites the earlier value.
     */
    private fun readRaField(
        node: Konsumer,
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef
    ) {
        when (node.localName) {
            "duration" -> durationInSeconds.element = node.text().toInt()
            "download_files_size" -> downloadedFilesSize.element = node.text().replace(",", ".").toFloat()
            "download_files_count" -> downloadedFilesCount.element = node.text().toInt()
            "upload_files_size" -> uploadedFilesSize.element = node.text().replace(",", ".").toFloat()
            "upload_files_count" -> uploadedFilesCount.element = node.text().toInt()
            else -> node.skipContents()
        }
    }

    /**
     * Visits every direct child of the root, each handled by readRaField.
     */
    private fun readRaFields(
        node: Konsumer,
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef
    ) {
        node.children(anyName) {
            readRaField(this, durationInSeconds, downloadedFilesCount, uploadedFilesCount, downloadedFilesSize, uploadedFilesSize)
        }
    }

    /**
     * Keeps the last duration seen and skips every other child.
     */
    private fun readRaDuration(node: Konsumer, durationInSeconds: Ref.IntRef) {
        if (node.localName == "duration") {
            durationInSeconds.element = node.text().toInt()
        } else {
            node.skipContents()
        }
    }

    private fun readRaDurationFields(node: Konsumer, durationInSeconds: Ref.IntRef) {
        node.children(anyName) {
            readRaDuration(this, durationInSeconds)
        }
    }

    private fun readFileField(
        node: Konsumer,
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>
    ) {
        when (node.localName) {
            "filename" -> fileName.element = node.text()
            "filesize" -> fileSizeInBytes.element = node.text().toLong()
            "from" -> from.element = node.text()
            "comment" -> comment.element = node.text(Whitespace.preserve)
            else -> node.skipContents()
        }
    }

    private fun readFileFields(
        node: Konsumer,
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>
    ) {
        node.children(anyName) {
            readFileField(this, from, fileName, fileSizeInBytes, comment)
        }
    }

    /**
     * A button with an id child renders as "id - text", otherwise as its text alone. When present,
     * id must come before text, since childTextOrNull and childText read the next child. Example:
     * id 2 and text "Call" give "2 - Call".
     */
    private fun addButtonItem(node: Konsumer, buttonItems: MutableList<String>): Boolean {
        val id = node.childTextOrNull("id")
        return if (id != null) {
            buttonItems.add("$id - " + node.childText("text"))
        } else {
            buttonItems.add(node.childText("text"))
        }
    }

    /**
     * Reads the button elements of one row. buttonItems is the real output; the returned list is
     * not used.
     */
    private fun readButtons(node: Konsumer, buttonItems: MutableList<String>): List<Boolean> {
        return node.children("button") {
            addButtonItem(this, buttonItems)
        }
    }

    /**
     * Rows are read in order, so buttonItems lists the buttons row by row.
     */
    private fun readButtonRows(node: Konsumer, buttonItems: MutableList<String>): List<List<Boolean>> {
        return node.children("row") {
            readButtons(this, buttonItems)
        }
    }

    /**
     * The body is read with whitespace preserved and defaults to empty. On client contacts an
     * optional keyboard element after the body fills buttonItems. Otherwise the rest of the root
     * is skipped, so any keyboard is ignored.
     */
    private fun readBotTextBody(node: Konsumer, body: Ref.ObjectRef<String>, isProvidedLine: Boolean, buttonItems: MutableList<String>) {
        body.element = node.childTextOrNull("body", Whitespace.preserve) ?: ""

        if (isProvidedLine) {
            node.childOrNull("keyboard") {
                readButtonRows(this, buttonItems)
            }
        } else {
            node.skipContents()
        }
    }

    private fun readSupportLineField(
        node: Konsumer,
        ticketID: Ref.ObjectRef<String?>,
        serviceNumber: Ref.ObjectRef<String?>,
        ticketOwnerID: Ref.ObjectRef<String?>,
        initiatorID: Ref.ObjectRef<String?>
    ) {
        when (node.localName) {
            "initiator_id" -> initiatorID.element = node.text()
            "service_request_number" -> serviceNumber.element = node.text().substringAfter('-')
            "service_request_id" -> ticketID.element = node.text()
            "owner_id" -> ticketOwnerID.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun readSupportLineFields(
        node: Konsumer,
        ticketID: Ref.ObjectRef<String?>,
        serviceNumber: Ref.ObjectRef<String?>,
        ticketOwnerID: Ref.ObjectRef<String?>,
        initiatorID: Ref.ObjectRef<String?>
    ) {
        node.children(anyName) {
            readSupportLineField(this, ticketID, serviceNumber, ticketOwnerID, initiatorID)
        }
    }

    /**
     * allChildrenAutoIgnore runs the block for each direct child named fieldName and ignores the
     * rest. So the last matching child wins, and a missing one leaves the empty default.
     */
    private fun readSingleNameField(node: Konsumer, fieldName: String): String {
        val filedValue = Ref.ObjectRef<String>()
        filedValue.element = ""
        node.allChildrenAutoIgnore(Names.of(fieldName)) {
            filedValue.element = text()
        }
        return filedValue.element
    }
}
