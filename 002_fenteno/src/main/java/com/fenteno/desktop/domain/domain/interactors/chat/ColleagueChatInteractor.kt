/*
 * Handles colleague (peer-to-peer) chats on top of the shared P2P chat logic it inherits, mostly
 * by forwarding single calls to the colleague and P2P message repositories. Pinning writes the
 * local pin state before sending the pin change out. Marking a message read saves the read
 * position and unread counter, notifies the registered chat-message listeners, then sends the read
 * receipt, in that order.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.logger.ILogService

import javax.inject.Inject
import javax.inject.Provider

/**
 * Only colleagueRepository and messagesRepository become properties of this class; the other
 * dependencies go to BaseP2PChatInteractor, whose members (agentRepository, currentUserRepository,
 * p2pMessagesRepository, eventListeners, logService) the methods below rely on.
 */
class ColleagueChatInteractor @Inject constructor(private val colleagueRepository: IColleagueRepository,
                                                  currentUserRepository: ICurrentUserRepository,
                                                  fileRepository: IFileRepository,
                                                  agentRepository: IAgentRepository,
                                                  private val messagesRepository: IP2PMessagesRepository,
                                                  chatDraftRepository: IChatDraftRepository,
                                                  businessContactRepository: IBusinessContactRepository,
                                                  logService: ILogService, chatControllerProvider: Provider<IChatController>,
                                                  dateTimeUtils: IDateTimeUtils) :
        BaseP2PChatInteractor(agentRepository, messagesRepository, currentUserRepository, fileRepository, chatDraftRepository, colleagueRepository, businessContactRepository, logService, chatControllerProvider, dateTimeUtils), IColleagueChatInteractor {

    /**
     * The id goes straight to the repository; nothing here handles an unknown id.
     */
    override fun getColleague(id: String): ColleagueEntity {
        return colleagueRepository.getColleague(id)
    }

    /**
     * A null last-read id from the repository becomes an empty string, so callers always get a
     * non-null String.
     */
    override fun getLastReadMessage(entityId: String): String {
        return messagesRepository.getLastReadMessageID(entityId) ?: ""
    }

    override fun sendPinMessage(to: String, agentID: String) {
        colleagueRepository.sendPinColleagueXmppMessage(to, agentID)
    }

    override fun sendUnpinMessage(to: String, agentID: String) {
        colleagueRepository.sendUnpinColleagueXmppMessage(to, agentID)
    }

    /**
     * Resolves the current user's id to its agent record and returns that record's department,
     * which is null when none is set.
     */
    override fun getCurrentUserDepartmentID(): String? {
        return agentRepository.getAgent(currentUserRepository.currentUserID).departmentID
    }

    override suspend fun getTotalUnread(): Int? {
        return colleagueRepository.getTotalUnread()
    }

    override suspend fun loadCloudColleague(agentId: String): CloudColleagueEntity? {
        return colleagueRepository.requestCloudColleague(agentId)
    }

    /**
     * Local pin state is stored first and the pin change is sent afterwards. The position is
     * stored in both cases but only sent on pin-on; for example, unpinning with position 3 still
     * passes 3 to setPinChat but sends only the agent id and type.
     */
    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        colleagueRepository.setPinChat(state, agentID, position)
        if (state) {
            colleagueRepository.sendPinOnChat(agentID, type, position)
        } else {
            colleagueRepository.sendPinOffChat(agentID, type)
        }
    }

    override fun getPinPosition(agentID: String): Int? {
        return colleagueRepository.getPinChat(agentID)
    }

    /**
     * Reads the counter kept on the colleague entity rather than counting messages.
     */
    override fun getUnreadCountMessages(recipientId: String): Int {
        return colleagueRepository.getColleague(recipientId).unreadCounter
    }

    override suspend fun setMessageRead(messageId: String, recipientId: String, contactType: ChatContactType, unreadCounter: Int) {
        val agent = agentRepository.getAgent(recipientId)
        // The cast throws ClassCastException if the stored message is not a P2PMessageEntity, and
        // that happens before any read state is changed.
        val message = p2pMessagesRepository.getMessageByID(messageId) as P2PMessageEntity
        val currentUserId = currentUserRepository.currentUserID
        // The read position is saved locally as IN_PROGRESS; reporting it to the other side
        // happens only in the final send.
        p2pMessagesRepository.saveLastReadMessage(recipientId, messageId, contactType, ReadingState.IN_PROGRESS)
        colleagueRepository.setUnreadCounter(recipientId, unreadCounter)
        // Each listener is called inside its own try/catch, so a failing listener is logged and
        // neither skips the later listeners nor stops the read receipt from being sent.
        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
            try {
                it.setMessageReadEvent(messageId, recipientId)
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }
        // Sends the read receipt with the caller's unreadCounter, the same value stored locally
        // above.
        p2pMessagesRepository.sendLastReadMessage(agent, message, currentUserId, unreadCounter)
    }

}
