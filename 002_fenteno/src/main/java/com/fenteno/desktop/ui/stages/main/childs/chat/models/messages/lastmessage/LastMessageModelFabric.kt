/*
 * Turns a chat's newest message entity into the one-line last-message summary. createLastMessage
 * picks the author label, and getTextForMessage sends the entity to one builder per message
 * family: text, bot, file, notification, report, call, remote access, support line, business
 * contact and conference. Most builders parse the message text as XML with Konsumer under a
 * "fenteno" root, look up ids through the injected interactor, and format a localized string with
 * tr. getTextForMessage catches any Exception a builder throws and shows the unsupported-message
 * text instead. A second group of helpers reads a "system" element under any root element and
 * builds conference and reroute message models stamped with the current time.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageDirection
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.utils.toLocal
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.gitlab.mvysny.konsumexml.konsumeXml

import javafx.beans.property.SimpleStringProperty

import javax.inject.Inject
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType.*
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.messages.HistoryMessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeStartZeros
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore
import com.gitlab.mvysny.konsumexml.anyName
import java.time.Instant
import java.util.Locale
import kotlin.jvm.internal.Ref

// Builds the last-message model for a chat and the display text for each kind of message.
// Builds the display text of support line and business contact system messages.
// Helpers that read the fields of last-message system messages from XML:
// conference name, membership and admin changes, support line reroutes, and
// single-value name fields. Each helper walks the system element with Konsumer
// and keeps what it finds in local variables.
/**
 * The interactor is field-injected and must be set before any redirect branch runs, or the
 * lateinit read throws UninitializedPropertyAccessException.
 *
 * Turns the text of support-line system messages into localized one-line summaries; the agent and
 * counterpart names come from the injected interactor.
 */
class LastMessageModelFabric {

    /**
     * Source of agents, counterparts, file transfers, partner reports, notifications, support
     * lines and the current user id. Every builder below reads it, so it must be filled before any
     * of them runs.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    init {
        // Runs during construction, before any method of this instance can be called, so the
        // lateinit interactor is set by the time createLastMessage runs. This depends on
        // ConnectApplication.logicComponent being built before the first instance is created.
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Taken from the interactor on first access and then cached for the life of this instance, so
     * a later change of the current user is not seen through this property.
     */
    private val currentUserID: String by lazy { interactor.getCurrentUserID() }

    /**
     * A null entity gives the empty model. Otherwise id, type, direction, status and author id are
     * copied, the time goes through toLocal, and the author label, main text and sub text are
     * computed. The function suspends because several text builders do.
     */
    suspend fun createLastMessage(
        entity: MessageEntity?,
        chatContactType: ChatContactType
    ): LastMessageModel {
        return if (entity == null) {
            createEmptyLastMessage()
        } else {
            // Only the message text and the sub text are guarded by try/catch. The author label is
            // computed outside any catch, so a failing agent lookup there propagates to the caller
            // of createLastMessage.
            LastMessageModel(
                authorName = SimpleStringProperty(
                    when {
                        // This branch is checked first, so a system message never gets an author
                        // label, even when its author id is the all-zero id handled next.
                        entity.isSystemMessage() -> {
                            ""
                        }
                        // This author id gets a fixed localized label with no interactor call, so
                        // getAgent is never asked for it.
                        entity.authorID == "00000000-0000-0000-0000-000000000000" -> {
                            tr("messages.system_message_support_line_ticket_admin_of_ppa")
                        }
                        else -> {
                            // The short surname form is used here, while the system-message
                            // builders below use fullName for agents.
                            interactor.getAgent(entity.authorID).surnameShortName
                        }
                    }
                ),
                messageID = entity.messageID,
                messageType = entity.messageType,
                message = SimpleStringProperty(
                    getTextForMessage(
                        entity,
                        chatContactType
                    ).toString()
                ),
                messageTime = entity.messageTime.toLocal(),
                messageDirection = entity.direction,
                messageStatus = entity.status,
                authorID = entity.authorID,
                subText = getSubTextForMessage(entity).toString()
            )
        }
    }

    /**
     * Model for a chat that has no messages: blank id, text, author label and sub text, UNKNOWN
     * type, NONE direction and status, and a null time. The author id is set to the all-zero id,
     * not left blank.
     */
    private fun createEmptyLastMessage() = LastMessageModel(
        messageID = "",
        messageType = ChatMessageType.UNKNOWN,
        message = SimpleStringProperty(""),
        messageTime = null,
        messageDirection = MessageDirection.NONE,
        messageStatus = MessageStatus.NONE,
        authorName = SimpleStringProperty(""),
        authorID = "00000000-0000-0000-0000-000000000000",
        subText = ""
    )

    /**
     * The branches are tested top to bottom and the first match wins. The five exact type checks
     * come before the family predicates of ChatMessageType, so a type that also satisfied a family
     * predicate would still go to its exact builder.
     */
    suspend fun getTextForMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        // Any Exception from a builder ends here and becomes the unsupported-message text. That
        // covers malformed XML, a missing element or attribute, a NumberFormatException from a
        // file size, an IllegalArgumentException from an unknown subtype, and a failing interactor
        // lookup.
        return try {
            when {
                entity.messageType == ChatMessageType.TEXT -> {
                    createTextMessage(entity)
                }
                entity.messageType == ChatMessageType.BOT -> {
                    createBotTextMessage(entity)
                }
                entity.messageType == ChatMessageType.FILE -> {
                    createFileMessage(entity, chatContactType)
                }
                entity.messageType == ChatMessageType.NOTIFICATION -> {
                    createNotificationMessage(entity, chatContactType)
                }
                entity.messageType == ChatMessageType.REPORT -> {
                    createReportMessage(entity)
                }
                ChatMessageType.isCallSystemMessage(entity.messageType) -> {
                    createCallMessage(entity)
                }
                ChatMessageType.isRaSystemMessage(entity.messageType) -> {
                    createRaMessage(entity)
                }
                ChatMessageType.isSupportLineTextSystemMessage(entity.messageType) -> {
                    createSupportLineTextSystemMessage(entity, chatContactType)
                }
                ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) -> {
                    createSupportLineTicketSystemMessage(entity)
                }
                ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType) -> {
                    createSupportLineQualitySystemMessage(entity, chatContactType)
                }
                ChatMessageType.isBusinessContactSystemMessage(entity.messageType) -> {
                    createBusinessContactSystemMessage(entity)
                }
                ChatMessageType.isConferenceSystemMessage(entity.messageType) -> {
                    createConferenceSystemMessage(entity)
                }
                else -> {
                    // A type that no predicate claims gets the same text as a builder failure.
                    tr("messages.system_unsupported_message")
                }
            }
        } catch (e: Exception) {
            tr("messages.system_unsupported_message")
        }
    }

    /**
     * Only FILE messages have sub text: the comment element read from the XML. Every other type,
     * and any parse failure, gives "".
     */
    private fun getSubTextForMessage(entity: MessageEntity): CharSequence {
        return try {
            when (entity.messageType) {
                ChatMessageType.FILE -> {
                    getFileComment(entity)
                }
                else -> {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /*
    КОСТЫЛЬ!!!
        Анализ полученного текста на пренадлежность цитате
     */
    private fun createTextMessage(entity: MessageEntity): CharSequence {
        // A text counts as a quote only if splitting on the 20-character '=' separator gives at
        // least three pieces and the second piece has at least two lines. For example,
        // "A\n====\nB\nC\n====\nD" (full separators) gives ["A\n", "\nB\nC\n", "\nD"]; the middle
        // piece splits on '\n' into four parts, so it is a quote. "x====y====z" also gives three
        // pieces, but the middle "y" is one line, so it is not a quote.
        return if (entity.text.split("====================").let { list ->
                if (list.size < 3) {
                    return@let false
                } else {
                    val isQuoteMessage = list[1].split('\n').let {
                        return@let it.size >= 2
                    }
                    return@let isQuoteMessage
                }
            }) {
            val replacedText = entity.text
            // Keeps what follows the second separator, trimmed. For the quoted example above this
            // is "D".
            val messageTextWithoutQuote = replacedText.substringAfter("====================")
                .substringAfter("====================")
                .trim()
            var quoteText = ""
            // Each match of QUOTES_ALL_PATTERN overwrites quoteText, so the last match wins. From
            // group 1 only the part after its first newline is kept; a group with no newline is
            // kept whole, because substringAfter returns the whole string when the delimiter is
            // missing.
            RegexHolder.QUOTES_ALL_PATTERN.findAll(replacedText).forEach {
                it.groups[1]?.value?.also { fullQuote ->
                    quoteText = fullQuote.substringAfter("\n")
                }
            }
            // A reply part that is empty after trimming shows the quoted text instead, so a bare
            // quote still has a summary.
            messageTextWithoutQuote.ifEmpty { quoteText }
        } else {
            // The deleted state is checked only on this branch. A deleted message whose text still
            // has the quote layout takes the quote branch above.
            if (entity.state == MessageState.DELETED) {
                tr("messages.message_deleted")
            } else {
                // Newlines become spaces so the summary stays on one line. Emoji, written as ASCII
                // or Unicode, are then turned into short names.
                EmojiDecoder.replaceAsciiAndUnicodeToShortNames(entity.text.replace("\n", " "))
            }
        }
    }

    private fun createBotTextMessage(entity: MessageEntity): CharSequence {
        var body = ""
        // Bot text is parsed as XML. The body comes from a "fenteno" element titled "body", and
        // is empty if there is none. Malformed XML throws and is caught by getTextForMessage.
        entity.text.konsumeXml().use { kon ->
            kon.child("fenteno") {
                // Only the title attribute decides what is kept. A fenteno element with any other
                // title leaves body empty.
                when (attributes.getValue("title")) {
                    "body" -> {
                        // The text is kept only when nextText returns non-null, so body stays ""
                        // otherwise.
                        nextText()?.also { body = it }
                    }
                }
            }
        }
        return body
    }

    /**
     * Same shape as the bot parser, but it keeps the text of a fenteno element titled "comment".
     * Its only caller, getSubTextForMessage, turns any failure into "".
     */
    private fun getFileComment(entity: MessageEntity): CharSequence {
        var comment = ""
        entity.text.konsumeXml().use { kon ->
            kon.child("fenteno") {
                when (attributes.getValue("title")) {
                    "comment" -> {
                        nextText()?.also { comment = it }
                    }
                }
            }
        }
        return comment
    }

	private fun createFileMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
		// A transfer that cannot be built (EntityNotCreatedException) counts as absent, and the
		// plain file name is shown.
		val transfer = try {
			interactor.getFileTransfer(entity.messageID, chatContactType)
		} catch (e: EntityNotCreatedException) {
			null
		}
		// The current user id is read from the interactor on each call here, not from the cached
		// currentUserID.
		val isMy = entity.authorID == interactor.getCurrentUserID()
		var fileName = ""
		var size = 0L
		// File name and size are carried in the message's XML body
		entity.text.konsumeXml().use {
			it.child("fenteno") {
				// Each child of fenteno is visited. Elements other than fileSize and fileName are
				// skipped whole, so unknown elements do not break the parse.
				children(Names.any()) {
					when (localName) {
						"fileSize" -> {
							// A size that is not a whole number makes toLong throw
							// NumberFormatException, and getTextForMessage turns that into the
							// unsupported text.
							size = text().toLong()
						}
						"fileName" -> {
							fileName = text()
						}
						else -> skipContents()
					}
				}
			}
		}
		// A deleted transfer shows the file name only when the file still exists and the author is
		// someone else; otherwise it shows the deleted label. For example, the user's own deleted
		// file shows the label even if fileExist is true. With no transfer, or a transfer that is
		// not deleted, the name is shown.
		return if (transfer != null && transfer.fileStatus == ChatFileStatus.DELETED) {
			if (transfer.fileExist && !isMy) {
				fileName
			} else {
				tr("chat.file_status_deleted_name")
			}
		} else {
			fileName
		}
	}

	private fun createReportMessage(entity: MessageEntity): CharSequence {
		// The report id comes from the partner_report_id field, and the message id is passed along
		// to the report lookup.
		val reportID = parseSingleNameField(entity.text, "partner_report_id")
		val report = interactor.getPartnerReport(reportID, entity.messageID)
		// A report with an empty name falls back to the generic partner-report label.
		return report.reportName.ifEmpty { tr("messages.main_list_partner_report") }
	}

	/**
	 * Has its own catch-all that logs the error and returns the generic notification label.
	 * Failures here therefore never reach the unsupported-message fallback of getTextForMessage.
	 */
	private suspend fun createNotificationMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
		return try {
			// The owner id comes from a history entity when its ownerUserId is non-empty;
			// otherwise the entity must be a support-line entity. Any other entity type throws,
			// which ends in the generic label.
			val providerUserID = if (entity is HistoryMessageEntity && entity.ownerUserId.isNotNullOrEmpty()) {
				entity.ownerUserId!!
			} else {
				if (entity !is SupportLineMessageEntity) {
					throw IllegalArgumentException("Message entity is not support line message or history message")
				}
				entity.ownerUserID
			}
			// In client-user chats (CLIENT_USER or CLIENT_USER_CLOUD) the tags are filled from the
			// owner's agent record; in every other chat they are filled from the current user's.
			val isProvideLine =
				chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
			val notificationID = parseSingleNameField(entity.text, "partner_notification_id")
			val notification = interactor.getPartnerNotification(notificationID)
			val agent = interactor.getAgent(if (isProvideLine) providerUserID else getCurrentUserID())
			// The counterpart is the agent's own organization, looked up by the agent's
			// counterpartId.
			val counterpart = interactor.getCounterpart(agent.counterpartId)
			// Newlines are flattened before replaceTags fills the tags with the agent and
			// counterpart, and emoji are converted last. The text below goes through the same
			// three steps.
			val theme = EmojiDecoder.replaceAsciiAndUnicodeToShortNames(
				notification.replaceTags(
					notification.theme.replace(
						"\n",
						" ",
					), agent, counterpart
				)
			)
			val text = EmojiDecoder.replaceAsciiAndUnicodeToShortNames(
				notification.replaceTags(
					notification.text.replace(
						"\n",
						" ",
					), agent, counterpart
				)
			)
			// The theme is preferred. An empty theme falls back to the text, and an empty text
			// falls back to the generic label.
			theme.ifEmpty { text.ifEmpty { tr("messages.main_list_partner_notification") } }
		} catch (e: Exception) {
			LogUtils.error(javaClass.simpleName, "Error on create notification message $e")
			tr("messages.main_list_partner_notification")
		}
	}

    private suspend fun createCallMessage(entity: MessageEntity): CharSequence{
        // Start and finish types, and most failure types, map to one fixed label each. Only the
        // redirect types read the XML, to name the new agent and, for vendor redirects, the
        // vendor's short name.
        return when(entity.messageType){
            CALL_START_WITHOUT_NSS,
            CALL_START_WITH_NSS,
            CALL_CONFERENCE_START -> tr("messages.main_list_call_start")


            CALL_FAILED_CANCELED_BY_AUTHOR,
            CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
            CALL_FAILED_NO_NSS,
            CALL_FAILED_REJECTED_BY_RECIPIENT,
            CALL_FAILED_1,
            CALL_FAILED_2,
            CALL_FAILED_3,
            CALL_FAILED_4,
            CALL_FAILED_NO_HARDWARE,
            CALL_FAILED_UNAVAILABLE_LINE,
            CALL_CONFERENCE_CANCEL,
            CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
            CALL_CONFERENCE_EXCESS,
            CALL_CONFERENCE_TECHNICAL_PROBLEM -> tr("messages.main_list_call_failed")


            CALL_REDIRECT_TO_NSS -> {
                // An empty reroute field is replaced by the all-zero id before getAgent, so the
                // lookup never gets "". The colleague branch below does the same.
                val rerouteAgentId: String = parseSingleNameField(entity.text, "reroute").let { if (it.isEmpty()) "00000000-0000-0000-0000-000000000000" else it }
                val rerouteAgent: AgentEntity = interactor.getAgent(rerouteAgentId)
                tr("messages.main_list_call_redirect", rerouteAgent.fullName)
            }
            CALL_REDIRECT_TO_COLLEAGUE -> {
                val rerouteAgentId: String = parseSingleNameField(entity.text, "reroute").let { if (it.isEmpty()) "00000000-0000-0000-0000-000000000000" else it }
                val rerouteAgent: AgentEntity = interactor.getAgent(rerouteAgentId)
                tr("messages.main_list_call_redirect", rerouteAgent.fullName)
            }
            CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentId = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartId = "00000000-0000-0000-0000-000000000000"

                // Inside each reroute element an agent element and then a counterpart element are
                // read for their id attributes. If there are several reroute elements, the values
                // from the last one are kept; if there are none, both ids keep their all-zero
                // defaults.
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        children("reroute") {
                            rerouteAgentId = child("agent") { attributes["id"] }
                            vendorCounterpartId = child("counterpart") { attributes["id"] }
                        }
                    }
                }

                val rerouteAgent: AgentEntity = interactor.getAgent(rerouteAgentId)
                val vendorCounterpart: CounterpartEntity = interactor.getCounterpart(vendorCounterpartId)
                tr("messages.main_list_call_redirect_to_vendor_title", vendorCounterpart.shortName, rerouteAgent.fullName)
            }
            CALL_REDIRECT_WITHOUT_START -> {
                // Unlike the reroute branches, the value from the "to" field goes to getAgent as
                // read, even when it is empty.
                val rerouteAgentID = parseSingleNameField(entity.text, "to")

                tr("messages.main_list_call_redirect", interactor.getAgent(rerouteAgentID).fullName)
            }
            CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentId = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartId = "00000000-0000-0000-0000-000000000000"

                // Same parse as the vendor redirect above, but the agent and counterpart sit
                // inside "to" elements, not "reroute" elements.
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        children("to") {
                            rerouteAgentId = child("agent") { attributes["id"] }
                            vendorCounterpartId = child("counterpart") { attributes["id"] }
                        }
                    }
                }

                val rerouteAgent: AgentEntity = interactor.getAgent(rerouteAgentId)
                val vendorCounterpart: CounterpartEntity = interactor.getCounterpart(vendorCounterpartId)
                tr("messages.main_list_call_redirect_to_vendor_title", vendorCounterpart.shortName, rerouteAgent.fullName)
            }
            // Any other type throws, which getTextForMessage turns into the unsupported text.
            CALL_FINISH,
            CALL_CONFERENCE_END,
            -> tr("messages.main_list_call_finish")

            else -> throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
        }
    }

    private fun createRaMessage(entity: MessageEntity): CharSequence{
        // Finished sessions and most failures, including canceled, timed-out, rejected and service
        // problems, share the finish label. Only missing components and an incompatible component
        // version use the failed label.
        return when(entity.messageType){
            RA_START_BETWEEN_COLLEAGUES,
            RA_START_WITHOUT_NSS,
            RA_START_WITH_NSS -> tr("messages.main_list_ra_start")
            
            RA_FINISH_WITHOUT_FILES,
            RA_FINISH_WITH_FILES,
            RA_FAILED,
            RA_FAILED_CANCELED,
            RA_FAILED_TIMEOUT,
            RA_FAILED_SERVICE_NOT_INSTALLED,
            RA_FAILED_OUTDATED_SERVICE,
            RA_FAILED_REJECTED -> tr("messages.main_list_ra_finish")
            
            RA_FAILED_NO_COMPONENTS,
            RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> tr("messages.main_list_ra_failed")
            
            else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
        }
    }

    // Builds the text of a support-line system message; the wording depends on whether the chat contact is a client.
    private suspend fun createSupportLineTextSystemMessage(
        message: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        // "provided" keys are used when the contact is a client user of either kind, and
        // "received" keys otherwise.
        val isClient = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        return when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                // The value of the name field is passed to getAgent as an id.
                val agentName = parseSingleNameField(message.text, "name")
                if (isClient) {
                    val agent = interactor.getAgent(agentName)
                    tr("messages.system_message_support_line_provided_treatment_init_by_user", agent.fullName)
                } else {
                    val agent = interactor.getAgent(agentName)
                    tr("messages.system_message_support_line_received_treatment_init_by_user", agent.fullName)
                }
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val agentName = parseSingleNameField(message.text, "name")
                if (isClient) {
                    // A client sees the _self wording, with no name argument, when the specialist
                    // is the current user. On the non-client side the agent is looked up and named
                    // in both cases.
                    if(agentName.equals(getCurrentUserID()) == false) {
                        val agent = interactor.getAgent(agentName)
                        tr("messages.system_message_support_line_provided_treatment_init_by_specialist", agent.fullName)
                    }else {
                        tr("messages.system_message_support_line_provided_treatment_init_by_specialist_self")
                    }
                } else {
                    if(agentName.equals(getCurrentUserID()) == false) {
                        val agent = interactor.getAgent(agentName)
                        tr("messages.system_message_support_line_received_treatment_init_by_specialist", agent.fullName)
                    } else {
                        val agent = interactor.getAgent(agentName)
                        tr("messages.system_message_support_line_received_treatment_init_by_specialist_self", agent.fullName)
                    }
                }
            }
            // On the client side no agent lookup happens. On the other side the agent's full name
            // is passed as an argument.
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val agentName = parseSingleNameField(message.text, "name")
                if (isClient) {
                    tr("messages.system_message_support_line_provided_no_spec_available")
                } else {
                    val agent = interactor.getAgent(agentName)
                    tr("messages.system_message_support_line_provided_no_spec_available", agent.fullName)
                }
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                var fromAgent = "00000000-0000-0000-0000-000000000000"
                var toAgent = "00000000-0000-0000-0000-000000000000"
                // Every old_agent and new_agent element inside reroute_to_specialist is visited,
                // and the last one of each wins. getValue("id") requires the attribute on each one
                // that is present; an absent element leaves the all-zero default.
                message.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        children("reroute_to_specialist") {
                            children("old_agent") {
                                fromAgent = this.attributes.getValue("id")
                            }
                            children("new_agent") {
                                toAgent = this.attributes.getValue("id")
                            }
                        }
                    }
                }
                // Both specialists are named by full name, the old one first, in both wordings.
                val oldSpecialist = interactor.getAgent(fromAgent)
                val oldSpecSurname = oldSpecialist.fullName
                val newSpecSurname = interactor.getAgent(toAgent).fullName
                if (isClient) {
                    tr("messages.system_message_support_line_provided_reroute_to_spec", oldSpecSurname, newSpecSurname)
                } else {
                    tr("messages.system_message_support_line_received_reroute_to_spec", oldSpecSurname, newSpecSurname)
                }
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                var oldSpecialist = "00000000-0000-0000-0000-000000000000"
                var newCompany = "00000000-0000-0000-0000-000000000000"
                var newSpecialist = "00000000-0000-0000-0000-000000000000"
                // Expected layout: a fenteno root with one reroute_to_company holding old_agent,
                // new_company and new_agent, each with an "id" attribute.
                message.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        children("reroute_to_company") {
                            children("old_agent") {
                                oldSpecialist = this.attributes.getValue("id")
                            }
                            children("new_company") {
                                newCompany = this.attributes.getValue("id")
                            }
                            children("new_agent") {
                                newSpecialist = this.attributes.getValue("id")
                            }
                        }
                    }
                }
                // All three lookups happen before the wording is chosen, so they run even when the
                // new specialist id kept its default.
                val oldSpecialistEntity = interactor.getAgent(oldSpecialist)
                val newSpecialistEntity = interactor.getAgent(newSpecialist)
                val counterpartEntity = interactor.getCounterpart(newCompany)
                // A new_agent that stayed at the default picks the no_spec_available wording,
                // which has two arguments (old specialist, company). Otherwise the three-argument
                // wording also names the new specialist.
                if(newSpecialist == "00000000-0000-0000-0000-000000000000") {
                    if (isClient) {
                        tr("messages.system_message_support_line_provided_reroute_to_company_no_spec_available", oldSpecialistEntity.fullName, counterpartEntity.counterpartName)
                    } else {
                        tr("messages.system_message_support_line_received_reroute_to_company_no_spec_available", oldSpecialistEntity.fullName, counterpartEntity.counterpartName)
                    }
                } else {
                    if (isClient) {
                        tr("messages.system_message_support_line_provided_reroute_to_company", oldSpecialistEntity.fullName, counterpartEntity.counterpartName, newSpecialistEntity.fullName)
                    } else {
                        tr("messages.system_message_support_line_received_reroute_to_company", oldSpecialistEntity.fullName, counterpartEntity.counterpartName, newSpecialistEntity.fullName)
                    }
                }
            }
            // Both sides look up and name the agent; only the key differs.
            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val agentName = parseSingleNameField(message.text, "name")
                if (isClient) {
                    val agent = interactor.getAgent(agentName)
                    tr("messages.system_message_support_line_provided_new_spec_available", agent.fullName)
                } else {
                    val agent = interactor.getAgent(agentName)
                    tr("messages.system_message_support_line_received_new_spec_available", agent.fullName)
                }
            }
            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val agentName = parseSingleNameField(message.text, "name")
                // As with no_spec_available, the client side gets the text without a name and
                // skips the lookup.
                if (isClient) {
                    tr("messages.system_message_support_line_provided_unavailable_line")
                } else {
                    val agent = interactor.getAgent(agentName)
                    tr("messages.system_message_support_line_received_unavailable_line", agent.fullName)
                }
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                var specialistAgentId = "00000000-0000-0000-0000-000000000000"
                var companyID = "00000000-0000-0000-0000-000000000000"
                // Reads the specialist and company ids from the timelimit element. The company is
                // shown by its short name, not by the counterpartName used in the company reroute
                // above.
                message.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        children("timelimit") {
                            children("specialist_agent") {
                                specialistAgentId = this.attributes.getValue("id")
                            }
                            children("company_counterpart") {
                                companyID = this.attributes.getValue("id")
                            }
                        }
                    }
                }
                val specialistAgentEntity = interactor.getAgent(specialistAgentId)
                val companyEntity = interactor.getCounterpart(companyID)
                if (isClient) {
                    tr("messages.system_message_support_line_provided_timelimit", specialistAgentEntity.fullName, companyEntity.shortName)
                } else {
                    tr("messages.system_message_support_line_received_timelimit", specialistAgentEntity.fullName, companyEntity.shortName)
                }
            }
            else -> throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: " + message.messageType)
        }
    }

    private fun createSupportLineTicketSystemMessage(entity: MessageEntity): CharSequence {
        // Stays empty if the XML has no fenteno/ticket_id element.
        val serviceNumber = Ref.ObjectRef<String>().apply { this.element = "" }
        // childText hands the ticket_id text to the lambda, which stores it in the ref.
        entity.text.konsumeXml().use {
            it.child("fenteno") {
                childText("ticket_id") {
                    serviceNumber.element = it
                }
            }
        }
        // The localized ticket sentence and the state word are joined with a space. The whole
        // string is lowercased, then its first character is title-cased with the default locale.
        // For example, parts "TICKET 42" and "Created" give "Ticket 42 created".
        return buildString {
            // Matches of SERVICE_NUMBER are removed from the ticket id, then removeStartZeros
            // strips its leading zeros, before the id goes into the sentence.
            append(
                tr(
                    "messages.system_message_support_line_ticket_text",
                    removeStartZeros(RegexHolder.SERVICE_NUMBER.replace(serviceNumber.element, ""))
                )
            )
            append(" ")
            // An unknown ticket type throws inside buildString, so no partial text is returned.
            when (entity.messageType) {
                ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> append(tr("messages.ticket_state_add"))
                ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> append(tr("messages.ticket_state_changed"))
                ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> append(tr("messages.ticket_state_finished"))
                ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> append(tr("messages.ticket_state_canceled"))
                else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${entity.messageType}")
            }
        }.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }

    private suspend fun createSupportLineQualitySystemMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
        return when (entity.messageType) {
            // The line-to-line reroute has its own builder. The four closure reasons below take no
            // arguments.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> createSupportLineRerouteFromLineToLineSystemMessage(entity, chatContactType)
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                val isClient = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
                val agentID = parseSingleNameField(entity.text, "name")
                // The agent is looked up before the branch, so the lookup runs even when the _self
                // wording ignores it.
                val agent = interactor.getAgent(agentID)
                if (isClient) {
                    // Only the client side has a self wording. The non-client side always names
                    // the agent.
                    if (agentID != getCurrentUserID()) {
                        tr("messages.system_message_support_line_provided_treatment_finished", agent.fullName)
                    } else {
                        tr("messages.system_message_support_line_provided_treatment_finished_self")
                    }
                } else {
                    tr("messages.system_message_support_line_received_treatment_finished", agent.fullName)
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> tr("messages.system_message_support_line_treatment_closed_no_activity")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> tr("messages.system_message_support_line_treatment_closed_removed_line")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> tr("messages.system_message_support_line_treatment_closed_removed_subscription")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> tr("messages.system_message_support_line_treatment_closed_removed_user")
            else -> throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${entity.messageType}")
        }
    }

    private fun createBusinessContactSystemMessage(entity: MessageEntity): CharSequence {
        // "own" means the message author is the current user. Add and cancel choose their wording
        // from it.
        val own = entity.authorID == interactor.getCurrentUserID()
        return when (entity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> if (own) tr("messages.business_contact_add_own") else tr("messages.business_contact_add_other")
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> if (own) tr("messages.business_contact_cancel_own") else tr("messages.business_contact_cancel_other")
            // These three types give an empty summary, not the unsupported text.
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${entity.messageType}")
        }
    }

    private suspend fun createConferenceSystemMessage(entity: MessageEntity): CharSequence {
        return when(entity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val initiatorAgent = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_new", initiatorAgent.fullName)
            }
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                // The initiator ref starts at the all-zero id and the new-name ref at "". Both are
                // read only after the parse below has written into them.
                val (initiatorID, newName) = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" } to Ref.ObjectRef<String>().apply { element = "" }
                entity.text.konsumeXml().use {
                    // The parser fills initiatorID and newName
                    it.child("fenteno") {
                        initiatorAndNameFromXml(initiatorID, newName, this)
                    }
                }
                val initiatorAgent = interactor.getAgent(initiatorID.element)
                tr("messages.system_message_conference_name_changed", initiatorAgent.fullName, newName.element)
            }
            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val initiatorAgent = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_avatar_changed", initiatorAgent.fullName)
            }
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val addedMembersIDs = ArrayList<String>()
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        membersAddedFromXml(initiatorID, addedMembersIDs, this)
                    }
                }
                // Exactly one added member who is also the initiator reads as joining by public
                // link. For example, initiator "a" with added ["a"] gives the joined text, while
                // added ["a","b"] gives members_added naming only "b", because the initiator is
                // filtered out below.
                if (addedMembersIDs.size == 1 && addedMembersIDs[0] == initiatorID.element) {
                    tr(
                        "messages.system_message_conference_member_joined_by_public_link",
                        interactor.getAgent(initiatorID.element).fullName
                    )
                } else {
                    val addedMembersText = buildString {
                        // One getAgent call per added member. The names are joined with
                        // joinToString's default ", " separator.
                        addedMembersIDs.filter { it != initiatorID.element }.map { agentID -> interactor.getAgent(agentID).fullName }.joinToString().let(::append)
                    }
                    val initiatorAgent = interactor.getAgent(initiatorID.element)
                    tr(
                        "messages.system_message_conference_members_added",
                        initiatorAgent.fullName,
                        addedMembersText
                    )
                }
            }
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val removedMembersIDs = ArrayList<String>()
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        membersRemovedFromXml(initiatorID, removedMembersIDs, this)
                    }
                }
                // The initiator is filtered out of the removed list, so a member who removed
                // themselves is named only as the initiator.
                val removedMembersText = removedMembersIDs.filter { it != initiatorID.element }.map { agentID -> interactor.getAgent(agentID).fullName }.joinToString()
                tr("messages.system_message_conference_members_removed", interactor.getAgent(initiatorID.element).fullName, removedMembersText)
            }
            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val formerMember = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_member_left", formerMember.fullName)
            }
            ChatMessageType.CONFERENCE_CLOSED -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val initiatorAgent = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_closed", initiatorAgent.fullName)
            }
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                // Both refs start at the all-zero id, so an id that is never written still
                // produces a lookup and a name.
                val (initiatorID, newAdminID) = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" } to Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        adminAssignedFromXml(initiatorID, newAdminID, this)
                    }
                }
                val initiatorAgent = interactor.getAgent(initiatorID.element)
                val newAdminAgent = interactor.getAgent(newAdminID.element)
                tr("messages.system_message_conference_admin_assigned", initiatorAgent.fullName, newAdminAgent.fullName)
            }
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val newMember = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_member_joined_by_public_link", newMember.fullName)
            }
            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${entity.messageType}")
        }
    }

	/**
	 * Reads the specialist, the support line and a direction from the fenteno element, then picks
	 * the to-line or from-line wording, each with a client and a non-client key.
	 */
	private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(
		entity: MessageEntity,
		chatContactType: ChatContactType
	): CharSequence {
		val isClientUser =
			chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
		// The direction starts as null, and a null direction falls to the FROM branch below.
		val direction = Ref.ObjectRef<String?>()
		val specialistId = Ref.ObjectRef<String>()
		specialistId.element = "00000000-0000-0000-0000-000000000000"
		val supportLineId = Ref.ObjectRef<String>()
		supportLineId.element = "00000000-0000-0000-0000-000000000000"
		entity.text.konsumeXml().use { k ->
			k.child("fenteno") {
				rerouteChild(specialistId, supportLineId, direction, this)
			}
		}
		val specialist = (interactor.getAgent(specialistId.element) as AgentEntity)
		val supportLine = (interactor.getSupportLine(supportLineId.element) as BaseSupportLineEntity)
		// The comparison is case-sensitive: "TO" and "FROM" are matched exactly, and any other
		// value, "to" included, throws, which ends in the unsupported text.
		return when (direction.element) {
			"TO" ->
				if (isClientUser)
					tr("messages.system_message_support_line_provided_reroute_to_line", specialist.fullName, supportLine.name)
				else
					tr("messages.system_message_support_line_received_reroute_to_line", specialist.fullName, supportLine.name)

			"FROM", null ->
				if (isClientUser)
					tr("messages.system_message_support_line_provided_reroute_from_line", specialist.fullName, supportLine.name)
				else
					tr("messages.system_message_support_line_received_reroute_from_line", specialist.fullName, supportLine.name)

			else -> throw IllegalArgumentException("Reroute direction is not to or from: ${direction.element}")
		}
	}

	/**
	 * True for conference, support line and both client-user contact types; false for every other
	 * ChatContactType.
	 */
	private fun isGroupChat(chatContactType: ChatContactType): Boolean {
		return chatContactType == ChatContactType.CONFERENCE ||
			chatContactType == ChatContactType.SUPPORT_LINE ||
			chatContactType == ChatContactType.CLIENT_USER ||
			chatContactType == ChatContactType.CLIENT_USER_CLOUD
	}

	/**
	 * Opens the text as XML, requires a fenteno root, and returns what parseNameChild yields for
	 * fieldName inside it. A malformed text throws.
	 */
	private fun parseSingleNameField(text: String, fieldName: String): String {
		return text.konsumeXml().use { k ->
			k.child("fenteno") {
				parseNameChild(fieldName, this)
			}
		}
	}

	/**
	 * Keeps the text of a "body" child. Any other child has its contents skipped, so the pull
	 * parser moves past it.
	 */
	private fun Konsumer.botBodyNode(body: Ref.ObjectRef<String>) {
		when (localName) {
			"body" -> body.element = text()
			else -> skipContents()
		}
	}

	/**
	 * Applies botBodyNode to each child. With several body children the last one wins.
	 */
	private fun Konsumer.botBodyChildren(body: Ref.ObjectRef<String>) {
		children { botBodyNode(body) }
	}

	/**
	 * Unlike the other readers, the comment text is read with Whitespace.preserve, so its spacing
	 * and line breaks are kept.
	 */
	private fun Konsumer.fileCommentNode(comment: Ref.ObjectRef<String>) {
		when (localName) {
			"comment" -> comment.element = text(Whitespace.preserve)
			else -> skipContents()
		}
	}

	private fun Konsumer.fileCommentChildren(comment: Ref.ObjectRef<String>) {
		children { fileCommentNode(comment) }
	}

	/**
	 * The element names here are all lowercase, filename and filesize. The size goes through
	 * toLong and throws on a non-numeric value.
	 */
	private fun Konsumer.fileMessageNode(
		fileName: Ref.ObjectRef<String>,
		fileSizeInBytes: Ref.LongRef
	) {
		when (localName) {
			"filename" -> fileName.element = text()
			"filesize" -> fileSizeInBytes.element = text().toLong()
			else -> skipContents()
		}
	}

	private fun Konsumer.fileMessageChildren(
		fileName: Ref.ObjectRef<String>,
		fileSizeInBytes: Ref.LongRef
	) {
		children { fileMessageNode(fileName, fileSizeInBytes) }
	}

	/**
	 * reroute and vendor text are stored as read; other children are skipped whole.
	 */
	private fun Konsumer.callMessageNode(
		rerouteAgentId: Ref.ObjectRef<String?>,
		vendorCounterpartId: Ref.ObjectRef<String?>
	) {
		when (localName) {
			"reroute" -> rerouteAgentId.element = text()
			"vendor" -> vendorCounterpartId.element = text()
			else -> skipContents()
		}
	}

	private fun Konsumer.callMessageChildren(
		rerouteAgentId: Ref.ObjectRef<String?>,
		vendorCounterpartId: Ref.ObjectRef<String?>
	) {
		children { callMessageNode(rerouteAgentId, vendorCounterpartId) }
	}

	/**
	 * A reroute text equal to the all-zero id leaves the ref as it was, so an earlier value, or
	 * null, stays.
	 */
	private fun Konsumer.callMessageRerouteNode(
		rerouteAgentId: Ref.ObjectRef<String?>,
		vendorCounterpartId: Ref.ObjectRef<String?>
	) {
		when (localName) {
			"reroute" -> {
				// An all-zero id means no reroute target
				val agentId = text()
				if (agentId != "00000000-0000-0000-0000-000000000000") {
					rerouteAgentId.element = agentId
				}
			}

			"vendor" -> vendorCounterpartId.element = text()
			else -> skipContents()
		}
	}

	private fun Konsumer.callMessageRerouteChildren(
		rerouteAgentId: Ref.ObjectRef<String?>,
		vendorCounterpartId: Ref.ObjectRef<String?>
	) {
		children { callMessageRerouteNode(rerouteAgentId, vendorCounterpartId) }
	}

	/**
	 * from and to texts are stored as read; the last of each wins.
	 */
	private fun Konsumer.supportLineFromToNode(
		fromAgentID: Ref.ObjectRef<String?>,
		toAgentID: Ref.ObjectRef<String?>
	) {
		when (localName) {
			"from" -> fromAgentID.element = text()
			"to" -> toAgentID.element = text()
			else -> skipContents()
		}
	}

	private fun Konsumer.supportLineFromToChildren(
		fromAgentID: Ref.ObjectRef<String?>,
		toAgentID: Ref.ObjectRef<String?>
	) {
		children { supportLineFromToNode(fromAgentID, toAgentID) }
	}

	/**
	 * Like supportLineFromToNode, but also keeps a vendor id; other children are skipped whole.
	 */
	private fun Konsumer.supportLineIdsNode(
		fromAgentId: Ref.ObjectRef<String?>,
		toAgentId: Ref.ObjectRef<String?>,
		vendorId: Ref.ObjectRef<String?>
	) {
		when (localName) {
			"from" -> fromAgentId.element = text()
			"to" -> toAgentId.element = text()
			"vendor" -> vendorId.element = text()
			else -> skipContents()
		}
	}

	private fun Konsumer.supportLineIdsChildren(
		fromAgentId: Ref.ObjectRef<String?>,
		toAgentId: Ref.ObjectRef<String?>,
		vendorId: Ref.ObjectRef<String?>
	) {
		children { supportLineIdsNode(fromAgentId, toAgentId, vendorId) }
	}

	/**
	 * The "name" child fills the specialist id and the "organization" child fills the counterpart
	 * id.
	 */
	private fun Konsumer.supportLineNameNode(
		specialistAgentId: Ref.ObjectRef<String?>,
		counterpartId: Ref.ObjectRef<String?>
	) {
		when (localName) {
			"name" -> specialistAgentId.element = text()
			"organization" -> counterpartId.element = text()
			else -> skipContents()
		}
	}

	private fun Konsumer.supportLineNameChildren(
		specialistAgentId: Ref.ObjectRef<String?>,
		counterpartId: Ref.ObjectRef<String?>
	) {
		children { supportLineNameNode(specialistAgentId, counterpartId) }
	}

	/**
	 * Keeps only the text after the first '-', so "SR-00042" becomes "00042". A text with no '-'
	 * is kept whole, because substringAfter returns the whole string when the delimiter is
	 * missing.
	 */
	private fun Konsumer.ticketServiceNumberNode(serviceNumber: Ref.ObjectRef<String?>) {
		when (localName) {
			"service_request_number" -> serviceNumber.element = text().substringAfter('-')
			else -> skipContents()
		}
	}

	/**
	 * Applies ticketServiceNumberNode to each child; the last service_request_number wins.
	 */
	private fun Konsumer.ticketServiceNumberChildren(serviceNumber: Ref.ObjectRef<String?>) {
		children { ticketServiceNumberNode(serviceNumber) }
	}

    companion object {
        /**
         * Element name of the initiator id in the system-element parsers below.
         */
        const val NAME_FIELD = "name"
    }

    // Returns the text of the last <fieldName> element of the system element, or "" if there is none.
    private fun parseSingleNameField(fieldName: String, konsumer: Konsumer): String =
        konsumer.child(anyName) {
            // Whatever the root element is called, only its "system" child is read.
            // allChildrenAutoIgnore skips every element not named fieldName, so their position
            // does not matter.
            child("system") {
                var filedValue = ""
                allChildrenAutoIgnore(Names.of(fieldName)) {
                    filedValue = text()
                }
                filedValue
            }
        }

    /**
     * Builds a model for four conference types and returns null for any other type. The
     * initiatorId argument is only the starting value: the name-changed branch replaces it when a
     * name element is present, and the other three replace it with childText. Each model gets a
     * fresh generated id and the current time, not the message's time.
     */
    private fun createConferenceSystemMessage(type: ChatMessageType, initiatorId: String, konsumer: Konsumer): MessageModel? {
        var initiatorID = initiatorId

        return when (type) {
            // The system element holds <name> (initiator) and <conferencename> (new name).
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                var conferenceNewName = ""
                konsumer.child(anyName) {
                    child("system") {
                        // Children of system are read in any order; the last name and the last
                        // conferencename win, and any other element is skipped.
                        children(anyName) {
                            when (localName) {
                                NAME_FIELD -> {
                                    initiatorID = text()
                                }
                                "conferencename" -> {
                                    conferenceNewName = text()
                                }
                                else -> skipContents()
                            }
                        }
                    }
                }

                ConferenceNameChangedModel(
                    conferenceChangeNameId = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    conferenceNewName = conferenceNewName,
                    initiatorID = initiatorID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            // The system element holds <name> (initiator) and <addname> with one <member> per added member.
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val addedMembersIDs = arrayListOf<String>()
                konsumer.child(anyName) {
                    child("system") {
                        // These reads run in document order: a name child first, then an addname
                        // child.
                        initiatorID = childText(NAME_FIELD)
                        // children("member") gives the text of each member element, in order, and
                        // all of them are appended.
                        addedMembersIDs.addAll(child("addname") {
                            children("member") {
                                text()
                            }
                        })
                    }
                }

                MembersAddedModel(
                    membersAddedID = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    addedMembersIDs = addedMembersIDs,
                    initiatorID = initiatorID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            // The system element holds <name> (initiator) and <deletename> with one <member> per removed member.
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val removedMembersIDs = arrayListOf<String>()
                konsumer.child(anyName) {
                    child("system") {
                        // Same order as the members-added branch, with deletename holding the
                        // removed members.
                        initiatorID = childText(NAME_FIELD)
                        removedMembersIDs.addAll(child("deletename") {
                            children("member") {
                                text()
                            }
                        })
                    }
                }

                MembersRemovedModel(
                    membersRemovedID = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    removedMembersIDs = removedMembersIDs,
                    initiatorID = initiatorID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            // The system element holds <name> (initiator) and <admin> (new administrator).
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                var newAdminID = ""
                konsumer.child(anyName) {
                    child("system") {
                        // Reads name, then admin, in that order, each as child text.
                        initiatorID = childText(NAME_FIELD)
                        newAdminID = childText("admin")
                    }
                }

                SupportindNodeGroupNewAdminModel(
                    supportindNodeGroupNewAdminID = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    initiatorID = initiatorID,
                    newAdminID = newAdminID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            else -> null
        }
    }

    // The system element holds <service_id>, <direction> and <agent_id>; other elements are skipped.
    private fun createSupportLineRerouteFromLineToLineSystemMessage(konsumer: Konsumer): MessageModel {
        // All three fields start as "" and stay "" when their element is missing.
        var supportLineId = ""
        var specialistId = ""
        var direction = ""
        konsumer.child(anyName) {
            child("system") {
                // Children of system may come in any order; elements other than service_id,
                // direction and agent_id are skipped whole.
                children(anyName) {
                    when (localName) {
                        "service_id" -> {
                            supportLineId = text()
                        }
                        "direction" -> {
                            // The direction is uppercased, so "to" and "To" are both stored as
                            // "TO".
                            direction = text().uppercase()
                        }
                        "agent_id" -> {
                            specialistId = text()
                        }
                        else -> skipContents()
                    }
                }
            }
        }

        // The model gets a fresh generated id and the current time, and carries the three values
        // as read.
        return SupportLineRerouteModel(
            supportLineRerouteID = CryptoUtils.generateUID(),
            faceColor = "",
            initials = "",
            hasButton = false,
            isCommon = true,
            isCutting = true,
            isFullHeight = true,
            specialistId = specialistId,
            supportLineId = supportLineId,
            timestamp = Instant.now().toEpochMilli(),
            direction = direction
        )
    }
}
