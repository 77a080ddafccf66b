package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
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
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * clientUserEntity is mutable, and every query below reads it on each call, so reassigning it
 * redirects later history, unread and send calls to the new client user.
 */
class ClientUserChatFragment(
    chatPageFragment: ChatPageFragment,
    override val navigator: IMainWindowFragmentNavigator,
    var clientUserEntity: ClientUserEntity,
    currentPageState: ChatPageState
) : BaseChatFragmentWithMessage<ClientUserChatController>(
    chatPageFragment,
    navigator,
    currentPageState
),
    IClientActions, ChatEventClientMessage, CallEventChangeCallState,
    RdaSessionStateChange, XmppPresenseListener, XmppNssEventListener, XmppSupportLineMessageEventListener, XmppShadowingEventListener
    ,XmppTreatmentQualityListener,
    XmppConnectionStateListener, XmppSupportLineListener, XmppUpdateCounterpartListener,XmppRdaConnectByPasswordAvailable,
    XmppSupportLineTicketKindUpdateEventListener, XmppCommentsEventListener, IBackgroundInstalledListener,
    XmppChatPinEvent {

    companion object {
        private const val TAG: String = "ClientUserChatFragment"
    }

    override val nameFragment: String
        get() = this::class.java.name
    override var controller: ClientUserChatController? = null

    @Inject
    override lateinit var interactor: ClientUserChatInteractor
    @Inject
    lateinit var supportLineInteractor: SupportLineChatInteractor
    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository
    @Inject
    lateinit var treatmentRerouteInteractor: ITreatmentRerouteInteractor

    @Inject
    lateinit var updateInteractor: IUpdateInteractor

    @Inject
    lateinit var statisticInteractor: IStatisticInteractor
    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    // LinkedHashMap keeps entries in insertion order.
    internal val hintsMessages = LinkedHashMap<String, List<HintForSpecialistEntity>>()
    // Null when no message's hints are open.
    internal var messageIdForOpenedHints: String? = null

    // Injection must run first: the @Inject fields are lateinit, so reading interactor or
    // updateInteractor before inject throws UninitializedPropertyAccessException.
    init {
        ConnectApplication.logicComponent.inject(this)
        interactor.addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        rdaInteractor.registerRdaEventListener(this)
        updateInteractor.addBackgroundFinishInstallUpdateListener(this)
    }

    // Every listener registered in init is removed here, before super.onDestroy. A listener added
    // in init without a matching removal here keeps the fragment referenced by that interactor
    // after it is destroyed.
    override fun onDestroy() {
        this.interactor.removeChatEventListener(this)
        this.xmppInteractor.removeXmppEventListener(this)
        this.callInteractor.unregisterCallEventListener(this)
        this.mediaInteractor.removeDeviceChangeListener(this)
        this.rdaInteractor.unregisterRdaEventListener(this)
        this.updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
        super.onDestroy()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // The join runs on bgDispatcher so showing the chat does not wait for it.
        launch(bgDispatcher) {
            joinToRoom()
        }
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // The controller is dropped on every hide, so code running after onAfterHide must handle a
        // null controller.
        this.controller = null
    }

    override fun getContactType(): ChatContactType {
        // Fixed for this fragment: it always handles CLIENT_USER chats.
        return ChatContactType.CLIENT_USER
    }


    // Keyed by subscriptionID, while the unread and cached-history calls are keyed by agent id
    // plus supportLineID.
    override fun getLastReadMessageId(): String {
        return interactor.getLastReadMessage(this.clientUserEntity.subscriptionID)
    }

    override fun hasUnreadMessages(): Boolean {
        // Reads the counter through the interactor on each call rather than from clientUserEntity;
        // any positive count means unread.
        return this.interactor.getClientUser(this.clientUserEntity.agentEntity.id, this.clientUserEntity.supportLineID).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        return this.interactor.getClientUser(this.clientUserEntity.agentEntity.id, this.clientUserEntity.supportLineID).unreadCounter
    }

    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistory(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryBeforeTime(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count,
            from
        )
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return interactor.getNewHistory(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count
        )
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        // Like getLastReadMessageId, this is keyed by subscriptionID rather than agent id and
        // support line.
        return this.interactor.loadMoreHistory(
            this.clientUserEntity.subscriptionID,
            from,
            direction,
            count
        )
    }


    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        // Joins before sending, so a send does not depend on the background join started in
        // onAfterShow having finished.
        this.joinToRoom()
        this.interactor.provideSendMessage(messageEntity, this.clientUserEntity)
    }

    override suspend fun writeMessageToCache(
        text: String,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity {
        return interactor.writeTextMessageToCache(
            text,
            this.clientUserEntity,
            linkInfo
        )
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(this.clientUserEntity, messageID)
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {
        // userId, supportLineId and receiverID are not checked; every listed id is marked read
        // here, and an empty list does nothing.
        readMessages.forEach {
            markMessageIsRead(it)
        }
    }


}
