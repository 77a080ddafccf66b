package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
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
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.MessageAuthorModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientUserChatFragment : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientActions, ChatEventClientMessage, CallEventChangeCallState, RdaSessionStateChange,
    XmppPresenseListener, XmppNssEventListener,
    XmppSupportLineMessageEventListener, XmppShadowingEventListener,
    XmppTreatmentQualityListener, XmppConnectionStateListener,
    XmppSupportLineListener, XmppUpdateCounterpartListener,
    XmppRdaConnectByPasswordAvailable, XmppSupportLineTicketKindUpdateEventListener,
    XmppCommentsEventListener, IBackgroundInstalledListener,
    XmppChatPinEvent {

    /**
     * Every handler reads this, so it must be assigned before any event arrives, or access throws.
     */
    private lateinit var clientUserEntity: ClientUserEntity

    /**
     * Keyed by string and kept in insertion order.
     */
    private val hintsMessages: LinkedHashMap<String, List<HintForSpecialistEntity>> = linkedMapOf()

    /**
     * The chat's own line is loaded, while re-authoring applies to messages whose author id is
     * supportLineId.
     */
    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        val supportLineEntity = interactor.getSupportLine(clientUserEntity.supportLineID)
        val supportLineModel = supportLineEntity?.let { MessageAuthorModel(it.id, it.avatarOriginal, it.avatarSmall, it.name, false) }

        // Hints are dropped once the support line no longer allows AI help for specialists
        if (hintsMessages.isNotEmpty() && supportLineEntity != null && !supportLineEntity.isAllowAiHelpForSpec) {
            clearHintsForMessages()
        }

        // If the line can't be loaded, messages keep their current author.
        if (supportLineModel != null) {
            updateItems(
                synchronizedItemsList.filter { it.author.id == supportLineId }.map { it.copy().apply { author = supportLineModel } }
            )
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val ticketDataInteractor = this.ticketDataInteractor
        val counterSuppLineTypes = ticketDataInteractor.getSupportLineTicketKinds(
            currentUserEntity.agentEntity.partnerOwnerId,
            clientUserEntity.supportLineID,
            false
        )

        // Support lines are refreshed only when the changed counterpart is the current agent's
        // own.
        if (currentUserEntity.agentEntity.counterpartId == counterpartId) {
            withContext(coroutineContext) {
                updateCounterpartSupportLines(currentUserEntity, counterSuppLineTypes, this@ClientUserChatFragment)
            }
        }

        // Only ticket messages started by that counterpart are rebuilt, and the updated copies are
        // handed to updateItems together.
        val messagesForUpdating = synchronizedItemsList.filter {
            it is TicketMessageModel && it.ticketInitiator?.counterpartId == counterpartId
        }.map {
            it.copy().apply {
                (this as TicketMessageModel).ticketInitiator?.let { ticketInitiator ->
                    val agent = interactor.getAgent(ticketInitiator.id)
                    withContext(coroutineContext) {
                        updateCounterpartMessage(this@apply, agent, ticketInitiator, this@ClientUserChatFragment)
                    }
                }
            }
        }

        updateItems(messagesForUpdating)
    }

    /**
     * Three outcomes: a ticket owned by another counterpart is never opened, one whose owner isn't
     * known yet is resolved in the background, and a null or empty ticketId opens the stage with
     * no owner check.
     */
    override fun showTicketStage(ticketId: String?, supportLineId: String?, initiatorId: String?, descriptionFromChat: String?) {
        val counterpartId = currentUserRepository.getCurrentUser().agentEntity.counterpartId
        var ticketOwnerByTicketId = if (ticketId.isNotNullOrEmpty()) {
            interactor.getTicketOwnerByTicketId(ticketId!!)
        } else null

        // The owner isn't known here, so showTicketStageTask decides on bgDispatcher, and the
        // return keeps the stage from also opening now.
        if (ticketId.isNotNullOrEmpty() && ticketOwnerByTicketId == null) {
            launch(bgDispatcher) {
                showTicketStageTask(
                    ticketOwnerByTicketId,
                    counterpartId,
                    ticketId,
                    supportLineId,
                    initiatorId,
                    descriptionFromChat
                )
            }
            return
        }

        // The current agent's counterpart must own the ticket, otherwise the request is silently
        // dropped.
        val isForbiddenTicket = if (ticketId.isNotNullOrEmpty()) ticketOwnerByTicketId != counterpartId else false
        if (isForbiddenTicket) return

        super.showTicketStage(ticketId, supportLineId, initiatorId, descriptionFromChat)
    }

    override suspend fun onSupportLineTicketKindUpdateMessage(lineId: String) {
        // Kind updates for other lines don't change this chat's actions.
        if (clientUserEntity.supportLineID == lineId) {
            showActions()
        }
    }

    override suspend fun changeAddedItems() {
        // Hint processing runs on bgDispatcher, away from the caller's thread.
        withContext(bgDispatcher) {
            processHintsForChat()
        }
    }
}
