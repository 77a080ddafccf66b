/*
 * Shows one conference (group) chat inside the chat page. It gives the shared message fragment
 * conference-specific history loading, sending, read-marking and pinning through
 * ConferenceChatInteractor. It also reacts to XMPP, call, device and pin events. Most events swap
 * the held conferenceEntity for a fresh one from interactor.getConference, then rebuild the header
 * through showInfo and the call buttons and menu through showActions. showActions wraps the entity
 * and the call state in a ConferenceChatActionsModel and applies it through setConferenceActions
 * (and setConferenceMenuItems via prepareAndShowActions). The controller exists only while shown,
 * so each UI step goes through controller?.run and is skipped once onAfterHide has cleared it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.SystemMessageType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventConferenceMessage
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactUpdate
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.ui.interfaces.actions.IConferenceActions
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ConferenceChatActionsModel
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.controller.ConferenceChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.MessageAuthorModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * conferenceEntity is a var: handlers replace it with a freshly read copy, so code holding an
 * older reference will not see later changes.
 */
class ConferenceChatFragment(val rootFragment: ChatPageFragment,
                             private val navigator: IMainWindowFragmentNavigator,
                             private var conferenceEntity: ConferenceEntity,
                             currentPageState : ChatPageState) :
        BaseChatFragmentWithMessage<ConferenceChatController>(
                rootFragment,
                navigator,
                currentPageState
        ), CallEventChangeCallState, XmppPresenseListener,
        XmppConferenceMessageEventListener, IConferenceActions, ChatEventConferenceMessage,
        XmppConferenceManageEventListener, XmppBusinessContactUpdate, XmppConferenceEventListener,
        XmppConferencePermissionChangeEventListener, XmppConferenceManageMembersEventListener,
        XmppCallSubjectEventListener, DeviceEventChangeListener, XmppConnectionStateListener,
        XmppChatPinEvent  {

    /**
     * Stays null until createController builds it and is set back to null in onAfterHide, so every
     * controller?.run block becomes a no-op while the fragment is hidden.
     */
    override var controller: ConferenceChatController? = null

    override fun getNameFragment(): String {
        return this::class.java.name
    }
    /**
     * Filled by the inject call at the start of init; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var interactor: ConferenceChatInteractor

    fun canVisibleMessagePanel(): Boolean {
        return conferenceEntity.isConferenceClosed
    }

    /**
     * Injection must come first because the next lines use the injected interactors. Drag and drop
     * starts disabled for a closed conference. The fragment then subscribes to chat, call, XMPP
     * and device events; onDestroy undoes each subscription.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        dragNDropEnabled = !conferenceEntity.isConferenceClosed
        interactor.addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
    }

    /**
     * With full history allowed, the chat is excluded from the loaded set before the base attach
     * runs, so the exclusion is in place for whatever super.onFirstAttach does.
     */
    override fun onFirstAttach() {
        if (conferenceEntity.allowViewFullHistory)
            xmppInteractor.excludeChatAsLoaded(conferenceEntity.id)
        super.onFirstAttach()
    }

    /**
     * Runs after the base so the controller set up there can receive the actions; showActions does
     * nothing if controller is still null.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // From here on, event handlers leave the UI untouched until the next createController.
        controller = null
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Joining runs on the background dispatcher. joinToRoom catches and logs its own
        // exceptions, so a failed join does not cancel the coroutine.
        launch(bgDispatcher) {
            joinToRoom()
        }
        // Re-evaluated on each show because the entity may have been replaced (for example closed)
        // while hidden.
        dragNDropEnabled = !conferenceEntity.isConferenceClosed
    }

    /**
     * Mirrors the four registrations in init so no listener outlives the fragment.
     */
    override fun onDestroy() {
        interactor.removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        super.onDestroy()
    }

    override fun getInteractor(): BaseChatInteractor {
        return interactor
    }

    override fun getContactType(): ChatContactType {
        return ChatContactType.CONFERENCE
    }

    override fun canSendFiles(): Boolean {
        return !conferenceEntity.isConferenceClosed
    }

    override fun getLastReadMessageId(): String {
        return interactor.getLastReadMessage(conferenceEntity.id)
    }

    /**
     * Reads the counter from a fresh interactor lookup rather than the held entity, so it stays
     * current even when conferenceEntity is stale.
     */
    override fun hasUnreadMessages(): Boolean {
        return interactor.getConference(conferenceEntity.id).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        return interactor.getConference(conferenceEntity.id).unreadCounter
    }

    /**
     * The three cached readers differ only in direction relative to from; all are answered from
     * the local cache for this conference.
     */
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity> {
        return interactor.getCachedHistory(conferenceEntity, count, from)
    }

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity> {
        return interactor.getCachedHistoryBeforeTime(conferenceEntity, count, from)
    }

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity> {
        return interactor.getCachedHistoryAfterTime(conferenceEntity, count, from)
    }

    /**
     * Unlike the cached readers, these two fetch by conference id through the interactor's history
     * loading.
     */
    override suspend fun loadLastMessages(count: Int): List<MessageEntity> {
        return interactor.getNewHistory(conferenceEntity.id, count)
    }

    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        return interactor.loadHistory(conferenceEntity.id, from, direction, count)
    }

    /**
     * If a call is already running in the conference the user joins it. Otherwise the base start
     * action runs first and then a CONFERENCE call is started for this id.
     */
    override fun onCallStartAction() {
        if (conferenceEntity.hasActiveCall())
            callInteractor.joinConferenceTalk(conferenceEntity.id)
        else {
            super.onCallStartAction()
            callInteractor.startCall(CallType.CONFERENCE, conferenceEntity.id)
        }

    }

    /**
     * Keeps the local pinnedPosition in step with server events so isPinnedChat and pinChat see
     * the current state.
     */
    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        conferenceEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        conferenceEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    /**
     * The side info panel can only be toggled while the conference is open.
     */
    fun onSideInfoMenuItemClick(){
        if (!conferenceEntity.isConferenceClosed)
            navigator.toggleSide()
    }

    fun onChatSearchMenuClick(){
        appEventsInteractor
                .fireEvent(ChatSearchEvents.ShowChatSearchEvent(
                        getChatId(),
                        getContactType()
                ))
    }

    fun onStopChatSearchMenuClick() {
        appEventsInteractor.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    /**
     * The callback acts only on index 1: it hides the join-talk prompt before leaving. Any other
     * index does nothing.
     */
    fun onExitConferenceMenuClick(){
        navigator.showNonBlockingDialog(tr("modal_dialog.exit_conference_title"),
            tr("modal_dialog.exit_conference_text"),
            DialogButtonModel(tr("app.yes")),
            DialogButtonModel(tr("app.no"))) { index ->
            when (index) {
                // Hiding the join prompt first keeps it from offering a call in a conference the
                // user has just left.
                1 -> {
                    callInteractor.hideJoinTalk()
                    interactor.leaveConference(conferenceEntity.id)
                }
            }
        }
    }

    /**
     * Same dialog pattern as exit: only index 1 closes the conference.
     */
    fun onConferenceCloseMenuClick(){
        navigator.showNonBlockingDialog(tr("modal_dialog.exit_conference_title"),
            tr("modal_dialog.close_conference_text"),
            DialogButtonModel(tr("app.yes")),
            DialogButtonModel(tr("app.no"))) { index ->
            when (index) {
                1 -> {
                    interactor.closeConference(conferenceEntity.id)
                }
            }
        }
    }

    fun onAddMembersToGroup(){
        navigator.showAddingToGroupDialog(conferenceEntity.id)
    }

    /**
     * Joins the room before every send. Join errors are only logged, so the message is still
     * handed to the interactor if joining fails.
     */
    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        joinToRoom()
        interactor.provideSendMessage(messageEntity, conferenceEntity.id)
    }

    override suspend fun writeMessageToCache(text : String, linkInfo : LinkedMessageInfo?): MessageEntity? {
        return interactor.writeTextMessageToCache(text,conferenceEntity.id,linkInfo)
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(conferenceEntity.id, messageID)
    }

    /**
     * Only the current user's own presence changes refresh the entity and actions; other agents'
     * presence is ignored here.
     */
    override suspend fun updatePresence(agentId: String, xmppResource: String, agentXmppStatus: XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus) {
        if (isOwn) {
            conferenceEntity = updateEntity(conferenceEntity.id)
            showActions()
        }
    }

    /**
     * Any call state change rebuilds the actions, because meInCall and recipientId come from
     * callInteractor at build time.
     */
    override suspend fun changeCallState(callState : CallState) {
        showActions()
    }

    /**
     * Events for other conferences are ignored; a match re-reads the entity so hasActiveCall
     * reflects the new subject state.
     */
    override suspend fun updateCallSubject(conferenceId : String, subjectCall : Boolean) {
        if (conferenceId == conferenceEntity.id){
            conferenceEntity = updateEntity(conferenceEntity.id)
            showActions()
        }
    }

    /**
     * The ids are not checked against conferenceId; each one is passed to markMessageIsRead.
     */
    override suspend fun onReadConferenceMessage(readMessages: List<String>, conferenceId: String, receiverID : String) {
        readMessages.forEach {  messageId ->
            markMessageIsRead(messageId)
        }
    }

    /**
     * After the message is added, the sound and read mark need all three: the agent is active,
     * this chat is on screen and the list is scrolled to the bottom. The sound also needs another
     * author, an ORIGINAL message state and conference notifications enabled. Example: the user's
     * own message at the bottom is marked read silently.
     */
    override suspend fun onReceivedConferenceReplicaMessage(messageEntity: MessageEntity, conferenceId: String) {
        if (conferenceId == conferenceEntity.id){
            addMessageToChat(messageEntity) {
                if (agentIsActiveState() && navigator.isShowingChat(this) && isChatAtTheBottom()){
                    if (currentUserId != messageEntity.authorID &&  messageEntity.state == MessageState.ORIGINAL && notificationInteractor.getConferenceNotificationsEnabled(conferenceId))
                        newMessageSoundNotification()
                    markChatAsRead(messageEntity.messageID)
                }
            }
        }
    }

    override suspend fun onReplicaConferenceEditMessage(messageEntity: MessageEntity, conferenceId: String) {
        if (conferenceId == conferenceEntity.id){
            editOrRemoveMessage(messageEntity, conferenceId)
            // Runs on the fragment's own context so the view model callback fires where the list
            // UI expects it; a message not in the list gives null and nothing is invoked.
            withContext(coroutineContext) {
                val messageVm = getMessageViewModelByIdOrNull(messageEntity.messageID)
                messageVm?.updateMessage?.invoke()
            }
        }
    }

    override suspend fun onReplicaConferenceRemoveMessage(messageEntity: MessageEntity, conferenceId: String) {
        if (conferenceId == conferenceEntity.id){
            editOrRemoveMessage(messageEntity, conferenceId)
            withContext(coroutineContext) {
                val messageVm = getMessageViewModelByIdOrNull(messageEntity.messageID)
                messageVm?.removeMessage?.invoke()
            }
        }
    }

    /**
     * Shared by edit and remove. The changed entity goes back through addMessageToChat, then the
     * callback applies the same sound and read rules as a new message. It also refreshes the list
     * dates and the last-message preview.
     */
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity, conferenceId: String) {
        addMessageToChat(messageEntity) {
            if (agentIsActiveState() && navigator.isShowingChat(this) && isChatAtTheBottom()) {
                if (currentUserId != messageEntity.authorID &&  messageEntity.state == MessageState.ORIGINAL && notificationInteractor.getConferenceNotificationsEnabled(conferenceId))
                    newMessageSoundNotification()
                markChatAsRead(messageEntity.messageID)
            }
            withContext(coroutineContext) {
                (messageList ?: return@withContext).updateDate()
            }
            updateLastMessage()
        }
    }

    /**
     * Toggles from the local state, updating pinnedPosition (0 when pinning) before the server
     * request. The onPinChat and onUnpinChat events later set the real position.
     */
    fun pinChat() {
        val currentPinState = isPinnedChat()
        if (!currentPinState) {
            conferenceEntity.pinnedPosition = 0
        } else {
            conferenceEntity.pinnedPosition = null
        }
        interactor.setPinChat(!currentPinState, conferenceEntity.chatId, PinType.GROUP, null)
    }

    /**
     * A chat counts as pinned whenever pinnedPosition holds any value, including 0.
     */
    fun isPinnedChat() = conferenceEntity.pinnedPosition != null

    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == conferenceEntity.id
    }

    override fun getChatId(): String {
        return conferenceEntity.id
    }

    /**
     * Reuses the live controller if one exists, so repeated calls while shown do not create a
     * second one.
     */
    override fun createController(): ConferenceChatController? {
        return controller ?: ConferenceChatController(this)
    }

    override fun getChatIdForForward(messageAuthorId: String): String {
        return getChatId()
    }

    /**
     * Closed conferences are never joined. Any exception from the join is logged and dropped, so
     * callers carry on.
     */
    private fun joinToRoom() {
        if (!conferenceEntity.isConferenceClosed)
            try {
                interactor.joinToRoom(interactor.currentUser.id, conferenceEntity.id, conferenceEntity.xmppDomain)
            } catch (faEx: Exception) {
                LogUtils.error("ConferenceChatFragment", "Error join to XMPP room - ${faEx.message}")
            }
    }

    /**
     * Header texts come from tr, so they are rebuilt after the locale changes.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
    }

    /**
     * Order matters: showActions builds the button state before the menu items are set from the
     * same kind of model. The cast assumes the model passed in is a ConferenceChatActionsModel.
     */
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.run {
            showActions()
            setConferenceMenuItems(chatActionsModel as ConferenceChatActionsModel)
            showMenuActions()
        }
    }

    /**
     * meInCall is true only if the user is a member, a call is in progress and the call's
     * recipient is this conference. Example: a non-NONE state with recipientId equal to another
     * chat id gives false. The model is applied to the buttons at once and also emitted on
     * showActionsFlow for other subscribers.
     */
    override fun showActions() {
        controller?.run {
            val meInCall = if (conferenceEntity.currentUserMemberEntity != null){
                callInteractor.currentCallState != CallState.NONE && callInteractor.recipientId == conferenceEntity.id
            }else
                false
            val chatActionsModel = ConferenceChatActionsModel(conferenceEntity,
                    xmppInteractor.isConnected,
                    meInCall,
                    callInteractor.recipientId,
                    callInteractor.currentUser,
                    callInteractor.hasDevicesForCall(),
                    conferenceEntity.membersIDs.count())
            setConferenceActions(chatActionsModel)
            launch(coroutineContext) {
                showActionsFlow.emit(chatActionsModel)
            }
        }
    }

    override fun showInfo() {
        controller?.run {
            showAvatar(conferenceEntity.id, conferenceEntity.avatarSmall, conferenceEntity.name)
            // A closed conference shows the closed label instead of the member count.
            showInfo(conferenceEntity.name, if (conferenceEntity.isConferenceClosed) tr("chat.label_closed_conference") else tr("chat.label_members", conferenceEntity.membersIDs.count()))
            showTitleIcon(conferenceEntity.isConferenceClosed)
        }
    }

    /**
     * Returns a new entity from the interactor and does not change conferenceEntity; callers
     * assign it themselves.
     */
    private fun updateEntity(conferenceId: String): ConferenceEntity {
        return interactor.getConference(conferenceId)
    }

    /**
     * Refreshes the entity first so both showInfo (on the fragment context) and showActions read
     * the new data.
     */
    private suspend fun updateInfo() {
        conferenceEntity = updateEntity(conferenceEntity.id)
        withContext(coroutineContext) { showInfo() }
        showActions()
    }

    override fun getChatAvatar(): String {
        return conferenceEntity.avatarSmall
    }

    override suspend fun sendTypingMessage() {
        interactor.sendTypingEvent(conferenceEntity)
    }

    /**
     * With putOnlyInSelectedChat the message is delivered only when isCurrentChatId accepts the
     * entity's chatId; otherwise it always goes to the replica handler, which still filters by id.
     */
    override suspend fun putConferenceMessageToChat(message: MessageEntity, conferenceEntity: ConferenceEntity, putOnlyInSelectedChat: Boolean) {
        if (putOnlyInSelectedChat){
            if (isCurrentChatId(conferenceEntity.chatId))
                onReceivedConferenceReplicaMessage(message, conferenceEntity.id)
        } else
            onReceivedConferenceReplicaMessage(message, conferenceEntity.id)
    }

    /**
     * The header is refreshed before the rename's system message is added, marked read and
     * reflected in the last-message preview on the background dispatcher.
     */
    override suspend fun onChangeConferenceName(conferenceID: String, newConferenceName : String, message: MessageEntity) {
        if (conferenceEntity.id == conferenceID) {
            updateInfo()
            withContext(bgDispatcher) {
                addHistoryMessage(message)
                markChatAsRead(message.messageID)
                updateLastMessage()
            }
        }
    }

    /**
     * One ADD_TO_GROUP system message is created per member id, all with the same timestamp; only
     * the last one is marked read. An empty members list makes last() throw
     * NoSuchElementException.
     */
    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {
        if (conferenceEntity.id == conferenceID){
            updateInfo()
            withContext(bgDispatcher) {
                val currentTime = DateTime.now()
                val messages = members.map { s ->
                    MessageEntity.systemMessage(currentTime,
                            s,
                            conferenceEntity.id,
                            "",
                            null,
                            SystemMessageType.ADD_TO_GROUP)
                }
                messages.forEach { message -> addHistoryMessage(message) }
                markChatAsRead(messages.last().messageID)
                updateLastMessage()
            }
        }
    }

    /**
     * Same flow as adding members, with REMOVE_FROM_GROUP messages; an empty list likewise makes
     * last() throw.
     */
    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        if (conferenceEntity.id == conferenceID){
            updateInfo()
            withContext(bgDispatcher) {
                val currentTime = DateTime.now()
                val messages = members.map { s ->
                    MessageEntity.systemMessage(currentTime,
                            s,
                            conferenceEntity.id,
                            "",
                            null,
                            SystemMessageType.REMOVE_FROM_GROUP)
                }
                messages.forEach { message -> addHistoryMessage(message) }
                markChatAsRead(messages.last().messageID)
                updateLastMessage()
            }
        }
    }

    /**
     * Builds one author model from the refreshed entity and assigns it to every loaded item whose
     * author id equals the conference id. Each avatar redraw is launched on the fragment's
     * context.
     */
    override suspend fun onAvatarChange(conferenceID: String) {
        if (conferenceEntity.id == conferenceID) {
            updateInfo()
            val avatar = MessageAuthorModel(conferenceEntity.id,
                    conferenceEntity.avatarOriginal,
                    conferenceEntity.avatarSmall,
                    conferenceEntity.name,
                    false)
            withContext(bgDispatcher) {
                (messageList ?: return@withContext ).updateFullList?.forEach { item ->
                    if (item.author.id == conferenceID) {
                        item.author = avatar
                        launch(this@ConferenceChatFragment.coroutineContext) { item.updateAvatar?.invoke() }
                    }
                }
            }
        }
    }

    /**
     * When the full-history option flips, the shown items and the cached messages for the chat are
     * dropped and the pin carousel is rebuilt; the header and actions are refreshed in both cases.
     */
    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        if (conferenceEntity.id == conferenceID){
            if (allowToFullHistoryChanged) {
                withContext(bgDispatcher) {
                    removeAllItems { interactor.deleteMessagesByChatId(conferenceID) }
                }
                firstInitPinCarousel()
            }
            updateInfo()
        }
    }

    /**
     * Drag and drop is disabled first, then the closed entity is loaded and any open dialog is
     * closed before the panels switch to the closed layout.
     */
    override suspend fun onConferenceClose(conferenceID: String) {
        if (conferenceEntity.id == conferenceID) {
            dragNDropEnabled = false
            conferenceEntity = updateEntity(conferenceID)
            withContext(coroutineContext) { navigator.closeDialog() }
            updatePanelsOnCloseConference()
        }
    }

    /**
     * The message panel is hidden only when isForwardDialogOpen returns false; if controller is
     * null the comparison is false and the panel is left alone. The side panel is hidden and
     * actions rebuilt, which clears them for a closed conference.
     */
    private suspend fun updatePanelsOnCloseConference() {
        withContext(coroutineContext) {
            showInfo()
            if (controller?.isForwardDialogOpen() == false) {
                controller?.hideMessagePanel()
            }
            navigator.hideSide()
            showActions()
        }
    }

    /**
     * On creation the entity is re-read and the shown and cached messages are cleared, all on the
     * background dispatcher.
     */
    override suspend fun onConferenceCreate(conferenceID: String) {
        if (conferenceEntity.id == conferenceID) {
            withContext(bgDispatcher) {
                conferenceEntity = updateEntity(conferenceID)
                removeAllItems { interactor.deleteMessagesByChatId(conferenceID) }
            }
        }
    }

    /**
     * A change of admin refreshes header and actions, since admin rights decide the close and exit
     * items, and then clears the shown and cached messages.
     */
    override suspend fun onPermissionChange(conferenceID: String, oldAdminId: String, newAdminId: String) {
        if (conferenceEntity.id == conferenceID){
            conferenceEntity = updateEntity(conferenceID)
            withContext(coroutineContext) { showInfo() }
            showActions()
            withContext(coroutineContext) {
                removeAllItems { interactor.deleteMessagesByChatId(conferenceEntity.id) }
            }
        }
    }

    /**
     * The base handler always runs; only CONNECTED and DISCONNECTED refresh the info, and a closed
     * conference then gets the closed panel layout again.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            updateInfo()
            if (conferenceEntity.isConferenceClosed)
                updatePanelsOnCloseConference()
        }
    }

    /**
     * Pinning waits for confirmation and then sends the message id and date as a GROUP chat pin,
     * addressed by the conference's XMPP JID.
     */
    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        pinConfirmationDialog {
            interactor.setMessagePinned(conferenceEntity.xmppJid,messageModel.id,getChatIdForPinned(), ChatType.GROUP, messageModel.date)
        }
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(conferenceEntity.xmppJid,messageModel.id,getChatIdForPinned(), ChatType.GROUP)
        }
    }

    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            // The nil UUID stands for all pinned messages of the chat
            interactor.removePinFromMessage(conferenceEntity.xmppJid, "00000000-0000-0000-0000-000000000000", getChatIdForPinned(), ChatType.GROUP)
            // The pinned-messages dialog closes only once the confirmed request has been sent.
            closePinnedDialog()
        }
    }

    /**
     * Runs on the background dispatcher. It builds one author model for the agent, marked as a
     * member when the id is in membersIDs. It rebuilds the system messages from the cache (as many
     * as the list holds) so texts naming the agent refresh. Then it replaces the author on copies
     * of that agent's items and pushes them through updateItems.
     */
    override suspend fun updateAgent(agentId: String, isOwn : Boolean) {
        withContext(bgDispatcher) {
            val agent = interactor.getAgent(agentId).let {
                MessageAuthorModel(it.id, it.avatarOriginal, it.avatarSmall, it.fullName, conferenceEntity.membersIDs.contains(it.id))
            }
            getCachedMessages(count = synchronizedItemsList.size).filter { it.isSystemMessage }
                    .let { createMessagesModelList(it) }.also {
                        updateItems(it)
                    }
            synchronizedItemsList.filter { it.author.id == agentId }.map { item ->
                (item.copy() as BaseMessageModel).apply {
                    author = agent
                }
            }.also {
                updateItems(it)
            }
        }
    }

    /**
     * Only the conference admin may pin or unpin messages here.
     */
    override fun canManagePinsInTheChat(): Boolean {
        return conferenceEntity.isCurrentUserAdmin
    }

    /**
     * A business contact update is handled as an update of the agent with the same id.
     */
    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        updateAgent(businessContactId, false)
    }

    override fun isAvailableChatForEdit(): Boolean {
        return !conferenceEntity.isConferenceClosed
    }

    override fun getFullNameChatEntity(): String {
        return conferenceEntity.conferenceName
    }

    /**
     * Buttons are active only while connected. The join-talk prompt is hidden when no call runs or
     * the conference is closed. For an open conference the first branch needs no current call, a
     * user available for calls, devices, and a member count from 2 up to the limit. Example: 1
     * member with recipientId empty fails the first test and also differs from the id, so the
     * third branch disables call start.
     */
    override fun setConferenceActions(conferenceChatActionsModel: ConferenceChatActionsModel) {
        controller.run {
            this?.run {
                if (conferenceChatActionsModel.isConnected)
                    setActiveActionButtons()
                else
                    setInactiveActionButtons()
                if (!conferenceChatActionsModel.entity.hasActiveCall() || conferenceChatActionsModel.entity.isConferenceClosed)
                    callInteractor.hideJoinTalk()
                if (!conferenceChatActionsModel.entity.isConferenceClosed) {
                    setAllActionButtons()
                    enableCallStartActions()
                    showTooltipCall()
                    if (conferenceChatActionsModel.recipientId.isEmpty() &&
                            conferenceChatActionsModel.currentUserEntity.availableForCall() &&
                            conferenceChatActionsModel.hasDevicesForCall &&
                            conferenceChatActionsModel.countConfMembers <= callInteractor.getMaxConfCallCountMembers() &&
                            conferenceChatActionsModel.countConfMembers > 1)
                        // Waits for any running showChatJob so the join prompt is decided only
                        // after the chat finished showing. The prompt appears only if a call is
                        // active and this chat is on screen.
                        launch(coroutineContext) {
                            rootFragment.showChatJob?.let {
                                if (it.isActive)
                                    it.join()
                            }
                            if (conferenceChatActionsModel.entity.hasActiveCall() && navigator.isShowingChat(conferenceChatActionsModel.entity.chatId))
                                callInteractor.showJoinTalk(conferenceChatActionsModel.entity.id)
                            showCallActionWhenNoActiveCall()
                        }
                    else if (conferenceChatActionsModel.recipientId == conferenceChatActionsModel.entity.id) {
                        callInteractor.hideJoinTalk()
                        showCallActionWhenHasActiveCall()
                    } else if (conferenceChatActionsModel.recipientId != conferenceChatActionsModel.entity.id) {
                        disableCallStartActions()
                        // The tooltip about the member limit appears only when the count is over
                        // the limit and the client is connected; otherwise it is hidden.
                        if (conferenceChatActionsModel.countConfMembers > callInteractor.getMaxConfCallCountMembers()) {
                            if (conferenceChatActionsModel.isConnected)
                                showTooltipMaxMembersCallRestriction()
                            else
                                hideTooltipMaxMembersCallRestriction()
                        }
                        showCallActionWhenNoActiveCall()
                    }
                } else
                    clearActions()
            }
        }
    }

    /**
     * Mirrors the button branches for the call menu items. A non-admin gets the exit item and an
     * admin the close item, which also gets whether any call is running. Adding members is enabled
     * for admins, or for everyone when allowAddMembersByMembers is set. A closed conference clears
     * all menu items.
     */
    override fun setConferenceMenuItems(conferenceChatActionsModel: ConferenceChatActionsModel) {
        controller.run {
            this?.run {
                if (conferenceChatActionsModel.isConnected)
                    setActiveMenuItems()
                else
                    setInactiveMenuItems()
                if (!conferenceChatActionsModel.entity.isConferenceClosed) {
                    enableCallStartMenuItems()
                    if (conferenceChatActionsModel.recipientId.isEmpty() &&
                            conferenceChatActionsModel.currentUserEntity.availableForCall() &&
                            conferenceChatActionsModel.hasDevicesForCall &&
                            conferenceChatActionsModel.countConfMembers <= callInteractor.getMaxConfCallCountMembers() &&
                            conferenceChatActionsModel.countConfMembers > 1)
                        showCallMenuItemsWhenNoActiveCall()
                    else if (conferenceChatActionsModel.recipientId == conferenceChatActionsModel.entity.id)
                        showCallMenuItemsWhenHasActiveCall()
                    else if (conferenceChatActionsModel.recipientId != conferenceChatActionsModel.entity.id) {
                        disableCallStartMenuItems()
                        showCallMenuItemsWhenNoActiveCall()
                    }
                    if (!conferenceChatActionsModel.entity.isCurrentUserAdmin){
                        showExitFromGroupMenuItem(conferenceChatActionsModel.meInCall, conferenceChatActionsModel.isConnected)
                    }else{
                        showCloseGroupMenuItem(conferenceChatActionsModel.entity.hasActiveCall() || conferenceChatActionsModel.meInCall,
                                conferenceChatActionsModel.isConnected)
                    }
                    if (conferenceChatActionsModel.entity.allowAddMembersByMembers || conferenceChatActionsModel.entity.isCurrentUserAdmin)
                        enableAddGroupAction()

                    addConnectionSeparatorMenuItem()
                    addInformationSeparatorMenuItem()
                } else
                    clearMenuItems()
            }
        }
    }

}
