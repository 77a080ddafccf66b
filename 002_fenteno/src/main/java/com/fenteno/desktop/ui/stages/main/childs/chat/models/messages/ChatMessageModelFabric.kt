/*
 * Turns stored chat message entities into the view models that the chat list shows. createOne
 * picks one builder for each message type. Most non-text types keep an XML payload in the entity
 * text. The builders read that payload forward with konsume-xml, then resolve the ids they find to
 * agents, support lines, counterparts, conferences or tickets through the injected interactor.
 * Author models are kept in authorsCache while a create call runs and are dropped when it returns,
 * so a repeated author in one batch costs one lookup. An exception raised while createOne builds a
 * message is logged and replaced by a system text model carrying the unsupported-message key, so
 * one bad payload does not stop the rest of a batch.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import com.fenteno.desktop.base.ui.utils.formatTimeV1
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.base.utils.getImageFileInfo
import com.fenteno.desktop.data.enums.ChatContactType.CLIENT_USER
import com.fenteno.desktop.data.enums.ChatContactType.CLIENT_USER_CLOUD
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatMessageType.*
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.domain.entities.CreateTicketMessageData
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeStartZeros
import com.fenteno.desktop.utils.toLocal
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Builds chat view models from stored message entities. Each create function covers a fixed set of
 * message types and throws IllegalArgumentException for any other type.
 *
 * Builds chat message view models from stored entities by parsing the XML payload kept in the
 * message text.
 *
 * Builds author models for chat messages and parses the XML bodies of service messages. Authors
 * are cached by ID for the lifetime of this instance.
 */
class ChatMessageModelFabric : IChatMessageModelFabric {

    // Author models shared while one batch is built; cleared after each create call
    private val authorsCache = ConcurrentHashMap<String, MessageAuthorModel>()

    /**
     * The init block's inject call fills this in, so it is usable from the end of construction
     * onward. Every lookup in the builders, and both lazy values below, go through it.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * This is evaluated on first use, which comes after init has injected the interactor; reading
     * it earlier would hit an uninitialized lateinit property. The value is then kept for the life
     * of this instance, so later changes in what getCurrentUserID returns are not seen here.
     */
    private val currentUserID by lazy {
        interactor.getCurrentUserID()
    }

    /**
     * Uses the same lazy pattern as currentUserID: it is read once from the interactor on first
     * use and then reused. createFileMessage copies it into each file model as timeToEditOrDelete.
     */
    private val secondsToEdit by lazy {
        interactor.getSecondsToEdit()
    }

    /**
     * Runs after the property initializers. authorsCache already exists at this point, and the
     * lazy values are evaluated only later, so nothing needs the interactor before this call sets
     * it.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Builds one model per entity in input order, so the result has the same size and order as
     * messages. The optional pair holds the ids of messages to highlight and the word forms to
     * highlight in them. textForHighlight is handed to createOne unchanged. All entities of the
     * batch share the author cache, and it is emptied before returning.
     */
    override suspend fun create(
        messages: List<MessageEntity>,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
        messagesIdsForSelectionAndWordForms: Pair<Set<String>, Set<String>>?,
        textForHighlight: String,
    ): List<BaseMessageModel> {

        val messageModels = mutableListOf<BaseMessageModel>()

        // Each entity is built on its own. A failure inside one becomes a fallback model in
        // createOne, so it does not stop the loop or skip the cache clear below.
        for (entity in messages) {

            // Word forms are attached only to entities whose id is in the first set. Example: ids
            // {"m1","m3"} and forms {"run","ran"} give m1 and m3 the forms, while m2 gets null,
            // which leaves its highlight fields as the model created them. A null pair gives every
            // entity null.
            val wordsForHighlight = if (
                messagesIdsForSelectionAndWordForms?.first?.any { it == entity.messageID } == true
            ) {
                messagesIdsForSelectionAndWordForms.second
            } else {
                null
            }

            messageModels.add(
                createOne(
                    entity = entity,
                    chatId = chatId,
                    lastReadMessageId = lastReadMessageId,
                    wordFormsForHighlight = wordsForHighlight,
                    textForHighlight = textForHighlight,
                    chatContactType = chatContactType,
                ),
            )
        }

        // The cache is cleared after the whole batch. Authors repeated across messages are looked
        // up once per call, and the next call reads fresh agent, line and conference data.
        authorsCache.clear()

        return messageModels
    }

    /**
     * Builds a single model and passes hintCount through. createOne hands hintCount only to the
     * text builder; the other builders never see it. Like the batch overload, this one empties the
     * author cache afterwards, so nothing cached here survives into a later call.
     */
    override suspend fun create(
        entity: MessageEntity,
        hintCount: Int,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String,
    ): BaseMessageModel {

        val messageModel = createOne(
            entity = entity,
            chatId = chatId,
            lastReadMessageId = lastReadMessageId,
            chatContactType = chatContactType,
            hintCount = hintCount,
        )

        authorsCache.clear()
        return messageModel
    }

    // Builds the chat message model for an entity by dispatching on its type and falls back
    // to a system text message when creation fails.
    private suspend fun createOne(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        chatId: String,
        lastReadMessageId: String?,
        wordFormsForHighlight: Set<String>?,
        textForHighlight: String?,
        fileTransferId: String,
        hintCount: Int = 0
    ): BaseMessageModel {
        // The try covers only the type dispatch. The highlight step after it also runs for the
        // fallback model, so a failed message can still carry highlight data.
        val result = try {
            // This is plain string equality, so only the entity whose id matches lastReadMessageId
            // gets the flag; a null lastReadMessageId matches nothing.
            val isLastRead = messageEntity.messageID == lastReadMessageId
            when {
                // The branches are tested top to bottom and the first match wins, so their order
                // matters. TEXT is taken before any group check, and the reroute type below is
                // taken before the support-line text group, whichever groups those types belong
                // to.
                messageEntity.messageType == ChatMessageType.TEXT -> createTextMessage(
                    messageEntity,
                    chatContactType,
                    isLastRead,
                    hintCount
                )

                // The cast throws ClassCastException when the entity is not a
                // SupportLineMessageEntity, and the catch below turns that into the
                // unsupported-message model. The same holds for every other cast in this when.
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

                // Conference system messages get no contact type; their text does not depend on
                // which side views them.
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

                // NOTIFICATION, like FILE, REPORT and BOT below, is matched by exact type rather
                // than through a ChatMessageType group predicate.
                messageEntity.messageType == ChatMessageType.NOTIFICATION -> createNotificationMessage(
                    messageEntity as SupportLineMessageEntity,
                    chatContactType,
                    isLastRead
                )

                // fileTransferId decides which id the file builder uses for its transfer, path and
                // progress lookups.
                messageEntity.messageType == ChatMessageType.FILE -> createFileMessage(
                    messageEntity,
                    chatContactType,
                    chatId,
                    isLastRead,
                    fileTransferId
                )

                // Business contact messages also ignore the contact type; their wording depends
                // only on whether the current user wrote them.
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

                // A type that no branch above claims and that is not a ticket system type gets a
                // plain system text model. That model carries the unsupported-message key and a
                // fixed author model that is not looked up. Only ticket system types reach the
                // else branch.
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
            // This catches any Exception: failed casts, XML that does not match the expected
            // shape, failed lookups, and the IllegalArgumentException each builder throws for a
            // foreign type. Each is logged under this tag. The replacement model has isLastRead
            // false even when this entity is the last read one, and its author name is "?".
            LogUtils.error("ChatMessageFabric", e)
            SystemTextMessageModel(
                messageEntity = messageEntity,
                sender = MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "?", false),
                isLastRead = false,
                isForward = false,
                text = tr("messages.system_unsupported_message")
            )
        }

        // Highlight data is set only when word forms were supplied. textForHighlight is copied
        // together with them, so a highlight text without word forms is dropped.
        wordFormsForHighlight?.let {
            result.wordFormsForHighlight = it
            result.textForHighlight = textForHighlight
        }

        return result
    }

    /**
     * Builds a user text model. When the entity carries both a linked message and link info, the
     * linked entity is first built recursively through createOne and shown as the hint. If either
     * of the two is null, the hint is null.
     */
    private suspend fun createTextMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
        hintCount: Int
    ): TextMessageModel {
        // The recursive call shares this call's author cache and error handling, so a broken
        // linked message becomes the unsupported-message model inside an otherwise normal text
        // model. Its chat id comes from linkInfo. Its transfer id falls back to this message's own
        // id when linkInfo has none.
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
            // Text models take their edit window from getSecondsToEdit, while the bot builder
            // below sets it to 0 on its models.
            timeToEditOrDelete = getSecondsToEdit()
            // userInGroup is true only for conference messages whose author is listed in that
            // conference's membersIDs. A conference that fails to load with
            // EntityNotCreatedException counts as not a member. Any other exception from
            // getConference escapes to createOne and replaces the whole message with the fallback
            // model. Non-conference entities get false.
            author.userInGroup =
                (if (messageEntity is ConferenceMessageEntity) {
                    try {
                        interactor.getConference(messageEntity.conferenceID)
                    } catch (ex: EntityNotCreatedException) {
                        null
                    }
                } else
                    null)?.membersIDs?.contains(messageEntity.authorID) ?: false

            // The text is written again after construction unless the message is DELETED. For a
            // deleted entity the text property keeps whatever value the model holds after
            // construction.
            if(messageEntity.state != MessageState.DELETED) text = messageEntity.text
        }
    }

    /**
     * Builds the message for a support-line reroute between lines. The payload names the
     * direction, the specialist, the target line and an optional quote. The direction picks the
     * text keys, and a FROM message whose quote holds the separator becomes a quote model.
     */
    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): BaseMessageModel {
        // Guards direct calls. createOne reaches this method only for this exact type, so the
        // check never fires on that path.
        if(messageEntity.messageType != ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE)
            throw IllegalArgumentException("Wrong message type: ${messageEntity.messageType}")

        // Client contact types see the provided wording and SupportLineType.PROVIDED; every other
        // contact type sees the received wording and RECEIVED.
        val isClientProvidedReroute = when(chatContactType) {
            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD -> true
            else -> false
        }

        // Ref holders let the XML lambdas below write parsed values out. Direction and quote start
        // as null. Both ids start as the all-zero id string, which is what the lookups receive
        // when the payload lacks those elements.
        val rerouteDirection = Ref.ObjectRef<String?>()
        val specialistId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
        val supportLineId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
        val messageQuote = Ref.ObjectRef<String?>()
        // use closes the Konsumer after parsing, including when parsing throws, and the exception
        // then reaches createOne.
        konsumeXml(messageEntity.text).use {
            it.child("fenteno") {
                var informationRead = false
                // The loop reads children until it meets a name outside the four handled ones, and
                // that name ends it. A repeated known name keeps its last text, and elements after
                // the stopping one are not read.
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

        // Both lookups run before the direction is checked, so a missing agent or line fails the
        // message even when the direction is unknown. The failure reaches createOne and yields the
        // fallback model. The author is the message's own support line, not the target line.
        val rerouteFromUser = interactor.getAgent(specialistId.element)
        val rerouteToSupportLine = interactor.getSupportLine(supportLineId.element)
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)

        // "TO" gives a quality model with rating data and a chain-end flag. "FROM" and a missing
        // direction share the second branch. Any other value, including lower-case "to", throws
        // and ends in the fallback model.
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

                // The quote is copied to a local val so that the null check below smart-casts it.
                val quote = messageQuote.element
                // The quote becomes a quote model only when it is non-empty and contains the
                // twenty-character "=" separator; otherwise the plain system text model is
                // returned.
                if(quote != null && quote.isNotEmpty() && quote.contains("====================")) {
                    var quoteFormatted = quote
                    // When the quote both starts and ends with the separator but has no newline
                    // right after the first one, it is rebuilt with newlines around the inner
                    // text. Example: "====================abc====================" has length 43
                    // and character 20 is 'a'. The inner substring is indices 20 until 23, giving
                    // "abc". The result is separator, newline, "abc", newline, separator, newline.
                    // A quote with a newline after the opening separator is kept as is.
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

    /**
     * Builds the plain system text for support-line events such as treatment start, reroutes, and
     * line or specialist availability. Each case reads the ids it needs from the XML payload and
     * resolves them to names through the interactor. It uses a provided key for client contact
     * types and a received key for all others.
     */
    private suspend fun createSupportLineTextSystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): SystemTextMessageModel {
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)
        // A type outside the listed cases throws. Through createOne, a type accepted by
        // isSupportLineTextSystemMessage but missing here would show the fallback model.
        val systemMessageText = when (messageEntity.messageType) {
            SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                // parseSingleNameField expects the name element directly inside the root. Its text
                // is treated as an agent id and resolved to a full name for the key argument.
                val initiatorAgentID = parseSingleNameField(messageEntity.text, "name")
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    tr("messages.system_message_support_line_provided_treatment_init_by_user",
                        interactor.getAgent(initiatorAgentID).fullName)
                else
                    tr("messages.system_message_support_line_received_treatment_init_by_user",
                        interactor.getAgent(initiatorAgentID).fullName)
            }
            SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val initiatorAgentID = parseSingleNameField(messageEntity.text, "name")
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD) {
                    // When the initiator is the current user, the self keys are used. The provided
                    // self key takes no name argument, while the received self key still gets the
                    // initiator's full name.
                    if (initiatorAgentID != getCurrentUserID())
                        tr("messages.system_message_support_line_provided_treatment_init_by_specialist",
                            interactor.getAgent(initiatorAgentID).fullName)
                    else tr("messages.system_message_support_line_provided_treatment_init_by_specialist_self")
                } else {
                    if (initiatorAgentID != getCurrentUserID())
                        tr("messages.system_message_support_line_received_treatment_init_by_specialist",
                            interactor.getAgent(initiatorAgentID).fullName)
                    else
                        tr("messages.system_message_support_line_received_treatment_init_by_specialist_self",
                            interactor.getAgent(initiatorAgentID).fullName)
                }
            }
            // The parsed id is resolved only on the received side. The client side uses a key
            // without arguments, so no agent lookup happens there.
            SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val initiatorAgentID = parseSingleNameField(messageEntity.text, "name")
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    tr("messages.system_message_support_line_provided_no_spec_available")
                else
                    tr("messages.system_message_support_line_provided_no_spec_available",
                        interactor.getAgent(initiatorAgentID).fullName)
            }
            SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                // Nil UUID stays when the XML payload carries no id
                var fromAgentID = "00000000-0000-0000-0000-000000000000"
                var toAgentID = "00000000-0000-0000-0000-000000000000"
                // The XML root must be "fenteno". `use` closes the konsumer once the ids have
                // been read, before any agent lookup.
                messageEntity.text.konsumeXml().use { konsumer ->
                    konsumer.child("fenteno") {
                        // konsume-xml reads the stream forward, so fromAgentId must come before
                        // toAgentId inside the root. A missing or out-of-order element throws, and
                        // createOne then shows the fallback model.
                        fromAgentID = childText("fromAgentId")
                        toAgentID = childText("toAgentId")
                    }
                }
                val fromSpecSurname = interactor.getAgent(fromAgentID).fullName
                val toSpecSurname = interactor.getAgent(toAgentID).fullName
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    tr(
                        "messages.system_message_support_line_provided_reroute_to_spec",
                        fromSpecSurname,
                        toSpecSurname
                    )
                else
                    tr(
                        "messages.system_message_support_line_received_reroute_to_spec",
                        fromSpecSurname,
                        toSpecSurname
                    )
            }
            // Reads the source agent, target agent and vendor ids in that element order. All three
            // are looked up before the branch, so a failed lookup for any of them ends in the
            // fallback model, even when that name would not be shown.
            SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                var fromAgentId = "00000000-0000-0000-0000-000000000000"
                var toAgentId = "00000000-0000-0000-0000-000000000000"
                var vendorId = "00000000-0000-0000-0000-000000000000"
                messageEntity.text.konsumeXml().use { konsumer ->
                    konsumer.child("fenteno") {
                        fromAgentId = childText("fromAgentId")
                        toAgentId = childText("toAgentId")
                        vendorId = childText("vendorId")
                    }
                }
                val fromAgent = interactor.getAgent(fromAgentId)
                val toAgent = interactor.getAgent(toAgentId)
                val vendor = interactor.getCounterpart(vendorId)
                // The branch compares the target id with the all-zero id string. When they match,
                // it uses the no_spec_available keys with two arguments; otherwise the keys also
                // take the target agent's name. The client side shows the vendor's shortName, the
                // other side its counterpartName.
                if (toAgentId == "00000000-0000-0000-0000-000000000000")
                    if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                        tr(
                            "messages.system_message_support_line_provided_reroute_to_company_no_spec_available",
                            fromAgent.fullName,
                            vendor.shortName
                        )
                    else
                        tr(
                            "messages.system_message_support_line_received_reroute_to_company_no_spec_available",
                            fromAgent.fullName,
                            vendor.counterpartName
                        )
                else {
                    if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                        tr(
                            "messages.system_message_support_line_provided_reroute_to_company",
                            fromAgent.fullName,
                            vendor.shortName,
                            toAgent.fullName
                        )
                    else
                        tr(
                            "messages.system_message_support_line_received_reroute_to_company",
                            fromAgent.fullName,
                            vendor.counterpartName,
                            toAgent.fullName
                        )
                }
            }
            // Follows the same single-field pattern as the treatment start cases. The name element
            // holds the new specialist's agent id, which is resolved to a full name for both
            // sides.
            SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val specialistAgentID = parseSingleNameField(messageEntity.text, "name")
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    tr(
                        "messages.system_message_support_line_provided_new_spec_available",
                        interactor.getAgent(specialistAgentID).fullName
                    )
                else
                    tr(
                        "messages.system_message_support_line_received_new_spec_available",
                        interactor.getAgent(specialistAgentID).fullName
                    )
            }
            SUPPORT_LINE_UNAVAILABLE_LINE -> {
                // The user id is looked up only for the received wording; the provided key takes
                // no arguments.
                val userID = parseSingleNameField(messageEntity.text, "name")
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    tr("messages.system_message_support_line_provided_unavailable_line")
                else
                    tr(
                        "messages.system_message_support_line_received_unavailable_line",
                        interactor.getAgent(userID).fullName
                    )
            }
            // The agent id is read from fromAgentId and the counterpart id from vendorId, in that
            // order. Both sides pass the agent's full name and the counterpart's shortName to the
            // timelimit keys.
            SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                var specialistAgentId = "00000000-0000-0000-0000-000000000000"
                var counterpartId = "00000000-0000-0000-0000-000000000000"
                messageEntity.text.konsumeXml().use { consumer ->
                    consumer.child("fenteno") {
                        specialistAgentId = childText("fromAgentId")
                        counterpartId = childText("vendorId")
                    }
                }
                val specialistAgent = interactor.getAgent(specialistAgentId)
                val counterpart = interactor.getCounterpart(counterpartId)
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    tr(
                        "messages.system_message_support_line_provided_timelimit",
                        specialistAgent.fullName,
                        counterpart.shortName
                    )
                else
                    tr(
                        "messages.system_message_support_line_received_timelimit",
                        specialistAgent.fullName,
                        counterpart.shortName
                    )
            }
            else -> throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: ${messageEntity.messageType}")
        }
        // The text is passed to the constructor and also assigned to text afterwards, as several
        // other builders here do.
        return SystemTextMessageModel(messageEntity, authorModel, isLastRead, false, systemMessageText).apply {
            text = systemMessageText
        }
    }

    // Builds a call message model: reads call data from the message text, looks up agents,
    // counterparts and the call record.
    private suspend fun createCallMessage(messageEntity: MessageEntity, chatContactType: ChatContactType, isLastRead: Boolean): CallMessageModel {

        // Flags a call finish seen from a client contact type; every other type or contact type
        // gives false.
        val isClientFinish = (chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD) && messageEntity.messageType == ChatMessageType.CALL_FINISH
        // Ownership compares the author with getCurrentUserID. Among other things, it decides
        // which party the NSS start text names.
        val isOwn = messageEntity.authorID == getCurrentUserID()

        val callText: String
        val durationInSeconds: Int
        val messageHeader: String
        val authorModel: MessageAuthorModel
        // Each branch either assigns all four vals declared above or throws. Kotlin rejects the
        // build if a branch leaves one unassigned, so a new call type must fill in header, text,
        // duration and author.
        when (messageEntity.messageType) {

            // The cast only checks the entity type; a non-support-line entity throws
            // ClassCastException here. The payload path is root, then control, then from/agent and
            // to/agent, read in that order.
            ChatMessageType.CALL_START_WITH_NSS -> {
                messageEntity as SupportLineMessageEntity
                var fromAgentID = "00000000-0000-0000-0000-000000000000"
                var toAgentID = "00000000-0000-0000-0000-000000000000"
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
                // The text names the other party: the receiving agent for the current user's own
                // message, otherwise the calling agent. Both agents are looked up either way.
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
                // A missing or non-numeric duration gives 0 here instead of failing the message.
                // In the redirect and conference end branches, a toInt failure reaches createOne
                // instead. Example: a duration element of "75" gives 75 seconds, which is passed
                // to formatTimeV1.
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

            // The target agent sits at control/to/agent, and the duration element follows the to
            // element inside control. Both are required, so the initial values survive only if
            // parsing fails.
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

            // Inside the to element, the vendor id must come before the agent id. The header shows
            // the vendor's shortName and the target agent's full name, and the text shows the call
            // length.
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentID = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartID = "00000000-0000-0000-0000-000000000000"
                var duration = 0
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
                // This type carries no duration in its payload, so duration is 0 and the call text
                // is empty.
                durationInSeconds = 0
                // Here the agent ID comes from a single named field, not from the fenteno/control
                // XML path used by the other redirect types.
                val rerouteAgentID = parseSingleNameField(messageEntity.text, "to")
                val rerouteAgent = interactor.getAgent(rerouteAgentID)
                val agentFullName = rerouteAgent.fullName

                messageHeader = tr("messages.system_message_call_redirect_without_start_title", agentFullName)
                callText = ""
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

            // Uses the same to/vendor then to/agent layout as the vendor redirect above, but
            // without a duration element. The text is empty and duration is 0.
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

            // The four numbered failure types and the hardware failure below share the same title
            // and message keys.
            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_2,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_4 -> {
                durationInSeconds = 0
                messageHeader = tr("messages.system_message_call_failed_title")
                callText = tr("messages.system_message_call_failed_message")
                authorModel = getAgentAuthorModel(messageEntity.authorID)
            }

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

            // The author is the conference, looked up by the entity's conferenceID, rather than
            // the agent who wrote the message. A non-numeric duration throws here and ends in the
            // fallback model.
            ChatMessageType.CALL_CONFERENCE_END -> {
                messageEntity as ConferenceMessageEntity
                durationInSeconds = parseSingleNameField(messageEntity.text, "duration").toInt()
                messageHeader = tr("messages.system_message_call_conference_end_title")
                callText = formatTimeV1(durationInSeconds)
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
                throw IllegalArgumentException("Message is not CallMessage: ${messageEntity.messageType}")
            }
        }

        // Only the two types that carry a duration fetch a call record. Every other type builds no
        // record model.
        val callRecord = if (messageEntity.messageType == ChatMessageType.CALL_FINISH || messageEntity.messageType == ChatMessageType.CALL_CONFERENCE_END) {
            interactor.getCallRecord(messageEntity.messageID)
        } else { null }


        val commentsCount = messageEntity.commentsCount
        val unreadComments = messageEntity.unreadComments
        val commentsLastReadTime = messageEntity.commentsLastReadTime
        // The record model pairs the stored call id and link with the duration parsed above, plus
        // what isRecordFileExists reports for this message id.
        val callRecordModel = if (callRecord != null) {
            CallRecordModel(
                callRecord.callID,
                callRecord.recordLink,
                durationInSeconds,
                interactor.isRecordFileExists(messageEntity.messageID)
            )
        } else null

        // Loading counts as active when either a download task or an upload task exists for this
        // message id. The progress is the sum of both values: if the download reports 40 and the
        // upload 0, the model gets 40.
        val isRecordLoading = interactor.isDownloadingTaskExist(messageEntity.messageID) || interactor.isUploadingTaskExist(messageEntity.messageID)
        val recordLoadProgress = interactor.getLoadProgress(messageEntity.messageID) + interactor.getUploadProgress(messageEntity.messageID)
        val callMessageModel = CallMessageModel(messageEntity, authorModel, isLastRead, isOwn, isClientFinish, commentsCount, unreadComments, commentsLastReadTime, messageHeader, callText, callRecordModel, isRecordLoading, recordLoadProgress)
        // The model's text is set to the header, not to the call text.
        callMessageModel.text = messageHeader
        return callMessageModel
    }

    /**
     * A second entry point for another family of entities. It dispatches by type to text, system,
     * conference, invitation, file transfer and call builders. There is no try around the dispatch
     * and authorsCache is not cleared, so exceptions reach the caller and cached authors stay
     * until a create call clears them.
     */
    override suspend fun createMessageModel(messageEntity: BaseMessageEntity, isLastRead: Boolean): BaseMessageEntityModel {
        return when (messageEntity.messageType) {
            ChatMessageType.TEXT -> createTextMessage(messageEntity as TextMessageEntity, isLastRead)
            ChatMessageType.SYSTEM -> createSystemMessage(messageEntity, isLastRead)
            ChatMessageType.CONFERENCE_CREATED,
            ChatMessageType.CONFERENCE_NAME_CHANGED,
            ChatMessageType.CONFERENCE_AVATAR_CHANGED,
            ChatMessageType.CONFERENCE_MEMBERS_ADDED,
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED,
            ChatMessageType.CONFERENCE_MEMBER_LEFT,
            ChatMessageType.CONFERENCE_CLOSED,
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED,
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> createConferenceSystemMessage(messageEntity as ConferenceMessageEntity, isLastRead)
            ChatMessageType.CONFERENCE_INVITATION -> createInvitationMessage(messageEntity as ConferenceInvitationEntity, isLastRead)
            ChatMessageType.FILE_TO_SERVER -> createFileUploadMessage(messageEntity as FileUploadMessageEntity, isLastRead)
            ChatMessageType.FILE_FROM_SERVER -> createFileDownloadMessage(messageEntity as FileDownloadMessageEntity, isLastRead)
            ChatMessageType.FILE_TO_CLOUD -> createCloudFileUploadMessage(messageEntity as CloudFileUploadMessageEntity, isLastRead)
            ChatMessageType.FILE_FROM_CLOUD -> createCloudFileDownloadMessage(messageEntity as CloudFileDownloadMessageEntity, isLastRead)
            ChatMessageType.CALL -> createCallMessage(messageEntity as CallMessageEntity, isLastRead)
            else -> throw IllegalArgumentException("Unsupported message type: ${messageEntity.messageType}")
        }
    }

    /**
     * Each attached file is mapped to one ChatMessageFileInfo holding its id, url and file name. A
     * null list becomes an empty one.
     */
    private suspend fun createTextMessage(messageEntity: TextMessageEntity, isLastRead: Boolean): TextMessageEntityModel {
        val authorModel: MessageAuthorModel = getAgentAuthorModel(messageEntity.authorAgentID)
        val attachFiles: List<ChatMessageFileInfo> = messageEntity.attachedFiles?.map { ChatMessageFileInfo(it.id, it.url, it.fileName) } ?: emptyList()

        return TextMessageEntityModel(messageEntity, authorModel, isLastRead, false, attachFiles)
    }

    /**
     * The type check turns a wrong entity class into an IllegalArgumentException instead of a cast
     * failure. After it, the entity is smart-cast for the rest of the method.
     */
    private suspend fun createSystemMessage(messageEntity: BaseMessageEntity, isLastRead: Boolean): SystemTextMessageModel {
        if(messageEntity !is SystemMessageEntity) {
            throw IllegalArgumentException("Message is not SystemEntity")
        }

        val authorModel: MessageAuthorModel = getConferenceAuthorModel(messageEntity.conferenceID)

        // Each system message type builds its text from the info text payload. Callers and callees
        // are read from named fields and resolved to full names through the interactor.
        val text: String = when(messageEntity.systemMessageType){
            SystemMessageType.HISTORY_WAS_CLEARED -> {
                // With a non-empty info text, the agent element names who cleared the history, and
                // that agent's full name goes into the key. Otherwise the plain key is used and
                // nothing is looked up.
                if(messageEntity.systemInfoText.isNotEmpty()){
                    val agentID = parseSingleNameField(messageEntity.systemInfoText, "agent")

                    val agent = interactor.getAgent(agentID)

                    tr("messages.history_was_cleared_by", agent.fullName)
                } else "history_was_cleared".tr()
            }

            SystemMessageType.MESSAGES_WAS_DELETED -> "messages_was_deleted".tr()
            SystemMessageType.MESSAGES_WAS_VIEWED -> "messages_was_viewed".tr()

            SystemMessageType.INCOMING_CALL -> {
                val callerID = parseSingleNameField(messageEntity.systemInfoText, "caller")
                val caller = interactor.getAgent(callerID)

                tr("I.You_call_from", caller.fullName)
            }

            SystemMessageType.CALL_WAS_REJECTED,
            SystemMessageType.CALL_WAS_REJECTED_BY_LIST,
            SystemMessageType.CALL_WAS_MISSED -> {
                val callerID = parseSingleNameField(messageEntity.systemInfoText, "caller")
                val caller = interactor.getAgent(callerID)

                // The inner when checks the type again to pick a key for each of the three grouped
                // types. The caller has already been looked up for all of them.
                when(messageEntity.systemMessageType){
                    SystemMessageType.CALL_WAS_REJECTED -> {
                        // A null current agent makes this comparison false, so the false branch's
                        // key is then used with the caller's full name.
                        when(callerID == core.currentAgent?.id){
                            true -> tr("I.Your_call_is_rejected") + ". "
                            false -> tr("I.You_reject_call_from", caller.fullName)
                        }
                    }
                    SystemMessageType.CALL_WAS_REJECTED_BY_LIST -> {
                        when(callerID == core.currentAgent?.id){
                            true -> tr("I.Your_call_is_rejected_by_list", caller.fullName)
                            false -> tr("I.Call_from_need_approval", caller.fullName)
                        }
                    }
                    SystemMessageType.CALL_WAS_MISSED -> {
                        tr("I.Call_from_missed", caller.fullName)
                    }
                    else -> ""
                }
            }

            SystemMessageType.OUTCOMING_CALL -> {
                // The field name is read as "calee", spelled exactly this way, so the payload must
                // use that element name.
                val calleeID = parseSingleNameField(messageEntity.systemInfoText, "calee")
                val callee = interactor.getAgent(calleeID)

                tr("messages.You_make_call_to", callee.fullName)
            }
        }

        // Unlike the conference builder below, this constructor call passes the system message
        // type and an empty list, and no text is assigned afterwards.
        val model = SystemTextMessageModel(
            messageEntity,
            authorModel,
            isLastRead,
            false,
            messageEntity.systemMessageType,
            text,
            emptyList()
        )

        return model
    }

    /**
     * Builds system text for conference events. The author is the conference itself. The payload
     * names the acting member and, depending on the type, the new name, the added or removed
     * members, or the new admin.
     */
    private suspend fun createConferenceSystemMessage(messageEntity: ConferenceMessageEntity, isLastRead: Boolean): SystemTextMessageModel {
        val authorModel: MessageAuthorModel = getConferenceAuthorModel(messageEntity.conferenceID)
        val systemMessageText: String

        when (messageEntity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(initiatorID)
                systemMessageText = tr("messages.system_message_conference_new", agent.fullName)
            }

            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                var newName: String = ""

                // The author element must come before the name element, and both values come from
                // attributes. A missing attribute gives null, and toString on it yields the string
                // "null", which then goes to getAgent or into the text.
                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        child("name") {
                            newName = attributes["name"].toString()
                        }
                    }
                }

                val initiatorAgent = interactor.getAgent(initiatorID)

                systemMessageText = tr("messages.system_message_conference_name_changed", initiatorAgent.fullName, newName)
            }

            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_avatar_changed", agent.fullName)
            }

            // Reads the author, then any number of consecutive pl elements, each adding its nikp
            // attribute. With zero pl elements the list stays empty.
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                val members = ArrayList<String>()

                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        children("pl") {
                            val nikp = attributes["nikp"].toString()
                            members.add(nikp)
                        }
                    }
                }

                // The initiator adding only themselves means they joined by a public link
                if (members.size == 1 && members[0] == initiatorID) {

                    val authorModel = getAgentAuthorModel(initiatorID)

                    systemMessageText = tr("messages.system_message_conference_member_joined_by_public_link", authorModel.name)

                } else {
                    // The initiator is filtered out, and every other id becomes an author model
                    // name, joined with ", ". Example: initiator "a" with members ["a","b","c"]
                    // gives the names of b and c. Each name lookup also fills the author cache.
                    val addedMembersText: String = members
                        .filter { it != initiatorID }
                        .map { getAgentAuthorModel(it).name }
                        .joinToString()

                    systemMessageText = tr("messages.system_message_conference_members_added", getAgentAuthorModel(initiatorID).name, addedMembersText)
                }

            }

            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                val members = ArrayList<String>()

                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        children("pl") {
                            val nikp = attributes["nikp"].toString()
                            members.add(nikp)
                        }
                    }
                }

                // Removal uses the same parsing and filtering as additions but has no self-join
                // case, so an initiator who removes only themselves gives an empty joined string.
                val removedMembersText: String = members
                    .filter { it != initiatorID }
                    .map { getAgentAuthorModel(it).name }
                    .joinToString()

                systemMessageText = tr("messages.system_message_conference_members_removed", getAgentAuthorModel(initiatorID).name, removedMembersText)
            }

            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_member_left", agent.fullName)
            }

            ChatMessageType.CONFERENCE_CLOSED -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_closed", agent.fullName)
            }

            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                // The author element comes first, and the new admin is read from a single pl
                // element after it.
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                var newAdminID: String = "00000000-0000-0000-0000-000000000000"

                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        child("pl") {
                            newAdminID = attributes["nikp"].toString()
                        }
                    }
                }

                // Both full names come straight from interactor.getAgent, not from the author
                // cache.
                val adminAgent = interactor.getAgent(initiatorID)
                val newAdminAgent = interactor.getAgent(newAdminID)

                systemMessageText = tr("messages.system_message_conference_admin_assigned", adminAgent.fullName, newAdminAgent.fullName)
            }

            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_member_joined_by_public_link", agent.fullName)
            }

            else -> {
                throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${messageEntity.messageType}")
            }
        }

        val model = SystemTextMessageModel(
            messageEntity,
            authorModel,
            isLastRead,
            false,
            systemMessageText
        )

        // The text is also set after construction, so it matches systemMessageText.
        model.text = systemMessageText

        return model
    }

    /**
     * Builds closure and finish messages for support-line treatments, with rating data attached.
     * The treatment quality is requested twice: once to pick the finish wording and once for the
     * model.
     */
    private suspend fun createSupportLineQualitySystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): QualitySystemTextMessageModel {
        val treatmentQuality = interactor.getTreatmentQuality(
            messageID = messageEntity.messageID
        )
        val supportLineID = messageEntity.supportLineID
        val supportLineAuthorModel = getSupportLineAuthorModel(supportLineID)
        // Client contact types get the provided wording and SupportLineType.PROVIDED; the rest get
        // RECEIVED.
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
                // rawFullNameText holds the id read from the name element. It is looked up through
                // the interactor and also compared with the current user id.
                val rawFullNameText = parseSingleNameField(messageEntity.text, "name")
                val troubleshooterEntity: AgentEntity = interactor.getAgent(rawFullNameText)
                // The provided side tells the current user apart from other troubleshooters. The
                // received side uses the please_rate key while the quality is
                // TreatmentQuality.NONE, and the plain finished key for any other quality.
                if (isProvidedMessage) {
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
        // Comments are always enabled for these models. The comment counters and last read time
        // come straight from the entity.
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

    /**
     * Builds RA event messages. Every type uses the author's agent model. Start and failure types
     * take both strings from fixed keys, while the two finish types read the duration from the
     * payload.
     */
    private suspend fun createRaMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): RaMessageModel {
        // Comments are offered only on finish messages seen from a client contact type.
        val isComments = ((chatContactType == ChatContactType.CLIENT_USER) || (chatContactType == ChatContactType.CLIENT_USER_CLOUD))
                && ((messageEntity.messageType == ChatMessageType.RA_FINISH_WITH_FILES) || (messageEntity.messageType == ChatMessageType.RA_FINISH_WITHOUT_FILES))
        val lastReadCalculatedValue = isLastRead
        val raTitle: String
        val raMessage: String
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
                raTitle = tr("messages.system_message_start_ra_between_colleagues_title")
                raMessage = tr("messages.system_message_start_ra_between_colleagues_message")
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
                var im_finishRa_with_files_timeInSecs = 0
                var im_finishRa_with_files_downloadFilesCount = 0
                var im_finishRa_with_files_uploadFilesCount = 0
                var im_finishRa_with_files_downloadFileSize = 0f
                var im_finishRa_with_files_uploadFileSize = 0f
                // The message text is an XML report of the finished remote access session
                messageEntity.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        // children accepts zero or more ra, time and total elements, so a payload
                        // without them keeps every counter at 0 and the message shows formatTimeV1
                        // of 0. Inside ra, the groups are read in the order time, total, byte,
                        // files.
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

                            // Each file element under files/send adds one to the upload count, and
                            // its content is skipped; three file elements give 3.
                            children("files") {
                                children("send") {
                                    children("file") {
                                        im_finishRa_with_files_uploadFilesCount++
                                        skipCurrentTag()
                                    }
                                }
                            }
                        }
                    }
                }
                // Only the duration reaches the model, as the message string. The title comes from
                // a fixed key.
                raTitle = tr("messages.system_message_finish_ra_with_files_title")
                raMessage = formatTimeV1(im_finishRa_with_files_timeInSecs)
            }
            ChatMessageType.RA_FINISH_WITHOUT_FILES -> {
                var im_finishRa_without_files_timeInSecs = 0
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
        // The model text is set to the title, not to the duration string.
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
            this.text = raTitle
        }
    }

    /**
     * Builds a partner notification card. The notification id is read from the payload. The card
     * shows an agent and that agent's counterpart next to the support line author.
     */
    private suspend fun createNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): NotificationPartnerModel {
        val isProvidedMessage = (chatContactType == ChatContactType.CLIENT_USER) || (chatContactType == ChatContactType.CLIENT_USER_CLOUD)
        val partnerNotificationId = parseSingleNameField(messageEntity.text, "partner_notification_id")
        // On the client side the line owner's user is shown; on every other side the current user
        // is shown. The counterpart is then resolved from that agent's counterpartId.
        val agentId = when (isProvidedMessage) {
            true -> messageEntity.ownerUserID
            false -> getCurrentUserID()
        }
        val agentEntity = interactor.getAgent(agentId)

        val partnerNotificationEntity = interactor.getPartnerNotification(partnerNotificationId)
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

    /**
     * Builds a file message. The transfer, file path and progress are looked up by fileTransferId
     * when it is given, otherwise by the message id. The edit window comes from the secondsToEdit
     * lazy value.
     */
    private suspend fun createFileMessage(
            messageEntity: MessageEntity,
            chatContactType: ChatContactType,
            chatId: String,
            isLastRead: Boolean,
            fileTransferId: String?
    ): FileMessageModel {
        val messageId = if (fileTransferId != null) fileTransferId else messageEntity.messageID
        // This compares with the currentUserID lazy value, not with getCurrentUserID.
        val isOwnMessage = messageEntity.authorID == currentUserID

        var from = ""
        var fileName = ""
        var fileSizeInBytes = 0L
        var comment: String? = null
        // The text must be XML with a "fenteno" root, and unknown children are skipped. A
        // filesize that is not a number makes toLong throw, which aborts building the model.
        messageEntity.text.konsumeXml().use {
            it.child("fenteno") {
                children(Names.any()) {
                    when (localName) {
                        "from" -> { from = text().trim() }
                        "filename" -> { fileName = text().trim() }
                        "filesize" -> { fileSizeInBytes = text().trim().toLong() }
                        "comment" -> { comment = text().trim() }
                        else -> skipContents()
                    }
                }
            }
        }

        // getFileTransfer also receives the contact type. The transfer's status and fileExist flag
        // drive the image probe below.
        val fileTransfer = interactor.getFileTransfer(messageId, chatContactType)

        val filePath = interactor.getChatFilePath(messageId)

        // The local file is only probed as an image for expired files or files deleted by the other side
        val isImageExists: Boolean =
            if ((fileTransfer.fileStatus == ChatFileStatus.EXPIRE || (fileTransfer.fileStatus == ChatFileStatus.DELETED && !isOwnMessage)) && fileTransfer.fileExist) {
                // getImageFileInfo serves only as a test here. Returning normally counts as an
                // image; any exception, such as one for a non-image or unreadable file, counts as
                // not an image.
                try {
                    getImageFileInfo(File(filePath))
                    true
                } catch (ex: Exception) {
                    false
                }
            } else {
                false
            }

        val authorModel = getAgentAuthorModel(messageEntity.authorID)
        // Follows the same rule as call records: active when either task exists, with download and
        // upload progress added together.
        val isTransferring = interactor.isDownloadingTaskExist(messageId) || interactor.isUploadingTaskExist(messageId)
        val transferringProgress = interactor.getLoadProgress(messageId) + interactor.getUploadProgress(messageId)
        return FileMessageModel(
                messageEntity = messageEntity,
                file = fileTransfer,
                authorModel = authorModel,
                isLastRead = isLastRead,
                isOwnMessage = isOwnMessage,
                fileName = comment ?: "",
                isTransferring = isTransferring,
                transferringProgress = transferringProgress,
                filePath = filePath,
                isImageExist = isImageExists,
                pinType = messageEntity.pinType
        ).apply { timeToEditOrDelete = secondsToEdit }
    }

    /**
     * Builds business contact events. The author is the agent who wrote the message. Add and
     * cancel events pick their key by whether that agent is the current user, while delete, accept
     * and hide events get an empty text.
     */
    private suspend fun createBusinessContactSystemMessage(
            messageEntity: MessageEntity,
            isLastRead: Boolean
    ): SystemTextMessageModel {
        val agentModel = getAgentAuthorModel(messageEntity.authorID)
        val isOwnMessage = messageEntity.authorID == currentUserID
        val text = when (messageEntity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> if (isOwnMessage) tr("messages.business_contact_add_own") else tr("messages.business_contact_add_other")
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> if (isOwnMessage) tr("messages.business_contact_cancel_own") else tr("messages.business_contact_cancel_other")
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${messageEntity.messageType}")
        }

        return SystemTextMessageModel(
                messageEntity = messageEntity,
                authorModel = agentModel,
                isLastRead = isLastRead,
                text = text,
                isEditingMessage = false
        ).apply { this.text = text }
    }

    private suspend fun createReportMessage(
            messageEntity: SupportLineMessageEntity,
            isLastRead: Boolean
    ): PartnerReportMessageModel {
        val isOwnMessage = messageEntity.authorID == currentUserID
        // The partner_report_id element must sit directly inside the root. The report is fetched
        // with both that id and the message id.
        val reportID = parseSingleNameField(messageEntity.text, "partner_report_id")
        val reportEntity = interactor.getPartnerReport(reportID, messageEntity.messageID)
        // Both PDF links are required. A report missing either one throws a plain Exception, which
        // createOne logs and replaces with the fallback model.
        if (reportEntity.pdfPreviewLink.isEmpty() || reportEntity.pdfLink.isEmpty()) {
            throw Exception("No link for pdf file: ${messageEntity.messageType}")
        }
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)
        val isTransferring = interactor.isDownloadingTaskExist(messageEntity.messageID) || interactor.isUploadingTaskExist(messageEntity.messageID)
        // Unlike calls and files, the progress here is the download progress alone, even though
        // isTransferring also checks for an upload task.
        val transferringProgress = interactor.getLoadProgress(messageEntity.messageID)
        return PartnerReportMessageModel(
                messageEntity = messageEntity,
                reportEntity = reportEntity,
                authorModel = authorModel,
                isLastRead = isLastRead,
                isOwnMessage = isOwnMessage,
                isTransferring = isTransferring,
                transferringProgress = transferringProgress
        )
    }

    /**
     * Builds a bot message as a plain text model: the body followed by one line per button. The
     * edit window on the result is set to 0.
     */
    private suspend fun createBotTextMessage(
            messageEntity: MessageEntity,
            chatContactType: ChatContactType,
            isLastRead: Boolean
    ): TextMessageModel {
        val isProvidedLine = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        var body = ""
        val buttonItems = arrayListOf<String>()

        messageEntity.text.konsumeXml().use {
            it.child("fenteno") {
                children(Names.any()) {
                    when (localName) {
                        "body" -> { body = text().trim() }
                        "button" -> {
                            // getValue requires both the title and the description attribute. A
                            // button without one throws, and the whole message ends in the
                            // fallback model. The button's content is skipped after its attributes
                            // are read.
                            val title = attributes.getValue("title").trim()
                            val description = attributes.getValue("description").trim()
                            skipContents()
                            // Client contact types show only the title; other contact types show
                            // "title,description".
                            val buttonText = if (isProvidedLine) title else "$title,$description"
                            buttonItems.add(buttonText.trim())
                        }
                        else -> skipContents()
                    }
                }
            }
        }
        // joinToString always adds the prefix, even when there are no buttons. Example: body "Hi"
        // with buttons "A" and "B" gives "Hi\n\nA\nB"; with no buttons it gives "Hi\n\n".
        var botMenuDataText = buttonItems.joinToString(separator = "\n", prefix = "\n\n")
        val text = body + botMenuDataText

        return TextMessageModel(
                messageEntity,
                getAgentAuthorModel(messageEntity.authorID),
                isLastRead,
                false,
                text,
                0,
                null,
                null,
                messageEntity.pinType
        ).apply { timeToEditOrDelete = 0 }
    }

    /**
     * Builds a ticket event message. The payload gives the ticket id, service number, owner and
     * initiator. For created events, the full ticket data is added from the entity, or else from
     * the ticket cache.
     */
    private suspend fun createSupportLineTicketSystemMessage(
        messageEntity: MessageEntity,
        isLastRead: Boolean
    ): TicketMessageModel {
        // The cast checks the entity type and smart-casts it for the rest of the method, which
        // needs its ticketData.
        messageEntity as SupportLineMessageEntity
        var ticketID = ""
        var ticketInitiatorID = ""
        var ticketOwnerID = ""
        var ticketServiceNumber = ""

        // messageEntity.authorID равен нулевому ID если автор это системный администратор АРМ ПП
        val ticketInitiator = if (messageEntity.authorID == "00000000-0000-0000-0000-000000000000") {
            MessageAuthorModel(
                "00000000-0000-0000-0000-000000000000",
                "",
                "",
                tr("messages.system_message_support_line_ticket_admin_of_ppa"),
                false
            )
        } else {
            getAgentAuthorModel(messageEntity.authorID)
        }
        // Only direct children of the root "fenteno" element are read. Unknown children are
        // skipped, and if a tag repeats, its last value wins. Any field missing from the XML stays
        // an empty string.
        konsumeXml(messageEntity.text).use {
            it.child("fenteno") {
                // Reads the ticket fields from the children of the root element
                children(Names.any()) {
                    when (name.localPart) {
                        "ticket_id" -> ticketID = text()
                        "service_number" -> ticketServiceNumber = text()
                        "owner_id" -> ticketOwnerID = text()
                        "initiator_id" -> ticketInitiatorID = text()
                        else -> skipContents()
                    }
                }
            }
        }

        // The current agent is loaded to compare the ticket owner with that agent's
        // counterpartEntity id.
        val agent = interactor.getAgent(getCurrentUserID())
        // True when the ticket belongs neither to the current agent's counterpart nor was started
        // by the current user; either match makes it false.
        val canNotOpenTicket = ticketOwnerID != agent.counterpartEntity.id && getCurrentUserID() != ticketInitiatorID

        // Only the four ticket event types have a key. Any other type throws here, after the
        // parsing and lookups above, and ends in the fallback model.
        val messageTextId = when (messageEntity.messageType) {
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> {
                tr("messages.ticket_state_add")
            }
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> {
                tr("messages.ticket_state_changed")
            }
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> {
                tr("messages.ticket_state_finished")
            }
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> {
                tr("messages.ticket_state_canceled")
            }
            else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${messageEntity.messageType}")
        }

        // The service number is cleaned by removing the RegexHolder.SERVICE_NUMBER matches and
        // then applying removeStartZeros. The same cleaned value, prefixed with "№ ", is passed to
        // the model below.
        val titleTextId =
            tr("messages.system_message_support_line_ticket_text",
                ticketServiceNumber.replace(RegexHolder.SERVICE_NUMBER, "").removeStartZeros())

        val systemMessageModel = TicketMessageModel(
            messageEntity,
            ticketInitiator,
            isLastRead,
            messageEntity.authorID == getCurrentUserID(),
            titleTextId,
            messageTextId,
            ticketID,
            ticketOwnerID,
            canNotOpenTicket,
            "№ " + ticketServiceNumber.replace(RegexHolder.SERVICE_NUMBER, "")
                .removeStartZeros(),
            "",
            null
        )

        // Only created events get the extra ticket data. Changed, completed and canceled events
        // return with only the fields set by the constructor.
        if (messageEntity.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) {
            // With ticketData present, the support line comes from its supportLineID and is null
            // when that id is null. Without ticketData, the line is set inside the try from the
            // cached ticket.
            var supportLine: BaseSupportLineEntity? =
                messageEntity.ticketData?.supportLineID?.let { interactor.getSupportLine(it) }
            // The fallback copies the cached ticket into CreateTicketMessageData field by field.
            // Null summary, description and deadline become empty strings, and missing times
            // become 0. Any exception, including one for a ticket missing from the cache, is
            // logged at debug level and leaves ticketInfo null.
            val ticketInfo = messageEntity.ticketData ?: try {
                val realTicket = interactor.getTicketFromCache(ticketID)
                supportLine = interactor.getSupportLine(realTicket.supportLineID)
                CreateTicketMessageData(
                    realTicket.summary ?: "",
                    realTicket.description ?: "",
                    realTicket.deadline ?: "",
                    TicketPriority.valueOf(realTicket.priority.name),
                    realTicket.ticketStatus,
                    realTicket.ticketKind,
                    realTicket.ticketType,
                    realTicket.ticketChannel,
                    realTicket.executor,
                    realTicket.initiator,
                    realTicket.updateTime,
                    realTicket.id,
                    realTicket.ownerID,
                    realTicket.transactionID,
                    realTicket.supportLineID,
                    realTicket.number,
                    realTicket.creationTime?.millis ?: 0,
                    realTicket.initiator.id,
                    realTicket.initiator.counterpartId,
                    realTicket.executor.id,
                    realTicket.authorId,
                    realTicket.duration,
                    realTicket.result,
                    realTicket.isShadowing,
                    realTicket.hasImportantEvents,
                    realTicket.unreadCount,
                    realTicket.lastReadTime?.millis ?: 0)
            } catch (e: Exception) {
                LogUtils.debug(javaClass.simpleName,
                               "Can't create ticket entity with id = $ticketID in message ${messageEntity.messageID} error: ${e.message}")
                null
            }
            if (ticketInfo != null) {
                // A ticket counts as closed when its status type is FINISHED or CANCELLED; a null
                // status counts as open.
                val isClosed =
                    ticketInfo.ticketStatus?.type == TicketStatusEntity.Type.FINISHED || ticketInfo.ticketStatus?.type == TicketStatusEntity.Type.CANCELLED
                // Only closed tickets get a close time, taken from updateTime. The deadline text
                // and error are computed against that time, or against null for open tickets.
                val closeTime = if (isClosed) ticketInfo.updateTime?.toLocal() else null
                // The triple's first value becomes the localized deadline and its third the
                // deadline error.
                val deadlineAndError = ticketInfo.ticketDeadline.getLocalizedTicketDeadlineAndError(closeTime)
                // Compares the initiator's counterpart with the current agent's counterpartId. The
                // result decides whether the initiator's own post or department can be shown
                // below.
                val initiatorFromMyCompany = ticketInfo.counterpartInitiatorID == interactor.getAgent(getCurrentUserID()).counterpartId
                val initiator = interactor.getAgent(ticketInfo.initiatorID)
                systemMessageModel.ticketDeadlineError = deadlineAndError.third
                systemMessageModel.ticketDeadline = ticketInfo.ticketDeadline
                systemMessageModel.localizedDeadline = deadlineAndError.first
                systemMessageModel.ticketCloseTime = closeTime
                systemMessageModel.ticketExecutor = ticketInfo.ticketExecutor
                systemMessageModel.ticketInitiator = ticketInfo.ticketInitiator
                // Falls back in order: the post when it is non-empty and the initiator is from the
                // same company, then the department name under the same condition, then the
                // counterpart's name.
                systemMessageModel.ticketInitiatorSecondLineText =
                    if (initiator.post.isNotEmpty() && initiatorFromMyCompany) {
                        initiator.post
                    } else if (initiator.departmentName?.isNotNullOrEmpty() == true && initiatorFromMyCompany) {
                        initiator.departmentName
                    } else {
                        initiator.counterpartEntity.counterpartName
                    }
                systemMessageModel.ticketSupportLine = supportLine
                systemMessageModel.ticketStatus = ticketInfo.ticketStatus
                systemMessageModel.ticketSummary = ticketInfo.ticketSummary
                systemMessageModel.ticketType = ticketInfo.ticketType?.name ?: ""
                systemMessageModel.ticketTypeId = ticketInfo.ticketType?.id ?: ""
                systemMessageModel.ticketDescription = ticketInfo.ticketDescription
                systemMessageModel.ticketPriority = TicketEntity.Priority.fromName(ticketInfo.ticketPriority?.name ?: "")
                systemMessageModel.ticketDeadlineError = deadlineAndError.third
                // The model text becomes the title only when ticket info was found; otherwise this
                // method never assigns text.
                systemMessageModel.text = titleTextId
            }
        }
        return systemMessageModel
    }

    /**
     * Unlike the other two author helpers, this one is not suspend and uses computeIfAbsent. On
     * every cache miss the conference is loaded before computeIfAbsent runs. Two concurrent misses
     * therefore both call getConference, but only one model is stored and both get it.
     */
    private fun getConferenceAuthorModel(conferenceID: String): MessageAuthorModel {
        val cached = authorsCache[conferenceID]
        if (cached != null) return cached

        val conferenceEntity = interactor.getConference(conferenceID)

        return authorsCache.computeIfAbsent(
            conferenceID
        ) {
            MessageAuthorModel(
                authorID = conferenceEntity.id,
                avatar = conferenceEntity.avatarOriginal,
                miniAvatar = conferenceEntity.avatarSmall,
                name = conferenceEntity.name,
                false
            )
        }
    }

    /**
     * putIfAbsent returns null when it stored the new model, and the elvis operator then reads
     * that model back from the map. When another caller stored one first, that earlier model is
     * returned and the new one is dropped.
     */
    private suspend fun getSupportLineAuthorModel(supportLineID: String): MessageAuthorModel {
        val cached = authorsCache[supportLineID]
        if (cached != null) return cached

        val supportLineEntity = interactor.getSupportLine(supportLineID)

        return authorsCache.putIfAbsent(
            supportLineID, MessageAuthorModel(
                authorID = supportLineEntity.id,
                avatar = supportLineEntity.avatarOriginal,
                miniAvatar = supportLineEntity.avatarSmall,
                name = supportLineEntity.name,
                false
            )
        ) ?: authorsCache[supportLineID]!!
    }

    /**
     * Follows the same lookup-then-store pattern as the support line helper, keyed by agent id and
     * using the agent's fullName as the name. Author models are built once per agent id within a
     * create call. Direct interactor.getAgent calls elsewhere in the builders bypass this cache.
     */
    private suspend fun getAgentAuthorModel(agentID: String): MessageAuthorModel {
        val cached = authorsCache[agentID]
        if (cached != null) return cached

        val agentEntity = interactor.getAgent(agentID)

        return authorsCache.putIfAbsent(
            agentID, MessageAuthorModel(
                authorID = agentEntity.id,
                avatar = agentEntity.avatarOriginal,
                miniAvatar = agentEntity.avatarSmall,
                name = agentEntity.fullName,
                false
            )
        ) ?: authorsCache[agentID]!!
    }

    /**
     * Expects <fenteno><fieldName>text</fieldName></fenteno> and returns the inner text. use
     * closes the konsumer even when parsing throws.
     */
    private fun parseSingleNameField(contentStr: String, fieldName: String): String {
        // Returns what text() gives for that element. The two-argument form here is the one every
        // builder above calls; the Konsumer extension with one argument further down is a separate
        // function.
        return contentStr.konsumeXml().use {
            it.child("fenteno") {
                child(fieldName) {
                    text()
                }
            }
        }
    }

    /**
     * Handles one child of a reroute payload. The service id becomes the line id. direction is
     * upper-cased, so "to" and "To" both become "TO". agent_id is the specialist, and the citation
     * keeps its whitespace through Whitespace.preserve. Any other element is skipped with its
     * contents.
     */
    private fun parseRerouteChild(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "service_id" -> supportLineId.element = text()
            "direction" -> direction.element = text().uppercase()
            "agent_id" -> specialistId.element = text()
            "citation" -> messageQuote.element = text(Whitespace.preserve)
            else -> skipContents()
        }
    }

    /**
     * Applies parseRerouteChild to every child of the current element in turn, whatever its name;
     * a repeated name keeps its last value.
     */
    private fun parseRerouteChildren(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseRerouteChild(specialistId, supportLineId, direction, messageQuote, this)
        }

    /**
     * Stores the text of a from or to child in the matching holder and skips every other child.
     */
    private fun parseFromToChild(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "from" -> fromAgentID.element = text()
            "to" -> toAgentID.element = text()
            else -> skipContents()
        }
    }

    /**
     * Runs parseFromToChild over all children of the current element in document order.
     */
    private fun parseFromToChildren(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseFromToChild(fromAgentID, toAgentID, this)
        }

    /**
     * Maps vendor, to and from children to the vendor, target and source holders and skips the
     * rest. The order of these elements does not matter here.
     */
    private fun parseVendorToFromChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "vendor" -> vendorId.element = text()
            "to" -> toAgentId.element = text()
            "from" -> fromAgentId.element = text()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseVendorToFromChild.
     */
    private fun parseVendorToFromChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseVendorToFromChild(fromAgentId, toAgentId, vendorId, this)
        }

    /**
     * name holds the specialist id and organization the counterpart id; other children are
     * skipped.
     */
    private fun parseNameOrgChild(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "name" -> specialistAgentId.element = text()
            "organization" -> counterpartId.element = text()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseNameOrgChild.
     */
    private fun parseNameOrgChildren(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseNameOrgChild(specialistAgentId, counterpartId, this)
        }

    /**
     * Stores from and to texts in the same way as parseFromToChild.
     */
    private fun parseFromToCallChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "from" -> fromAgentId.element = text()
            "to" -> toAgentId.element = text()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseFromToCallChild.
     */
    private fun parseFromToCallChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseFromToCallChild(fromAgentId, toAgentId, this)
        }

    /**
     * reroute gives the target agent id and duration gives its seconds. A non-integer duration
     * throws NumberFormatException from toInt.
     */
    private fun parseRerouteDurationChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "reroute" -> rerouteAgentId.element = text()
            "duration" -> durationInSeconds.element = text().toInt()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseRerouteDurationChild.
     */
    private fun parseRerouteDurationChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = konsumer.children(anyName) {
        parseRerouteDurationChild(rerouteAgentId, durationInSeconds, this)
    }

    /**
     * Reads duration, vendor and reroute children, in any order, into their holders. A non-integer
     * duration throws.
     */
    private fun parseDurationVendorRerouteChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "duration" -> durationInSeconds.element = text().toInt()
            "vendor" -> vendorCounterpartId.element = text()
            "reroute" -> rerouteAgentId.element = text()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseDurationVendorRerouteChild.
     */
    private fun parseDurationVendorRerouteChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = konsumer.children(anyName) {
        parseDurationVendorRerouteChild(
            rerouteAgentId,
            vendorCounterpartId,
            durationInSeconds,
            this
        )
    }

    /**
     * Uses the same mapping as parseRerouteDurationChild: reroute goes to the agent holder, and
     * duration is parsed with toInt.
     */
    private fun parseRerouteDurationChildB(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "reroute" -> rerouteAgentId.element = text()
            "duration" -> durationInSeconds.element = text().toInt()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseRerouteDurationChildB.
     */
    private fun parseRerouteDurationChildrenB(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseRerouteDurationChildB(rerouteAgentId, durationInSeconds, this)
        }

    /**
     * Fills the vendor holder from vendor and the agent holder from reroute, skipping other
     * children.
     */
    private fun parseRerouteVendorChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            // An all-zero id means there is no reroute target
            "reroute" -> {
                val agentId = text()
                if (agentId != "00000000-0000-0000-0000-000000000000") {
                    rerouteAgentId.element = agentId
                }
            }

            "vendor" -> vendorCounterpartId.element = text()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseRerouteVendorChild.
     */
    private fun parseRerouteVendorChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseRerouteVendorChild(rerouteAgentId, vendorCounterpartId, this)
        }

    /**
     * name gives the initiator id and conferencename the new conference name; other children are
     * skipped.
     */
    private fun parseNameConferenceChild(
        initiatorID: Ref.ObjectRef<String>,
        newName: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "name" -> initiatorID.element = text()
            "conferencename" -> newName.element = text()
            else -> skipContents()
        }
    }

    /**
     * Visits every child with parseNameConferenceChild.
     */
    private fun parseNameConferenceChildren(
        initiatorID: Ref.ObjectRef<String>,
        newName: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseNameConferenceChild(initiatorID, newName, this)
        }

    /**
     * Returns the text of the current element.
     */
    private fun parseMemberTextChild(konsumer: Konsumer) = with(konsumer) {
        text()
    }

    /**
     * Collects the text of each consecutive member element into a list, in document order. Zero
     * member elements give an empty list.
     */
    private fun parseMemberChildren(konsumer: Konsumer) =
        konsumer.children("member") {
            parseMemberTextChild(this)
        }

    /**
     * Starts as null and overrides the property declared by IChatMessageModelFabric.
     */
    override var mediaFilesPathBase: String? = null

    /**
     * Reads the initiator from the name element, then the added ids from addname through
     * addedMemberNames. Returns the addAll result, which is true when at least one id was added.
     */
    private fun Konsumer.addConferenceAddedMembers(
        initiatorID: Ref.ObjectRef<String>,
        addedMembersIDs: ArrayList<String>
    ): Boolean {
        initiatorID.element = childText("name")

        return addedMembersIDs.addAll(child("addname") { addedMemberNames() })
    }

    /**
     * Reads the initiator from name, then appends each member text inside deletename in order.
     * Returns true when the list grew.
     */
    private fun Konsumer.removeConferenceMembers(
        initiatorID: Ref.ObjectRef<String>,
        removedMembersIDs: ArrayList<String>
    ): Boolean {
        initiatorID.element = childText("name")
        return removedMembersIDs.addAll(child("deletename") {
            children("member") { text() }
        })
    }

    /**
     * The name element must come before the admin element, since both are read forward with
     * childText.
     */
    private fun Konsumer.setNewConferenceAdmin(
        initiatorID: Ref.ObjectRef<String>,
        newAdminID: Ref.ObjectRef<String>,
    ) {
        initiatorID.element = childText("name")
        newAdminID.element = childText("admin")
    }

    /**
     * Handles one RA child by name. Integer fields go through toInt, and sizes go through toFloat
     * after a comma is replaced by a dot, so "1,5" becomes 1.5f. Unknown children are skipped.
     */
    private fun readRaTime(
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef,
        children: Konsumer
    ) {
        when (children.localName) {
            "duration" -> durationInSeconds.element = children.text().toInt()
            "downloadfiles_size" -> downloadedFilesSize.element =
                children.text().replace(",", ".").toFloat()

            "downloadfiles_count" -> downloadedFilesCount.element = children.text().toInt()
            "uploadfiles_size" -> uploadedFilesSize.element =
                children.text().replace(",", ".").toFloat()

            "uploadfiles_count" -> uploadedFilesCount.element = children.text().toInt()
            else -> children.skipContents()
        }
    }

    /**
     * Visits every child with readRaTime and returns one Unit per child.
     */
    private fun Konsumer.readRaChildren(
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef
    ): List<Unit> {
        return children(anyName) {
            readRaTime(
                durationInSeconds,
                downloadedFilesCount,
                uploadedFilesCount,
                downloadedFilesSize,
                uploadedFilesSize,
                this
            )
        }
    }

    /**
     * Scans the children of the current element, visiting only those named fieldName and ignoring
     * the others. With several matches the last text wins; with none the result is the empty
     * string set at the start.
     */
    private fun Konsumer.parseSingleNameField(fieldName: String): String {
        val filedValue = Ref.ObjectRef<String>()
        filedValue.element = ""

        this@parseSingleNameField.allChildrenAutoIgnore(Names.of(fieldName)) {
            readFieldValue(filedValue = filedValue, children = this)
        }

        return filedValue.element
    }

    /**
     * Stores the integer text of a duration child and skips every other child.
     */
    private fun readRaDuration(
        durationInSeconds: Ref.IntRef,
        children: Konsumer
    ) {
        if (children.localName == "duration") {
            durationInSeconds.element = children.text().toInt()
        } else {
            children.skipContents()
        }
    }

    /**
     * Visits every child with readRaDuration.
     */
    private fun Konsumer.readRaDurationElements(
        durationInSeconds: Ref.IntRef,
    ): List<Unit> {
        return children(anyName) {
            readRaDuration(durationInSeconds, this)
        }
    }

    /**
     * Stores the file name, size, sender or comment from one child. The size goes through toLong,
     * which throws on non-numbers, and the comment keeps its whitespace.
     */
    private fun readFileElements(
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>,
        children: Konsumer
    ) {
        when (children.localName) {
            "filename" -> fileName.element = children.text()
            "filesize" -> fileSizeInBytes.element = children.text().toLong()
            "from" -> from.element = children.text()
            "comment" -> comment.element = children.text(Whitespace.preserve)
            else -> children.skipContents()
        }
    }

    /**
     * Visits every child with the non-extension readFileElements of the same name.
     */
    private fun Konsumer.readFileElements(
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>,
    ): List<Unit> {
        return children(anyName) {
            readFileElements(
                from = from,
                fileName = fileName,
                fileSizeInBytes = fileSizeInBytes,
                comment = comment,
                children = this
            )
        }
    }

    /**
     * Each button under a row becomes "id - text" when it has an id child, otherwise just its
     * text. Example: id "2" and text "Yes" give "2 - Yes". The id must come before text, because
     * the Konsumer reads forward.
     */
    private fun Konsumer.readButtonRow(buttonItems: ArrayList<String>) {
        children("button") {
            val id = childTextOrNull("id")

            if (id != null) {
                buttonItems.add("$id - ${childText("text")}")
            } else {
                buttonItems.add(childText("text"))
            }
        }
    }

    /**
     * Reads consecutive row elements and appends all their buttons to the same list, row by row.
     */
    private fun Konsumer.readKeyboardRow(buttonItems: ArrayList<String>) {
        children("row") {
            readButtonRow(buttonItems = buttonItems)
        }
    }

    /**
     * Stores the body text with whitespace preserved, or "" when there is no body. When isAbility
     * is true, an optional keyboard is read into buttonItems; otherwise the rest of the element is
     * skipped and buttonItems stays unchanged.
     */
    private fun Konsumer.readBotTextBody(
        body: Ref.ObjectRef<String?>,
        isAbility: Boolean,
        buttonItems: ArrayList<String>
    ) {
        body.element = childTextOrNull("body", Whitespace.preserve) ?: ""

        if (isAbility) {
            childOrNull("keyboard") {
                readKeyboardRow(buttonItems = buttonItems)
            }
        } else {
            skipContents()
        }
    }

    /**
     * Fills the ticket fields from children in any order. The service number keeps only the part
     * after the first '-'. Example: "SR-0042" gives "0042", and a value without '-' is kept whole,
     * because substringAfter returns the input when the delimiter is missing.
     */
    private fun Konsumer.readSupportLineTicketSystemElements(
        ticketID: Ref.ObjectRef<String?>,
        serviceNumber: Ref.ObjectRef<String>,
        ticketOwnerID: Ref.ObjectRef<String?>,
        initiatorID: Ref.ObjectRef<String?>
    ) {
        this@readSupportLineTicketSystemElements.children(anyName) {
            when (localName) {
                "initiator_id" -> initiatorID.element = this@children.text()
                "service_request_number" -> serviceNumber.element =
                    this@children.text().substringAfter('-')

                "service_request_id" -> ticketID.element = this@children.text()
                "owner_id" -> ticketOwnerID.element = this@children.text()
                else -> this@children.skipContents()
            }
        }
    }

    /**
     * Copies the current element's text into the holder; the Konsumer.parseSingleNameField
     * extension uses it for each matching child.
     */
    private fun readFieldValue(filedValue: Ref.ObjectRef<String>, children: Konsumer) {
        filedValue.element = children.text()
    }
}
