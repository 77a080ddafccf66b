/*
 * Extends the base peer-to-peer chat interactor with colleague-specific steps, mostly by
 * delegating to the colleague repository. Marking a chat read runs the base handling first and
 * then clears the colleague's unread counter. Pinning updates the local pin state first and then
 * sends a pin-on or pin-off notification. The remaining methods are direct lookups or requests
 * passed through to the colleague, messages and current-user repositories.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType

class ColleagueChatInteractor(
    private val colleagueRepository: IColleagueRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    agentRepository: IAgentRepository,
    private val messagesRepository: IP2PMessagesRepository,
    chatDraftRepository: IChatDraftRepository
) : BaseP2PChatInteractor(
    agentRepository,
    messagesRepository,
    currentUserRepository,
    fileRepository,
    chatDraftRepository
) {

    override suspend fun markChatAsRead(
        recipientID: String,
        contactType: ChatContactType,
        lastReadMessageID: String
    ) {
        // The colleague's counter is reset only if this base call returns without throwing.
        super.markChatAsRead(recipientID, contactType, lastReadMessageID)
        colleagueRepository.resetUnreadCounter(recipientID)
    }

    fun getColleague(id: String): ColleagueEntity {
        return colleagueRepository.getColleague(id)
    }

    override fun getLastReadMessage(entityId: String): String {
        // A missing last-read message ID comes back as an empty string rather than null.
        return messagesRepository.getLastReadMessageID(entityId) ?: ""
    }

    fun sendPinMessage(to: String, agentID: String) {
        colleagueRepository.sendPinColleagueXmppMessage(to, agentID)
    }

    fun sendUnpinMessage(to: String, agentID: String) {
        colleagueRepository.sendUnpinColleagueXmppMessage(to, agentID)
    }

    /**
     * departmentID is read through the current user's agent entity and may be null.
     */
    fun getCurrentUserDepartmentID(): String? {
        return currentUserRepository.getCurrentUser().agentEntity.departmentID
    }

    suspend fun getTotalUnread() = colleagueRepository.getTotalUnread()

    suspend fun loadColleague(agentId: String): ColleagueResponseV2 =
        colleagueRepository.requestColleague(agentId)

    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        // The stored pin position is set first. Only the pin-on notification carries the position,
        // because sendPinOffChat takes just the agent ID and type.
        colleagueRepository.setPinChat(state, agentID, position)
        if (state) colleagueRepository.sendPinOnChat(agentID, type, position)
        else colleagueRepository.sendPinOffChat(agentID, type)
    }

    fun getPinPosition(agentID: String): Int? {
        return colleagueRepository.getPinChat(agentID)
    }

}
