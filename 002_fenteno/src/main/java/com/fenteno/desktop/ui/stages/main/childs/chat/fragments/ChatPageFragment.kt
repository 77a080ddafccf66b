/*
 * Runs the chat page, which coordinates a contact list, the open chat fragment, a side info panel
 * and up to three overlay dialogs (pinned messages, group creation, message forwarding). Requests
 * to open a chat come from the list (through the ICallbackOpenChatExecutor callbacks) or from
 * showChat, and go through chatForId or chatForEntity. chatForEntity either returns early because
 * that chat is already open, or launches showChatCoroutine on a Job kept in showChatJob. Lifecycle
 * calls are forwarded to the list, chat and side fragments, and the navigator's dialog callbacks
 * are installed on show and removed on hide. Each dialog show registers this page as an XMPP
 * listener, each close removes it, and drag and drop is turned off while a dialog is open.
 * Keyboard handlers turn key presses into KeyCodeEvents fired through appEventsInteractor, and
 * most of them do nothing while a navigator dialog is showing.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.GroupDialogType
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.controllers.ChatPageController
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.fragment.CreatingGroupDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.toLocal

import java.io.File

import javafx.beans.property.DoubleProperty

import javax.inject.Inject

import kotlin.Pair

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

/**
 * Takes the list fragment and the navigator from its creator, and implements the listener
 * interfaces so that XMPP conference events, navigator agent activity events and the list's
 * open-chat callbacks reach this page.
 */
class ChatPageFragment(

    val list: BaseContactListPageFragment<*,*>,
    val navigator: IMainWindowFragmentNavigator,

    ):  AppBaseNullableControllerFragment<ChatPageController, ChatPageFragment>(), IPage,

    XmppConferenceEventListener, AgentActivityEventListener, ICallbackOpenChatExecutor {

    /**
     * Set to null in onAfterHide, so every controller?. call in this class does nothing until a
     * controller is assigned again. It is also null while init runs, because this initializer runs
     * before the init block.
     */
    override var controller:  ChatPageController? =  null

    /**
     * Injected fields are filled by ConnectApplication.logicComponent.inject(this) at the start of
     * init and must not be read before that.
     */
    @Inject
    lateinit var xmppInteractor: IXmppInteractor
    @Inject
    lateinit var callInteractor: ICallInteractor
    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor
    @Inject
    lateinit var chatEntityInteractor: IChatEntityInteractor

    /**
     * Created in init and released in onDestroy. Every use goes through ?. or a null check, so
     * calls after destruction do nothing.
     */
    internal var sideInfo: ChatSideFragment? = null

    /**
     * The open chat fragment, or null when no chat is open. isOpenChat() is just a null test on
     * it. hideChat and onDestroy destroy the fragment before clearing this field.
     */
    internal var chat: BaseChatFragment<*>? = null

    /**
     * Each dialog field is non-null exactly while that dialog is shown. The is*Opened queries and
     * the escape and typing handlers rely on this to decide which dialog to act on.
     */
    internal var pinnedMessageDialog: PinnedMessageDialogFragment? = null

    internal var creationGroupDialog: CreatingGroupDialogFragment? = null

    internal var forwardMessageDialog: ForwardMessageDialogFragment? = null

    internal val showChatMutex = Mutex()

    var unreadChats: Int = 0

    /**
     * The same instance is handed to the list in init, so the list and this page read and write
     * one shared state object.
     */
    var currentPageState = ChatPageState()

    /**
     * Holds the coroutine last launched by chatForEntity. onBeforeHide cancels it so a pending
     * chat open does not finish on a hidden page.
     */
    var showChatJob: Job? = null

    internal var chatOpenProcess: String? = null

    companion object {
        private const val TAG = "ChatPageFragment"
    }

    /**
     * Delegates to the open chat and returns null when no chat is open.
     */
    fun getMessage(messageID: String): BaseMessageModel? = chat?.getMessage(messageID)

    /**
     * Runs in a coroutine and does nothing unless the open chat is a client user chat.
     */
    fun sendSelectedHint(requestId: String, hintId: String) = launch {
        val currentChat = chat as? ClientUserChatFragment ?: return@launch
        currentChat.getInteractor().sendSelectedHint(requestId, hintId)
    }

    /**
     * The caller must make sure the open chat is a ClientUserChatFragment. The unchecked cast
     * throws when chat is null or of another kind.
     */
    fun setHintToInputField(text: String) { (chat as ClientUserChatFragment).setHintToInputField(text) }

    /**
     * Does nothing for chats without a message area, such as when chat is null.
     */
    fun showQuoteForHint(messageId: String, text: String, author: String, authorId: String, date: String) {
        if (chat !is BaseChatFragmentWithMessage<*>) return
        (chat as BaseChatFragmentWithMessage<*>).showQuoteForHint(messageId, text, author, authorId, date)
    }

    /**
     * controller is still null here, so the controller attach calls inside attachControls do
     * nothing. onBeforeShow attaches the chat, list and side to the controller again.
     */
    init {

        // Must run first, because the injected interactors are used by the callbacks and methods
        // that follow.
        ConnectApplication.logicComponent.inject(this)

        // When a side panel dialog closes, focus returns to the chat, but only for chats that have
        // a message field.
        sideInfo = ChatSideFragment(navigator).apply {
            setDoAfterDialogClosed {
                val currentChat = chat
                if (currentChat != null && currentChat is BaseChatFragmentWithMessage<*>) {
                    currentChat.requestFocus()
                }
            }
        }
        attachControls()

        navigator.addAgentActivityEventListener(this)

        // From here on, the list sends open-chat requests back to callbackOpenChatById and
        // callbackOpenChatByEntity.
        list.setOpenChatExecutor(this)
        list.setCurrentPageState(currentPageState)

        chatOpenProcess = ""
    }

    /**
     * Called from onAfterShow and undone by removeNavigationMethod in onBeforeHide, so the
     * navigator can open or close these dialogs, and show chats, only while this page is shown.
     */
    private fun installNavigationMethod() {
        navigator.setShowPinnedMessageDialog { chatID ->
            showPinnedMessage(chatID)
        }
        navigator.setShowCreatingGroupDialog { chatId ->
            showCreatingGroupDialog(chatId)
        }
        // Adding members reuses the group creation dialog with type ADDING_TO_EXISTING_GROUP and
        // no default member.
        navigator.setShowAddingToGroupDialog { conferenceID ->
            showCreatingGroupDialog(dialogType = GroupDialogType.ADDING_TO_EXISTING_GROUP, conferenceID = conferenceID)
        }
        navigator.setCloseCreatingGroupDialog { byUsed -> closeCreatingGroupDialog(byUsed) }
        navigator.setShowForwardMessageDialog { messages, chatName, isGroupChat, chatId, chatType ->
            showForwardDialog(messages, chatName, isGroupChat, chatId, chatType)
        }
        navigator.setCloseForwardMessageDialog { byUsed -> closeForwardDialog(byUsed) }
        // After the pinned dialog closes, the current chat is subscribed again to file download
        // and upload updates and its download progress job is restarted, so file progress keeps
        // reaching the chat.
        navigator.setClosePinnedMessageDialog {
            closePinnedDialog()
            val currentChat = getCurrentChatFragment()
            if (currentChat != null) {
                currentChat.getFileInteractor()?.subscribeToDownloadUpdates(currentChat)
                currentChat.initDownloadProgressJob()
                currentChat.getFileInteractor()?.subscribeToUploadProgress(currentChat)
                currentChat.getFileInteractor()?.subscribeToUploadUpdates(currentChat)
            }
        }
        navigator.setCanBeShowChat(true)
    }

    /**
     * Clears every callback set in installNavigationMethod and blocks chat showing until the page
     * is shown again.
     */
    private fun removeNavigationMethod() {
        navigator.setShowPinnedMessageDialog(null)
        navigator.setShowForwardMessageDialog(null)
        navigator.setShowCreatingGroupDialog(null)
        navigator.setShowAddingToGroupDialog(null)
        navigator.setCloseForwardMessageDialog(null)
        navigator.setCloseCreatingGroupDialog(null)
        navigator.setClosePinnedMessageDialog(null)
        navigator.setCanBeShowChat(false)
    }

    /**
     * Reads sideInfo into a local so the null check and the attach call see the same value.
     */
    private fun attachControls() {
        val sideInfo = sideInfo
        if (sideInfo != null) {
            controller?.attachSide(sideInfo)
        }
        controller?.attachList(list)
        list.setOpenChatExecutor(this)
        list.onFirstAttach()
    }


    /**
     * Turned off while any dialog is open and back on when each dialog closes.
     */
    fun setDragNDropEnabled(value: Boolean) {
        if (value) {
            controller?.bindDragNDrop()
        } else {
            controller?.unbindDragNDrop()
        }
    }

    /**
     * The side panel is opened or closed only when a chat is open. The list's maximum size is
     * corrected in every case.
     */
    fun sideInfoChangeState(isSideOpen: Boolean){
        if (isOpenChat()){
            if (isSideOpen) sideInfo?.open()
            else sideInfo?.close()
        }
        controller?.correctMaxListMaximumSize(isChatSideOpened = isSideOpen)
    }

    /**
     * Only client user chats have hints, so other chat kinds return before the coroutine is
     * launched.
     */
    fun sideHintCloseEvent() {
        if (isOpenChat()){
            if (!(chat is ClientUserChatFragment)) return
            launch(coroutineContext) { (chat as ClientUserChatFragment).clearOpenedHints() }
        }
    }

    /**
     * Builds a hints tab for messageId and gives it a callback that updates both the message
     * marker and the side tab whenever the hint count changes.
     */
    fun showHintsTab(messageId: String) {
        if (isOpenChat()){
            // The marker count is hintCount only when the client has an opened treatment and the
            // message is not older than the treatment start; in every other case it is 0.
            val hintsTab = SideInfoHintsFragment(messageId) { hintMessageID, hintCount ->
                val newBagCount = (chat as? ClientUserChatFragment)?.let {
                    val client = it.getClientUserEntity()
                    val messageDateTime = it.getMessageDateTime(hintMessageID)
                    // Example: treatment started at 10:00 local time, message at 10:05 and
                    // hintCount 3 gives a marker of 3. A message at 09:55 gives 0.
                    if (client.getHasOpenedTreatment() && messageDateTime != null
                        && client.getTreatmentInitialized()!!.toLocal() <= messageDateTime) hintCount
                    else 0
                } ?: 0
                (chat as? ClientUserChatFragment)?.setHintsCountOnMarker(hintMessageID, newBagCount)
                // The side tab always shows the raw hintCount, not the filtered marker value.
                sideInfo?.setHintTabHintsCount(hintCount)
            }
            // The tab is attached first, then the message is marked as having open hints, then the
            // tab is handed to the side panel.
            hintsTab.onFirstAttach()
            (chat as? ClientUserChatFragment)?.setHintsOpenedForMessage(messageId)
            sideInfo?.showHintsTab(hintsTab)
        }
    }

    /**
     * Works only when the side panel currently shows conference info. If the side is open and
     * already shows this member, the side is toggled instead, which closes it.
     */
    fun showConferenceMemberTab(conferenceId: String, agentId: String) = launch {
        (sideInfo?.getCurrentSideInfoFragment() as? SideInfoConferenceFragment)?.also {
            if (navigator.isSideInfoOpen()) {
                if (it.isCurrentChildTabMember(agentId)) return@launch navigator.toggleSide()
                // Side already open: the page is updated in place and no further callback is
                // needed.
                it.updateConferenceMemberPage(conferenceId, agentId) { }
            } else {
                // Side closed: the member page is updated first, then the side is shown from the
                // completion callback.
                it.updateConferenceMemberPage(conferenceId, agentId) { navigator.showSide() }
            }
        }
    }

    fun clearHintsEvent() { sideInfo?.clearHintsEvent() }

    /**
     * Compares against the open chat's id. It is false when no chat is open.
     */
    fun isCurrentChat(chatID: String): Boolean  = isOpenChat(chatID)
    fun isCurrentChat(otherChat: BaseChatFragment<*>) = otherChat == this.chat

    /**
     * A non-null chatID takes priority and goes through the list. The entity is used only when
     * chatID is null.
     */
    fun showChat(chatEntity: IChatEntity?, chatID: String?, needAddToList: Boolean, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null) {
        if (chatID != null) chatForId(chatID, needAddToList, linkedMessageEvent)
        else chatForEntity(chatEntity)
    }

    /**
     * Looks the id up in a fixed order (client, colleague, conference, business contact, connected
     * support line, advertising support line) and the first match wins. If nothing matches,
     * chatForEntity receives null.
     */
    override fun callbackOpenChatById(
        id: String,
        needLoadHistoryOnFirstAttach: Boolean
    ) {
        val chatEntity =
            chatEntityInteractor.getClient(id)
                ?: chatEntityInteractor.getColleague(id)
                ?: chatEntityInteractor.getConference(id)
                ?: chatEntityInteractor.getBusinessContact(id)
                ?: chatEntityInteractor.getConnectedSupportLine(id)
                ?: chatEntityInteractor.getAdvertisingSupportLine(id)
        chatForEntity(chatEntity, needLoadHistoryOnFirstAttach)
    }

    override fun callbackOpenChatByEntity(
        chat: IChatEntity?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    ) { chatForEntity(chat, linkedMessageEvent = linkedMessageEvent) }

    /**
     * Focus goes back through requestFocus only when the dialog's close callback reports the value
     * 10.
     */
    fun showSendFileDialog(text: String, files: List<File>, doSendFiles: (List<File>, String) -> Unit, requestFocus: () -> Unit) {

        navigator.showNonBlockingDialog(
            dialog = SendFileDialogFragment(navigator, text, files, doSendFiles, requestFocus),
        ) {
            if (it == 10) requestFocus()
        }
    }

    /**
     * Closes the forward and pinned dialogs first, so only the group dialog stays open. Repeated
     * calls do not create a second dialog; they only focus the existing one.
     */
    private fun showCreatingGroupDialog(defaultMemberID: String = "", dialogType: GroupDialogType = GroupDialogType.CREATING_NEW_GROUP, conferenceID: String = "") {
        forwardMessageDialog?.closeDialog()
        pinnedMessageDialog?.closeDialog()
        if (creationGroupDialog == null) {
            creationGroupDialog = CreatingGroupDialogFragment(navigator, defaultMemberID, dialogType, conferenceID).apply {
                setDoAfterDialogClose {
                    // After this dialog closes, a ChatSearchKeyCodeEvent is fired with no open
                    // chat and no chat id.
                    this@ChatPageFragment.appEventsInteractor.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(false, null, null))
                }
                onBeforeShow()
                this@ChatPageFragment.controller?.showCreatingGroupDialog(this)
                onAfterShow()
            }
            setDragNDropEnabled(false)
        }
        creationGroupDialog?.requestFocus()
        // Registers for XMPP events so onConferenceClose can close this dialog when its conference
        // is closed.
        xmppInteractor.addXmppEventListener(this)
    }

    /**
     * Runs the hide steps in order (listener removal, onBeforeHide, controller detach,
     * onAfterHide, onDestroy) before clearing the field. Focus returns to the chat only when the
     * user closed the dialog.
     */
    private fun closeCreatingGroupDialog(byUser: Boolean) {
        val dialog = creationGroupDialog ?: return
        xmppInteractor.removeXmppEventListener(this)
        dialog.onBeforeHide()
        controller?.closeCreatingGroupDialog(dialog)
        dialog.onAfterHide()
        dialog.onDestroy()
        creationGroupDialog = null
        if (byUser) chat?.requestFocus()
        setDragNDropEnabled(true)
    }

    /**
     * Creates the dialog only when a chat is open and no pinned dialog exists. Most callbacks look
     * up the current chat fragment when they run instead of holding on to currentChat.
     */
    private fun showPinnedMessage(chatId: String) {
        val currentChat = chat
        if (currentChat != null && pinnedMessageDialog == null) {
            pinnedMessageDialog = PinnedMessageDialogFragment(
                navigator = navigator,
                chatID = chatId,
                chatInteractor = currentChat.getInteractor(),
                chatType = currentChat.getContactType(),
                unpinMessage = {
                    val messageFragment = getCurrentChatFragment() as? BaseChatFragmentWithMessage<*>
                    messageFragment?.unpinMessageProcess(it)
                },
                unpinAllMessage = {
                    val messageFragment = getCurrentChatFragment() as? BaseChatFragmentWithMessage<*>
                    messageFragment?.unpinAllMessageProcess()
                },
                forwardMessage = {
                    if (it.isNotEmpty()) {
                        // Conference and received line chats are flagged as group chats. The chat
                        // id for forwarding is derived from the author of the first selected
                        // message.
                        val chatFragment = getCurrentChatFragment() as? BaseChatFragmentWithMessage<*>
                        chatFragment?.showForwardMessageDialog(it,
                            chatFragment.getFullNameChatEntity(),
                            chatFragment is ConferenceChatFragment || chatFragment is ReceivedLineChatFragment,
                            chatFragment.getChatIdForForward(it.first().getAuthor().getId()),
                            chatFragment.getChatType()
                        )
                    }
                },
                goToMessage = {
                    val messageFragment = getCurrentChatFragment() as? BaseChatFragmentWithMessage<*>
                    messageFragment?.goToPinnedMessage(it.getId(), it.getDate())
                },
                canManagePins = { currentChat.canManagePinsInTheChat() },
            ).apply {
                onBeforeShow()
                this@ChatPageFragment.controller?.showPinnedDialog(this)
                onAfterShow()
            }
            setDragNDropEnabled(false)
        }
        xmppInteractor.addXmppEventListener(this)
    }

    /**
     * As with group creation, a second call only refocuses the dialog that is already open.
     */
    private fun showForwardDialog(messages: List<BaseMessageModel>, chatName: String, isGroupChat: Boolean, chatId: String, chatType: ChatType) {
        if (forwardMessageDialog == null) {
            forwardMessageDialog = ForwardMessageDialogFragment(navigator, messages, chatName, isGroupChat, chatId, chatType).apply {
                setDoAfterDialogClose {
                    this@ChatPageFragment.appEventsInteractor.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(false, null, null))
                }
                onBeforeShow()
                this@ChatPageFragment.controller?.showForwardDialog(this)
                onAfterShow()
            }
            setDragNDropEnabled(false)
        }
        forwardMessageDialog?.requestFocus()
        xmppInteractor.addXmppEventListener(this)
    }

    /**
     * Same teardown order as closeCreatingGroupDialog, including refocusing the chat only when the
     * user closed the dialog.
     */
    private fun closeForwardDialog(byUser: Boolean) {
        val dialog = forwardMessageDialog ?: return
        xmppInteractor.removeXmppEventListener(this)
        dialog.onBeforeHide()
        controller?.closeForwardDialog(dialog)
        dialog.onAfterHide()
        dialog.onDestroy()
        forwardMessageDialog = null
        if (byUser) chat?.requestFocus()
        setDragNDropEnabled(true)
    }

    /**
     * Unlike the other two close methods, this one never returns focus to the chat.
     */
    private fun closePinnedDialog() {
        val dialog = pinnedMessageDialog ?: return
        xmppInteractor.removeXmppEventListener(this)
        dialog.onBeforeHide()
        controller?.closePinnedDialog(dialog)
        dialog.onAfterHide()
        dialog.onDestroy()
        pinnedMessageDialog = null
        setDragNDropEnabled(true)
    }

    override fun getNameFragment(): String = this.javaClass.name

    fun getDividerProperty(): DoubleProperty { return navigator.getDividerPosition() }

    fun markChatAsRead() { chat?.markChatAsRead() }

    fun prepareAndSendFiles(files: List<File>) {
        (chat as? IUploadFileSupport)?.prepareFilesToSend(files)
    }
    /**
     * True only when the open chat has a message area and that message field is showing. A null
     * chat gives false.
     */
    fun isAcceptSendFiles(): Boolean = chat.let { it is BaseChatFragmentWithMessage<*> && it.isMessageFieldShowing() }

    fun getCurrentChatFragment(): BaseChatFragment<*>? { return chat }

    private fun getCurrentSideInfo(): ChatSideFragment? { return sideInfo }

    /**
     * Hides the join-talk view, forwards the hide to the chat, list and side, then unbinds the
     * divider and removes the navigator callbacks so nothing drives the page while it is hidden.
     */
    override fun onBeforeHide() {

        callInteractor.hideJoinTalk()

        chat?.onBeforeHide()
        list.onBeforeHide()
        sideInfo?.onBeforeHide()
        controller?.unbindDivider()
        removeNavigationMethod()

        controller?.clearChangeableNodes()

        // Cancels any chat opening still in progress.
        showChatJob?.cancel()
        showChatJob = null


    }

    /**
     * Detaches the dialog root views before dropping the controller. onBeforeShow adds them back
     * to the next controller.
     */
    override fun onAfterHide() {
        list.onAfterHide()
        chat?.onAfterHide()
        sideInfo?.onAfterHide()
        forwardMessageDialog?.rootView?.also {
            controller?.removeDialogRootView(it)
        }
        creationGroupDialog?.rootView?.also {
            controller?.removeDialogRootView(it)
        }
        controller = null
    }

    /**
     * Navigator callbacks become active only after all children have finished showing.
     */
    override fun onAfterShow() {
        list.onAfterShow()
        chat?.onAfterShow()
        sideInfo?.onAfterShow()
        installNavigationMethod()
    }

    fun restoreChatViewPosition() { chat?.restoreChatViewPosition() }
    fun setVisibleChat() { chat?.setVisibleChat() }

    /**
     * Registers this page as the navigator's current chat page before the children are prepared.
     */
    override fun onBeforeShow() {
        navigator.setCurrentChat(this)
        controller?.bindDivider()
        list.onBeforeShow()
        // runBlocking blocks the calling thread until onBeforeShowChat returns.
        chat?.also{ runBlocking { onBeforeShowChat(it) }  }
        sideInfo?.onBeforeShow()

        // Reattaches the chat, the list, the side and any open dialog root views, since
        // onAfterHide detached the dialogs and cleared the controller.
        getCurrentChatFragment()?.also {
            controller?.attachChat(it, false)
        }
        controller?.attachList(list)
        getCurrentSideInfo()?.also { controller?.attachSide(it) }

        forwardMessageDialog?.also {
            controller?.addDialogRootView(it.rootView)
        }
        creationGroupDialog?.also {
            controller?.addDialogRootView(it.rootView)
        }

    }

    /**
     * A message draft is saved before the chat is destroyed, unless the edit pane is open.
     */
    override fun onDestroy() {
        navigator.removeAgentActivityEventListener(this)
        list.setOpenChatExecutor(null)
        list.onDestroy()
        chat?.also {
            if (it is BaseChatFragmentWithMessage<*> && !it.isEditPaneOpen()) { it.saveMessageDraft() }
            it.onDestroy()
        }
        chat = null
        sideInfo?.onDestroy()
        sideInfo = null
        super.onDestroy()
    }

    /**
     * Propagates the locale change to every child that exists and to any open group or forward
     * dialog.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        list.onLocaleChange()
        chat?.onLocaleChange()
        sideInfo?.onLocaleChange()
        creationGroupDialog?.onLocaleChange()
        forwardMessageDialog?.onLocaleChange()
    }

    // contact and messages

    private fun chatForEntity(
        entity: IChatEntity?,
        needLoadHistoryOnFirstAttach: Boolean = true,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
    ) {
        // A null entity is treated as type INDEFINITE. canChangeTypeOfChat is true only for the
        // listed pairs of fragment kind and entity type, where the same chat has to be shown by a
        // different fragment.
        val newChatType = entity?.getType() ?: EntityType.INDEFINITE
        val currentChatType = chat
        // Example: with a ColleagueChatFragment open and an entity of type CLOUD_COLLEAGUE for the
        // same chat id, the early return below is skipped and the chat is opened again.
        val canChangeTypeOfChat = currentChatType is ClientUserCloudChatFragment && newChatType == EntityType.CLIENT_USER
                || currentChatType is ColleagueCloudChatFragment && newChatType == EntityType.COLLEAGUE
                || currentChatType is ColleagueChatFragment && newChatType == EntityType.CLOUD_COLLEAGUE
                || currentChatType is ReceivedLineCloudChatFragment && newChatType == EntityType.RECEIVED_SUPPORT_LINE
                || currentChatType is ReceivedLineCloudChatFragment && newChatType == EntityType.ADVERTISING_SUPPORT_LINE
                || currentChatType is BusinessContactCloudFragment && newChatType == EntityType.BUSINESS_CONTACT
                || currentChatType is BusinessContactChatFragment && newChatType == EntityType.CLOUD_BUSINESS_CONTACT
        if (entity != null) {
            // Skips the reopen when this chat is already open, unless its fragment kind must
            // change or a search result has to be shown.
            if (isOpenChat(entity) && !canChangeTypeOfChat && linkedMessageEvent == null) return
        }
        else {
            // A null entity still updates the side panel before the chat is launched.
            sideInfo?.showSide(entity)
        }
        // The new job replaces the stored one so onBeforeHide can cancel it.
        showChatJob = showChat(entity, needLoadHistoryOnFirstAttach, linkedMessageEvent)
    }

    /**
     * The list finds and opens the chat, possibly calling back into this page. History is then
     * loaded for whichever chat is current when checkAndOpenById returns.
     */
    private fun chatForId(chatId: String, needAddToClientList: Boolean,
                          linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,) {
        list.checkAndOpenById(chatId, needAddToClientList, linkedMessageEvent)
        // onCreating is true only when no search event is linked.
        chat?.checkAndLoadLastHistoryForScroll(isCurrentChat = true, onCreating = linkedMessageEvent == null)
    }

    /**
     * Returns the launched Job and hands this page to showChatCoroutine.
     */
    private fun showChat(entity: IChatEntity?, needLoadHistoryOnFirstAttach: Boolean,
                         linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,) = launch {
        showChatCoroutine(entity, this@ChatPageFragment, needLoadHistoryOnFirstAttach, linkedMessageEvent)
    }

    /**
     * The local copy shadows the field. The fragment runs its full hide and destroy sequence, then
     * the side is hidden and the field is cleared.
     */
    internal fun hideChat() {
        val chat = chat ?: return
        LogUtils.debug(TAG, "Hide chat for $chat")
        chat.onBeforeHide()
        chat.hideChat()
        chat.onAfterHide()
        chat.onDestroy()
        sideInfo?.hideSide()
        this.chat = null
    }

    /**
     * A closed conference hides the side and clears the side area, falling back to side.close()
     * when there is no controller. Otherwise it waits for showSide to finish before opening the
     * side as requested.
     */
    internal suspend fun sideShowWithChat(isSideInfoOpen: Boolean, entity: IChatEntity?) {
        val side = sideInfo ?: return
        if (entity != null) {
            if (entity is ConferenceEntity && entity.isConferenceClosed()) {
                side.hideSide()
                controller?.clearSideArea() ?: side.close()
                return
            }
            side.showSide(entity).join()
            if (isSideInfoOpen) side.open()
        }
        else side.close()
    }

    private fun isOpenChat(entity: IChatEntity): Boolean = isOpenChat(entity.getChatId())

    /**
     * False when no chat is open.
     */
    private fun isOpenChat(chatID: String): Boolean = chat?.isCurrentChatId(chatID) ?: false

    private fun isOpenChat(): Boolean = chat != null

    fun isChatAtTheBottom() : Boolean {
        return if (chat != null) { chat?.isChatAtTheBottom()?:false }
        else { false }
    }

    //XMPP event
    override suspend fun onConferenceCreate(conferenceID: String) { }

    /**
     * Closes the group dialog only when it belongs to the closed conference. byUser is false, so
     * focus does not jump back to the chat.
     */
    override suspend fun onConferenceClose(conferenceID: String) {
        creationGroupDialog?.also {
            if (it.getConferenceID() == conferenceID) withContext(coroutineContext) { closeCreatingGroupDialog(false) }
        }
    }

    /**
     * When the state becomes false, focus returns to the current chat.
     */
    override fun onIconofiedChange(state: Boolean) {
        if (!state) getCurrentChatFragment()?.also { it.requestFocus() }
    }

    /**
     * The chat is marked read only when the navigator reports it as showing.
     */
    private fun checkNeedToReadChat() {
        chat?.also { if (navigator.isShowingChat(it.getChatId())) markChatAsRead() }
    }

    /**
     * Gaining focus triggers the read check.
     */
    override fun onFocusedChanged(state: Boolean) {
        if (state) checkNeedToReadChat()
    }

    /**
     * A showing state of false triggers the read check.
     */
    override fun onShowingChanged(state: Boolean) {
        if (!state) checkNeedToReadChat()
    }


    /**
     * False when no chat is open or the chat has no message field.
     */
    fun isChatMessageFieldInFocus() = chat?.let { if (it is BaseChatFragmentWithMessage<*>) it.isMessageFieldInFocus() else false } ?: false

    // Dialogs

    fun isForwardMessageDialogOpened() = forwardMessageDialog != null
    /**
     * These queries rely on the dialog fields being non-null exactly while their dialogs are open.
     */
    fun isCreateGroupDialogOpened() = creationGroupDialog != null
    fun isPinnedMessagesDialogOpened() = pinnedMessageDialog != null

    // Chat Key Code Event

    fun getStageScene() = navigator.getStage().scene

    /**
     * Fired only when no navigator dialog is showing and XMPP is connected. The event carries the
     * open chat's id and contact type.
     */
    fun sendChatSearchKeyCodeEvent() {
        if (!navigator.isDialogShowing() && xmppInteractor.isConnected()) {
            appEventsInteractor.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(
                isOpenChat(), chat?.getChatId(), chat?.getContactType(), isSearchInChatAllowed = true
            ))
        }
    }

    /**
     * Suppressed while a navigator dialog is showing.
     */
    fun sendListSearchKeyCodeEvent() {
        if (!navigator.isDialogShowing()) {
            appEventsInteractor.fireEvent(KeyCodeEvent.ListSearchKeyCodeEvent())
        }
    }

    /**
     * Context menus are closed first. The event callback pastes only if a chat is still open and
     * focus is not known to be in a text field.
     */
    fun sendPasteKeyCodeEvent() {
        if (!navigator.isDialogShowing()) {
            onCloseContextMenuEvent()
            chat?.also { chatFragment ->
                if (chatFragment is BaseChatFragmentWithMessage<*>) {
                    appEventsInteractor.fireEvent(
                        KeyCodeEvent.PasteKeyCodeEvent {
                            if (isOpenChat() && chatFragment.isFocusOwnerTextField() == false) {
                                chatFragment.checkAndPasteClipboardContent()
                                chatFragment.requestFocus()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Handled in priority order: close the navigator dialog, then close the side if it has focus,
     * then fire an escape event.
     */
    fun sendEscapeKeyCodeEvent() {
        if (navigator.isDialogShowing()) {
            navigator.closeDialog()
            appEventsInteractor.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(isOpenChat = false, chatID = null, chatType = null))
        } else {
            if (sideInfo?.isInFocus() == true) {
                sideInFocusEscapeEvent()
            } else {
                chat.also {
                    if (it != null) {
                        // The event callback closes only the first open item, in the order group
                        // dialog, forward dialog, pinned dialog, quote pane.
                        appEventsInteractor.fireEvent(
                            KeyCodeEvent.EscapeKeyCodeEvent(
                                isOpenChat(),
                                it.let { fragment -> fragment is BaseChatFragmentWithMessage<*> && fragment.isQuotePaneOpen() },
                                (creationGroupDialog != null || forwardMessageDialog != null || pinnedMessageDialog != null)
                            ) {
                                if (creationGroupDialog != null) {
                                    creationGroupDialog?.closeDialogOnEscape()
                                } else if (forwardMessageDialog != null) {
                                    forwardMessageDialog?.doOnEscapeEvent()
                                } else if (pinnedMessageDialog != null) {
                                    pinnedMessageDialog?.closeDialog()
                                } else if (it is BaseChatFragmentWithMessage<*> && it.isQuotePaneOpen()) {
                                    it.closeQuotePane()
                                }
                            }
                        )
                    } else {
                        // With no chat open, the callback closes both the group dialog and the
                        // forward dialog if they are open.
                        appEventsInteractor.fireEvent(
                            KeyCodeEvent.EscapeKeyCodeEvent(
                                isOpenChat(),
                                false,
                                creationGroupDialog != null
                            ) {
                                creationGroupDialog?.also { dialog -> dialog.closeDialogOnEscape() }
                                forwardMessageDialog?.also { dialog -> dialog.doOnEscapeEvent() }
                            }
                        )
                    }
                }

            }
        }
    }

    /**
     * Focus returns to the chat only when it has a message field.
     */
    private fun sideInFocusEscapeEvent() {
        sideInfo?.closeSideOnEscape()
        val currentChat = chat
        if (currentChat is BaseChatFragmentWithMessage<*>) {
            currentChat.requestFocus()
        }
    }

    fun selectNextContactOnList(toPrevious: Boolean) { appEventsInteractor.fireEvent(KeyCodeEvent.SelectNextContactOnList(toPrevious)) }

    /**
     * Closes the chat's and the side's context menus, the RDA action menus of client user and
     * colleague chats, and finally fires HideAllContextMenu for the other listeners.
     */
    private fun onCloseContextMenuEvent() {
        chat?.also { it.closeContextMenu() }
        sideInfo?.also { it.closeAllContextMenu() }
        chat?.also { if (it is ClientUserChatFragment) it.hideRdaActionContextMenu() }
        chat?.also { if (it is ColleagueChatFragment) it.hideRdaActionContextMenu() }
        appEventsInteractor.fireEvent(KeyCodeEvent.HideAllContextMenu)
    }

    fun setFocusOnMessageField() { chat?.requestFocus() }

    /**
     * With no controller, focus counts as being in another text field. In that case, or while the
     * group dialog is open, the typed text is routed to the group dialog through the event
     * callback.
     */
    fun sendTypingKeyCodeEvent(keyCodeText: String) {
        onCloseContextMenuEvent()
        if (!navigator.isDialogShowing()) {
            val isFocusInOtherTextField = controller?.isFocusInOtherTextField() ?: true
            if (isFocusInOtherTextField || creationGroupDialog != null) {
                appEventsInteractor.fireEvent(KeyCodeEvent.TypingKeyCodeEvent{ creationGroupDialog?.requestFocus(keyCodeText) })
            } else {
                if (isOpenChat() && chat != null && chat is BaseChatFragmentWithMessage<*>) {
                    // A closed conference or a business contact whose state is not NORMAL cannot
                    // take input, so only a plain typing event is fired and focus is not moved.
                    val isContactCloseConference = chat?.getContactType() == ChatContactType.CONFERENCE
                            && (chatEntityInteractor.getConference(chat?.getChatId() ?: "") as ConferenceEntity).isConferenceClosed()
                    val isBusinessContactStateNotNormal = (chat?.getContactType() == ChatContactType.BUSINESS_CLOUD
                            || chat?.getContactType() == ChatContactType.BUSINESS
                            ) && (chatEntityInteractor.getBusinessContact(chat?.getChatId() ?: "") as BusinessContactEntity).getChatState() != BusinessContactChatState.NORMAL
                    if (isContactCloseConference || isBusinessContactStateNotNormal) appEventsInteractor.fireEvent(KeyCodeEvent.TypingKeyCodeEvent())
                    else chat?.requestFocus()
                }
                else { appEventsInteractor.fireEvent(KeyCodeEvent.TypingKeyCodeEvent()) }
            }
        }

    }

    /**
     * Null when the forward dialog is not open.
     */
    fun getForwardSelectedContact(): List<Pair<String, ForwardContactType>>? {
        return forwardMessageDialog?.getSelectedContacts()
    }

}
