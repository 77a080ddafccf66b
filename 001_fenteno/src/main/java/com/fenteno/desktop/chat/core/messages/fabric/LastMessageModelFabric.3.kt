package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref

class LastMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale
) : ILastMessageModelFabric {

    /**
     * Suspends only because the redirect branches look up agents and counterparts through the
     * interactor. Every other branch is a plain locale lookup.
     */
    private suspend fun createCallMessage(entity: MessageEntity): CharSequence = when (entity.messageType) {
        ChatMessageType.CALL_START_WITH_NSS,
        ChatMessageType.CALL_START_WITHOUT_NSS,
        ChatMessageType.CALL_CONFERENCE_START ->
            localeService.tr("messages.main_list_call_start")

        ChatMessageType.CALL_FINISH,
        ChatMessageType.CALL_CONFERENCE_END ->
            localeService.tr("messages.main_list_call_finish")

        // Every call failure and cancellation, including conference ones, collapses into one list
        // text.
        ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
        ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
        ChatMessageType.CALL_FAILED_NO_NSS,
        ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
        ChatMessageType.CALL_FAILED_1,
        ChatMessageType.CALL_FAILED_2,
        ChatMessageType.CALL_FAILED_3,
        ChatMessageType.CALL_FAILED_4,
        ChatMessageType.CALL_FAILED_NO_HARDWARE,
        ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE,
        ChatMessageType.CALL_CONFERENCE_CANCEL,
        ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
        ChatMessageType.CALL_CONFERENCE_EXCESS,
        ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM ->
            localeService.tr("messages.main_list_call_failed")

        ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
        ChatMessageType.CALL_REDIRECT_TO_NSS -> {
            // An empty "reroute" field is replaced with the fixed fallback id, so getAgent always
            // receives a non-empty id.
            val rerouteAgentId = parseSingleNameField(entity.text, "reroute").ifEmpty {
                "00000000-0000-0000-0000-000000000000"
            }

            val reroute = interactor.getAgent(rerouteAgentId)

            localeService.tr("messages.main_list_call_redirect", reroute.fullName)
        }

        ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
            val rerouteAgentId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            val vendorCounterpartId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            // The refs start at the fixed fallback id, and the helper fills them while reading the
            // "fenteno" element. Any id it leaves unset goes to the lookups with that preset
            // value.
            entity.text.konsumeXml().use { c ->
                c.child("fenteno") {
                    readVendorRerouteIds(rerouteAgentId, vendorCounterpartId, this)
                }
            }
            val reroute = interactor.getAgent(rerouteAgentId.element)
            val counterpart = interactor.getCounterpart(vendorCounterpartId.element)
            // The arguments are positional: counterpart short name first, then agent full name.
            // They must stay in the order the template expects.
            localeService.tr("messages.main_list_call_redirect_to_vendor_title", counterpart.shortName, reroute.fullName)
        }
        ChatMessageType.CALL_REDIRECT_WITHOUT_START -> {
            // This variant reads the "to" field instead of "reroute" and has no fallback id.
            val rerouteAgentID = parseSingleNameField(entity.text, "to")
            val reroute = interactor.getAgent(rerouteAgentID)
            localeService.tr("messages.main_list_call_redirect", reroute.fullName)
        }
        ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
            val rerouteAgentId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            val vendorCounterpartId = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
            entity.text.konsumeXml().use { c ->
                c.child("fenteno") {
                    readVendorRerouteIdsWithoutStart(rerouteAgentId, vendorCounterpartId, this)
                }
            }
            val reroute = interactor.getAgent(rerouteAgentId.element)
            val counterpart = interactor.getCounterpart(vendorCounterpartId.element)
            localeService.tr("messages.main_list_call_redirect_to_vendor_title", counterpart.shortName, reroute.fullName)
        }
        else -> throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
    }

    private fun createRaMessage(entity: MessageEntity): CharSequence = when (entity.messageType) {
        ChatMessageType.RA_START_BETWEEN_COLLEAGUES,
        ChatMessageType.RA_START_WITH_NSS,
        ChatMessageType.RA_START_WITHOUT_NSS ->
            localeService.tr("messages.main_list_ra_start")

        ChatMessageType.RA_FINISH_WITH_FILES,
        ChatMessageType.RA_FINISH_WITHOUT_FILES,
        ChatMessageType.RA_FAILED_CANCELED,
        ChatMessageType.RA_FAILED_REJECTED,
        ChatMessageType.RA_FAILED_TIMEOUT,
        ChatMessageType.RA_FAILED,
        ChatMessageType.RA_FAILED_OUTDATED_SERVICE,
        ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED ->
            localeService.tr("messages.main_list_ra_finish")

        // Only these two failures show the "failed" text. The other RA failures share the "finish"
        // text above.
        ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION,
        ChatMessageType.RA_FAILED_NO_COMPONENTS ->
            localeService.tr("messages.main_list_ra_failed")

        else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
    }

}
