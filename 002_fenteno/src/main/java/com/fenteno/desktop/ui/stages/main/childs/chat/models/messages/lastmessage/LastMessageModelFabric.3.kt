package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatMessageType.*
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

/**
 * The interactor is field-injected and must be set before any redirect branch runs, or the
 * lateinit read throws UninitializedPropertyAccessException.
 */
class LastMessageModelFabric {

    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Builds the last-message preview text for call types. It suspends because the redirect
     * branches look up agents and counterparts, and it throws IllegalArgumentException for any
     * non-call type.
     */
    private suspend fun createCallMessage(entity: MessageEntity): CharSequence{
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
                // An empty "reroute" value is replaced by the all-zero id, so getAgent never
                // receives an empty string.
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

                // Every "reroute" element is visited and each one overwrites both ids, so the last
                // element wins. With no such element, the all-zero defaults are used.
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
                val rerouteAgentID = parseSingleNameField(entity.text, "to")

                tr("messages.main_list_call_redirect", interactor.getAgent(rerouteAgentID).fullName)
            }
            CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                var rerouteAgentId = "00000000-0000-0000-0000-000000000000"
                var vendorCounterpartId = "00000000-0000-0000-0000-000000000000"

                // The same as the vendor redirect, but it reads "to" elements, so the last one
                // wins and the defaults stay if there is none.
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
            CALL_FINISH,
            CALL_CONFERENCE_END,
            -> tr("messages.main_list_call_finish")

            else -> throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
        }
    }
    
    /**
     * No lookups are needed here, so unlike the call variant this is not suspend. It throws for
     * any non-remote-access type.
     */
    private fun createRaMessage(entity: MessageEntity): CharSequence{
        return when(entity.messageType){
            RA_START_BETWEEN_COLLEAGUES,
            RA_START_WITHOUT_NSS,
            RA_START_WITH_NSS -> tr("messages.main_list_ra_start")
            
            // Cancel, timeout, rejection and service failures all get the "finish" label. Only the
            // component problems below get "failed".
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
    
}
