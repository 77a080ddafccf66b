package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.konsumeXml

/**
 * Builds chat message models from stored entities. currentUserID is compared with IDs read from
 * message bodies to pick the self-worded texts.
 */
class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    private val currentUserID: String
) : IChatMessageModelFabric {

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

        // Client contacts, plain or cloud, get the provided wording. Every other contact type gets
        // the received wording.
        val isClientUser =
            (chatContactType == ChatContactType.CLIENT_USER) or (chatContactType == ChatContactType.CLIENT_USER_CLOUD)

        // Текст сообщения
        val text = when (messageEntity.messageType) {
            // Both wordings name the user who started the treatment, so the agent is always looked
            // up.
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                val userID = parseSingleNameField(messageEntity.text, "name")
                val user = interactor.getAgent(userID)

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_treatment_init_by_user", user.fullName)
                } else {
                    localeService.tr("messages.system_message_support_line_received_treatment_init_by_user", user.fullName)
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val userID = parseSingleNameField(messageEntity.text, "name")

                if (isClientUser) {
                    // When the current user started the treatment, the client-side text does not
                    // name anyone, so no agent lookup is needed.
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

            // The client-side text names nobody. The name field is resolved to an agent only for
            // the other audience.
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val userID = parseSingleNameField(messageEntity.text, "name")

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_no_spec_available")
                } else {
                    val user = interactor.getAgent(userID)
                    localeService.tr("messages.system_message_support_line_provided_no_spec_available", user.fullName)
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                // These values are kept for any element that is missing from the body, and they
                // are still passed to getAgent below.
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

                // Both specialists are looked up before the contact type is checked, so each
                // lookup runs for either audience.
                val oldSpec = interactor.getAgent(oldUserID)
                val newSpec = interactor.getAgent(newUserID)

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_reroute_to_spec", oldSpec.fullName, newSpec.fullName)
                } else {
                    localeService.tr("messages.system_message_support_line_received_reroute_to_spec", oldSpec.fullName, newSpec.fullName)
                }
            }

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

                // All three lookups run before the branch, including newSpec when newUserID was
                // never set.
                val oldSpec = interactor.getAgent(oldUserID)
                val newSpec = interactor.getAgent(newUserID)
                val vendor = interactor.getCounterpart(vendorID)

                // newUserID keeps its initial value when the body had no <to> element. In that
                // case the text names no new specialist, only the previous one and the company.
                if (newUserID == "00000000-0000-0000-0000-000000000000") {
                    if (isClientUser) {
                        localeService.tr("messages.system_message_support_line_provided_reroute_to_company_no_spec_available", oldSpec.fullName, vendor.shortName)
                    } else {
                        // The received variants show counterpartName, while the provided variants
                        // show shortName.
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

            // The specialist read from the body is named for both audiences.
            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val userID = parseSingleNameField(messageEntity.text, "name")
                val user = interactor.getAgent(userID)

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_new_spec_available", user.fullName)
                } else {
                    localeService.tr("messages.system_message_support_line_received_new_spec_available", user.fullName)
                }
            }

            // As with no-spec-available, only the non-client text includes the user's name.
            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val userID = parseSingleNameField(messageEntity.text, "name")

                if (isClientUser) {
                    localeService.tr("messages.system_message_support_line_provided_unavailable_line")
                } else {
                    val user = interactor.getAgent(userID)
                    localeService.tr("messages.system_message_support_line_received_unavailable_line", user.fullName)
                }
            }

            // This body uses <specialist> and <counterpart> rather than <from> and <vendor>.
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

        // Time is converted to local time. These system messages are never marked unread, and only
        // isLastRead comes from the caller.
        return SystemTextMessageModel(
            entity = messageEntity,
            time = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
            author = author,
            isLastReadMessage = isLastRead,
            isUnreadMessage = false,
            text = text
        ).apply { this.text = text }
    }
}
