package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientUserChatFragment(
    private val interactor: IClientUserChatInteractor,
    private val currentUserRepository: ICurrentUserRepository
): BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientUserChatFragment {
    /**
     * Must be assigned before any override below runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clientUserEntity: ClientUserEntity
    private val hintsMessages: LinkedHashMap<String, List<HintForSpecialistEntity>> = LinkedHashMap()

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        val supportLineEntity = interactor.getSupportLine(clientUserEntity.supportLineID)
        val newAuthorModel = supportLineEntity?.let{
            MessageAuthorModel(
                id = it.id,
                avatarOriginalUrl = it.avatarOriginal,
                avatarSmallUrl = it.avatarSmall,
                title = it.name,
                isCheckedByBot = false
            )
        }
        // Hints are cleared only when the line is found and AI help is explicitly off. A missing
        // line leaves existing hints in place.
        if(hintsMessages.size > 0 && supportLineEntity?.isAllowAiHelpForSpec == false){
            clearHintsForMessages()
        }

        // If the support line cannot be found, no messages are updated.
        if(newAuthorModel != null) {
            val messages = synchronizedItemsList
                .filter { it.author.id == supportLineId }
                .map {
                    val newMessageModel = it.copy()
                    newMessageModel.author = newAuthorModel
                    newMessageModel
                }
            updateItems(messages)
        }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ) {
        val currentUser = currentUserRepository.getCurrentUser()
        val ticketKinds = ticketDataInteractor.getSupportLineTicketKinds(
            partnerOwnerId = currentUser.agentEntity.partnerOwnerId,
            clientSupportLine = clientUserEntity.supportLineID,
            forEmployee = false
        )
        // Actions are refreshed only when the changed counterpart is the current user's own.
        if(currentUser.agentEntity.counterpartId == counterpartId) {
            withContext(coroutineContext) {
                showActions()
            }
        }
        val ticketInitiatorsCounterpartId = counterpartId
        val messages = synchronizedItemsList
            .filter {
                it is TicketMessageModel && it.ticketInitiator?.counterpartId == ticketInitiatorsCounterpartId
            }.map {
                val newMessageModel = it.copy() as TicketMessageModel
                val initiator = newMessageModel.ticketInitiator
                if(initiator != null) {
                    // One agent lookup runs per matching message. If the agent is not found, the
                    // previous initiator name is kept.
                    val agentEntity = getInteractor().getAgent(initiator.id)
                    withContext(coroutineContext) {
                        newMessageModel.ticketInitiator = initiator.copy(name = agentEntity?.name ?: initiator.name)
                    }
                }
                newMessageModel
            }
        updateItems(messages)
    }

    override fun showTicketStage(ticketId: String?, supportLineId: String?, initiatorId: String?, descriptionFromChat: String?){
        val clientUserCounterpartId = currentUserRepository.getCurrentUser().agentEntity.counterpartId
        var ticketOwnerId = if(isNotNullOrEmpty(ticketId)) {
            interactor.getTicketOwnerByTicketId(ticketId!!)
        } else null

        if(isNotNullOrEmpty(ticketId) && ticketOwnerId == null){
            // The owner is not known locally yet: resolve it in the background first
            launch(bgDispatcher) {
                ticketOwnerId = interactor.loadTicketOwnerByTicketId(ticketId!!)
                // The stage opens only when the loaded owner is the current user's counterpart.
                // Otherwise, including a null result, nothing is shown and no error is raised.
                if (ticketOwnerId == clientUserCounterpartId) {
                    withContext(Dispatchers.Main) {
                        // Qualified super is needed because this call runs inside the launched
                        // coroutine, not directly in the override.
                        super@ClientUserChatFragment.showTicketStage(
                            ticketId,
                            supportLineId,
                            initiatorId,
                            descriptionFromChat
                        )
                    }
                }
            }
        } else {
            // A stage for a specific ticket is blocked unless its owner is the current user's
            // counterpart. A null or empty ticketId is never blocked.
            val forbidden = if (isNotNullOrEmpty(ticketId)) {
                ticketOwnerId != clientUserCounterpartId
            } else false

            if (forbidden) {
                return
            }
            super.showTicketStage(
                ticketId,
                supportLineId,
                initiatorId,
                descriptionFromChat
            )
        }
    }

    override suspend fun onSupportLineTicketKindUpdateMessage(lineId: String) {
        // Updates for other support lines are ignored.
        if(clientUserEntity.supportLineID == lineId) {
           showActions()
        }
    }

    override suspend fun changeAddedItems() {
        // Hint processing runs on the background dispatcher, off the caller's context.
        withContext(bgDispatcher) {
            processHintsForChat()
        }
    }
}
