package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref

class LastMessageModelFabric constructor(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
) : ILastMessageModelFabric {
    /**
     * Turns a conference system message into localized preview text, resolving each agent ID from
     * the XML body into a full name. Any other message type throws IllegalArgumentException.
     */
    private suspend fun createConferenceSystemMessage(message: MessageEntity): CharSequence {
        when (message.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr("messages.system_message_conference_new", initiator.fullName)
            }
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                // nil UUID until the XML names the initiator
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val newName = Ref.ObjectRef<String>().apply { element = "" }
                // `use` closes the parser even when the XML is malformed and parsing throws.
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            nameChangedChild(initiatorID, newName, this)
                        }
                    }
                }

                // If the helper never sets the initiator, this lookup runs with the placeholder
                // ID.
                val initiator = interactor.getAgent(initiatorID.element)
                return localeService.tr(
                    "messages.system_message_conference_name_changed",
                    initiator.fullName,
                    newName.element
                )
            }
            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_avatar_changed",
                    initiator.fullName
                )
            }
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val addedMembersIDs = arrayListOf<String>()
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            membersAddedChild(initiatorID, addedMembersIDs, this)
                        }
                    }
                }
                // the initiator adding only themselves means they joined by public link
                if (addedMembersIDs.size == 1 && addedMembersIDs[0] == initiatorID.element) {
                    val initiator = interactor.getAgent(initiatorID.element)
                    return localeService.tr(
                        "messages.system_message_conference_member_joined_by_public_link",
                        initiator.fullName
                    )
                }
                // The initiator is dropped from the list so they are not named twice. If the
                // initiator appears alongside others, only the others are listed. joinToString
                // uses ", ", so IDs [A, B] give "nameA, nameB".
                val addedNames = addedMembersIDs
                    .filter { it != initiatorID.element }
                    .map { interactor.getAgent(it).fullName }
                    .joinToString()
                val initiator = interactor.getAgent(initiatorID.element)
                return localeService.tr(
                    "messages.system_message_conference_members_added",
                    initiator.fullName,
                    addedNames
                )
            }
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val removedMembersIDs = arrayListOf<String>()
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            membersRemovedChild(initiatorID, removedMembersIDs, this)
                        }
                    }
                }
                // If the initiator removed only themselves, this yields an empty string, and the
                // text still uses the members_removed key.
                val removedNames = removedMembersIDs
                    .filter { it != initiatorID.element }
                    .map { interactor.getAgent(it).fullName }
                    .joinToString()
                val initiator = interactor.getAgent(initiatorID.element)
                return localeService.tr(
                    "messages.system_message_conference_members_removed",
                    initiator.fullName,
                    removedNames
                )
            }
            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                var initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_member_left",
                    initiator.fullName
                )
            }
            ChatMessageType.CONFERENCE_CLOSED -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_closed",
                    initiator.fullName
                )
            }
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val newAdminID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                message.text.konsumeXml().use { konsumer ->
                    with(konsumer) {
                        // parse root node
                        child("fenteno") {
                            adminAssignedChild(initiatorID, newAdminID, this)
                        }
                    }
                }
                // Both lookups fall back to the placeholder if the XML omits either ID.
                val initiator = interactor.getAgent(initiatorID.element)
                val newAdmin = interactor.getAgent(newAdminID.element)
                return localeService.tr(
                    "messages.system_message_conference_admin_assigned",
                    initiator.fullName,
                    newAdmin.fullName
                )
            }

            // This uses the same locale key as the self-add case above, so both forms read the
            // same in the preview.
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val initiatorID = parseSingleNameField(message.text, "name")
                val initiator = interactor.getAgent(initiatorID)
                return localeService.tr(
                    "messages.system_message_conference_member_joined_by_public_link",
                    initiator.fullName
                )
            }

            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${message.messageType}")
        }
    }


}
