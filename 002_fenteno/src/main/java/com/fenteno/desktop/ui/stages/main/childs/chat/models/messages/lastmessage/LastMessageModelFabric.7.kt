package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject
import kotlin.jvm.internal.Ref

class LastMessageModelFabric {
	@Inject
	lateinit var interactor: IMessageFabricInteractor

	private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(
		entity: MessageEntity,
		chatContactType: ChatContactType
	): CharSequence {
		// Client-user chats, cloud or not, get the "provided" wording; every other contact type
		// gets the "received" wording.
		val isClientUser =
			chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
		val direction = Ref.ObjectRef<String?>()
		val specialistId = Ref.ObjectRef<String>()
		specialistId.element = "00000000-0000-0000-0000-000000000000"
		val supportLineId = Ref.ObjectRef<String>()
		supportLineId.element = "00000000-0000-0000-0000-000000000000"
		// Parsing must finish before the lookups below, because rerouteChild fills these refs. Ids
		// it never sets keep their defaults.
		entity.text.konsumeXml().use { k ->
			k.child("fenteno") {
				rerouteChild(specialistId, supportLineId, direction, this)
			}
		}
		// The casts throw if the interactor returns null or another type, so a missing agent or
		// line fails the whole message.
		val specialist = (interactor.getAgent(specialistId.element) as AgentEntity)
		val supportLine = (interactor.getSupportLine(supportLineId.element) as BaseSupportLineEntity)
		// A missing direction is read as "FROM"; any other value than "TO" or "FROM" throws
		// instead of producing text.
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
	 * Client-user contact types count as group chats here, alongside conferences and support
	 * lines.
	 */
	private fun isGroupChat(chatContactType: ChatContactType): Boolean {
		return chatContactType == ChatContactType.CONFERENCE ||
			chatContactType == ChatContactType.SUPPORT_LINE ||
			chatContactType == ChatContactType.CLIENT_USER ||
			chatContactType == ChatContactType.CLIENT_USER_CLOUD
	}

	private fun parseSingleNameField(text: String, fieldName: String): String {
		return text.konsumeXml().use { k ->
			k.child("fenteno") {
				parseNameChild(fieldName, this)
			}
		}
	}

	private fun Konsumer.botBodyNode(body: Ref.ObjectRef<String>) {
		// Unknown elements are skipped so extra tags in the payload don't stop the parse. A second
		// body overwrites the first.
		when (localName) {
			"body" -> body.element = text()
			else -> skipContents()
		}
	}

	private fun Konsumer.botBodyChildren(body: Ref.ObjectRef<String>) {
		children { botBodyNode(body) }
	}

	private fun Konsumer.fileCommentNode(comment: Ref.ObjectRef<String>) {
		when (localName) {
			"comment" -> comment.element = text(Whitespace.preserve)
			else -> skipContents()
		}
	}

	private fun Konsumer.fileCommentChildren(comment: Ref.ObjectRef<String>) {
		children { fileCommentNode(comment) }
	}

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
	 * Differs from callMessageNode only in that a reroute entry can leave the ref unchanged.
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

	private fun Konsumer.ticketServiceNumberNode(serviceNumber: Ref.ObjectRef<String?>) {
		when (localName) {
			"service_request_number" -> serviceNumber.element = text().substringAfter('-')
			else -> skipContents()
		}
	}

	private fun Konsumer.ticketServiceNumberChildren(serviceNumber: Ref.ObjectRef<String?>) {
		children { ticketServiceNumberNode(serviceNumber) }
	}
}
