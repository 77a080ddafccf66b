package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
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
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.events.RdaSessionStateChange

import javax.inject.Inject

class ClientUserChatFragment : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientActions, ChatEventClientMessage,
    CallEventChangeCallState, RdaSessionStateChange, XmppPresenseListener,
    XmppNssEventListener, XmppSupportLineMessageEventListener, XmppShadowingEventListener,
    XmppTreatmentQualityListener, XmppConnectionStateListener, XmppSupportLineListener,
    XmppUpdateCounterpartListener, XmppRdaConnectByPasswordAvailable,
    XmppSupportLineTicketKindUpdateEventListener, XmppCommentsEventListener,
    IBackgroundInstalledListener, XmppChatPinEvent {

    companion object

    lateinit var clientUserEntity: ClientUserEntity
    lateinit var navigator: IMainWindowFragmentNavigator
    @Inject
    lateinit var supportLineInteractor: SupportLineChatInteractor

    private suspend fun updateOneMessage(messageId: String) {
        findAndUpdateItems(findPredicate = {
            it.id == messageId
        }, newItem = { newItem, index ->
            val messageEntity = supportLineInteractor.getOneMessage(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID,
                messageId
            )
            assignListItem(createMessagesModelList(listOf(messageEntity)).first(), index)
        })
    }

    override fun setActions(clientChatActionsModel: ClientChatActionsModel) {
        // With no controller attached, neither buttons nor informers change.
        controller?.run {
            //если открыт чат, то скрываем информеры
            if(navigator.isShowingChat(clientUserEntity.subscriptionID))
                callInteractor.hideJoinTalk()

            if (clientChatActionsModel.isConnected) setActiveActionButtons()
            else setInactiveActionButtons()

            // Call-start actions are re-enabled on every update before branching, so only the
            // third branch leaves them disabled. Dropping this line would keep them disabled after
            // the blocking call ends.
            enableCallStartActions()
            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() && clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                )
            ) {
                //нет активных звонков
                showCallActionWhenNoActiveCall()
                showWorkAction(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id
                && clientChatActionsModel.supportLineId == clientUserEntity.supportLineID) {
                showCallActionWhenHasActiveCall()
                // During an active call with this agent on this line, the second argument is
                // always true, whatever the connection state.
                showWorkAction(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id
                || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id
                && clientChatActionsModel.supportLineId != clientUserEntity.supportLineID
                || clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                ).not()
            ) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
                showWorkAction(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            }

            if (clientChatActionsModel.isConnected) {
                // An existing RDA session wins over readiness, so REMOTE_ACTIVE is checked before
                // REMOTE_READY. While disconnected, RDA is disabled even if a session exists.
                if (rdaInteractor.checkExistRdaSession(
                        clientUserEntity.agentEntity.id, clientUserEntity.supportLineID
                    )
                ) {
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else if (clientUserEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                    enableRdaAction(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaAction()
                }
            } else
                disableRdaAction()
        }
    }

    override fun setMenuActions(clientChatActionsModel: ClientChatActionsModel) {
        // With no controller attached, the menu stays as it was.
        controller?.run {
            if (clientChatActionsModel.isConnected) setActiveMenuItems() else setInactiveMenuItems()

            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() && clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                )
            ) {
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite, !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id &&
                clientChatActionsModel.supportLineId == clientUserEntity.supportLineID
            ) {
                showCallMenuItemsWhenHasActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite, !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id
                || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id
                && clientChatActionsModel.supportLineId != clientUserEntity.supportLineID
                || clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                ).not()
            ) {
                // Same rule as the third action branch: start items were not re-enabled earlier in
                // this method, so this only disables them.
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite, !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            }

            val supportLineTicketKinds =
                ticketsInteractor.getSupportLineTicketKindsFromCache(
                    clientChatActionsModel.currentUser.agentEntity.partnerOwnerId,
                    clientUserEntity.supportLineID,
                    false
                )
            // The create-ticket item needs both service-desk access and at least one cached ticket
            // kind for this line. An empty cache hides it.
            if (clientChatActionsModel.currentUser.accessToServiceDesk && supportLineTicketKinds.isNotEmpty())
                showCreateTicketMenuItems()
            else
                hideCreateTicketMenuItems()

            // The separators bracket the RDA items, so moving either call changes which menu group
            // those items fall in.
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
            } else
                disableRdaMenuItems()

            addInformationSeparatorMenuItem()
        }
    }

    override fun startCall(agentEntityId: String, supportLineID: String) = callInteractor.startCall(CallType.SPEC, agentEntityId, supportLineID)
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
        // The check runs only when both flags are true. Otherwise no request is made.
        if (userAvailableRDA && allowShowRdaAction)
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
    }

    fun pinChat() {
        // Toggles the current state, so calling it twice restores the original pin.
        val pinned = !isPinnedChat()
        // a pinned chat is moved to the top
        if (pinned) clientUserEntity.pinnedPosition = 0
        else clientUserEntity.pinnedPosition = null

        interactor.setPinChat(
            pinned,
            clientUserEntity.chatId, PinType.LINE
        )

        // This reads the state after the entity was changed above, so the controller receives the
        // new pin state.
        controller?.changePinState(isPinnedChat())
    }

    fun isPinnedChat(): Boolean = clientUserEntity.pinnedPosition != null
}
