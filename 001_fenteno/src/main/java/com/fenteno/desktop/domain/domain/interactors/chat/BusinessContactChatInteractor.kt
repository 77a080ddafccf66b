package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.logger.ILogService

import javax.inject.Inject
import javax.inject.Provider

/**
 * Business contact (P2P) chat: the P2P chat of the base class plus the contact requests, which go
 * to the contact's XMPP address, and the pin of the chat.
 */
class BusinessContactChatInteractor @Inject constructor(
    private val businessContactRepository: IBusinessContactRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    agentRepository: IAgentRepository,
    p2pMessageRepository: IP2PMessagesRepository,
    chatDraftRepository: IChatDraftRepository,
    colleagueRepository: IColleagueRepository,
    logService: ILogService,
    chatController: Provider<IChatController>,
    dateTimeUtils: IDateTimeUtils,
) : BaseP2PChatInteractor(
    agentRepository,
    p2pMessageRepository,
    currentUserRepository,
    fileRepository,
    chatDraftRepository,
    colleagueRepository,
    businessContactRepository,
    logService,
    chatController,
    dateTimeUtils,
), IBusinessContactChatInteractor {

    private fun contactJid(id: String): String = agentRepository.getAgent(id).xmppJid

    override suspend fun sendRequestAddBusinessContact(id: String) {
        businessContactRepository.sendAddRequest(id, contactJid(id))
    }

    override suspend fun sendRequestCancelBusinessContact(id: String) {
        businessContactRepository.sendCancelRequest(id, contactJid(id))
    }

    override suspend fun sendRequestAcceptBusinessContact(id: String) {
        businessContactRepository.sendAcceptRequest(id, contactJid(id))
    }

    override suspend fun sendRequestHideBusinessContact(id: String) {
        businessContactRepository.sendHideRequest(id, contactJid(id))
    }

    override fun getBusinessContact(id: String): BusinessContactEntity = businessContactRepository.getBusinessContact(id)

    override suspend fun loadBusinessContact(id: String): BusinessContactEntity? =
        businessContactRepository.requestBusinessContact(id)

    override suspend fun loadCloudBusinessContact(id: String): CloudBusinessContactEntity? =
        businessContactRepository.requestCloudBusinessContact(id)

    /**
     * The local pin is stored first; pinning sends the type and position, unpinning the type only.
     */
    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        businessContactRepository.setPinChat(state, agentID, position)
        if (state) {
            businessContactRepository.sendPinOnChat(agentID, type, position)
        } else {
            businessContactRepository.sendPinOffChat(agentID, type)
        }
    }

    override fun getPinPosition(agentID: String): Int? = businessContactRepository.getPinPosition(agentID)

    override suspend fun getTotalUnread(): Int = businessContactRepository.getTotalUnread()

    override fun getUnreadCountMessages(recipientId: String): Int =
        businessContactRepository.getBusinessContact(recipientId).unreadCounter
}
