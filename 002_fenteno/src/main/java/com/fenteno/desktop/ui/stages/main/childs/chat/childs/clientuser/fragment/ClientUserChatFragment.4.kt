package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.ui.interfaces.actions.IClientActions
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import kotlinx.coroutines.withContext

/**
 * Chat fragment for a conversation with a client user. Reacts to agent updates,
 * appointment and removal of the support agent, shadowing and RDA session
 * changes, and refreshes the chat actions.
 */
class ClientUserChatFragment :
    BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientActions, ChatEventClientMessage, CallEventChangeCallState,
    RdaSessionStateChange, XmppPresenseListener, XmppNssEventListener,
    XmppSupportLineMessageEventListener, XmppShadowingEventListener,
    XmppTreatmentQualityListener, XmppConnectionStateListener, XmppSupportLineListener,
    XmppUpdateCounterpartListener, XmppRdaConnectByPasswordAvailable,
    XmppSupportLineTicketKindUpdateEventListener, XmppCommentsEventListener,
    IBackgroundInstalledListener, XmppChatPinEvent {

    /**
     * Must be assigned before any listener callback runs. Otherwise the first read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clientUserEntity: ClientUserEntity
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        super.updateAgent(agentId, isOwn)
        // An update for this chat's own agent re-fetches the entity and redraws the info panel.
        // Any other agent only re-renders cached system messages written by that agent or by the
        // fixed ID in the set.
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity =
                updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
            withContext(coroutineContext) {
                showInfo()
            }
        } else {
            updateItems(
                createMessagesModelList(
                    getCachedMessages(null, synchronizedItemsList.size)
                        .filter { it.isSystemMessage() && setOf(agentId, "00000000-0000-0000-0000-000000000000").contains(it.authorID) })
            )
        }
        // Runs in both branches, so ticket-created messages are always re-rendered after an agent
        // update.
        updateItems(
            createMessagesModelList(
                getCachedMessages(
                    null,
                    synchronizedItemsList.size
                )
                    .filter { it.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED })
        )
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        // Matches on the user only. The support line is not checked here.
        if (userId != clientUserEntity.agentEntity.id) return
        getActualInfo()
        processHintsForChat()
        controller?.enableTreatmentButton()
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        // Runs first, so a matching user refreshes info, hints and the treatment button even when
        // the support line differs. Only clearing hints also needs the support line to match.
        nssAppointed(userId, supportLineID, agentId)
        if (userId != clientUserEntity.agentEntity.id) return
        if (supportLineID != clientUserEntity.supportLineID) return
        clearHintsForMessages()
    }

    override suspend fun onShadowingMessage(
        userId: String, supportLineID: String, shadowingState: ClientShadowing
    ) {
        // Ignores shadowing events for another agent or another support line.
        if (clientUserEntity.agentEntity.id != userId) return
        if (clientUserEntity.supportLineID != supportLineID) return
        getActualInfo()
    }

    /**
     * The entity is replaced before actions and info are shown, so both read the fresh state.
     */
    private suspend fun getActualInfo() {
        clientUserEntity =
            updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    suspend fun onRdaSessionStateChange() {
        getActualInfo()
    }


    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        // Does nothing while no controller is attached.
        controller?.let { controller ->
            controller.showActions()
            // Throws ClassCastException if any other IChatActionsModel implementation is passed.
            setMenuActions(chatActionsModel as ClientChatActionsModel)
            controller.showMenuActions()
        }
    }
}
