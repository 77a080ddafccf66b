package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.media.core.enums.CallType
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import kotlinx.coroutines.launch

class ClientUserChatFragment(
    private val navigator: IChatNavigator,
    private val interactor: IClientUserChatInteractor,
    private val supportLineInteractor: ISupportLineChatInteractor
) : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientUserChatFragment {

    //#region OBJECTS

    lateinit var clientUserEntity: ClientUserEntity
        /**
         * Must be assigned before any action, menu, message or pin method runs. Reading it earlier
         * throws UninitializedPropertyAccessException.
         */
        private set
    override var controller: ClientUserChatController? = null

    //#endregion

    //#region MESSAGES

    private suspend fun updateOneMessage(messageId: String) {
        // Only items whose id matches are refetched and replaced in place at their current index.
        // Other items are left untouched.
        findAndUpdateItems({
            it.id == messageId
        }, { _, index ->
            supportLineInteractor.getOneMessage(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, messageId).let {
                // The fetched message is cast to MessageEntity, so any other returned type throws
                // ClassCastException.
                val messageModel = createMessagesModelList(listOf(it as MessageEntity)).first()
                assignListItem(messageModel, index)
            }
        })
    }

    //#endregion

    //#region ACTIONS

    override fun setHintToInputField(text: String) {
        launch(coroutineContext) {
            controller?.apply {
                restoreText(text)
                // Spell-checking and moving the caret to the end are skipped when the restored
                // text is empty.
                if (messageFieldText.isNotEmpty()) {
                    checkSpelling()
                    messageFieldMoveToEnd()
                }
            }
        }
    }

    override suspend fun sendSelectedHint(requestId: String, hintId: String) {
        interactor.sendSelectedHint(requestId, hintId)
    }

    override fun setActions(clientChatActionsModel: ClientChatActionsModel) {
        controller?.apply {
            if (navigator.isShowingChat(clientUserEntity.subscriptionID)) {
                callInteractor.hideJoinTalk()
            }
            if (clientChatActionsModel.isConnected) {
                setActiveActionButtons()
            } else {
                setInactiveActionButtons()
            }
            // Call-start actions are enabled up front so the third branch below can turn them off
            // again. Moving this call after the branches would undo that.
            enableCallStartActions()
            // This branch needs no active call, a current user who is available with call devices,
            // and an agent available for calls.
            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() &&
                clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice)
            ) {
                showCallActionWhenNoActiveCall()
                showWorkAction(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id && clientChatActionsModel.supportLineId == clientUserEntity.supportLineID
            ) {
                showCallActionWhenHasActiveCall()
                showWorkAction(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id &&
                (clientChatActionsModel.supportLineId != clientUserEntity.supportLineID || !clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice))
            ) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
                showWorkAction(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            }
            // An existing RDA session wins over offering a new one. Both RDA states need a
            // connected chat.
            if (clientChatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(
                        clientUserEntity.agentEntity.id,
                        clientUserEntity.supportLineID
                    )
                ) {
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else if (clientUserEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                    enableRdaAction(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaAction()
                }
            } else {
                disableRdaAction()
            }
        }
    }

    /**
     * This mirrors the branching in setActions but drives menu items. The separators are added in
     * a fixed order between the call, ticket and RDA groups.
     */
    override fun setMenuActions(clientChatActionsModel: ClientChatActionsModel) {
        controller?.apply {
            if (clientChatActionsModel.isConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }
            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() &&
                clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice)
            ) {
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite,
                    !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id && clientChatActionsModel.supportLineId == clientUserEntity.supportLineID
            ) {
                showCallMenuItemsWhenHasActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite,
                    !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id &&
                (clientChatActionsModel.supportLineId != clientUserEntity.supportLineID || !clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice))
            ) {
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite,
                    !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            }
            val ticketKinds = ticketsInteractor.getSupportLineTicketKindsFromCache(
                clientChatActionsModel.currentUser.agentEntity.partnerOwnerId,
                clientUserEntity.supportLineID, false
            )
            // Ticket creation needs Service Desk access and at least one cached ticket kind for
            // this support line.
            if (clientChatActionsModel.currentUser.accessToServiceDesk && ticketKinds.isNotEmpty()) {
                showCreateTicketMenuItems()
            } else {
                hideCreateTicketMenuItems()
            }
            addConnectionSeparatorMenuItem()
            if (clientChatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(
                        clientUserEntity.agentEntity.id,
                        clientUserEntity.supportLineID
                    )
                ) {
                    enableRdaMenuItems(RdaButtonState.REMOTE_ACTIVE)
                } else if (clientUserEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                    enableRdaMenuItems(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaMenuItems()
                }
            } else {
                disableRdaMenuItems()
            }
            addInformationSeparatorMenuItem()
        }
    }

    override fun startCall(agentEntityId: String, supportLineID: String) {
        callInteractor.startCall(CallType.SPEC, agentEntityId, supportLineID)
    }

    //#endregion

    //#region RDA

    override suspend fun clientUserStartRda(
        agentEntityId: String,
        supportLineID: String,
        rdaQueryType: RdaQueryType
    ) {
        rdaInteractor.startRda(RdaType.SPEC, rdaQueryType, agentEntityId, supportLineID)
    }

    override suspend fun clientUserStopRda(agentEntityId: String, supportLineID: String) {
        rdaInteractor.stopRda(RdaType.SPEC, agentEntityId, supportLineID)
    }

    override fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    ) {
        // The password check runs only when both flags are true. Otherwise nothing is requested.
        if (userAvailableRDA && allowShowRdaAction) {
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
        }
    }

    //#endregion

    //#region PIN CHAT

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // A null position means unpinned, so any non-null value, including 0, marks the chat as
        // pinned.
        clientUserEntity.pinnedPosition = position

        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        clientUserEntity.pinnedPosition = null

        controller?.changePinState(false)
    }

    fun pinChat() {
        // This toggles the pin state. Position 0 is set locally before the request so isPinnedChat
        // reflects the new state at once. onPinChat can later replace it with the real position.
        val startPin = !isPinnedChat()
        if (startPin) {
            clientUserEntity.pinnedPosition = 0
        } else {
            clientUserEntity.pinnedPosition = null
        }

        interactor.setPinChat(startPin, clientUserEntity.chatId, PinType.LINE)

        // This is read after the local update, so the controller gets the toggled state, not the
        // old one.
        controller?.changePinState(isPinnedChat())
    }

    fun isPinnedChat(): Boolean {
        return clientUserEntity.pinnedPosition != null
    }

    //#endregion
}
