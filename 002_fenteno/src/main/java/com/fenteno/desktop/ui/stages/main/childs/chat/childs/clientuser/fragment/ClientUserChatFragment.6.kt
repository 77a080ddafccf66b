package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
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
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.ClientMessagePinConfirmationDialog
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import javax.inject.Inject
import kotlinx.coroutines.launch

class ClientUserChatFragment(
    internal val navigator: IMainWindowFragmentNavigator
) : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientActions,
    ChatEventClientMessage,
    CallEventChangeCallState,
    RdaSessionStateChange,
    XmppPresenseListener,
    XmppNssEventListener,
    XmppSupportLineMessageEventListener,
    XmppShadowingEventListener,
    XmppTreatmentQualityListener,
    XmppConnectionStateListener,
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppRdaConnectByPasswordAvailable,
    XmppSupportLineTicketKindUpdateEventListener,
    XmppCommentsEventListener,
    IBackgroundInstalledListener,
    XmppChatPinEvent {

    /**
     * Every handler reads this, so it must be assigned before any event or menu action arrives;
     * reading it earlier throws UninitializedPropertyAccessException. Only this class can reassign
     * it.
     */
    lateinit var clientUserEntity: ClientUserEntity
        private set

    @Inject
    lateinit var treatmentRerouteInteractor: ITreatmentRerouteInteractor

    /**
     * The returned Job is not awaited, so the menu handler returns at once. The entity fields are
     * read when the coroutine runs on bgDispatcher.
     */
    private fun onTreatmentRerouteToSpec(clientAgentID: String, messageQuote: String) = launch(
        bgDispatcher
    ) {
        treatmentRerouteInteractor.rerouteToColleague(
            supportLineID = clientUserEntity.supportLineID,
            initiatorID = clientUserEntity.agentEntity.id,
            targetID = clientAgentID,
            comment = messageQuote
        )
    }

    private fun onTreatmentRerouteToLine(supportLineToRerouteID: String, messageQuote: String) =
        launch(bgDispatcher) {
            treatmentRerouteInteractor.rerouteToSupportLine(
                supportLineID = clientUserEntity.supportLineID,
                initiatorID = clientUserEntity.agentEntity.id,
                targetID = supportLineToRerouteID,
                comment = messageQuote
            )
        }

    private fun onTreatmentRerouteToCompany(counterpartID: String, messageQuote: String) =
        launch(bgDispatcher) {
            treatmentRerouteInteractor.rerouteToCompany(
                supportLineID = clientUserEntity.supportLineID,
                initiatorID = clientUserEntity.agentEntity.id,
                targetID = counterpartID,
                comment = messageQuote
            )
        }


    internal fun onMenuItemTreatmentRerouteToSpecClick(colleagueId: String, messageQuote: String) {
        // Selection mode closes before the reroute starts, whether or not the reroute later
        // succeeds.
        exitSelectionMode()
        onTreatmentRerouteToSpec(colleagueId, messageQuote)
    }

    internal fun onMenuItemTreatmentRerouteToLineClick(lineId: String, messageQuote: String) {
        // Too many selected messages: signal it instead of rerouting
        if (selectedMessages.size > 50) {
            controller?.shakeSelectedMessagesLabel()
            return
        }
        exitSelectionMode()
        onTreatmentRerouteToLine(lineId, messageQuote)
    }

    fun exitSelectionMode() {
        controller?.exitSelectionMode()
    }

    internal fun onMenuItemTreatmentRerouteToCompanyClick(
        counterpartId: String,
        messageQuote: String
    ) {
        exitSelectionMode()
        onTreatmentRerouteToCompany(counterpartId, messageQuote)
    }

    override suspend fun onTreatmentQuality(messageId: String, supportLineID: String, userID: String) {
        // Events for every subscription reach this listener, so only the one whose key matches
        // this chat is handled; for example, userID "u1" and supportLineID "s2" must equal
        // subscriptionID "u1-s2".
        if (userID + "-" + supportLineID == clientUserEntity.subscriptionID) {
            // Only a message already in the loaded list is refreshed, so messages not on screen
            // are skipped here.
            if (synchronizedItemsList.find { it.id == messageId } != null) {
                interactor_2.getTreatmentFinishedSystemMessage(
                    messageId,
                    supportLineID
                )?.let { messageEntity ->
                    if (messageEntity is SupportLineMessageEntity) {
                        // A deleted state removes the message; any other state replaces it as an
                        // edit.
                        if (messageEntity.state == MessageState.DELETED) {
                            onReplicaSupportLineRemoveMessage(
                                messageEntity = messageEntity,
                                supportLineID = supportLineID,
                                userID = userID
                            )
                        } else {
                            onReplicaSupportLineEditMessage(
                                messageEntity = messageEntity,
                                supportLineID = supportLineID,
                                userID = userID
                            )
                        }
                    }
                }
            }
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // The base class handles the new state first, then this chat refreshes its own data.
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        when (connectionState) {
            ConnectionState.CONNECTED -> {
                // This runs in parallel with getActualInfo, which does not wait for it to finish.
                launch(bgDispatcher) {
                    clientUserEntity.connectedInfoUpdate()
                }
                getActualInfo()
            }

            // A disconnect also refreshes the chat info; all other states are ignored.
            ConnectionState.DISCONNECTED -> {
                getActualInfo()
            }

            else -> {}
        }
    }


    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        showNonBlockingDialog(
            navigator,
            null,
            ClientMessagePinConfirmationDialog(
                navigator
            ) { visibleForUser ->
                if (visibleForUser) {
                    // Message pins use chatIdForPinned, while the chat-level pin and unpin-all use
                    // clientUserEntity.chatId.
                    interactor_2.pinMessage(
                        userJid = clientUserEntity.jid,
                        messageID = messageModel.id,
                        messageBody = messageModel.text,
                        pinForAll = false,
                        chatId = chatIdForPinned,
                        chatType = ChatType.LINE
                    )
                } else {
                    interactor_2.pinMessage(
                        userJid = clientUserEntity.jid,
                        messageID = messageModel.id,
                        messageBody = messageModel.text,
                        pinForAll = true,
                        chatId = chatIdForPinned,
                        chatType = ChatType.LINE
                    )
                    interactor_2.pinSupportLineChat(
                        userJid = clientUserEntity.jid,
                        chatId = clientUserEntity.chatId,
                        isPinned = false,
                        pinForAll = false,
                        chatType = ChatType.LINE
                    )
                }
            }
        )
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor_2.removePinFromMessage(
                userJid = clientUserEntity.jid,
                messageID = messageModel.id,
                chatId = chatIdForPinned,
                chatType = ChatType.LINE
            )
        }
    }

    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            // The all-zero message id addresses every pinned message of the chat
            interactor_2.removePinFromMessage(
                userJid = clientUserEntity.jid,
                messageID = "00000000-0000-0000-0000-000000000000",
                chatId = clientUserEntity.chatId,
                chatType = ChatType.LINE
            )
            // This runs inside the confirmation callback, so the dialog closes only after the user
            // confirms and removal has been requested.
            closePinnedDialog()
        }
    }
}
