package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.utils.removeStartZeros
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.internal.Ref

// Builds the display text of support line and business contact system messages.
class LastMessageModelFabric {
    /**
     * Field-injected, so it must be set before any builder method runs.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    private fun createSupportLineTicketSystemMessage(entity: MessageEntity): CharSequence {
        // Stays empty if the XML has no fenteno/ticket_id element.
        val serviceNumber = Ref.ObjectRef<String>().apply { this.element = "" }
        entity.text.konsumeXml().use {
            it.child("fenteno") {
                childText("ticket_id") {
                    serviceNumber.element = it
                }
            }
        }
        // The whole text is lowercased and then only its first character is title-cased, so the
        // casing of the translated strings is lost. For example, "Ticket 12 Created" becomes
        // "Ticket 12 created".
        return buildString {
            append(
                tr(
                    "messages.system_message_support_line_ticket_text",
                    removeStartZeros(RegexHolder.SERVICE_NUMBER.replace(serviceNumber.element, ""))
                )
            )
            append(" ")
            // Only the four ticket message types are accepted; any other type throws.
            when (entity.messageType) {
                ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> append(tr("messages.ticket_state_add"))
                ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> append(tr("messages.ticket_state_changed"))
                ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> append(tr("messages.ticket_state_finished"))
                ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> append(tr("messages.ticket_state_canceled"))
                else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${entity.messageType}")
            }
        }.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }

    /**
     * Suspends because it looks up the agent through the interactor.
     */
    private suspend fun createSupportLineQualitySystemMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
        return when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> createSupportLineRerouteFromLineToLineSystemMessage(entity, chatContactType)
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // Only the two client contact types use the "provided" wording; every other
                // contact type gets the "received" wording.
                val isClient = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
                val agentID = parseSingleNameField(entity.text, "name")
                val agent = interactor.getAgent(agentID)
                if (isClient) {
                    // When the agent is the current user, the self variant is shown without a
                    // name. The agent is still fetched above.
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
        // Authorship by the current user selects the "own" wording over the "other" wording.
        val own = entity.authorID == interactor.getCurrentUserID()
        return when (entity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> if (own) tr("messages.business_contact_add_own") else tr("messages.business_contact_add_other")
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> if (own) tr("messages.business_contact_cancel_own") else tr("messages.business_contact_cancel_other")
            // These types deliberately produce empty text and do not throw.
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${entity.messageType}")
        }
    }
}
