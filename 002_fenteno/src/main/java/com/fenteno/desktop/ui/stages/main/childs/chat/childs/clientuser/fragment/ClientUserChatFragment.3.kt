package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.data.enums.XmppStatus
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
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.events.RdaSessionStateChange
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientUserChatFragment : BaseChatFragmentWithMessage<ClientUserChatController>(), IClientActions,
    ChatEventClientMessage, CallEventChangeCallState, RdaSessionStateChange,
    XmppPresenseListener, XmppNssEventListener, XmppSupportLineMessageEventListener, XmppShadowingEventListener,
    XmppTreatmentQualityListener, XmppConnectionStateListener, XmppSupportLineListener,
    XmppUpdateCounterpartListener, XmppRdaConnectByPasswordAvailable, XmppSupportLineTicketKindUpdateEventListener,
    XmppCommentsEventListener, IBackgroundInstalledListener, XmppChatPinEvent {

    /**
     * Must be assigned before any handler below runs, or each access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clientUserEntity: ClientUserEntity
    private var controller: ClientUserChatController? = null

    fun onStartRemote(rdaQueryType: RdaQueryType) = launch {
        // Without RDA files the action is disabled instead of started; starting runs on
        // bgDispatcher.
        if (rdaInteractor.hasRdaFiles()) {
            withContext(bgDispatcher) {
                onStartRemoteInBackground(rdaQueryType)
            }
        } else {
            controller?.disableRdaAction()
        }
    }

    fun onStopRemote() = launch {
        clientUserStopRda(
            clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID
        )
    }

    fun onRDAButtonContextMenuShow() {
        getAvailableRdaByPassword()
    }

    fun onMoreActionClick() {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLineKinds = ticketDataInteractor.getSupportLineTicketKindsFromCache(
            currentUser.agentEntity.partnerOwnerId,
            clientUserEntity.supportLineID,
            false,
        )

        // Ticket items need both service desk access and at least one cached ticket kind for this
        // support line.
        if (currentUser.accessToServiceDesk && supportLineKinds.isNotEmpty()) {
            controller?.showCreateTicketMenuItems()
        } else {
            controller?.hideCreateTicketMenuItems()
        }

        getAvailableRdaByPassword()
    }

    private fun getAvailableRdaByPassword() {
        // Reset to unavailable before the asynchronous check, so a stale answer never stays shown;
        // onConnectByPasswordAvailable turns it back on.
        controller?.setRemoteWithPasswordAvailable(false)
        checkAvailableRdaByPassword(
            clientUserEntity.agentEntity.id,
            clientUserEntity.agentEntity.availableRDA(),
            allowShowRdaButton
        )
    }

    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        // Answers for other users are dropped, as the check can report about any agent.
        if (clientUserEntity.agentEntity.id == userID) {
            withContext(coroutineContext) {
                controller?.setRemoteWithPasswordAvailable(connectByPassword)
            }
        }
    }

    /**
     * Read on every access, so each check sees the current RDA permission.
     */
    private val allowShowRdaButton: Boolean
        get() = rdaInteractor.allowRdaAction()

    /**
     * A finished install may change which actions are possible, so they are redrawn.
     */
    override fun onBackgroundInstallFinish() {
        showActions()
    }

    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }


    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus,
    ) {
        // Presence for other agents is ignored, except our own session's, since our status also
        // decides which actions are shown.
        if (agentId != clientUserEntity.agentEntity.id && !isOwn) return

        // Only this chat's agent needs its entity reloaded; our own presence changes only refresh
        // actions and info.
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity = updateEntity(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID
            )
        }
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }
}
