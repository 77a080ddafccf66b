package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref

/**
 * Builds localized last-message text for support-line system messages, resolving agent and
 * counterpart ids in the message XML through the interactor.
 */
class LastMessageModelFabric(
  private val interactor: IMessageFabricInteractor,
  private val localeService: ILocale,
  private val currentUserID: String
) : ILastMessageModelFabric {
  // region private fun createSupportLineTextSystemMessage
  private suspend fun createSupportLineTextSystemMessage(
    entity: MessageEntity,
    chatContactType: ChatContactType
  ): CharSequence {
    // Both client contact types pick the "provided" keys; every other contact type picks the
    // "received" keys.
    val isClientUser = chatContactType == ChatContactType.CLIENT_USER ||
      chatContactType == ChatContactType.CLIENT_USER_CLOUD
    return when (entity.messageType) {
      ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
        val initiatorAgentID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          val agent = interactor.getAgent(initiatorAgentID)
          localeService.tr(
            "messages.system_message_support_line_provided_treatment_init_by_user",
            agent.fullName
          )
        } else {
          val agent = interactor.getAgent(initiatorAgentID)
          localeService.tr(
            "messages.system_message_support_line_received_treatment_init_by_user",
            agent.fullName
          )
        }
      }
      ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
        val initiatorAgentID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          // currentUserID decides the self variant. On the client side the self text takes no
          // name, so no agent lookup is made there.
          if (initiatorAgentID != currentUserID) {
            val agent = interactor.getAgent(initiatorAgentID)
            localeService.tr(
              "messages.system_message_support_line_provided_treatment_init_by_specialist",
              agent.fullName
            )
          } else {
            localeService.tr(
              "messages.system_message_support_line_provided_treatment_init_by_specialist_self"
            )
          }
        } else {
          if (initiatorAgentID != currentUserID) {
            val agent = interactor.getAgent(initiatorAgentID)
            localeService.tr(
              "messages.system_message_support_line_received_treatment_init_by_specialist",
              agent.fullName
            )
          } else {
            // On the receiving side the self text still passes the agent's name, so the lookup
            // happens here too.
            val agent = interactor.getAgent(initiatorAgentID)
            localeService.tr(
              "messages.system_message_support_line_received_treatment_init_by_specialist_self",
              agent.fullName
            )
          }
        }
      }
      ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
        val initiatorAgentID = parseSingleNameField(entity.text, "name")
        // Both branches use the same provided key, but only the non-client one looks up the agent
        // and passes a name.
        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_no_spec_available"
          )
        } else {
          val agent = interactor.getAgent(initiatorAgentID)
          localeService.tr(
            "messages.system_message_support_line_provided_no_spec_available",
            agent.fullName
          )
        }
      }
      ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
        // The nil UUID stays as the value when the XML has no such field
        val fromAgentID = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        // Ref.ObjectRef holders let the parse helper write both ids out of the XML lambda; each
        // starts at the nil UUID.
        val toAgentID = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }

        // The text must hold a fenteno root element, and the ids are read from inside it. use
        // closes the konsumer even when parsing throws.
        entity.text.konsumeXml().use { k ->
          k.child("fenteno") {
            parseRerouteToSpecIds(
              fromAgentID = fromAgentID,
              toAgentID = toAgentID,
              child = this
            )
          }
        }
        val fromSpecSurname = interactor.getAgent(fromAgentID.element).fullName
        val toSpecSurname = interactor.getAgent(toAgentID.element).fullName

        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_reroute_to_spec",
            fromSpecSurname,
            toSpecSurname
          )
        } else {
          localeService.tr(
            "messages.system_message_support_line_received_reroute_to_spec",
            fromSpecSurname,
            toSpecSurname
          )
        }
      }
      ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
        // These follow the same nil UUID default as the reroute-to-spec branch.
        val fromAgentId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        val toAgentId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        val vendorId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }

        entity.text.konsumeXml().use { k ->
          k.child("fenteno") {
            parseRerouteToCompanyIds(
              fromAgentId = fromAgentId,
              toAgentId = toAgentId,
              vendorId = vendorId,
              child = this
            )
          }
        }
        val fromAgent = interactor.getAgent(fromAgentId.element)
        val toAgent = interactor.getAgent(toAgentId.element)
        val vendor = interactor.getCounterpart(vendorId.element)
        // toAgentId keeps the nil UUID when the XML gives no target specialist, and that selects
        // the "no spec available" wording. toAgent is fetched either way but is only used in the
        // other branch.
        if (toAgentId.element == "00000000-0000-0000-0000-000000000000") {
          if (isClientUser) {
            localeService.tr(
              "messages.system_message_support_line_provided_reroute_to_company_no_spec_available",
              fromAgent.fullName,
              vendor.counterpartName
            )
          } else {
            localeService.tr(
              "messages.system_message_support_line_received_reroute_to_company_no_spec_available",
              fromAgent.fullName,
              vendor.counterpartName
            )
          }
        } else {
          if (isClientUser) {
            localeService.tr(
              "messages.system_message_support_line_provided_reroute_to_company",
              fromAgent.fullName,
              vendor.counterpartName,
              toAgent.fullName
            )
          } else {
            localeService.tr(
              "messages.system_message_support_line_received_reroute_to_company",
              fromAgent.fullName,
              vendor.counterpartName,
              toAgent.fullName
            )
          }
        }
      }
      ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
        val specialistAgentID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          val agent = interactor.getAgent(specialistAgentID)
          localeService.tr(
            "messages.system_message_support_line_provided_new_spec_available",
            agent.fullName
          )
        } else {
          val agent = interactor.getAgent(specialistAgentID)
          localeService.tr(
            "messages.system_message_support_line_received_new_spec_available",
            agent.fullName
          )
        }
      }
      ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
        val userID = parseSingleNameField(entity.text, "name")
        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_unavailable_line"
          )
        } else {
          val agent = interactor.getAgent(userID)
          localeService.tr(
            "messages.system_message_support_line_received_unavailable_line",
            agent.fullName
          )
        }
      }
      ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
        // These follow the same nil UUID default as the other reroute branches.
        val specialistAgentId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }
        val counterpartId = Ref.ObjectRef<String>().apply {
          this.element = "00000000-0000-0000-0000-000000000000"
        }

        entity.text.konsumeXml().use { k ->
          k.child("fenteno") {
            parseUnavailableRerouteIds(
              specialistAgentId = specialistAgentId,
              counterpartId = counterpartId,
              child = this
            )
          }
        }
        // This text uses the counterpart's shortName, while reroute-to-company uses
        // counterpartName.
        val specialistAgent = interactor.getAgent(specialistAgentId.element)
        val counterpart = interactor.getCounterpart(counterpartId.element)
        if (isClientUser) {
          localeService.tr(
            "messages.system_message_support_line_provided_timelimit",
            specialistAgent.fullName,
            counterpart.shortName
          )
        } else {
          localeService.tr(
            "messages.system_message_support_line_received_timelimit",
            specialistAgent.fullName,
            counterpart.shortName
          )
        }
      }
      else -> {
        // Only support-line system message types are handled. Any other type throws, so callers
        // must filter before calling.
        throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: ${entity.messageType}")
      }
    }
  }
  // endregion
}
