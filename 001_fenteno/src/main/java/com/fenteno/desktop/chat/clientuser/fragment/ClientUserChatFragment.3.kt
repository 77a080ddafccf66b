package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Chat fragment for a client user: it holds the chat's collaborators and
 * handles message editing and removal, chat search, favorites, treatment,
 * ticket creation and the remote access (RDA) actions for the client.
 */
class ClientUserChatFragment(
    internal val navigator: IChatNavigator,
    var clientUserEntity: ClientUserEntity,
    private val interactor: IClientUserChatInteractor,
    private val currentUserRepository: ICurrentUserRepository,
    private val appEventsService: IApplicationEventService,
    private val groupDialogController: IGroupDialogNavigator,
    private val clientUserChatControllerFactory: ClientUserChatController.Factory
) : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientUserChatFragment {

    override var controller: ClientUserChatController? = null


    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // The subscription ID is "userID-supportLineID" (user "u1" on line "s2" gives "u1-s2").
        // Only a removal for this chat updates the list; any other removal just clears its hints.
        if ("$userID-$supportLineID" == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            // The list update runs in the fragment's own context, after the background re-add
            // above.
            withContext(this.coroutineContext) {
                controller?.removeMessage(messageEntity)
            }
        } else {
            interactor.clearHintsForMessage(messageEntity.messageID)
        }
    }

    private suspend fun editOrRemoveMessage(message: MessageEntity) {
        withContext(bgDispatcher) {
            interactor.clearHintsForMessage(message.messageID)
            changeAddedItems = false
            addMessageToChat(message) { controller?.updateMessage(message) }
        }
    }

    override fun isCurrentChatId(chatId: String): Boolean =
        chatId == clientUserEntity.subscriptionID


    override fun getChatId(): String = clientUserEntity.subscriptionID

    override fun getChatIdForForward(messageAuthorId: String) = getChatId()

    @Suppress("RedundantNullableReturnType")
    override fun createController(): ClientUserChatController? =
        controller ?: clientUserChatControllerFactory.create(this)

    override fun onCallStartAction() {
        callInteractor.startCall(CallType.SPEC, clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    fun onOpenTreatmentAction() {
        interactor.toggleClientUserTreatmentState(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    /**
     * Open and close both call the same toggle, so the result depends on the current treatment
     * state, not on which action was picked.
     */
    fun onCloseTreatmentAction() = onOpenTreatmentAction()

    fun onCreateTicketAction() {
        ticketNavigator.showTicketStage(null, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    fun onSetClientToFavorite() = launch(bgDispatcher) {
        interactor.toggleClientUserFavoriteState(clientUserEntity)
    }

    /**
     * Same toggle as adding, so it only removes when the client is already a favorite.
     */
    fun onRemoveClientFromFavorite() {
        onSetClientToFavorite()
    }

    fun onCreateGroupWithClient() {
        groupDialogController.showCreatingGroupDialog(clientUserEntity.agentEntity.id)
    }

    fun onChatSearchMenuClick() {
        // No search is opened while a navigator dialog is showing.
        if (!navigator.isDialogShowing) {
            appEventsService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(this.getChatId(), getContactType()))
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventsService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(this.getChatId()))
    }

    //rda
    fun onStartRemote(rdaQueryType: RdaQueryType) = launch {
        // Without RDA files the action is disabled instead of started.
        if (rdaInteractor.hasRdaFiles()) {
            withContext(bgDispatcher) {
                rdaInteractor.startRda(RdaType.SPEC, clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, rdaQueryType)
            }
        } else {
            controller?.disableRdaAction()
        }
    }

    fun onStopRemote() = launch {
        rdaInteractor.stopRda(RdaType.SPEC, clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
    }

    fun onRDAButtonContextMenuShow() = getAvailableRdaByPassword()


    fun onMoreActionClick() {
        val accountUser = currentUserRepository.getCurrentUser()
        val kindList =
            ticketDataInteractor.getSupportLineTicketKindsFromCache(accountUser.agentEntity.partnerOwnerId, clientUserEntity.supportLineID, false)
        // Ticket items need both Service Desk access and at least one cached ticket kind; an empty
        // list hides them.
        if (accountUser.accessToServiceDesk && kindList.isNotEmpty()) {
            controller?.showCreateTicketMenuItems()
        } else {
            controller?.hideCreateTicketMenuItems()
        }
        getAvailableRdaByPassword()
    }

    private fun getAvailableRdaByPassword() {
        // Reset to unavailable first; onConnectByPasswordAvailable turns it on only when the check
        // answers for this client's agent.
        controller?.setRemoteWithPasswordAvailable(false)
        checkAvailableRdaByPassword(clientUserEntity.agentEntity.id, clientUserEntity.agentEntity.availableRDA(), allowShowRdaButton)
    }

    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        // Answers for other users are ignored, so a late reply for another chat cannot change this
        // menu.
        if (clientUserEntity.agentEntity.id == userID) {
            withContext(this.coroutineContext) { controller?.setRemoteWithPasswordAvailable(connectByPassword) }
        }
    }

    /**
     * Read again on every access, so each check uses the interactor's current answer.
     */
    private val allowShowRdaButton: Boolean
        get() = rdaInteractor.allowRdaAction()


    override fun onBackgroundInstallFinish() = showActions()


    override suspend fun changeCallState(callState: CallState) {
        // Every call state change refreshes the actions, whatever the new state is.
        showActions()
    }
}
