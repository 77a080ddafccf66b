package com.fenteno.desktop.notification.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationConferenceListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationP2PListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationSupportLineListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationTicketEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppP2pMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.notification.controller.NotificationController
import com.fenteno.desktop.notification.modeladapter.BaseModelFillAdapter
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.navigator.INotificationNavigation
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.withContext

/**
 * Pop-up notifications of the main window: turns the XMPP notification events into models through
 * the fill adapter of the platform, shows them, and opens the chat or ticket a click points at.
 */
class NotificationFragment @AssistedInject constructor(
    @Assisted private val navigation: INotificationNavigation,
    @Assisted private val ticketNavigation: ITicketNavigator,
    @Assisted private val agentWindowStateService: IAgentWindowStateService,
    @Assisted private val chatNavigator: IChatNavigator,
    private val notificationInteractor: INotificationInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val rdaInteractor: IRdaInteractor,
    private val applicationEventService: IApplicationEventService,
    private val ticketHistoryModelFabric: ITicketHistoryModelFabric,
    private val localeService: ILocale,
    private val soundUtils: ISoundUtils,
    notificationControllerFactory: NotificationController.Factory,
    defaultModelFillAdapterFactory: DefaultModelFillAdapter.Factory,
    macOSModelFillAdapterFactory: MacOSModelFillAdapter.Factory,
    override var logService: ILogService,
) : BaseFragment<NotificationController>(), XmppNotificationClientListener, XmppNotificationP2PListener,
    XmppNotificationConferenceListener, XmppNotificationSupportLineListener, XmppNotificationTicketEventListener,
    XmppP2pMessageReadEvent, XmppConferenceMessageReadEvent, XmppSupportLineMessageReadEvent {

    companion object {
        private const val TAG = "NotificationFragment"
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigation: INotificationNavigation,
            @Assisted ticketNavigation: ITicketNavigator,
            @Assisted agentWindowStateService: IAgentWindowStateService,
            @Assisted chatNavigator: IChatNavigator,
        ): NotificationFragment
    }

    /** The pop-ups' owner is the program's invisible stage, which stays shown while the main window is hidden to the tray. */
    private val popupStage = navigation.invisibleStage

    private val modelFillAdapter: BaseModelFillAdapter =
        if (isDefaultNotification()) defaultModelFillAdapterFactory.create() else macOSModelFillAdapterFactory.create()

    override val controller: NotificationController = notificationControllerFactory.create(this, popupStage)

    override val nameFragment: String
        get() = javaClass.name

    init {
        xmppInteractor.addXmppNotificationListener(this)
        // The read marks (this program's, or the user's other device's) take read messages off the unread pane.
        xmppInteractor.addXmppEventListener(this)
        controller.enableUnreadPanel(preferenceInteractor.paneUnreadMessageIsEnable())
        updateUnreadPanel()
        updateTicketPanel()
    }

    fun isDefaultNotification(): Boolean = preferenceInteractor.isDefaultNotification()

    /**
     * A message is shown only while notifications are on and its chat is not already in front of
     * the agent. The XMPP events come on their own threads: the pop-ups and panes change on the
     * fragment's (JavaFX) context.
     */
    private suspend fun show(model: NotificationModel?) {
        withContext(coroutineContext) { updateUnreadPanel() }
        if (model == null || !notificationInteractor.isGlobalNotificationsEnabled || !notificationInteractor.generalNotificationEnabled) return
        if (agentWindowStateService.agentIsFocused() && chatNavigator.isShowingChat(model.chatId)) return
        withContext(coroutineContext) {
            controller.show(model, notificationInteractor.soundEnabled)
        }
    }

    override suspend fun onClientMessageNotify(messageEntity: MessageEntity, userId: String, supportLineId: String) {
        show(modelFillAdapter.textMessage(messageEntity, EntityType.CLIENT_USER, userId, supportLineId))
    }

    /**
     * A line's own lines (a partner notification, the line's system lines) are written in the line's name: their model
     * takes the line, not an author looked up as an agent.
     */
    override suspend fun onSupportLineMessageNotify(messageEntity: MessageEntity, supportLineId: String) {
        val type = EntityType.RECEIVED_SUPPORT_LINE
        show(when {
            messageEntity !is SupportLineMessageEntity -> modelFillAdapter.textMessage(messageEntity, type, supportLineId, supportLineId)
            messageEntity.messageType == ChatMessageType.NOTIFICATION -> notificationInteractor.getNotification(
                messageEntity.text.substringAfter("<partner_notification_id>").substringBefore("</partner_notification_id>")
            )?.let { modelFillAdapter.partnerNotificationMessage(messageEntity, it, type, supportLineId) }
            messageEntity.isSystemMessage -> modelFillAdapter.systemMessage(messageEntity, type, supportLineId)
            else -> modelFillAdapter.textMessage(messageEntity, type, supportLineId, supportLineId)
        })
    }

    override suspend fun onP2PMessageNotify(messageEntity: MessageEntity) {
        show(modelFillAdapter.p2pMessage(messageEntity))
    }

    override suspend fun onConferenceMessageNotify(messageEntity: MessageEntity, conferenceID: String) {
        if (!notificationInteractor.getConferenceNotificationsEnabled(conferenceID)) return
        show(modelFillAdapter.conferenceMessage(messageEntity, conferenceID))
    }

    override suspend fun onTicketEventNotify(ticketID: String, currentUserId: String, lastReadTime: Long) {
        withContext(coroutineContext) { updateTicketPanel() }
    }

    override suspend fun onTicketEventNotify(messageEntity: TicketMessageEntity) {
        withContext(coroutineContext) { updateTicketPanel() }
        // An open and focused ticket window already shows the event.
        if (ticketNavigation.isWindowShowingAndFocused(messageEntity.ticketId)) return
        show(modelFillAdapter.ticketEvent(messageEntity))
    }

    override suspend fun updateTicketPanelEvent() {
        withContext(coroutineContext) { updateTicketPanel() }
    }

    override suspend fun onReadP2PMessage(readMessages: List<String>, authorID: String, receiverID: String) {
        withContext(coroutineContext) { updateUnreadPanel() }
    }

    override suspend fun onReadConferenceMessage(readMessages: List<String>, conferenceId: String, receiverID: String) {
        withContext(coroutineContext) { updateUnreadPanel() }
    }

    override suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
        withContext(coroutineContext) { updateUnreadPanel() }
    }

    fun openChat(model: NotificationModel) {
        openChat(model.chatId, chatContactType(model.chatType))
    }

    private fun chatContactType(type: EntityType): ChatContactType = when (type) {
        EntityType.CLIENT_USER, EntityType.CLOUD_CLIENT_USER, EntityType.PROVIDED_SUPPORT_LINE -> ChatContactType.CLIENT_USER
        EntityType.RECEIVED_SUPPORT_LINE, EntityType.CLOUD_RECEIVED_SUPPORT_LINE,
        EntityType.ADVERTISING_SUPPORT_LINE, EntityType.NOT_CONNECTED_SUPPORT_LINE -> ChatContactType.SUPPORT_LINE
        EntityType.CONFERENCE -> ChatContactType.CONFERENCE
        else -> ChatContactType.COLLEAGUE
    }

    private fun openChat(chatId: String, type: ChatContactType) {
        navigation.showApp()
        when (type) {
            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD ->
                chatNavigator.showClientChat(chatID = chatId, needAddToClientList = true, isFromNotification = true)
            ChatContactType.SUPPORT_LINE, ChatContactType.SUPPORT_LINE_CLOUD ->
                chatNavigator.showSupportLineChat(chatID = chatId, isFromNotification = true)
            else -> chatNavigator.showContactChat(chatID = chatId, chatIsGroup = type == ChatContactType.CONFERENCE, isFromNotification = true)
        }
    }

    fun openTicket(ticketId: String) {
        notificationInteractor.removeFromUnreadTicketsList(ticketId)
        ticketNavigation.showTicketStage(ticketId)
        updateTicketPanel()
    }

    /**
     * The pop-up was dragged; its place is kept by the pop-up itself for this session.
     */
    fun saveNewPosition(posX: Double, posY: Double) {
        logService.info(TAG, "Notification moved to $posX, $posY")
    }

    /** The unread pane opens the oldest unread chat, one a click. */
    fun onReadMessageSequentially() {
        notificationInteractor.getOlderUnreadChat()?.let { openChat(it.chatID, it.chatType) }
        updateUnreadPanel()
    }

    fun onNewMessagePaneClose() {
        controller.enableUnreadPanel(false)
    }

    /** The ticket pane opens the oldest ticket with unread events. */
    fun onReadTicketSequentially() {
        notificationInteractor.getOlderUnreadTicketId()?.let { openTicket(it) }
    }

    fun onNewTicketMessagePaneClose() {
        controller.enableTicketPanel(false)
    }

    fun clearNotifyFromChat(chatId: String) {
        controller.clearNotifyFromChat(chatId)
    }

    fun updateUnreadPanel() {
        val total = notificationInteractor.getTotalUnreadMessages()
        controller.refreshUnreadCounters(total, notificationInteractor.getTotalUnreadChats())
        controller.enableUnreadPanel(total > 0 && preferenceInteractor.paneUnreadMessageIsEnable())
    }

    fun updateTicketPanel() {
        val tickets = notificationInteractor.getTotalUnreadTickets()
        controller.refreshTicketCounters(tickets)
        controller.enableTicketPanel(tickets > 0)
    }

    override fun onDestroy() {
        xmppInteractor.removeXmppNotificationListener(this)
        xmppInteractor.removeXmppEventListener(this)
        controller.clearNotifyPane()
        super.onDestroy()
    }
}
