/*
 * Runs the chat page for one business contact. It supplies the shared chat base class with this
 * contact's id, its cached and loaded history, and its send, read and typing calls, passing each
 * one to the business-contact interactor. What the page shows depends on the contact's chatState:
 * request, cancel or accept panels until the state is NORMAL, then the full message panel with
 * call and remote-access actions. Listeners registered in init and removed in onDestroy deliver
 * business-contact, P2P message, presence, call, connection and pin events. When an event concerns
 * this contact, the entity is read again from the interactor and the page and actions are rebuilt
 * through the nullable controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventP2PMessage
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.ui.interfaces.actions.IColleagueActions
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ColleagueChatActionsModel
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.controller.BusinessContactChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.getStatusText
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * businessContactEntity is a var because updateEntity replaces it with a fresh copy from the
 * interactor. Every getter here reads that current copy, not the object passed to the constructor.
 */
class BusinessContactChatFragment(
    rootFragment: ChatPageFragment,
    private val navigator: IMainWindowFragmentNavigator,
    private var businessContactEntity: BusinessContactEntity,
    currentPageState: ChatPageState
) : BaseChatFragmentWithMessage<BusinessContactChatController>
    (
    rootFragment,
    navigator,
    currentPageState
),
    XmppBusinessContactEvents,
    ChatEventP2PMessage,
    XmppP2PMessageEventListener,
    IColleagueActions,
    XmppPresenseListener,
    CallEventChangeCallState,
    XmppConnectionStateListener,
    XmppChatPinEvent
{

    // Set by the inject call in init. It must be set before the listener registrations that follow
    // it there.
    @Inject
    lateinit var interactor: BusinessContactChatInteractor

    @Inject
    lateinit var colleagueChatInteractor: ColleagueChatInteractor

    @Inject
    lateinit var contactsInteractor: IContactsInteractor

    override var controller: BusinessContactChatController ?= null

    // Injection has to come first, because the lateinit interactors used on the next lines are
    // unset until it runs. The fragment registers itself with five sources, and onDestroy undoes
    // each of them.
    init {
        ConnectApplication.logicComponent.inject(this)
        interactor.addChatEventListener(this)
        colleagueChatInteractor.addChatEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        callInteractor.registerCallEventListener(this)
    }

    // Результат диалога удаления: 1 - подтверждение
    private val onHideBusinessContact: (Int) -> Unit = {
        if (it == 1)
            launch(bgDispatcher) {
                // Runs on bgDispatcher, so the request does not block the dialog callback that
                // triggered it.
                interactor.sendRequestHideBusinessContact(getChatId())
            }
    }

    // Removes the same five registrations made in init before the base cleanup runs. Without this,
    // the interactors would keep calling back into a destroyed fragment.
    override fun onDestroy() {
        interactor.removeChatEventListener(this)
        colleagueChatInteractor.removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        callInteractor.unregisterCallEventListener(this)
        super.onDestroy()
    }

    override fun canManagePinsInTheChat(): Boolean {
        return true
    }

    override fun getInteractor(): BaseChatInteractor {
        return interactor
    }

    override fun getContactType(): ChatContactType {
        return ChatContactType.BUSINESS
    }

    // The lookup is keyed by the contact's id, the same id returned by getChatId.
    override fun getLastReadMessageId(): String {
        return interactor.getLastReadMessage(businessContactEntity.id)
    }

    override suspend fun getCachedMessages(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        // All three cached-history reads are keyed by businessContactEntity.id. Each passes count
        // before from, which is the reverse of the order this method receives them in.
        return interactor.getCachedHistory(
            businessContactEntity.id,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return interactor.getCachedHistoryBeforeTime(
            businessContactEntity.id,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return interactor.getCachedHistoryAfterTime(
            businessContactEntity.id,
            count,
            from
        )
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity> {
        return interactor.getNewHistory(businessContactEntity.id, count)
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        // loadHistory takes from before direction and count, unlike the cached reads above.
        return interactor.loadHistory(
            businessContactEntity.id,
            from,
            direction,
            count
        )
    }

    // A chat id matches only the contact's id. It does not match agentEntity.id, which the event
    // handlers below compare against instead.
    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == businessContactEntity.id
    }

    override fun getChatId(): String {
        return businessContactEntity.id
    }

    // Reuses the existing controller while one is set. After onAfterHide clears it, the next call
    // builds a new controller bound to this fragment.
    override fun createController(): BusinessContactChatController {
        return if(controller != null) controller!!
        else BusinessContactChatController(this)
    }

    // The contact's id goes first only when the contact wrote the message. For contact "c1" and
    // current user "u1", a message by c1 gives "c1-u1", and a message by anyone else, including
    // u1, gives "u1-c1".
    override fun getChatIdForForward(messageAuthorId: String): String {
        return if(messageAuthorId == getChatId())
            "${messageAuthorId}-${getCurrentUserId()}"
        else "${getCurrentUserId()}-${getChatId()}"
    }

    // The open event carries both the chat id and the BUSINESS contact type. The close event below
    // carries only the chat id.
    fun onChatSearchMenuClick(){
        this.getAppEventsInteractor().fireEvent(
            ChatSearchEvents.ShowChatSearchEvent(
                getChatId(), getContactType()
            )
        )
    }

    fun onStopChatSearchMenuClick(){
        this.getAppEventsInteractor().fireEvent(
            ChatSearchEvents.CloseChatSearchEvent(getChatId())
        )
    }

    /**
    Запрос на добавление агента в список коллег
    - **/

    fun sendRequestToCloudContact(): Job {
        // Returns the Job so a caller can wait for or cancel the request.
        return launch(bgDispatcher){
            interactor.sendRequestAddBusinessContact(
                getChatId()
            )
        }
    }

    /**
     * Отмена запроса на добавление агента в список коллег
     * - **/

    fun sendCancelToCloudContact(): Job {
        return launch(bgDispatcher) {
            interactor.sendRequestCancelBusinessContact(getChatId())
        }
    }

    /**
     * Подтверждение добавление коллеги в список удаленных коллег
     * - **/

    fun sendAcceptToCloudContact(): Job {
        return launch(bgDispatcher) {
            interactor.sendRequestAcceptBusinessContact(getChatId())
            // Of the four request methods, only accept reloads the entity and rebuilds the page
            // and actions straight after sending. Request, cancel and hide do no refresh here.
            updateFragmentData()
        }
    }

    /**
     * Скрытие коллеги
     * - **/

    fun sendHideToCloudContact(): Job {
        return launch(bgDispatcher) {
            interactor.sendRequestHideBusinessContact(getChatId())
        }
    }

    fun sendRemoveToBusinessContact(){
        // The index of the chosen button is passed to onHideBusinessContact, which sends the hide
        // request only when that index equals 1.
        navigator.showNonBlockingDialog(
            title = tr("modal_dialog.remove"),
            msg = tr("modal_dialog.remove_colleague"),
            buttonModel = arrayOf(DialogButtonModel(tr("app.yes")),DialogButtonModel(tr("app.no")))
        ){
            onHideBusinessContact(it)
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Actions are shown before the page is displayed and shown again in onAfterShow, once
        // makeChatPage has set the panels.
        showActions()
    }

    /**
     * Показываем нужную коллоду страницу в зависимости от состояния контакта

     * - **/

    override fun onAfterShow() {
        super.onAfterShow()
        // The panels must be built before showActions, so the actions are computed for a page that
        // already matches the contact's state.
        makeChatPage()
        showActions()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Clearing the controller turns every controller?. call here into a no-op until
        // createController supplies a new one.
        controller = null
    }

    /**
     * Изменение вида в зависимости от статуса коллеги
     * - **/

    private fun makeChatPage(){
        // Drag and drop is enabled only in NORMAL. The three pending or requestable states each
        // show their own request panel instead of the message input.
        when (businessContactEntity.chatState){
            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showSendRequestButton()
            }
            BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showCancelRequestButton()
            }
            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showActionButtonsPanel()
            }
            BusinessContactChatState.NORMAL -> {
                setDragNDropEnabled(true)
                // This is skipped both while the forward dialog is open and when controller is
                // null, because null == false is false.
                if(controller?.isForwardDialogOpen() == false)
                    controller?.showNormalMessagePanel()
                controller?.showNormalTitleActions()
            }
            else -> {}
        }
    }

    override fun getNameFragment(): String {
        return this.javaClass.name
    }

    ///
    /// BEGIN Side info Part
    ///

    fun onSideInfoMenuItemClick(){
        navigator.toggleSide()
    }

    fun onCreateGroupWithColleague() {
        // Passes the agent's id, not the contact id used as the chat id.
        navigator.showCreatingGroupDialog(businessContactEntity.agentEntity.id)
    }

    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.run {
            showActions()
            // The model must be a ColleagueChatActionsModel, otherwise the cast throws. In a state
            // other than NORMAL, only the info menu items are set.
            val isNotNormalState : Boolean = (chatActionsModel as ColleagueChatActionsModel).isBusinessContactNotNormalState()
            if (isNotNormalState) {
                this.setInfoBusinessContactMenuItems()
            } else {
                // Qualified with the fragment so that the fragment's setMenuItems runs from inside
                // the controller's run block.
                this@BusinessContactChatFragment.setMenuItems(chatActionsModel as ColleagueChatActionsModel)
            }
            showMenuActions()
        }
    }

    // Does nothing without a controller. In NORMAL, the join-talk prompt is hidden and the model
    // drives setActions. In any other state, the menu items follow the connection state, the model
    // gets an extra true argument, and only info actions are shown.
    override fun showActions() {
        controller?.let {
            val chatActionsModel =
                if (businessContactEntity.chatState == BusinessContactChatState.NORMAL){
                    callInteractor.hideJoinTalk()
                    ColleagueChatActionsModel(
                        callInteractor.hasDevicesForCall(),
                        callInteractor.getRecipientId(),
                        callInteractor.getCurrentUser(),
                        callInteractor.getCurrentCallType(),
                        rdaInteractor.getRecipientId(""),
                        xmppInteractor.isConnected()
                    ).apply {setActions(this)}
                }else{
                    if(xmppInteractor.isConnected()){
                        it.setActiveMenuItems()
                    }else{
                        it.setInactiveMenuItems()
                    }
                    ColleagueChatActionsModel(
                        callInteractor.hasDevicesForCall(),
                        callInteractor.getRecipientId() ,
                        callInteractor.getCurrentUser(),
                        callInteractor.getCurrentCallType(),
                        rdaInteractor.getRecipientId(""),
                        xmppInteractor.isConnected(),
                        true,
                    ).apply {
                        it.setInfoBusinessContactActions()
                    }
                }
            // The emit is launched in a coroutine because showActions is not a suspend function
            // but emit is.
            launch(coroutineContext) {
                showActionsFlow.emit(chatActionsModel)
            }
        }
    }

    override fun showInfo() {
        // Without a lastStatusChange, the subtitle is just the status text. Otherwise the status
        // is combined with the change time, formatted as "HH:mm" if it was today or "d MMMM HH:mm"
        // for earlier days.
        val agent = businessContactEntity.agentEntity
        val lastStatusChange = agent.lastStatusChange
        controller?.let { it.showAvatar(agent.id, agent.avatarSmall, agent.fullName) }
        controller?.showInfo(
            agent.fullName,
            if (lastStatusChange == null)
                agent.sessionInfoEntity.getXmppStatus().getStatusText()
            else
                tr(
                    "chat.agent_status_subtitle_with_date",
                    agent.sessionInfoEntity.getXmppStatus().getStatusText(),
                    lastStatusChange.toLocalizedString(
                        if(lastStatusChange.isToday())"HH:mm" else "d MMMM HH:mm")
                    )
        )
    }

    ///
    /// END Side info Part
    ///

    /*<-------------------------------------MESSAGES EVENT--------------------------------------------->*/

    fun getChatState(): BusinessContactChatState {
        return businessContactEntity.chatState
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        // Marking read is sent only while the navigator reports the agent as focused; otherwise
        // the call does nothing.
        if(navigator.agentIsFocused()){
            interactor.markChatAsRead(
                businessContactEntity.id,
                getContactType(),
                messageID
            )
        }
    }
    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        // Sending and caching are addressed to the agent's id, whereas history reads use the
        // contact's id.
        interactor.provideSendMessage(
            messageEntity,
            businessContactEntity.agentEntity.id
        )
    }
    override suspend fun writeMessageToCache(
        text: String,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity? {
        return interactor.writeTextMessageToCache(
            text,
            businessContactEntity.agentEntity.id,
            linkInfo
        )
    }

    override suspend fun sendTypingMessage() {
        // The whole entity is passed, not just an id.
        interactor.sendTypingEvent(businessContactEntity)
    }

    /*<---------------------------------EVENTS LISTENERS----------------------------------------->*/

    /*<------------------------------------BusinessContactEvents--------------------------------------------->*/

    private fun updateEntity(){
        // The lookup uses the agent's id and replaces the entity reference. Code that keeps the
        // old object will not see the update.
        businessContactEntity = interactor.getBusinessContact(
            agentId = businessContactEntity.agentEntity.id)
    }

    override suspend fun onBusinessContactAdd(businessContactId: String) {
        // Business-contact events identify the contact by agent id, so the filter compares against
        // agentEntity.id.
        if(businessContactEntity.agentEntity.id == businessContactId)
            updateFragmentData()
    }

    override suspend fun onBusinessContactRemove(businessContactId: String) {
    }

    override suspend fun onBusinessContactAccept(businessContactId: String) {
        if(businessContactEntity.agentEntity.id == businessContactId)
            updateFragmentData()
    }

    override suspend fun onBusinessContactCancel(businessContactId: String) {
    }

    override suspend fun onBusinessContactHide(businessContactId: String) {
        // Unlike updateFragmentData, a hide rebuilds only the page, not the actions.
        if(businessContactEntity.agentEntity.id == businessContactId) {
            updateEntity()
            withContext(coroutineContext) {
                makeChatPage()
            }
        }
    }

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        if(businessContactEntity.agentEntity.id == businessContactId)
            updateFragmentData()
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        // Events for other contacts are ignored. For this one, data, page and actions are
        // refreshed first, then the header, because the name or status may have changed.
        if(businessContactEntity.agentEntity.id != businessContactId) return
        updateFragmentData()
        withContext(coroutineContext){
            showInfo()
        }
    }

    private suspend fun updateFragmentData() {
        // The entity must be replaced first, so that makeChatPage and showActions read the new
        // chatState. The view work then runs inside withContext(coroutineContext).
        updateEntity()
        withContext(coroutineContext) {
            makeChatPage()
            showActions()
        }
    }

    /*<----------------------------------OTHER EVENTS---------------------------------------------->*/

    private suspend fun putMessageToChat(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        // There are two filters. The sender must be this contact's id or the current user. Then
        // either end must be this chat. A message from a third party is dropped by the first
        // filter, and a message from the current user to another contact is dropped by the second.
        if(!((businessContactEntity.id == fromAgentId)
            || getCurrentUserId() == fromAgentId)) return
        if(!(isCurrentChatId(fromAgentId) || isCurrentChatId(toAgentId))) return
        addMessageToChat(messageEntity){
            //После принятия сообщения, пытаемся отметить его как прочитанное
            if(agentIsActiveState() &&
                navigator.isShowingChat(this@BusinessContactChatFragment)
                && isChatAtTheBottom()) {
                if(getCurrentUserId() != fromAgentId && messageEntity.state == MessageState.ORIGINAL)
                    this@BusinessContactChatFragment.newMessageSoundNotification()
                markChatAsRead(messageEntity.messageID)
            }
        }
    }

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
    }

    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // The message passes through the same filters as a new one. The read mark below is applied
        // to its id even when those filters drop it.
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(coroutineContext){
            markMessageIsRead(messageEntity.messageID)
        }
    }

    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(coroutineContext){
            markMessageIsRead(messageEntity.messageID)
        }
    }

    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
        // Actions are rebuilt after the change, and then the last-message summary is updated.
        withContext(coroutineContext) {
            showActions()
        }
        updateLastMessage()
    }

    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {
        // Each listed id is marked read. Author and receiver are not checked here.
        readMessages.forEach { markMessageIsRead(it) }
    }

    override suspend fun putP2PMessageToChat(
        message: MessageEntity,
        fromAgentID: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean
    ) {
        // With putOnlyInSelectedChat, the message is put only when its receiver is this chat.
        // Otherwise both filters in putMessageToChat decide.
        if(putOnlyInSelectedChat) {
            if(isCurrentChatId(toAgentId))
                putMessageToChat(message, fromAgentID, toAgentId)
        }else{
            putMessageToChat(message, fromAgentID, toAgentId)
        }
    }

    override fun onCallStartAction() {
        // Calls the agent's id with the COLLEAGUE call type and an empty third argument.
        startP2PCall(businessContactEntity.agentEntity.id)
    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // Pin events are matched on chatId, a different field from the id used by getChatId. The
        // handler only mirrors the event locally and sends nothing back.
        if (chatId != businessContactEntity.chatId) return
        this.businessContactEntity.run {
            pinnedPosition = position
            controller?.changePinState(true)
        }
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        if (chatId != businessContactEntity.chatId) return
        this.businessContactEntity.run {
            pinnedPosition = null
            controller?.changePinState(false)
        }
    }

    override val currentUserDepartmentID: String
        get() = ""

    /*<---------------------------OVERRIDE XMPPPRESENSE LISTENERS--------------------------->*/

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        //Обновляем статус коллеги
        if(agentId == businessContactEntity.agentEntity.id || isOwn) {
            // The entity is re-read only for the contact's own presence. A change in the user's
            // own presence still rebuilds actions and info, because call availability also depends
            // on the current user.
            if(agentId == businessContactEntity.agentEntity.id)
                updateEntity()
            withContext(coroutineContext) {
                showActions()
                showInfo()
            }
        }
    }

    /*<-----------------------------OVERRIDE CallEventListener------------------------------->*/

    override suspend fun changeCallState(callState: CallState) {
        // Any call-state change rebuilds the actions, since the call buttons depend on the active
        // recipient and call type.
        showActions()
    }

    /*<---------------------------------EVENTS LISTENERS END----------------------------------------->*/

    override fun hasUnreadMessages(): Boolean {
        // Reads the contact afresh from the interactor by its id rather than using the held
        // entity. The count is zero or more, so greater than zero means unread.
        return interactor.getBusinessContact(businessContactEntity.id).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        return interactor.getBusinessContact(businessContactEntity.id).unreadCounter
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilds the subtitle so the translated status text and date format follow the new
        // locale.
        showInfo()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // The base handling runs first. Only CONNECTED and DISCONNECTED rebuild the actions,
        // because they switch buttons between active and inactive; other states change nothing
        // here.
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        when(connectionState){
            ConnectionState.CONNECTED,
            ConnectionState.DISCONNECTED ->{withContext(coroutineContext){
                showActions()
            }}
            else -> {}
        }
    }

    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        // The pin request is passed as a block to the confirmation dialog. It targets the agent's
        // xmppJid with the P2P type and includes the message date.
        pinConfirmationDialog {
            interactor.setMessagePinned(
                businessContactEntity.agentEntity.xmppJid,
                messageModel.id,
                getChatIdForPinned(),
                ChatType.P2P,
                messageModel.date
            )
        }
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            // Same target and chat id as pinning, without a date.
            interactor.removePinFromMessage(businessContactEntity.agentEntity.xmppJid, messageModel.id, getChatIdForPinned(), ChatType.P2P)
        }
    }

    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            // Unlike single pin and unpin, this uses businessContactEntity.chatId directly and
            // closes the pinned dialog afterwards.
            interactor.removePinFromMessage(businessContactEntity.agentEntity.xmppJid, "00000000-0000-0000-0000-000000000000", businessContactEntity.chatId, ChatType.P2P)
            closePinnedDialog()
        }
    }

    override fun isAvailableChatForEdit(): Boolean {
        // Editing is allowed only once the contact is in NORMAL state.
        return businessContactEntity.chatState == BusinessContactChatState.NORMAL
    }

    override val fullNameChatEntity: String
        get() {
            return businessContactEntity.agentEntity.fullName
    }

    override fun setActions(chatActionsModel: ColleagueChatActionsModel) {
        // Call buttons follow three checks in order. If there is no active call and both sides and
        // devices are available, the no-call actions are shown. If there is an active COLLEAGUE
        // call with this agent, the active-call actions are shown. If anything is unavailable, the
        // actions are disabled. When a call with another recipient is active and everything is
        // available, no branch matches and the call buttons are only enabled.
        controller?.run {
            enableCallStartActions()
            if(chatActionsModel.isConnected)
                setActiveActionButtons()
            else
                setInactiveActionButtons()

            if(chatActionsModel.recipientId.isEmpty() && businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) && chatActionsModel.currentUser.availableForCall() && chatActionsModel.hasDevicesForCall)
                showCallActionWhenNoActiveCall()
            else if(chatActionsModel.recipientId == businessContactEntity.agentEntity.id && chatActionsModel.callType == CallType.COLLEAGUE)
                showCallActionWhenHasActiveCall()
            else if(!businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) || !chatActionsModel.currentUser.availableForCall() || !chatActionsModel.hasDevicesForCall) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
            }

            // Remote access is REMOTE_ACTIVE when a session with this agent exists. It is
            // REMOTE_READY when there is no other session, the agent allows it and the files
            // exist. In every other case, including offline, it is disabled.
            if(chatActionsModel.isConnected){
                if(rdaInteractor.checkExistRdaSession(businessContactEntity.agentEntity.id))
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                else if (chatActionsModel.recipientRdaId.isEmpty()  && businessContactEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles())
                    enableRdaAction(RdaButtonState.REMOTE_READY)
                else {
                    disableRdaAction()
                }
            }else{
                disableRdaAction()
            }
        }
    }

    override fun setMenuItems(chatActionsModel: ColleagueChatActionsModel) {

        // Follows the same call and remote-access checks as setActions, but applies them to menu
        // items. The remove item and the two separators are added in a fixed order around them.
        controller?.run {

            if(chatActionsModel.isConnected)
                setActiveMenuItems()
            else
                setInactiveMenuItems()

            if(chatActionsModel.recipientId.isEmpty() && businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) && chatActionsModel.currentUser.availableForCall() && chatActionsModel.hasDevicesForCall)
                showCallMenuItemsWhenNoActiveCall()
            else if(chatActionsModel.recipientId == businessContactEntity.agentEntity.id && chatActionsModel.callType == CallType.COLLEAGUE)
                showCallMenuItemsWhenHasActiveCall()
            else if(!businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) || !chatActionsModel.currentUser.availableForCall() || !chatActionsModel.hasDevicesForCall) {
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
            }

            enableRemoveMenuItems()
            addConnectionSeparatorMenuItem()

            if(chatActionsModel.isConnected){
                if(rdaInteractor.checkExistRdaSession(businessContactEntity.agentEntity.id))
                    enableRdaMenuItems(RdaButtonState.REMOTE_ACTIVE)
                else if (chatActionsModel.recipientRdaId.isEmpty()  && businessContactEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles())
                    enableRdaMenuItems(RdaButtonState.REMOTE_READY)
                else {
                    disableRdaMenuItems()
                }
            }else{
                disableRdaMenuItems()
            }
            addInformationSeparatorMenuItem()
        }
    }

    override fun startP2PCall(agentId: String) {
        // Always a COLLEAGUE call to the given agent with an empty third argument.
        callInteractor.startCall(CallType.COLLEAGUE, agentId, "")
    }

    override suspend fun startP2PRda(agentId: String, rdaQueryType: RdaQueryType) {
        // Start and stop both use the COLLEAGUE type and the given agent id.
        rdaInteractor.startRda(RdaType.COLLEAGUE, rdaQueryType, agentId)
    }

    override suspend fun stopP2PRda(agentId: String) {
        rdaInteractor.stopRda(RdaType.COLLEAGUE, agentId)
    }

    override fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    ) {
        // The password check runs only when the user allows remote access and showing the action
        // is permitted.
        if(userAvailableRDA && allowShowRdaAction)
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
    }

    /**
     * Метод закрепления/открепления чата с коллегой; если контакт не в списке коллег, показывает уведомление
     * */

    fun pinChat()
    {
        // A contact not yet added can't be pinned; a notice is shown instead. Otherwise the pin
        // state is toggled.
        when (getChatState()) {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST ->{
                navigator.showNotify?.invoke(tr("list_notify.add_to_list"))
            }
            else -> {
                val isPinned = !isPinnedChat()
                if (isPinned) {
                    // The local position is set before the request, so isPinnedChat reports the
                    // new state immediately. A later onPinChat event replaces the 0 with the
                    // reported position.
                    businessContactEntity.pinnedPosition = 0
                } else {
                    businessContactEntity.pinnedPosition = null
                }
                interactor.setPinChat(isPinned, businessContactEntity.chatId, PinType.P2P, null)
            }
        }
    }

    /**
     * Метод Возвращает состояние закрепленности чата с коллегой
     * */

    fun isPinnedChat(): Boolean{
        // A chat counts as pinned whenever a position is set, including position 0.
        return businessContactEntity.pinnedPosition != null
    }

}
