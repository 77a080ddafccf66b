package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.util.Locale

/**
 * Builds last-message preview text for system messages. Each builder accepts only its own group of
 * message types and throws IllegalArgumentException for any other type.
 */
class LastMessageModelFabric constructor(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val currentUserID: String
) : ILastMessageModelFabric {
    @OptIn(ExperimentalStdlibApi::class)
    private fun createSupportLineTicketSystemMessage(entity: MessageEntity): CharSequence {
        // Service number of the ticket, read from the message XML
        var serviceNumber = ""
        // Stays empty if no service_number element is present; if several are present, the last
        // one wins because each match overwrites the value.
        entity.text.konsumeXml()
            .use {
                it.child("fenteno") {
                    children("common") {
                        children("content") {
                            children("service") {
                                children("service_number") {
                                    serviceNumber = text()
                                }
                            }
                        }
                    }
                }
            }

        // The whole string, translated text included, is lowercased and then only its first
        // character is title-cased. For example, "Ticket 42 Created" becomes "Ticket 42 created".
        val content = buildString {
            // The SERVICE_NUMBER pattern is stripped and leading zeros are removed before the
            // number goes into the translation.
            append(localeService.tr("messages.system_message_support_line_ticket_text", RegexHolder.SERVICE_NUMBER.replace(serviceNumber, "").removeStartZeros()))
            append(" ")
            append(
                when (entity.messageType) {
                    ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> localeService.tr("messages.ticket_state_add")
                    ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> localeService.tr("messages.ticket_state_changed")
                    ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> localeService.tr("messages.ticket_state_finished")
                    ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> localeService.tr("messages.ticket_state_canceled")
                    else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${entity.messageType}")
                }
            )
        }.lowercase()
            .replaceFirstChar { firstChar ->
                if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
            }

        return content
    }

    private suspend fun createSupportLineQualitySystemMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        return when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> createSupportLineRerouteFromLineToLineSystemMessage(
                entity,
                chatContactType
            )

            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // Client-user contact types mean this side provided the treatment; any other type
                // means it received it.
                val isLineSupport =
                    chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
                val userID = parseSingleNameField(entity.text, "name")
                // The agent is fetched even when the "self" text below does not use the name.
                val user = interactor.getAgent(userID)

                if (isLineSupport) {
                    if (userID != currentUserID) localeService.tr(
                        "messages.system_message_support_line_provided_treatment_finished",
                        user.fullName
                    ) else localeService.tr("messages.system_message_support_line_provided_treatment_finished_self")
                } else localeService.tr(
                    "messages.system_message_support_line_received_treatment_finished",
                    user.fullName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> localeService.tr("messages.system_message_support_line_treatment_closed_no_activity")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> localeService.tr("messages.system_message_support_line_treatment_closed_removed_line")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> localeService.tr("messages.system_message_support_line_treatment_closed_removed_subscription")
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> localeService.tr("messages.system_message_support_line_treatment_closed_removed_user")
            else -> throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${entity.messageType}")
        }
    }

    private fun createBusinessContactSystemMessage(entity: MessageEntity): CharSequence {
        // Only the ADD and CANCEL texts depend on whether the current user wrote the message.
        val fromMe = entity.authorID == interactor.getCurrentUserID()

        return when (entity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> if (fromMe) localeService.tr("messages.business_contact_add_own") else localeService.tr(
                "messages.business_contact_add_other"
            )

            ChatMessageType.BUSINESS_CONTACT_CANCEL -> if (fromMe) localeService.tr("messages.business_contact_cancel_own") else localeService.tr(
                "messages.business_contact_cancel_other"
            )

            // These types produce no preview text at all, unlike unknown types, which throw.
            ChatMessageType.BUSINESS_CONTACT_DELETE -> ""
            ChatMessageType.BUSINESS_CONTACT_ACCEPT -> ""
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${entity.messageType}")
        }
    }
}
