package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject
import kotlin.jvm.internal.Ref

class LastMessageModelFabric @Inject constructor() {

    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Handles only conference system message types. Any other type throws
     * IllegalArgumentException, so callers must check the type before calling. Every branch
     * resolves agent IDs through the interactor to build the localized text.
     */
    private suspend fun createConferenceSystemMessage(entity: MessageEntity): CharSequence {
        return when(entity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val initiatorAgent = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_new", initiatorAgent.fullName)
            }
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                // Each Ref holder lets the parsing helper assign a value from inside the XML
                // lambda. Any value the helper never sets is passed on with its initial content.
                val (initiatorID, newName) = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" } to Ref.ObjectRef<String>().apply { element = "" }
                // `use` closes the XML reader even if parsing throws.
                entity.text.konsumeXml().use {
                    // The parser fills initiatorID and newName
                    it.child("fenteno") {
                        initiatorAndNameFromXml(initiatorID, newName, this)
                    }
                }
                val initiatorAgent = interactor.getAgent(initiatorID.element)
                tr("messages.system_message_conference_name_changed", initiatorAgent.fullName, newName.element)
            }
            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val initiatorAgent = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_avatar_changed", initiatorAgent.fullName)
            }
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val addedMembersIDs = ArrayList<String>()
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        membersAddedFromXml(initiatorID, addedMembersIDs, this)
                    }
                }
                // When the only added member is the initiator, the result reads as a join by
                // public link, using the same text as CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK. For
                // example, initiator A with added [A] gives the join text.
                if (addedMembersIDs.size == 1 && addedMembersIDs[0] == initiatorID.element) {
                    tr(
                        "messages.system_message_conference_member_joined_by_public_link",
                        interactor.getAgent(initiatorID.element).fullName
                    )
                } else {
                    val addedMembersText = buildString {
                        // The initiator is left out of the list. For example, initiator A with
                        // added [A, B, C] lists only B and C, joined with ", ". If every ID is
                        // dropped, the list text is empty.
                        addedMembersIDs.filter { it != initiatorID.element }.map { agentID -> interactor.getAgent(agentID).fullName }.joinToString().let(::append)
                    }
                    val initiatorAgent = interactor.getAgent(initiatorID.element)
                    tr(
                        "messages.system_message_conference_members_added",
                        initiatorAgent.fullName,
                        addedMembersText
                    )
                }
            }
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val initiatorID = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                val removedMembersIDs = ArrayList<String>()
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        membersRemovedFromXml(initiatorID, removedMembersIDs, this)
                    }
                }
                // As with added members, the initiator is dropped from the removed list, which may
                // leave it empty.
                val removedMembersText = removedMembersIDs.filter { it != initiatorID.element }.map { agentID -> interactor.getAgent(agentID).fullName }.joinToString()
                tr("messages.system_message_conference_members_removed", interactor.getAgent(initiatorID.element).fullName, removedMembersText)
            }
            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val formerMember = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_member_left", formerMember.fullName)
            }
            ChatMessageType.CONFERENCE_CLOSED -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val initiatorAgent = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_closed", initiatorAgent.fullName)
            }
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val (initiatorID, newAdminID) = Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" } to Ref.ObjectRef<String>().apply { element = "00000000-0000-0000-0000-000000000000" }
                entity.text.konsumeXml().use {
                    it.child("fenteno") {
                        adminAssignedFromXml(initiatorID, newAdminID, this)
                    }
                }
                val initiatorAgent = interactor.getAgent(initiatorID.element)
                val newAdminAgent = interactor.getAgent(newAdminID.element)
                tr("messages.system_message_conference_admin_assigned", initiatorAgent.fullName, newAdminAgent.fullName)
            }
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val initiatorID = parseSingleNameField(entity.text, "name")
                val newMember = interactor.getAgent(initiatorID)
                tr("messages.system_message_conference_member_joined_by_public_link", newMember.fullName)
            }
            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${entity.messageType}")
        }
    }

}
