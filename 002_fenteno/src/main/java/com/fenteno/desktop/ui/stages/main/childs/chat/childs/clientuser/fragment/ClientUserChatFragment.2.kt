package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.SupportLineFileMessageEntity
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
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Chat fragment for a conversation with a client user on a support line. Handles
// incoming support line messages, edits and removals, chat identity, pinning, treatment,
// tickets, favourites and chat search.
class ClientUserChatFragment(
    private val navigator: IMainWindowFragmentNavigator,
    clientUserEntity: ClientUserEntity,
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

    private var clientUserEntity: ClientUserEntity = clientUserEntity

    /**
     * Entries are added with a null value and keep insertion order.
     */
    private val hintsMessages: LinkedHashMap<String, List<HintForSpecialistEntity>?> = linkedMapOf()

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
    ) {
        // A notification addressed to this subscription is accepted even when the userID and
        // supportLineID parameters do not build this chat's subscription ID.
        val isMessageNotification = messageEntity.messageType == ChatMessageType.NOTIFICATION &&
            messageEntity is SupportLineMessageEntity &&
            messageEntity.subscriptionID == clientUserEntity.subscriptionID

        // Subscription IDs have the form "userID-supportLineID"
        if ("$userID-$supportLineID" != clientUserEntity.subscriptionID && !isMessageNotification) return

        addMessageToChat(messageEntity) {
            val isAgentIsActiveState = agentIsActiveState()

            // The message is marked read and the sound played only when the agent is active, this
            // chat is on screen and scrolled to the bottom. Otherwise it stays unread.
            if (isAgentIsActiveState && navigator.isShowingChat(this) && isChatAtTheBottom) {
                // No sound for the current user's own messages, and none for edited or removed
                // states.
                if (currentUserId != messageEntity.authorID &&
                    messageEntity.state == MessageState.ORIGINAL
                ) {
                    newMessageSoundNotification()
                }
                markChatAsRead(messageEntity.messageID)
            }

            // If the support line is not found, AI help is treated as disabled.
            val isAllowAiHelpForSpec = interactor_2.getSupportLine(clientUserEntity.supportLineID)?.isAllowAiHelpForSpec ?: false
            if (isAllowAiHelpForSpec &&
                clientUserEntity.hasOpenedTreatment &&
                messageEntity.authorID == clientUserEntity.agentEntity.id &&
                messageEntity.text.isNotNullOrEmpty() &&
                messageEntity !is SupportLineFileMessageEntity
            ) {
                // Waits for any running updateJob before adding the entry to hintsMessages.
                updateJob?.join()

                // The entry is keyed by message ID and starts with no hint list. The LinkedHashMap
                // keeps entries in arrival order.
                hintsMessages[messageEntity.messageID] = null
            }
        }
    }

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
    ) {
        // Edits arriving for another subscription still drop the cached hints for that message ID.
        if ("$userID-$supportLineID" == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            // editOrRemoveMessage has returned from bgDispatcher, so the row update runs in this
            // fragment's own coroutine context.
            withContext(coroutineContext) {
                updateEditedMessage(messageEntity)
            }
        } else {
            interactor_2.clearHintsForMessage(messageEntity.messageID)
        }
    }

    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
    ) {
        // Removals for another subscription only clear hints for that message ID, as edits do.
        if ("$userID-$supportLineID" == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            withContext(coroutineContext) {
                removeMessage(messageEntity)
            }
        } else {
            interactor_2.clearHintsForMessage(messageEntity.messageID)
        }
    }

    /**
     * Hints are cleared first so none remain for the old text. The message then goes back through
     * addMessageToChat with messageEditCallback, which skips the read and sound handling.
     */
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) = withContext(bgDispatcher) {
        interactor_2.clearHintsForMessage(messageEntity.messageID)

        setChangeAddedItems(false)
        addMessageToChat(messageEntity) {
            messageEditCallback(messageEntity)
        }
    }

    override fun isCurrentChatId(chatId: String): Boolean = chatId == clientUserEntity.subscriptionID

    override fun getChatId() = clientUserEntity.subscriptionID

    override fun getChatIdForForward(messageAuthorId: String): String = getChatId()

    /**
     * Returns the existing controller if there is one, so repeated calls do not create a second.
     */
    override fun createController(): ClientUserChatController? {
        return controller ?: ClientUserChatController(this)
    }

    override fun onCallStartAction() {
        startCall(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
    }

    override suspend fun onPinChat(
        chatId: String,
        chatType: String?,
        position: Int?,
    ) {
        // Position may be null, which here still counts as pinned.
        clientUserEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(
        chatId: String,
        chatType: String?,
    ) {
        clientUserEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    fun onSideInfoMenuItemClick() {
        navigator.toggleSide()
    }

    fun onOpenTreatmentAction() {
        interactor_2.toggleClientUserTreatmentState(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    /**
     * Closing calls the same toggle as opening, so the result depends on the current treatment
     * state.
     */
    fun onCloseTreatmentAction() {
        onOpenTreatmentAction()
    }

    fun onCreateTicketAction() {
        navigator.showTicketStage(null, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    /**
     * Returns the Job so callers can wait for the toggle to finish.
     */
    fun onSetClientToFavorite(): Job =
        launch(bgDispatcher) {
            interactor_2.toggleClientUserFavoriteState(clientUserEntity)
        }

    fun onRemoveClientFromFavorite() {
        // Removing calls the same toggle as adding, so the outcome depends on the current
        // favourite state.
        onSetClientToFavorite()
    }

    fun onCreateGroupWithClient() {
        navigator.showCreatingGroupDialog(clientUserEntity.agentEntity.id)
    }

    fun onChatSearchMenuClick() {
        // Search is not opened while a dialog is showing. Closing it has no such check.
        if (!navigator.isDialogShowing()) {
            appEventsInteractor.fireEvent(
                ChatSearchEvents.ShowChatSearchEvent(
                    chatId = getChatId(),
                    contactType = contactType,
                ),
            )
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventsInteractor.fireEvent(
            ChatSearchEvents.CloseChatSearchEvent(
                chatId = getChatId(),
            ),
        )
    }

}
