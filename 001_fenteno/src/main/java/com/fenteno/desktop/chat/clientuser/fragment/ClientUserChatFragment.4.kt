package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.core.data.enums.ClientShadowing
import kotlinx.coroutines.withContext

class ClientUserChatFragment() : BaseChatFragmentWithMessage<ClientUserChatController>(), IClientUserChatFragment {

    /**
     * Must be assigned before any handler runs; reading it earlier throws.
     */
    private lateinit var clientUserEntity: ClientUserEntity

    override suspend fun updatePresence(agentId: String, xmppResource: String, agentXmppStatus : XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus) {
        // Presence of another agent matters only for the own session; own changes refresh actions
        // and info without reloading the entity.
        if (agentId != clientUserEntity.agentEntity.id && !isOwn) return
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity = updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        }
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        super.updateAgent(agentId, isOwn)
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity = updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
            withContext(coroutineContext){
                showInfo()
            }
        }
        else {
            // System messages written by the agent or by the all-zero system author
            updateItems(createMessagesModelList(getCachedMessages(limit = synchronizedItemsList.size)
                .filter { it.isSystemMessage() && setOf(agentId, "00000000-0000-0000-0000-000000000000").contains(it.authorID)}))
        }
        // Runs in both branches; it rebuilds only as many cached messages as the list now holds,
        // keeping those that report a created ticket.
        updateItems(createMessagesModelList(getCachedMessages(limit = synchronizedItemsList.size)
            .filter { it.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED }))
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        // Only the user is compared here, so any support line of this user triggers the refresh.
        if(userId != clientUserEntity.agentEntity.id) return
        getActualInfo()

        processHintsForChat()

        controller?.enableTreatmentButton()
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        // Runs the appointment refresh first, which checks only the user; hints are cleared only
        // when the support line also matches.
        nssAppointed(userId, supportLineID, agentId)
        if (userId != clientUserEntity.agentEntity.id || supportLineID != clientUserEntity.supportLineID) return
        clearHintsForMessages()
    }

    override suspend fun onShadowingMessage(userId: String, supportLineID: String, shadowingState: ClientShadowing) {
        if (clientUserEntity.agentEntity.id == userId && clientUserEntity.supportLineID == supportLineID) {
            getActualInfo()
        }
    }

    /**
     * Reloads the entity by its current id and support line, then redraws actions and info.
     */
    private suspend fun getActualInfo() {
        clientUserEntity = updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    override suspend fun onRdaSessionStateChange() {
        getActualInfo()
    }

    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.let {
            it.showActions()
            // Throws if a different actions model is passed.
            setMenuActions(chatActionsModel as ClientChatActionsModel)
            it.showMenuActions()
        }
    }
}
