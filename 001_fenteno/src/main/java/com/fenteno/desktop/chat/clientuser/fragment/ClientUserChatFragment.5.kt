package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientUserChatFragment(
    clientUserEntity: ClientUserEntity,
    private val interactor: IClientUserChatInteractor,
    private val currentUserRepository: ICurrentUserRepository,
    private val treatmentRerouteInteractor: ITreatmentRerouteInteractor,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val xmppUtils: XmppUtils,
    private val chatFeedUtils: IChatFeedUtils
) : BaseChatFragmentWithMessage<ClientUserChatController>(), IClientUserChatFragment {

    var clientUserEntity: ClientUserEntity = clientUserEntity
        private set

    override fun showActions() {
        getController()?.let {
            val actions = ClientChatActionsModel(
                isXmppConnected = getXmppInteractor().isConnected(),
                recipientIdCall = getCallInteractor().getRecipientId(),
                hasDevicesForCall = getCallInteractor().hasDevicesForCall(),
                supportLineForCall = getCallInteractor().getCallingSupportLineId(),
                user = getCallInteractor().getCurrentUser()
            )
            // Actions are stored before the emit is launched, so a collector reading them gets the
            // same instance. Nothing happens when there is no controller.
            setActions(actions)
            launch(coroutineContext) {
                getShowActionsFlow().emit(actions)
            }
        }
    }

    override fun showInfo() {
        val agent = clientUserEntity.agentEntity
        getController()?.showAvatar(agent.id, agent.avatarSmall, agent.fullName)
        getController()?.showInfo(
            clientUserEntity.agentEntity.fullName,
            agent.lastStatusChange?.let { statusDate ->
                val statusDateText = dateTimeLocaleUtils.dateTimeToLocalizedString(
                    statusDate,
                    if (statusDate.isToday) "HH:mm" else "d MMMM HH:mm"
                )
                getLocaleService().tr(
                    "chat.agent_status_subtitle_with_date",
                    xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus()),
                    statusDateText!!
                )
            }
                ?: xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus())
        )
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
        // Hints are reloaded in a coroutine, so the locale change does not wait for them.
        launch { processHintsForChat() }
    }

    private fun updateEntity(agentId: String, supportLineId: String): ClientUserEntity =
        interactor.getClientUser(agentId, supportLineId)

    internal fun joinToRoom() {
        try {
            interactor.joinClientUserChat(clientUserEntity)
        } catch (e: Exception) {
            // Join failures are only logged and never rethrown.
            getLogService().error("ReceivedLineChatFragment", "Error join to XMPP room - ${e.message}")
        }
    }

    override fun getChatAvatar(): String {
        // This returns an empty string when the support line is unknown or has no avatar.
        return interactor.getSupportLine(clientUserEntity.supportLineID)?.avatarSmall ?: ""
    }

    override suspend fun sendTypingMessage() {
        getInteractor().sendTypingEvent(clientUserEntity)
    }

    suspend fun putClientMessageToChat(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean
    ) {
        // When the flag is false, the message is handled whatever chat is currently selected.
        if (putOnlyInSelectedChat) {
            // The current chat id has the form "userId-supportLineId", so user "u1" on line "s2"
            // matches "u1-s2".
            if (isCurrentChatId("$userID-$supportLineID")) {
                onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
            }
        } else {
            onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
        }
    }

    fun getOpenWork(): Boolean = clientUserEntity.hasOpenedTreatment

    /**
     * Both the call recipient and the calling support line must match this chat.
     */
    fun getCanRerouteWork(): Boolean = getCallInteractor().getRecipientId() == clientUserEntity.agentEntity.id
            && getCallInteractor().getCallingSupportLineId() == clientUserEntity.supportLineID

    fun getCanCreateTicketWork(): Boolean {
        val kinds = interactor.getSupportLineTicketKindsFromCache(
            currentUserRepository.getCurrentUser().agentEntity.partnerOwnerId,
            clientUserEntity.supportLineID,
            false
        )
        return kinds.isNotEmpty()
    }

    fun getAccessToServiceDesk(): Boolean {
        val user = currentUserRepository.getCurrentUser()
        return user.accessToServiceDesk
    }

    fun getAllowAiHelpForSpec(): Boolean {
        val supportLine = interactor.getSupportLine(clientUserEntity.supportLineID)
        return supportLine?.isAllowAiHelpForSpec ?: false
    }

    fun isNotDeletedMessageByClientUser(messageId: String): Boolean =
        getSynchronizedItemsList()
            .firstOrNull { it.id == messageId }
            ?.let {
                // This is false when the message is not in the synchronized list, was written by
                // someone else, or is deleted.
                it.author.id == clientUserEntity.agentEntity.id && it.state != MessageState.DELETED
            } ?: false

    fun showHintsForMessage(message: BaseMessageModel) {
        getLogService().debug("DLOG", "Click for hints open on message!")
        getSideNavigator().showSideHints(message.id)
    }

    suspend fun getRerouteResult(messageId: String?, selectionText: String?): RerouteItemModel {
        val treatmentRerouteResult = treatmentRerouteInteractor.getReroutingTargets(
            clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID
        )
        // Without a message id the quote is empty, with no separator lines.
        val quote = if (messageId == null) {
            ""
        } else {
            val message = getInteractor().getMessage(messageId)
            val messageModel = getMessageFabric().create(
                message,
                0,
                getContactType(),
                getChatId(),
                getLastReadMessageId()
            )
            // A selection takes priority over the full message text. A 9000-character text becomes
            // its first 7997 characters plus "...", 8000 in all.
            val selectedText = selectionText ?: messageModel.text
            // Long comments are cut to 8000 characters, ellipsis included
            val messageText =
                if (selectedText.length > 8000) selectedText.take(8000 - 3) + "..." else selectedText

            // Only the third element of the recast result is used, framed above and below by lines
            // of twenty '=' characters.
            val quotedString = chatFeedUtils.quoteStringRecast(messageText)
            "====================\n" +
                    quotedString.third +
                    "\n====================\n"
        }

        // The reroute targets are fetched and the quote is built before this block runs, so the
        // lambda only returns a finished string.
        return withContext(coroutineContext) { getRerouteResultBlock(treatmentRerouteResult, this) { quote } }
    }

    /**
     * This runs on the background dispatcher. The returned Job lets the caller await or cancel the
     * reroute.
     */
    private fun onTreatmentRerouteToSpec(toAgentId: String, quote: String): Job = launch(getBgDispatcher()) {
        treatmentRerouteInteractor.rerouteToColleague(
            clientUserEntity.supportLineID,
            clientUserEntity.agentEntity.id,
            toAgentId,
            quote
        )
    }
}
