package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

class LastMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale
) : ILastMessageModelFabric {

    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
        // Client user chats, cloud ones included, count as the providing side. All other contact
        // types get the received wording.
        val isProvider: Boolean = (chatContactType == ChatContactType.CLIENT_USER
                || chatContactType == ChatContactType.CLIENT_USER_CLOUD)
        // Nil UUIDs stay when the message body does not name the agent or the line
        var specialistId: String = "00000000-0000-0000-0000-000000000000"
        var supportId: String = "00000000-0000-0000-0000-000000000000"
        var direction: String? = null

        // The message text is read as XML under a fenteno root element. Only its direct children
        // are examined.
        entity.text.konsumeXml().use { konsumser ->
            konsumser.child("fenteno") {
                // The from and to elements both write the agent id, so whichever appears later in
                // the body wins. Unknown elements are skipped.
                children(anyName) {
                    when (localName) {
                        "direction" -> direction = text()
                        "from", "to" -> specialistId = text()
                        "vendor" -> supportId = text()
                        else -> skipContents()
                    }
                }
            }
        }

        val specialist: AgentEntity = interactor.getAgent(specialistId)
        val vendor: BaseSupportLineEntity = interactor.getSupportLine(supportId)

        // Any direction other than TO or FROM throws, while a missing direction element is handled
        // as FROM.
        return if (direction == "TO") {
            if (isProvider) {
                localeService.tr(
                    "messages.system_message_support_line_provided_reroute_to_line",
                    specialist.fullName,
                    vendor.name
                )
            } else {
                localeService.tr(
                    "messages.system_message_support_line_received_reroute_to_line",
                    specialist.fullName,
                    vendor.name
                )
            }
        } else if (direction == "FROM" || direction == null) {
            if (isProvider) {
                localeService.tr(
                    "messages.system_message_support_line_provided_reroute_from_line",
                    specialist.fullName,
                    vendor.name
                )
            } else {
                localeService.tr(
                    "messages.system_message_support_line_received_reroute_from_line",
                    specialist.fullName,
                    vendor.name
                )
            }
        } else {
            throw java.lang.IllegalArgumentException("Reroute direction is not to or from: $direction")
        }
    }

    /**
     * Client user chats count as group chats here, alongside conferences and support lines.
     */
    private fun isGroupChat(chatContactType: ChatContactType) =
        (chatContactType == ChatContactType.CONFERENCE || chatContactType == ChatContactType.SUPPORT_LINE || chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD)

    /**
     * Returns the text of the last direct child named fieldName, or an empty string when no such
     * child exists.
     */
    private fun parseSingleNameField(text: String, fieldName: String): String {
        text.konsumeXml().use { konsumser ->
            return konsumser.child("fenteno") {
                var value: String = ""
                children(anyName) {
                    if (localName == fieldName) value = text()
                    else skipContents()
                }
                value
            }
        }
    }

}
