package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatContactType.CLIENT_USER
import com.fenteno.desktop.data.enums.ChatContactType.CLIENT_USER_CLOUD
import com.fenteno.desktop.data.enums.ChatMessageType.*
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

class ChatMessageModelFabric : IChatMessageModelFabric {
    /**
     * Field injection. Reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Builds the localized text of a support-line system message from its type and payload. Any
     * type outside the listed SUPPORT_LINE_* cases throws IllegalArgumentException.
     */
    private suspend fun createSupportLineTextSystemMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean
    ): SystemTextMessageModel {
        // The author comes from the support line id, not from the agent ids in the payload.
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)
        val systemMessageText = when (messageEntity.messageType) {
            SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                // The initiator id comes from the payload's "name" field.
                val initiatorAgentID = parseSingleNameField(messageEntity.text, "name")
                // CLIENT_USER and CLIENT_USER_CLOUD contacts get the "provided" wording, and every
                // other contact type gets "received". The same split repeats in each branch below.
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
                    // When the initiator is the current user, the "_self" variant is chosen
                    // instead of naming another agent.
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
            SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                // The id is parsed for both contact sides but only looked up for non-client
                // contacts.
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
            SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                // Same nil-UUID default as above. The nil value of toAgentId is compared further
                // down to pick the message variant.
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
                // The vendor label depends on the viewer: client-side contacts see shortName,
                // other contacts see counterpartName.
                val vendor = interactor.getCounterpart(vendorId)
                // A nil toAgentId selects the "no spec available" wording. Both agents are already
                // looked up above, so getAgent also receives the nil id here.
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
                // On the client side the message carries no name, so the parsed id is only used
                // for other contact types.
                val userID = parseSingleNameField(messageEntity.text, "name")
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    tr("messages.system_message_support_line_provided_unavailable_line")
                else
                    tr(
                        "messages.system_message_support_line_received_unavailable_line",
                        interactor.getAgent(userID).fullName
                    )
            }
            SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                var specialistAgentId = "00000000-0000-0000-0000-000000000000"
                var counterpartId = "00000000-0000-0000-0000-000000000000"
                messageEntity.text.konsumeXml().use { consumer ->
                    consumer.child("fenteno") {
                        // For this type the specialist id is read from fromAgentId and the
                        // counterpart from vendorId; toAgentId is not read.
                        specialistAgentId = childText("fromAgentId")
                        counterpartId = childText("vendorId")
                    }
                }
                val specialistAgent = interactor.getAgent(specialistAgentId)
                val counterpart = interactor.getCounterpart(counterpartId)
                if (chatContactType == CLIENT_USER || chatContactType == CLIENT_USER_CLOUD)
                    // Unlike the company reroute branch, both contact sides show the counterpart's
                    // shortName here.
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
        // The generated text is passed to the constructor and also assigned to `text`.
        return SystemTextMessageModel(messageEntity, authorModel, isLastRead, false, systemMessageText).apply {
            text = systemMessageText
        }
    }
}
