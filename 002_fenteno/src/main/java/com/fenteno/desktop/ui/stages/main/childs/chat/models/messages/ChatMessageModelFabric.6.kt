package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

class ChatMessageModelFabric @Inject constructor(

) : IChatMessageModelFabric {
    /**
     * The constructor is empty and this field is injected afterwards. Any call before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * The type tag picks the builder, and most branches cast without checking. An entity whose
     * class does not match its tag fails with ClassCastException. Tags not listed throw
     * IllegalArgumentException.
     */
    override suspend fun createMessageModel(messageEntity: BaseMessageEntity, isLastRead: Boolean): BaseMessageEntityModel {
        return when (messageEntity.messageType) {
            ChatMessageType.TEXT -> createTextMessage(messageEntity as TextMessageEntity, isLastRead)
            ChatMessageType.SYSTEM -> createSystemMessage(messageEntity, isLastRead)
            ChatMessageType.CONFERENCE_CREATED,
            ChatMessageType.CONFERENCE_NAME_CHANGED,
            ChatMessageType.CONFERENCE_AVATAR_CHANGED,
            ChatMessageType.CONFERENCE_MEMBERS_ADDED,
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED,
            ChatMessageType.CONFERENCE_MEMBER_LEFT,
            ChatMessageType.CONFERENCE_CLOSED,
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED,
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> createConferenceSystemMessage(messageEntity as ConferenceMessageEntity, isLastRead)
            ChatMessageType.CONFERENCE_INVITATION -> createInvitationMessage(messageEntity as ConferenceInvitationEntity, isLastRead)
            ChatMessageType.FILE_TO_SERVER -> createFileUploadMessage(messageEntity as FileUploadMessageEntity, isLastRead)
            ChatMessageType.FILE_FROM_SERVER -> createFileDownloadMessage(messageEntity as FileDownloadMessageEntity, isLastRead)
            ChatMessageType.FILE_TO_CLOUD -> createCloudFileUploadMessage(messageEntity as CloudFileUploadMessageEntity, isLastRead)
            ChatMessageType.FILE_FROM_CLOUD -> createCloudFileDownloadMessage(messageEntity as CloudFileDownloadMessageEntity, isLastRead)
            ChatMessageType.CALL -> createCallMessage(messageEntity as CallMessageEntity, isLastRead)
            else -> throw IllegalArgumentException("Unsupported message type: ${messageEntity.messageType}")
        }
    }

    private suspend fun createTextMessage(messageEntity: TextMessageEntity, isLastRead: Boolean): TextMessageEntityModel {
        val authorModel: MessageAuthorModel = getAgentAuthorModel(messageEntity.authorAgentID)
        // A null attachment list becomes empty, so the model never holds null files.
        val attachFiles: List<ChatMessageFileInfo> = messageEntity.attachedFiles?.map { ChatMessageFileInfo(it.id, it.url, it.fileName) } ?: emptyList()

        return TextMessageEntityModel(messageEntity, authorModel, isLastRead, false, attachFiles)
    }

    private suspend fun createSystemMessage(messageEntity: BaseMessageEntity, isLastRead: Boolean): SystemTextMessageModel {
        // This check runs before any field is read, so a mismatched entity fails with a clear
        // message instead of a cast error.
        if(messageEntity !is SystemMessageEntity) {
            throw IllegalArgumentException("Message is not SystemEntity")
        }

        // System messages are attributed to the conference rather than to an agent.
        val authorModel: MessageAuthorModel = getConferenceAuthorModel(messageEntity.conferenceID)

        val text: String = when(messageEntity.systemMessageType){
            SystemMessageType.HISTORY_WAS_CLEARED -> {
                // Without info text there is no agent to name, so the generic wording is used.
                if(messageEntity.systemInfoText.isNotEmpty()){
                    val agentID = parseSingleNameField(messageEntity.systemInfoText, "agent")

                    val agent = interactor.getAgent(agentID)

                    tr("messages.history_was_cleared_by", agent.fullName)
                } else "history_was_cleared".tr()
            }

            SystemMessageType.MESSAGES_WAS_DELETED -> "messages_was_deleted".tr()
            SystemMessageType.MESSAGES_WAS_VIEWED -> "messages_was_viewed".tr()

            SystemMessageType.INCOMING_CALL -> {
                val callerID = parseSingleNameField(messageEntity.systemInfoText, "caller")
                val caller = interactor.getAgent(callerID)

                tr("I.You_call_from", caller.fullName)
            }

            SystemMessageType.CALL_WAS_REJECTED,
            SystemMessageType.CALL_WAS_REJECTED_BY_LIST,
            SystemMessageType.CALL_WAS_MISSED -> {
                val callerID = parseSingleNameField(messageEntity.systemInfoText, "caller")
                val caller = interactor.getAgent(callerID)

                when(messageEntity.systemMessageType){
                    SystemMessageType.CALL_WAS_REJECTED -> {
                        // The wording depends on perspective. A match means the current agent
                        // placed the call and was rejected; otherwise the current agent did the
                        // rejecting.
                        when(callerID == core.currentAgent?.id){
                            true -> tr("I.Your_call_is_rejected") + ". "
                            false -> tr("I.You_reject_call_from", caller.fullName)
                        }
                    }
                    SystemMessageType.CALL_WAS_REJECTED_BY_LIST -> {
                        when(callerID == core.currentAgent?.id){
                            true -> tr("I.Your_call_is_rejected_by_list", caller.fullName)
                            false -> tr("I.Call_from_need_approval", caller.fullName)
                        }
                    }
                    SystemMessageType.CALL_WAS_MISSED -> {
                        tr("I.Call_from_missed", caller.fullName)
                    }
                    else -> ""
                }
            }

            SystemMessageType.OUTCOMING_CALL -> {
                // The field name "calee" must match the key in the stored info text exactly.
                val calleeID = parseSingleNameField(messageEntity.systemInfoText, "calee")
                val callee = interactor.getAgent(calleeID)

                tr("messages.You_make_call_to", callee.fullName)
            }
        }

        val model = SystemTextMessageModel(
            messageEntity,
            authorModel,
            isLastRead,
            false,
            messageEntity.systemMessageType,
            text,
            emptyList()
        )

        return model
    }

    /**
     * The author is always the conference. The text layout depends on the type: some types carry a
     * single "name" field, while others carry XML with an "author" and zero or more "pl" entries.
     */
    private suspend fun createConferenceSystemMessage(messageEntity: ConferenceMessageEntity, isLastRead: Boolean): SystemTextMessageModel {
        val authorModel: MessageAuthorModel = getConferenceAuthorModel(messageEntity.conferenceID)
        val systemMessageText: String

        when (messageEntity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                // The "name" field holds an agent id, which is resolved to a display name through
                // the interactor.
                val initiatorID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(initiatorID)
                systemMessageText = tr("messages.system_message_conference_new", agent.fullName)
            }

            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                var newName: String = ""

                // konsume-xml reads elements in document order, so "author" is consumed before
                // "name". use closes the reader even when parsing throws.
                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        child("name") {
                            newName = attributes["name"].toString()
                        }
                    }
                }

                val initiatorAgent = interactor.getAgent(initiatorID)

                systemMessageText = tr("messages.system_message_conference_name_changed", initiatorAgent.fullName, newName)
            }

            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_avatar_changed", agent.fullName)
            }

            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                val members = ArrayList<String>()

                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        // Each "pl" element adds one id in document order. Repeated ids are kept,
                        // so a member can be named twice.
                        children("pl") {
                            val nikp = attributes["nikp"].toString()
                            members.add(nikp)
                        }
                    }
                }

                // The initiator adding only themselves means they joined by a public link
                if (members.size == 1 && members[0] == initiatorID) {

                    // A self-join is reported with the joining agent's author-model name, the same
                    // source used for the other member lists here.
                    val authorModel = getAgentAuthorModel(initiatorID)

                    systemMessageText = tr("messages.system_message_conference_member_joined_by_public_link", authorModel.name)

                } else {
                    // The initiator is dropped from the list so they appear only as the actor. For
                    // example, members [A, B, C] with initiator A give "B, C" as the names of B
                    // and C joined by ", ". If the initiator was the only member, the list is
                    // empty.
                    val addedMembersText: String = members
                        .filter { it != initiatorID }
                        .map { getAgentAuthorModel(it).name }
                        .joinToString()

                    systemMessageText = tr("messages.system_message_conference_members_added", getAgentAuthorModel(initiatorID).name, addedMembersText)
                }

            }

            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                val members = ArrayList<String>()

                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        children("pl") {
                            val nikp = attributes["nikp"].toString()
                            members.add(nikp)
                        }
                    }
                }

                // The initiator is filtered out as for added members. An initiator who removed
                // only themselves leaves this text empty.
                val removedMembersText: String = members
                    .filter { it != initiatorID }
                    .map { getAgentAuthorModel(it).name }
                    .joinToString()

                systemMessageText = tr("messages.system_message_conference_members_removed", getAgentAuthorModel(initiatorID).name, removedMembersText)
            }

            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_member_left", agent.fullName)
            }

            ChatMessageType.CONFERENCE_CLOSED -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_closed", agent.fullName)
            }

            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                var initiatorID: String = "00000000-0000-0000-0000-000000000000"
                var newAdminID: String = "00000000-0000-0000-0000-000000000000"

                konsumeXml(messageEntity.text).use {
                    it.child("fenteno") {
                        child("author") {
                            initiatorID = attributes["nikp"].toString()
                        }
                        // Only one "pl" element is read here, the newly assigned administrator;
                        // the initiator comes from "author".
                        child("pl") {
                            newAdminID = attributes["nikp"].toString()
                        }
                    }
                }

                val adminAgent = interactor.getAgent(initiatorID)
                val newAdminAgent = interactor.getAgent(newAdminID)

                systemMessageText = tr("messages.system_message_conference_admin_assigned", adminAgent.fullName, newAdminAgent.fullName)
            }

            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val agentID = parseSingleNameField(messageEntity.text, "name")
                val agent = interactor.getAgent(agentID)
                systemMessageText = tr("messages.system_message_conference_member_joined_by_public_link", agent.fullName)
            }

            else -> {
                throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${messageEntity.messageType}")
            }
        }

        val model = SystemTextMessageModel(
            messageEntity,
            authorModel,
            isLastRead,
            false,
            systemMessageText
        )

        model.text = systemMessageText

        return model
    }

}
