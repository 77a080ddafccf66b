package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref

class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
) : IChatMessageModelFabric {

    /**
     * Builds the localized system line for a conference event. The author is the conference
     * itself, not the initiator. Any non-conference message type throws IllegalArgumentException.
     */
    private suspend fun createConferenceSystemMessage(
        messageEntity: ConferenceMessageEntity,
        isLastRead: Boolean
    ): SystemTextMessageModel {
        val authorModel = getConferenceAuthorModel(messageEntity.conferenceID)
        val systemMessageText = when (messageEntity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                // The "name" field of the payload is treated as the initiator's agent ID, not as a
                // display name.
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_new",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                // Ref.ObjectRef serves as a mutable out-parameter so the reader called inside the
                // parsing lambda can hand its result back.
                val initiatorID = Ref.ObjectRef<String>()
                // Set before parsing so that getAgent always gets a non-null ID, even if the
                // reader never assigns one.
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val newName = Ref.ObjectRef<String>()
                newName.element = ""
                // use closes the XML reader even when parsing throws. The payload must have a
                // fenteno root element.
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readNameChange(initiatorID, newName, this)
                    }
                }
                localeService.tr(
                    "messages.system_message_conference_name_changed",
                    interactor.getAgent(initiatorID.element).fullName,
                    newName.element
                )
            }

            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_avatar_changed",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val initiatorID = Ref.ObjectRef<String>()
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val addedMembersIDs = arrayListOf<String>()
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readAddedMembers(initiatorID, addedMembersIDs, this)
                    }
                }
                // The initiator being the only added member means a join by public link
                if (addedMembersIDs.size == 1 && addedMembersIDs[0] == initiatorID.element) {
                    localeService.tr(
                        "messages.system_message_conference_member_joined_by_public_link",
                        getAgentAuthorModel(initiatorID.element).name
                    )
                } else {
                    // The initiator is dropped from the list so they are not named twice. For
                    // example, added [A, B] by A reads "A added B". If every added ID equals the
                    // initiator, the text is empty.
                    val addedMembersText =
                        addedMembersIDs.filter { it != initiatorID.element }
                            .map { getAgentAuthorModel(it).name }
                            .joinToString()
                    localeService.tr(
                        "messages.system_message_conference_members_added",
                        getAgentAuthorModel(initiatorID.element).name,
                        addedMembersText
                    )
                }
            }

            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val initiatorID = Ref.ObjectRef<String>()
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val removedMembersIDs = ArrayList<String>()
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readRemovedMembers(initiatorID, removedMembersIDs, this)
                    }
                }
                // As with additions, the initiator is left out of the removed list. For example,
                // removed [A, C] by A lists only C.
                val removedMembersText =
                    removedMembersIDs
                        .filter { it != initiatorID.element }
                        .map { getAgentAuthorModel(it).name }
                        .joinToString()
                localeService.tr(
                    "messages.system_message_conference_members_removed",
                    getAgentAuthorModel(initiatorID.element).name,
                    removedMembersText
                )
            }

            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_member_left",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            ChatMessageType.CONFERENCE_CLOSED -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_closed",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val initiatorID = Ref.ObjectRef<String>()
                initiatorID.element = "00000000-0000-0000-0000-000000000000"
                val newAdminID = Ref.ObjectRef<String>()
                newAdminID.element = "00000000-0000-0000-0000-000000000000"
                messageEntity.text.konsumeXml().use {
                    it.child("fenteno") {
                        readNewAdmin(initiatorID, newAdminID, this)
                    }
                }
                localeService.tr(
                    "messages.system_message_conference_admin_assigned",
                    interactor.getAgent(initiatorID.element).fullName,
                    interactor.getAgent(newAdminID.element).fullName
                )
            }

            // This reuses the text of the single-self-add case in CONFERENCE_MEMBERS_ADDED, but
            // takes fullName from the interactor instead of the author model.
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                localeService.tr(
                    "messages.system_message_conference_member_joined_by_public_link",
                    interactor.getAgent(initiatorID).fullName
                )
            }

            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${messageEntity.messageType}")
        }

        // The stored message time is converted to local time before the model is built.
        val time = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        val systemTextMessageModel =
            SystemTextMessageModel(
                messageEntity, time,
                authorModel, isLastRead,
                false, systemMessageText
            )
        systemTextMessageModel.setText(systemMessageText)
        return systemTextMessageModel
    }
}
