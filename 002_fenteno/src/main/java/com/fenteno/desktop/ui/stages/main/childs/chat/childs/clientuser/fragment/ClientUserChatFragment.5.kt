package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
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
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.ui.interfaces.actions.IClientActions
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getStatusText
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientUserChatFragment(
    private val navigator: IMainWindowFragmentNavigator
) : BaseChatFragmentWithMessage<ClientUserChatController>(), IClientActions,
    ChatEventClientMessage,
    CallEventChangeCallState, RdaSessionStateChange, XmppPresenseListener,
    XmppNssEventListener, XmppSupportLineMessageEventListener,
    XmppShadowingEventListener, XmppTreatmentQualityListener, XmppConnectionStateListener, XmppSupportLineListener,
    XmppUpdateCounterpartListener, XmppRdaConnectByPasswordAvailable, XmppSupportLineTicketKindUpdateEventListener,
    XmppCommentsEventListener, IBackgroundInstalledListener, XmppChatPinEvent {

    /**
     * Reading this before it is assigned throws, and most members here read it.
     */
    lateinit var clientUserEntity: ClientUserEntity
        private set

    @Inject
    lateinit var treatmentRerouteInteractor: ITreatmentRerouteInteractor

    override fun showActions() {
        val ctr = controller
        // Without a controller, no actions are set or emitted.
        if (ctr != null) {
            val chatActionsModel = ClientChatActionsModel(
                xmppInteractor.isConnected(),
                callInteractor.recipientId,
                callInteractor.hasDevicesForCall(),
                callInteractor.callingSupportLineId,
                callInteractor.getCurrentUser()
            )
            setActions(chatActionsModel)
            launch(coroutineContext) {
                showActionsFlow.emit(chatActionsModel)
            }
        }
    }

    override fun showInfo() {
        val client = clientUserEntity.agentEntity
        val ctr = controller
        ctr?.showAvatar(client.id, client.avatarSmall, client.fullName)
        val name = clientUserEntity.agentEntity.fullName

        // With no recorded status change, only the status text is shown. A change made today shows
        // just the time, and an older one also shows the day and month.
        val statusText = if (client.lastStatusChange != null) {
            tr(
                "chat.agent_status_subtitle_with_date",
                getStatusText(client.sessionInfoEntity.getXmppStatus()),
                client.lastStatusChange.toLocalizedString(
                    if (client.lastStatusChange.isToday()) {
                        "HH:mm"
                    } else {
                        "d MMMM HH:mm"
                    }
                )
            )
        } else {
            getStatusText(client.sessionInfoEntity.getXmppStatus())
        }

        ctr?.showInfo(name, statusText)
    }

    /**
     * The status subtitle and its date format are localized, so they are rebuilt after the locale
     * switches.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
        launch {
            processHintsForChat()
        }
    }

    private fun updateEntity(agentId: String, supportLineId: String): ClientUserEntity {
        return interactor.getClientUser(agentId, supportLineId)
    }

    internal fun joinToRoom() {
        // A failed join is logged and swallowed, so callers never see the exception.
        try {
            interactor.joinClientUserChat(clientUserEntity)
        } catch (error: Exception) {
            LogUtils.error("ReceivedLineChatFragment", "Error join to XMPP room - ${error.message}")
        }
    }

    override fun getChatAvatar(): String {
        // An empty string is returned when the support line is not found.
        return interactor.getSupportLine(clientUserEntity.supportLineID)?.avatarSmall ?: ""
    }

    override suspend fun sendTypingMessage() {
        interactor.sendTypingEvent(clientUserEntity)
    }

    override suspend fun putClientMessageToChat(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean
    ) {
        // The chat id is built as "userID-supportLineID". With putOnlyInSelectedChat set, the
        // message is dropped unless that chat is the one currently open.
        if (putOnlyInSelectedChat) {
            if (isCurrentChatId(userID + "-" + supportLineID)) {
                onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
            }
        } else {
            onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
        }
    }

    val openWork: Boolean
        get() {
            val hasOpenedTreatment = clientUserEntity.hasOpenedTreatment
            return hasOpenedTreatment
        }

    val canRerouteWork: Boolean
        get() {
            // Rerouting is allowed only while the active call is with this client on this same
            // support line. Both ids must match.
            return clientUserEntity.agentEntity.id == callInteractor.recipientId
                    && clientUserEntity.supportLineID == callInteractor.callingSupportLineId
        }

    val canCreateTicketWork: Boolean
        get() {
            val kinds = interactor.getSupportLineTicketKindsFromCache(
                interactor.getCurrentUser().agentEntity.partnerOwnerId,
                clientUserEntity.supportLineID,
                false
            )
            // This is false when no ticket kinds are cached for the current user's partner owner
            // on this support line.
            return kinds.isNotEmpty()
        }

    val accessToServiceDesk: Boolean
        get() {
            return currentUserRepository.getCurrentUser().accessToServiceDesk
        }

    val allowAiHelpForSpec: Boolean
        get() {
            // An unknown support line counts as not allowing AI help.
            return interactor.getSupportLine(clientUserEntity.supportLineID)?.isAllowAiHelpForSpec ?: false
        }

    fun isNotDeletedMessageByClientUser(messageId: String) =
        synchronizedItemsList.find { it.id == messageId }?.let { it.author.id == clientUserEntity.agentEntity.id && it.state != MessageState.DELETED } ?: false

    fun showHintsForMessage(message: BaseMessageModel) {
        LogUtils.debug("DLOG", "Click for hints open on message!")
        navigator.showSideHints(message.id)
    }

    fun getTextForReroute(): String? {
        return controller?.textForReroute
    }

    suspend fun getRerouteResult(
        messageId: String?,
        selectionText: String? // выделенный текст, если его надо явно "процитировать"
    ): RerouteItemModel? {
        val t = treatmentRerouteInteractor.getReroutingTargets(
            clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID
        )
        // With no message id, the reroute targets are shown with an empty additional comment.
        val additionalComment = if (messageId == null) {
            ""
        } else {
            val messageEntity = interactor.getMessage(messageId)
            // The selected text, when given, replaces the message text. Anything over 8000
            // characters is cut to 7997 plus "...", so a 9000-character text becomes exactly 8000
            // characters.
            var text = messageFabric.create(messageEntity, 0, contactType, chatId, lastReadMessageId).let {
                selectionText ?: it.text
                // Сокращаем, если нужно
            }.let { str -> if (str.length > 8000) str.take(7997) + "..." else str }

            // Only the third element of the quote-recast result is kept. It is framed by two lines
            // of 20 "=" characters, each followed by a newline.
            text = "=".repeat(20) + "\n" + ChatFeedUtils.quoteStringRecast(
                text
            ).third + "\n" + "=".repeat(20) + "\n"

            text
        }

        // This returns null when no controller is attached, as well as when the controller returns
        // null.
        return withContext(coroutineContext) {
            controller?.showRerouteTargets(t, additionalComment)
        }
    }
}
