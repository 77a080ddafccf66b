package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

/**
 * Turns the text of support-line system messages into localized one-line summaries; the agent and
 * counterpart names come from the injected interactor.
 */
class LastMessageModelFabric {

    /**
     * Field-injected, so it must be set before any suspend builder runs; reading a lateinit
     * property earlier throws.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    // Builds the text of a support-line system message; the wording depends on whether the chat contact is a client.
    private suspend fun createSupportLineTextSystemMessage(
        message: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        // Only these two contact types get the "provided" wording; every other contact type gets
        // the "received" wording.
        val isClient = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        return when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                // The "name" value from the message text is passed to getAgent as the lookup key.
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
                    // If the specialist is the current user, a "_self" string is used; the client
                    // side then skips the agent lookup entirely.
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
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val agentName = parseSingleNameField(message.text, "name")
                // The client-side text carries no agent name, so no lookup is made here.
                if (isClient) {
                    tr("messages.system_message_support_line_provided_no_spec_available")
                } else {
                    val agent = interactor.getAgent(agentName)
                    tr("messages.system_message_support_line_provided_no_spec_available", agent.fullName)
                }
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                // These initial values stay in place when the XML has no matching element; the
                // lookups below then run with them.
                var fromAgent = "00000000-0000-0000-0000-000000000000"
                var toAgent = "00000000-0000-0000-0000-000000000000"
                // use closes the XML reader even if parsing or getValue throws partway through.
                message.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        // children visits every matching element, so if one appears more than
                        // once, the last "id" read wins.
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
                // Both names are resolved before branching because both the client and non-client
                // texts need them.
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
                val oldSpecialistEntity = interactor.getAgent(oldSpecialist)
                val newSpecialistEntity = interactor.getAgent(newSpecialist)
                val counterpartEntity = interactor.getCounterpart(newCompany)
                // An unchanged newSpecialist means no new_agent element was read, so the variant
                // without a new specialist name is chosen.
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
                message.text.konsumeXml().use { xml ->
                    xml.child("fenteno") {
                        // The element name is "timelimit", not the message type name; the
                        // translation keys use the same word.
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
                    // The counterpart's shortName is used here, whereas the reroute-to-company
                    // texts use counterpartName.
                    tr("messages.system_message_support_line_provided_timelimit", specialistAgentEntity.fullName, companyEntity.shortName)
                } else {
                    tr("messages.system_message_support_line_received_timelimit", specialistAgentEntity.fullName, companyEntity.shortName)
                }
            }
            else -> throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: " + message.messageType)
        }
    }

}
