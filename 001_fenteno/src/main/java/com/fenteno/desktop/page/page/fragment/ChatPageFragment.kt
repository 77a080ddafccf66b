/*
 * Runs one chat page made of a contact list, the open chat fragment, a side info panel and three
 * dialogs (group creation, message forwarding, pinned messages), all placed on screen through a
 * ChatPageController. Requests to open a chat arrive by id, by entity or through the list's
 * callbacks. chatForEntity filters them, and a coroutine in showChat then builds the matching chat
 * fragment and swaps it in under a mutex. While the page is shown, the shared navigators hold
 * lambdas bound to it, and they lose them when it hides. Key presses become application events
 * whose callbacks act on the current chat or dialog.
 */
package com.fenteno.desktop.page.page.fragment

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.businesscontact.interfaces.fragment.IBusinessContactChatFragment
import com.fenteno.desktop.chat.businesscontactcloud.interfaces.fragment.IBusinessContactCloudChatFragment
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment
import com.fenteno.desktop.chat.clientusercloud.interfaces.fragment.IClientUserCloudChatFragment
import com.fenteno.desktop.chat.colleague.interfaces.fragment.IColleagueChatFragment
import com.fenteno.desktop.chat.colleaguecloud.interfaces.fragment.IColleagueCloudChatFragment
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.chat.receivedlinecloud.interfaces.fragment.IReceivedLineCloudChatFragment
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.core.data.enums.GroupDialogType
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.di.BusinessContactChatFragmentFactory
import com.fenteno.desktop.page.di.BusinessContactCloudFragmentFactory
import com.fenteno.desktop.page.di.ClientUserChatFragmentFactory
import com.fenteno.desktop.page.di.ClientUserCloudChatFragmentFactory
import com.fenteno.desktop.page.di.ColleagueChatFragmentFactory
import com.fenteno.desktop.page.di.ColleagueCloudChatFragmentFactory
import com.fenteno.desktop.page.di.ConferenceChatFragmentFactory
import com.fenteno.desktop.page.di.ReceivedLineChatFragmentFactory
import com.fenteno.desktop.page.di.ReceivedLineCloudChatFragmentFactory
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment
import com.fenteno.desktop.page.page.controller.ChatPageController
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.navigation.AgentActivityEventListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import javafx.beans.property.DoubleProperty
import javafx.scene.Scene
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.collections.first

/**
 * Factory supplies the five assisted parameters for each page, and injection supplies the rest.
 * Through ICallbackOpenChatExecutor the list asks this page to open chats.
 * XmppConferenceEventListener lets it close the group dialog when that dialog's conference closes.
 * AgentActivityEventListener lets it react to focus, showing and iconify changes of the window.
 */
class ChatPageFragment @AssistedInject constructor(
    @Assisted
    val list: BaseContactListPageFragment<*>,
    @Assisted
    val navigator: IChatNavigator,
    @Assisted
    val ticketNavigator: ITicketNavigator,
    @Assisted
    val agentWindowStateService: IAgentWindowStateService,
    @Assisted
    val dividerPosition: DoubleProperty,

    val pinnedDialogNavigator: PinnedDialogNavigator,

    val sidePanelController: ISidePanelNavigator,
    val groupDialogController: IGroupDialogNavigator,
    val commentsDialogController: ICommentsDialogNavigator,
    val forwardMessageDialogController: IForwardMessageDialogNavigator,

    private val xmppInteractor: IXmppInteractor,
    private val callInteractor: ICallInteractor,
    private val appEventsService: IApplicationEventService,

    private val dateTimeUtils: IDateTimeUtils,

    private val chatEntityInteractor: IChatEntityInteractor,

    override var logService: ILogService,

    private val receivedLineCloudChatFragmentFactory: ReceivedLineCloudChatFragmentFactory,
    private val clientUserChatFragmentFactory: ClientUserChatFragmentFactory,
    private val clientUserCloudChatFragmentFactory: ClientUserCloudChatFragmentFactory,
    private val businessContactChatFragmentFactory: BusinessContactChatFragmentFactory,
    private val businessContactCloudFragmentFactory: BusinessContactCloudFragmentFactory,
    private val colleagueChatFragmentFactory: ColleagueChatFragmentFactory,
    private val colleagueCloudChatFragmentFactory: ColleagueCloudChatFragmentFactory,
    private val conferenceChatFragmentFactory: ConferenceChatFragmentFactory,
    private val receivedLineChatFragmentFactory: ReceivedLineChatFragmentFactory,
    private val chatSideFragmentFactory: ChatSideFragment.Factory,
    private val creatingGroupDialogFragmentFactory: CreatingGroupDialogFragment.Factory,
    private val forwardMessageDialogFragmentFactory: ForwardMessageDialogFragment.Factory,
    private val pinnedMessageDialogFragmentFactory: PinnedMessageDialogFragment.Factory,
    private val sendFileDialogFragmentFactory: SendFileDialogFragment.Factory,
    private val sideInfoHintsFragmentFactory: SideInfoHintsFragment.Factory,
) : BaseNullableControllerFragment<ChatPageController>(),
    IPage,
    XmppConferenceEventListener,
    AgentActivityEventListener,
    ICallbackOpenChatExecutor {

    // TAG labels the debug log lines written by showChat and hideChat.
    companion object {
        private const val TAG = "ChatPageFragment"

    }

    // Null during init and again after onAfterHide. Every controller call here uses ?. so that
    // while it is null the layout steps are skipped instead of failing.
    override var controller: ChatPageController? = null

    // Returns the divider position property received through Factory.
    fun getDividerProperty(): DoubleProperty {
        return dividerPosition
    }

    // Created once in init and kept for the life of the page; only onDestroy destroys it and sets
    // it to null.
    private var sideInfo: ChatSideFragment? = null
    // The chat fragment now on screen, or null when none is open. showChat replaces it, and
    // hideChat and onDestroy clear it. Most public methods reach it through ?. and do nothing when
    // no chat is open.
    private var chat: BaseChatFragment<*>? = null

    // Each dialog field is non-null exactly while that dialog is shown. The show methods create a
    // dialog only when its field is null, and the close methods set the field to null after
    // destroying the dialog.
    private var pinnedMessageDialog: PinnedMessageDialogFragment? = null
    private var creationGroupDialog: CreatingGroupDialogFragment? = null
    private var forwardMessageDialog: ForwardMessageDialogFragment? = null

    // Held while showChat swaps the old chat for the new one, so two opening coroutines cannot
    // interleave their lifecycle calls on the chat field.
    private val showChatMutex = Mutex()

    var unreadChats = 0

    // One state object, handed to the list in init and to every chat fragment built in showChat.
    var currentPageState = ChatPageState()

    // Job of the latest showChat coroutine. onBeforeHide cancels it and drops the reference.
    var showChatJob: Job? = null

    // chatId of the chat whose opening is in progress. showChat returns early when asked again for
    // this id, and it sets the field back to null when done; onBeforeHide also sets it to null.
    private var chatOpenProcess: String? = null

    // controller is still null here because its property initializer runs before this block. So
    // attachControls only wires up and first-attaches the list; the controller receives the list
    // and side panel later, in onBeforeShow.
    init {
        sideInfo = chatSideFragmentFactory
            .create(
                navigator, ticketNavigator
            )
            .also {
                // After a dialog of the side panel closes, focus goes back to the chat, but only
                // if the chat has a message field.
                it.doAfterDialogClosed = {
                    (chat as? IBaseChatFragmentWithMessage)?.requestFocus()
                }
            }
        attachControls()
        takeSidePanel()
        // onDestroy removes this listener again.
        agentWindowStateService.addAgentActivityEventListener(this)
        list.openChatExecutor = this
        list.currentPageState = currentPageState
        chatOpenProcess = ""
    }

    // Returns null when no chat is open; otherwise it returns whatever the open chat's lookup
    // gives.
    fun getMessage(messageID: String): BaseMessageModel? {
        return chat?.getMessage(messageID)
    }

    // Runs in this fragment's coroutine scope and returns its Job. Nothing is sent when no chat is
    // open.
    fun sendSelectedHint(
        requestId: String,
        hintId: String
    ) = launch {
        chat?.sendSelectedHint(requestId, hintId)
    }

    // Only chats implementing IBaseChatFragmentWithMessage have an input field; for any other
    // chat, or no chat, the call does nothing.
    fun setHintToInputField(text: String) {
        (chat as? IBaseChatFragmentWithMessage)?.setHintToInputField(text)
    }

    // Passes the quote of a hint's source message to a chat with a message field; other chats
    // ignore it.
    fun showQuoteForHint(
        messageId: String,
        text: String,
        author: String,
        authorId: String,
        date: String
    ) {
        (chat as? IBaseChatFragmentWithMessage)
            ?.showQuoteForHint(
                messageId,
                text,
                author,
                authorId,
                date
            )
    }

    // Binds the callbacks of the shared navigators to this page so that dialogs open and close
    // here. onAfterShow calls it and removeNavigationMethod undoes it in onBeforeHide, so the
    // callbacks belong to the page that was shown last.
    private fun installNavigationMethod() {
        pinnedDialogNavigator.showPinnedMessageDialog = { chatId: String ->
            showPinnedMessage(chatId)
        }

        groupDialogController.showCreatingGroupDialog = { memberID: String ->
            showCreatingGroupDialog(memberID)
        }
        // Adding to an existing group reuses the creation dialog with no default member, the
        // ADDING_TO_EXISTING_GROUP type and the conference id.
        groupDialogController.showAddingToGroupDialog = { conferenceID: String ->
            showCreatingGroupDialog(
                "", GroupDialogType.ADDING_TO_EXISTING_GROUP, conferenceID
            )
        }
        groupDialogController.closeCreatingGroupDialog = { byUser: Boolean ->
            closeCreatingGroupDialog(byUser)
        }

        forwardMessageDialogController.showForwardMessageDialog = { messageModels: List<BaseMessageModel>, fullNameChatEntity: String, isMultiUserChat: Boolean, chatId: String, chatType: ChatType ->
            showForwardDialog(
                messageModels,
                fullNameChatEntity,
                isMultiUserChat,
                chatId,
                chatType
            )
        }
        forwardMessageDialogController.closeForwardMessageDialog = { byUser: Boolean ->
            closeForwardDialog(byUser)
        }
        // Besides closing the pinned dialog, this subscribes the current chat again to file
        // download and upload updates and restarts its download progress job.
        pinnedDialogNavigator.closePinnedMessageDialog = {
            closePinnedDialog()
            val chat = getCurrentChatFragment()
            chat?.fileInteractor?.subscribeToDownloadUpdates(chat)
            chat?.initDownloadProgressJob()
            chat?.fileInteractor?.subscribeToUploadProgress(chat)
            chat?.fileInteractor?.subscribeToUploadUpdates(chat)
        }
        // canBeShowChat is true only between onAfterShow and onBeforeHide.
        navigator.canBeShowChat = true
    }

    // Clears every callback set by installNavigationMethod, so a hidden page receives no dialog
    // requests from the navigators.
    private fun removeNavigationMethod() {
        pinnedDialogNavigator.showPinnedMessageDialog = null
        groupDialogController.showCreatingGroupDialog = null
        groupDialogController.showAddingToGroupDialog = null
        groupDialogController.closeCreatingGroupDialog = null
        forwardMessageDialogController.showForwardMessageDialog = null
        forwardMessageDialogController.closeForwardMessageDialog = null
        pinnedDialogNavigator.closePinnedMessageDialog = null
        navigator.canBeShowChat = false
    }

    // The side panel goes to the controller first, then the list. Inside init the controller is
    // null, so only the two list steps take effect.
    private fun attachControls() {
        sideInfo?.let { controller?.attachSide(it) }
        controller?.attachList(list)
        list.openChatExecutor = this
        list.onFirstAttach()
    }

    // Each of the three dialogs turns drag and drop off when it opens, and its close method turns
    // it back on.
    fun setDragNDropEnabled(value: Boolean) {
        if (value) {
            controller?.bindDragNDrop()
        } else {
            controller?.unbindDragNDrop()
        }
    }

    // Called through sidePanelController.sideInfoStateChange. The side panel is opened or closed
    // only when a chat is open, but the list's maximum size is adjusted for the new side state in
    // every case.
    fun sideInfoChangeState(isSideOpen: Boolean) {
        if (isOpenChat()) {
            if (isSideOpen) {
                sideInfo?.open()
            } else {
                sideInfo?.close()
            }
        }
        controller?.correctMaxListMaximumSize(isSideOpen)
    }

    // Clears the chat's opened-hint markers when the side hint panel closes. It runs in this
    // fragment's coroutine context and is skipped when no chat is open.
    fun sideHintCloseEvent() {
        if (isOpenChat()) {
            launch(coroutineContext) {
                chat?.clearOpenedHints()
            }
        }
    }

    // Builds a new hints fragment for the message. Its callback keeps the hint count on the chat's
    // marker equal to the count on the side tab. Nothing happens when no chat is open.
    fun showHintsTab(messageId: String) {
        if (isOpenChat()) {
            val hintFragment = sideInfoHintsFragmentFactory
                .create(messageId) { messageID: String, countHints: Int ->
                    chat?.setHintsCountOnMarker(messageID, countHints)
                    sideInfo?.setHintTabHintsCount(countHints)
                }
            hintFragment.onFirstAttach()

            chat?.setHintsOpenedForMessage(messageId)
            sideInfo?.showHintsTab(hintFragment)
        }
    }

    // Acts only when the current side fragment is a SideInfoConferenceFragment. If the side is
    // open and already shows this agent, toggleSide is called. If it is open on another member,
    // only the page is updated. If it is closed, the page is updated and the side is shown from
    // the update callback.
    fun showConferenceMemberTab(conferenceId: String, agentId: String) {
        launch() {
            val sideFragment = sideInfo?.currentSideInfoFragment

            (sideFragment as? SideInfoConferenceFragment)?.let {
                if (sidePanelController.isSideInfoOpen) {
                    if (it.isCurrentChildTabMember(agentId)) {
                        sidePanelController.toggleSide()
                    } else {
                        it.updateConferenceMemberPage(conferenceId, agentId) {}
                    }
                } else
                    it.updateConferenceMemberPage(conferenceId, agentId) {
                        sidePanelController.showSide()
                    }

            }
        }
    }

    fun clearHintsEvent() {
        sideInfo?.clearHintsEvent()
    }

    // Matching goes through the open chat's own isCurrentChatId; the result is false when no chat
    // is open.
    fun isCurrentChat(chatID: String): Boolean {
        return isOpenChat(chatID)
    }

    // Compares the fragment object itself with equals, not its chat id.
    fun isCurrentChat(otherChat: BaseChatFragment<*>): Boolean {
        return otherChat == chat
    }

    // A non-null chatID takes the list path in chatForId and the entity is ignored. Only with a
    // null id is the entity opened directly; if the entity is null as well, the open chat is
    // hidden.
    fun showChat(chatEntity: IChatEntity?, chatID: String?, needAddToList: Boolean, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null, isFromNotification: Boolean = false) {
         if (chatID != null) {
             chatForId(chatID, needAddToList, linkedMessageEvent, isFromNotification)
        } else {
             chatForEntity(chatEntity, isFromNotification = isFromNotification)
        }
    }

    // The first lookup that returns a non-null entity wins, in the order client, colleague,
    // conference, business contact, connected support line, advertising support line. If every
    // lookup returns null, chatForEntity receives null and the open chat is hidden.
    override fun callbackOpenChatById(id: String, needLoadHistoryOnFirstAttach: Boolean) {
        val chat = chatEntityInteractor.getClient(id)
            ?: chatEntityInteractor.getColleague(id)
            ?: chatEntityInteractor.getConference(id)
            ?: chatEntityInteractor.getBusinessContact(id)
            ?: chatEntityInteractor.getConnectedSupportLine(id)
            ?: chatEntityInteractor.getAdvertisingSupportLine(id)
        chatForEntity(chat, needLoadHistoryOnFirstAttach)
    }

    // Goes straight to the entity path, keeping the default history loading on first attach.
    override fun callbackOpenChatByEntity(chat: IChatEntity?, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?, isFromNotification: Boolean) {
        chatForEntity(chat, linkedMessageEvent = linkedMessageEvent, isFromNotification = isFromNotification)
    }

    // Shows the send-file dialog without blocking the caller; a click on the overlay closes it.
    // The close callback calls requestFocus only when the number it receives is 10.
    fun showSendFileDialog(
        text: String,
        files: List<File>,
        doSendFiles: (List<File>, String) -> Unit,
        requestFocus: () -> Unit,
    ) {
        navigator.showNonBlockingDialog(
            null,
            sendFileDialogFragmentFactory.create(
                navigator, text, files, doSendFiles, requestFocus
            ),
            *emptyArray<DialogButtonModel>(),
            closeOnOverlayClick = true
        ) { number: Int ->
            if (number == 10) {
                requestFocus()
            }
        }

    }

    // Dagger builds a page from these five per-page arguments and injects every other constructor
    // parameter.
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted list: BaseContactListPageFragment<*>,
            @Assisted navigator: IChatNavigator,
            @Assisted ticketNavigator: ITicketNavigator,
            @Assisted agentWindowStateService: IAgentWindowStateService,
            @Assisted dividerPosition: DoubleProperty,
        ): ChatPageFragment
    }

    // Closes the forward and pinned dialogs first. A new dialog is built and shown only when none
    // exists, and an existing one only gets focus. Closing it fires a ChatSearchKeyCodeEvent with
    // false and nulls. Registering as XMPP listener lets onConferenceClose close the dialog.
    private fun showCreatingGroupDialog(
        defaultMemberID: String = "",
        dialogType: GroupDialogType = GroupDialogType.CREATING_NEW_GROUP,
        conferenceID: String = "",
    ) {
        forwardMessageDialog?.closeDialog()
        (pinnedMessageDialog as? PinnedMessageDialogFragment)?.closeDialog()
        if (creationGroupDialog == null) {
            creationGroupDialog = creatingGroupDialogFragmentFactory.create(
                navigator, groupDialogController, defaultMemberID, dialogType, conferenceID
            )
                .also { it.doAfterDialogClose = { appEventsService.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(false, null, null)) } }
                .also {
                    it.onBeforeShow()
                    controller?.showCreatingGroupDialog(it)
                    it.onAfterShow()
                }
                .also { setDragNDropEnabled(false) }
        }
        creationGroupDialog?.requestFocus()
        xmppInteractor.addXmppEventListener(this)
    }

    // Reverses the show sequence: the listener is removed, the hide hooks run around the
    // controller's removal, then the dialog is destroyed and the field set to null. Focus returns
    // to the chat only when byUser is true, and drag and drop is turned back on in both cases.
    // With no dialog open nothing happens.
    private fun closeCreatingGroupDialog(byUser: Boolean) {
        creationGroupDialog?.let { dialog ->
            xmppInteractor.removeXmppEventListener(this)
            dialog.onBeforeHide()
            controller?.closeCreatingGroupDialog(dialog)
            dialog.onAfterHide()
            dialog.onDestroy()
            creationGroupDialog = null
            if (byUser) {
                if (chat != null) chat?.requestFocus()
            }
            setDragNDropEnabled(true)
        }
    }

    // Does nothing when no chat is open or a pinned dialog is already shown. The unpin, unpin-all,
    // forward and go-to callbacks fetch the current chat through getCurrentChatFragment when they
    // run. They act only if that chat is a BaseChatFragmentWithMessage.
    private fun showPinnedMessage(chatId: String) {
        chat?.let {
            if (pinnedMessageDialog == null) {
                // Forwarding from the pinned list needs a non-empty selection. It counts as
                // multi-user for conference and received-line chats, and the chat id for
                // forwarding comes from the author of the first selected message.
                pinnedMessageDialog =
                    pinnedMessageDialogFragmentFactory.create(
                        navigator,
                        pinnedDialogNavigator,
                        chatId,
                        it.getInteractor(),
                        it.getContactType(),
                        {
                            val chat = getCurrentChatFragment()
                            (chat as? BaseChatFragmentWithMessage)?.unpinMessageProcess(it)
                        },
                        {
                            (getCurrentChatFragment() as? BaseChatFragmentWithMessage)?.unpinAllMessageProcess()
                        },
                        { messageModels ->
                            if (messageModels.isNotEmpty()) {
                                (getCurrentChatFragment() as? BaseChatFragmentWithMessage)?.let { fragment ->
                                    fragment.showForwardMessageDialog(
                                        messageModels,
                                        fragment.getFullNameChatEntity(),
                                        (fragment is ConferenceChatFragment) || (fragment is ReceivedLineChatFragment),
                                        fragment.getChatIdForForward(messageModels.first().author.id),
                                        fragment.chatType,
                                    )
                                }
                            }
                        },
                        {
                            (getCurrentChatFragment() as? BaseChatFragmentWithMessage)?.goToPinnedMessage(it.id, it.date)
                        },
                        { it.canManagePinsInTheChat() }
                    )
                        .also {
                            it.onBeforeShow()
                            controller?.showPinnedDialog(it)
                            it.onAfterShow()
                        }
                        .also { setDragNDropEnabled(false) }
                // Unlike the other two dialogs, this one registers the listener only when a new
                // dialog is created.
                xmppInteractor.addXmppEventListener(this)
            }
        }
    }

    // Built only when no forward dialog exists. A repeated request only brings focus back to the
    // open dialog, so the dialog keeps the messages of the first request.
    private fun showForwardDialog(
        messageModels: List<BaseMessageModel>,
        fullNameChatEntity: String,
        isMultiUserChat: Boolean,
        chatId: String,
        chatType: ChatType
    ) {
        if (forwardMessageDialog == null) {
            forwardMessageDialog = forwardMessageDialogFragmentFactory
                .create(
                    navigator,
                    forwardMessageDialogController,
                    messageModels,
                    fullNameChatEntity,
                    isMultiUserChat,
                    chatId,
                    chatType
                )
                .also { it.doAfterDialogClose = { appEventsService.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(false, null, null)) } }
                .also {
                    it.onBeforeShow()
                    controller?.showForwardDialog(it)
                    it.onAfterShow()
                }
                .also { setDragNDropEnabled(false) }
        }
        forwardMessageDialog?.requestFocus()
        xmppInteractor.addXmppEventListener(this)
    }

    // Same teardown order as closeCreatingGroupDialog, including refocusing the chat only when
    // byUser is true.
    private fun closeForwardDialog(byUser: Boolean) {
        forwardMessageDialog?.let { dialog ->
            xmppInteractor.removeXmppEventListener(this)
            dialog.onBeforeHide()
            controller?.closeForwardDialog(dialog)
            dialog.onAfterHide()
            dialog.onDestroy()
            forwardMessageDialog = null
            if (byUser) {
                if (chat != null) chat?.requestFocus()
            }
            setDragNDropEnabled(true)
        }
    }

    // Focus is not returned to the chat here. The navigator callback installed in
    // installNavigationMethod calls this and then handles the file subscriptions.
    private fun closePinnedDialog() {
        (pinnedMessageDialog as? PinnedMessageDialogFragment)?.let { dialog ->
            xmppInteractor.removeXmppEventListener(this)
            dialog.onBeforeHide()
            controller?.closePinnedDialog(dialog)
            dialog.onAfterHide()
            dialog.onDestroy()
            pinnedMessageDialog = null
            setDragNDropEnabled(true)
        }
    }

    // The name is the fully qualified name of the runtime class.
    override val nameFragment: String
        get() = this.javaClass.name

    // Asks the chat to check and mark its last visible item as read; checkNeedToReadChat calls
    // this.
    fun markChatAsRead() {
        chat?.checkReadLastVisibleItem()
    }

    fun prepareAndSendFiles(files: List<File>) {
        (chat as? IUploadFileSupport)?.prepareFilesToSend(files)
    }

    // Files are accepted only while the chat's message field is showing. The result is false when
    // no chat is open or the chat has no message field.
    fun isAcceptSendFiles(): Boolean {
        return (chat as? IBaseChatFragmentWithMessage)?.isMessageFieldShowing() == true
    }

    fun getCurrentChatFragment(): BaseChatFragment<*>? = chat

    private fun getCurrentSideInfo(): ChatSideFragment? = sideInfo

    // If the chat's humanScroll was false, it is set to true only around the chat's own
    // onBeforeHide and reset afterwards. The chat sees it as true while hiding, and the flag ends
    // unchanged.
    override fun onBeforeHide() {
        callInteractor.hideJoinTalk()
        var isChanged = false
        if (chat?.humanScroll == false) {
            chat?.humanScroll = true
            isChanged = true
        }
        this.chat?.onBeforeHide()
        if (isChanged) {
            chat?.humanScroll = false
        }
        // A chat on a hidden page is not shown; onBeforeShow makes it current again.
        navigator.currentChat = null
        // Hiding takes back everything the page lent to shared objects: the divider binding, the
        // navigator callbacks and the changeable nodes. It also cancels the pending opening job
        // and clears the in-progress id.
        list.onBeforeHide()
        sideInfo?.onBeforeHide()
        controller?.unbindDivider()
        removeNavigationMethod()
        controller?.clearChangeableNodes()
        showChatJob?.cancel()
        showChatJob = null
        chatOpenProcess = null
    }

    // The dialog root views are removed from the controller while it is still set, and then the
    // controller is dropped. A new controller must be set before the next onBeforeShow, or the
    // attach steps there do nothing.
    override fun onAfterHide() {
        list.onAfterHide()
        chat?.onAfterHide()
        sideInfo?.onAfterHide()
        forwardMessageDialog?.rootView?.let { controller?.removeDialogRootView(it) }
        creationGroupDialog?.rootView?.let { controller?.removeDialogRootView(it) }
        controller = null
    }

    // The navigator callbacks are installed only after the list, the chat and the side panel have
    // finished showing.
    override fun onAfterShow() {
        list.onAfterShow()
        chat?.onAfterShow()
        sideInfo?.onAfterShow()
        installNavigationMethod()
    }

    // Does nothing when no chat is open.
    fun setVisibleChat() {
        chat?.setVisibleChat()
    }

    // The side panel's navigator (one for all chat pages, like the chat navigator) opens, closes and fills the panel
    // through the page shown.
    private fun takeSidePanel() {
        // Assigning these again in every onBeforeShow takes the callbacks back from whichever page
        // set them last.
        sidePanelController.sideInfoStateChange = { sideInfoChangeState(it) }
        sidePanelController.sideInfoShowHints = { showHintsTab(it) }
        sidePanelController.sideHintsCloseEvent = { sideHintCloseEvent() }
        sidePanelController.clearHintsEvent = { clearHintsEvent() }
        sidePanelController.sideInfoShowConferenceMember = { conferenceId, agentId -> showConferenceMemberTab(conferenceId, agentId) }
    }

    // The chat becomes the navigator's current chat first. runBlocking makes the chat's
    // onBeforeShow finish on this thread before the side panel is prepared and the parts are
    // attached to the controller again. Open forward and group dialogs get their root views back,
    // matching their removal in onAfterHide.
    override fun onBeforeShow() {
        chat?.let { navigator.currentChat = it }
        takeSidePanel()

        controller?.bindDivider()
        list.onBeforeShow()
        chat?.let { runBlocking { it.onBeforeShow() } }
        sideInfo?.onBeforeShow()

        getCurrentChatFragment()?.let { controller?.attachChat(it, false) }
        controller?.attachList(list)
        getCurrentSideInfo()?.let { controller?.attachSide(it) }
        (forwardMessageDialog as? ForwardMessageDialogFragment)?.let {
            controller?.addDialogRootView(it.rootView)
        }
        (creationGroupDialog as? CreatingGroupDialogFragment)?.let {
            controller?.addDialogRootView(it.rootView)
        }
    }

    // The draft is saved only for chats with a message field whose edit pane is closed, and this
    // happens before the chat is destroyed. The superclass onDestroy runs last, after the list,
    // chat and side panel are torn down.
    override fun onDestroy() {
        agentWindowStateService.removeAgentActivityEventListener(this)
        list.openChatExecutor = null
        list.onDestroy()
        chat?.let {
            if (it is IBaseChatFragmentWithMessage && !it.isEditPaneOpen()) {
                it.saveMessageDraft()
            }
            it.onDestroy()
        }
        chat = null
        navigator.currentChat = null
        sideInfo?.onDestroy()
        sideInfo = null
        super<BaseNullableControllerFragment>.onDestroy()
    }

    // Passes the locale change to the list, the chat, the side panel and the group and forward
    // dialogs.
    override fun onLocaleChange() {
        super.onLocaleChange()
        list.onLocaleChange()
        chat?.onLocaleChange()
        sideInfo?.onLocaleChange()
        creationGroupDialog?.onLocaleChange()
        forwardMessageDialog?.onLocaleChange()
    }

    // changeTypeOfSameChat is true when the open chat is one variant and the new entity the other
    // variant of the same kind; for example, an IColleagueChatFragment is open and a
    // CLOUD_COLLEAGUE entity arrives. Reopening the same chat id is skipped unless it is such a
    // change or a linked message must be shown. A null entity first clears the side through
    // showSide(null).
    private fun chatForEntity(
        chatEntity: IChatEntity?,
        needLoadHistoryOnFirstAttach: Boolean = true,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false,
    ) {
        // A null entity maps to INDEFINITE, which matches none of the pairs below.
        val newChatType = chatEntity?.type ?: EntityType.INDEFINITE
        val changeTypeOfSameChat =
            (chat is IClientUserCloudChatFragment && newChatType == EntityType.CLIENT_USER) ||
                    (chat is IColleagueCloudChatFragment && newChatType == EntityType.COLLEAGUE) ||
                    (chat is IColleagueChatFragment && newChatType == EntityType.CLOUD_COLLEAGUE) ||
                    (chat is IReceivedLineCloudChatFragment && newChatType == EntityType.RECEIVED_SUPPORT_LINE) ||
                    (chat is IReceivedLineCloudChatFragment && newChatType == EntityType.ADVERTISING_SUPPORT_LINE) ||
                    (chat is IBusinessContactCloudChatFragment && newChatType == EntityType.BUSINESS_CONTACT) ||
                    (chat is IBusinessContactChatFragment && newChatType == EntityType.CLOUD_BUSINESS_CONTACT)

        when (chatEntity) {
                null -> sideInfo?.showSide(chatEntity)
            else -> {
                if (isOpenChat(chatEntity) && !changeTypeOfSameChat && linkedMessageEvent == null) return
            }
        }
        // The Job is stored so that onBeforeHide can cancel it.
        showChatJob = showChat(chatEntity, needLoadHistoryOnFirstAttach, linkedMessageEvent, isFromNotification)
    }

    // The list resolves and opens the id. The current chat then gets the notification flag. When
    // the chat was opened from a notification and is the one already shown, it is asked to load
    // recent history, with an argument telling whether no linked message was given.
    private fun chatForId(
        chatID: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false
    ) {
        list.checkAndOpenById(chatID, needAddToClientList, linkedMessageEvent, isFromNotification)
        this.chat?.openChatFromNotification = isFromNotification
        if (isFromNotification) {
            if (chatID == this.chat?.getChatId()) {
                this.chat?.checkAndLoadLastHistoryForScroll(linkedMessageEvent == null)
            }
        }
    }

    // Runs as a coroutine. It guards against a second opening of the same id, builds the new
    // fragment outside the mutex, then swaps it in under the mutex. The factory follows the
    // entity's class. Received-line, client, colleague, conference and business-contact entities
    // get the longer argument list (forward controller, selected contacts, drag and drop, send
    // file); the cloud ones and AdvertisingSupportLineEntity get the shorter one.
    private fun showChat(
        entity: IChatEntity?,
        needLoadHistoryOnFirstAttach : Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
    ) = launch {
        logService.debug(
            TAG,
            "Show chat for id = ${entity?.chatId}, type = ${entity?.type}"
        )
        // The same chat is already being opened
        if (chatOpenProcess != null && chatOpenProcess == entity?.chatId) {
            return@launch
        }

        // Set before any suspension, so a second request for this id that arrives in the meantime
        // returns at the check above. A null entity stores null, which that check never matches.
        chatOpenProcess = entity?.chatId

        if (entity == null) {

            // A null entity only hides the open chat; the dialogs are left as they are.
            hideChat()

        } else {
            // All three dialogs are closed before the new chat fragment is built.
            creationGroupDialog?.closeDialog()
            forwardMessageDialog?.closeDialog()
            (pinnedMessageDialog as? PinnedMessageDialogFragment)?.closeDialog()


            val chat = when (entity) {
                is ReceivedSupportLineEntity -> {
                    // The selected-contacts lambda returns an empty list when no forward dialog is
                    // open.
                    receivedLineChatFragmentFactory.create(
                        navigator,
                        sidePanelController,
                        entity,
                        currentPageState,
                        agentWindowStateService,
                        ticketNavigator,
                        commentsDialogController,
                        forwardMessageDialogController,
                        pinnedDialogNavigator,
                        { getSelectedContacts() ?: emptyList() },
                        this@ChatPageFragment::setDragNDropEnabled,
                        this@ChatPageFragment::showSendFileDialog,
                    )
                }

                is CloudReceivedSupportLineEntity -> {
                    receivedLineCloudChatFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            pinnedDialogNavigator,
                        )
                }

                is AdvertisingSupportLineEntity -> {
                    // Advertising lines open in the same cloud received-line fragment as
                    // CloudReceivedSupportLineEntity.
                    receivedLineCloudChatFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            pinnedDialogNavigator,
                        )
                }

                is ClientUserEntity -> {
                    clientUserChatFragmentFactory.create(
                        navigator,
                        sidePanelController,
                        entity,
                        currentPageState,
                        agentWindowStateService,
                        ticketNavigator,
                        commentsDialogController,
                        forwardMessageDialogController,
                        pinnedDialogNavigator,
                        { getSelectedContacts() ?: emptyList() },
                        this@ChatPageFragment::setDragNDropEnabled,
                        this@ChatPageFragment::showSendFileDialog,
                    )
                }

                is CloudClientUserEntity -> {
                    clientUserCloudChatFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            pinnedDialogNavigator,
                        )
                }

                is CloudBusinessContactEntity -> {
                    businessContactCloudFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            pinnedDialogNavigator,
                        )
                }

                is CloudColleagueEntity -> {
                    colleagueCloudChatFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            pinnedDialogNavigator,
                        )
                }

                is ColleagueEntity -> {
                    colleagueChatFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            forwardMessageDialogController,
                            pinnedDialogNavigator,
                            { getSelectedContacts() ?: emptyList() },
                            this@ChatPageFragment::setDragNDropEnabled,
                            this@ChatPageFragment::showSendFileDialog,
                        )
                }

                is ConferenceEntity -> {
                    conferenceChatFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            forwardMessageDialogController,
                            pinnedDialogNavigator,
                            { getSelectedContacts() ?: emptyList() },
                            this@ChatPageFragment::setDragNDropEnabled,
                            this@ChatPageFragment::showSendFileDialog,
                        )
                }

                is BusinessContactEntity -> {
                    businessContactChatFragmentFactory
                        .create(
                            navigator,
                            sidePanelController,
                            entity,
                            currentPageState,
                            agentWindowStateService,
                            ticketNavigator,
                            commentsDialogController,
                            forwardMessageDialogController,
                            pinnedDialogNavigator,
                            { getSelectedContacts() ?: emptyList() },
                            this@ChatPageFragment::setDragNDropEnabled,
                            this@ChatPageFragment::showSendFileDialog,
                        )
                }

                else -> null
            }

            // The swap goes in this order: the old chat starts hiding, the new one is
            // first-attached and prepared, then the old one finishes hiding and is destroyed
            // before the field and the navigator point to the new one. A linked message turns off
            // the history load on first attach, and that message is opened instead.
            showChatMutex.withLock {
                chat?.let { newChat ->
                    newChat.needLoadHistoryOnFirstAttach = needLoadHistoryOnFirstAttach
                    newChat.openChatFromNotification = isFromNotification
                    if (linkedMessageEvent != null){
                        newChat.needLoadHistoryOnFirstAttach = false
                        newChat.openForwardMessage(linkedMessageEvent, false)
                    }
                    this@ChatPageFragment.chat?.onBeforeHide()
                    newChat.onFirstAttach()
                    newChat.onBeforeShow()

                    this@ChatPageFragment.chat?.onAfterHide()
                    this@ChatPageFragment.chat?.onDestroy()
                    this@ChatPageFragment.chat = newChat
                    navigator.currentChat = this@ChatPageFragment.chat

                    // The side panel follows the new entity and keeps the open state it had before
                    // the switch.
                    sideShowWithChat(sidePanelController.isSideInfoOpen, entity)

                    // The second argument is false only when a linked message is being opened;
                    // onBeforeShow always passes false.
                    controller?.attachChat(newChat, linkedMessageEvent == null)

                    sideInfo?.let { controller?.attachSide(it) }

                    newChat.onAfterShow()

                    // ChatWasOpenAppEvent is fired only after the new chat has finished showing.
                    appEventsService.fireEvent(
                        ChatWasOpenAppEvent(
                            newChat.getChatId()
                        )
                    )
                }
            }
        }
        // Cleared whether the chat was swapped, hidden or not built at all; only the early return
        // above leaves it set.
        chatOpenProcess = null
    }

    // Does nothing without a side fragment. A null entity closes the side. For a closed conference
    // the side is hidden, and the controller clears the side area, or the side is closed when
    // there is no controller. For any other entity the function waits for the Job of showSide and
    // opens the side again only if it was open before.
    private suspend fun sideShowWithChat(isSideInfoOpen: Boolean, entity: IChatEntity?) {
        if (sideInfo == null) return

        if (entity == null) {
            (sideInfo as ChatSideFragment).close()
        } else if (entity is ConferenceEntity && entity.isConferenceClosed()) {
            (sideInfo as ChatSideFragment?)?.hideSide()
            if (controller != null) (controller as ChatPageController?)?.clearSideArea() else (sideInfo as ChatSideFragment).close()
        } else {
            (sideInfo as ChatSideFragment?)?.showSide(entity)?.join()
            if (isSideInfoOpen) (sideInfo as ChatSideFragment).open()
        }
    }

    // Tears down the current chat in lifecycle order, then hides the side and clears both the
    // field and the navigator's current chat. Does nothing when no chat is open.
    private fun hideChat() {
        chat?.let {
            logService.debug(TAG, "Hide chat for ${this.chat}")
            it.onBeforeHide()

            it.hideChat()

            it.onAfterHide()

            it.onDestroy()

            sideInfo?.hideSide()

            this@ChatPageFragment.chat = null

            navigator.currentChat = null
        }
    }

    private fun isOpenChat(entity: IChatEntity): Boolean {
        return isOpenChat(entity.chatId)
    }

    // false when no chat is open.
    private fun isOpenChat(chatId: String): Boolean {
        return chat?.isCurrentChatId(chatId) ?: false
    }

    private fun isOpenChat(): Boolean = chat != null

    // false when no chat is open.
    fun isChatAtTheBottom(): Boolean{
        return chat?.isChatAtTheBottom() ?: false
    }

    override suspend fun onConferenceCreate(conferenceID: String) {

    }

    // Closes the group dialog only when its conference is the one that closed. For example, a
    // dialog adding members to conference X closes when X closes. byUser is false, so focus stays
    // where it is.
    override suspend fun onConferenceClose(conferenceID: String) {
        if (creationGroupDialog == null) return
        if ((creationGroupDialog as? CreatingGroupDialogFragment)?.conferenceID == conferenceID) {
            withContext(coroutineContext) {
                closeCreatingGroupDialog(false)
            }
        }
    }

    // Any state other than true brings focus back to the current chat.
    override fun onIconofiedChange(state: Boolean) {
        if (state != true) {
            getCurrentChatFragment()?.requestFocus()
            }
        }

    // While isChatOpenFromNotification holds an id, only the chat with that id is marked read, and
    // only if the navigator reports it as showing. When it is empty, whatever chat is showing is
    // marked read. With no chat open nothing happens.
    private fun checkNeedToReadChat() {
        val currentChat = this.chat ?: return
        if (navigator.isChatOpenFromNotification.isNotEmpty()) {
            if (currentChat.getChatId() == navigator.isChatOpenFromNotification && navigator.isShowingChat(currentChat.getChatId())) {
                markChatAsRead()
            }
        } else if (navigator.isShowingChat(currentChat.getChatId()) && navigator.isChatOpenFromNotification.isEmpty()) {
            markChatAsRead()
        }
    }

    // Read state is checked again when the focus state becomes true and, in onShowingChanged, when
    // the showing state becomes false.
    override fun onFocusedChanged(state: Boolean) {
        if (state) {
            checkNeedToReadChat()
        }
    }

    override fun onShowingChanged(state: Boolean) {
        if (!state) {
            checkNeedToReadChat()
        }
    }

    // false when no chat is open or the chat has no message field.
    fun isChatMessageFieldInFocus(): Boolean = (chat as? IBaseChatFragmentWithMessage)?.isMessageFieldInFocus() == true

    // These three checks rely on the close methods setting the dialog fields to null.
    fun isForwardMessageDialogOpened(): Boolean {
        return forwardMessageDialog != null
    }

    fun isCreateGroupDialogOpened(): Boolean {
        return creationGroupDialog != null
    }

    fun isPinnedMessagesDialogOpened(): Boolean {
        return pinnedMessageDialog != null
    }

    // Returns the scene of the navigator's stage.
    fun getStageScene(): Scene {
        return navigator.stage.scene
    }

    // Fires only when no dialog is showing and XMPP is connected. The event carries whether a chat
    // is open, plus its id and contact type, which are null when no chat is open.
    fun sendChatSearchKeyCodeEvent() {
        if (navigator.isDialogShowing() != true && xmppInteractor.isConnected()) {
            val openChat = isOpenChat()

            appEventsService.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(openChat, chat?.getChatId(), chat?.getContactType(), true))
        }
    }

    // Suppressed while a navigator dialog is showing.
    fun sendListSearchKeyCodeEvent() {
        if (navigator.isDialogShowing() != true) {
            appEventsService.fireEvent(KeyCodeEvent.ListSearchKeyCodeEvent())
        }
    }

    // Context menus are closed first. The event's callback pastes only if, when it runs, a chat is
    // still open and focus is not in a text field; it acts on the chat that was current when the
    // key was pressed.
    fun sendPasteKeyCodeEvent() {
        if (navigator.isDialogShowing() != true) {
            onCloseContextMenuEvent()
            if (chat is IBaseChatFragmentWithMessage) {
                val chat = chat as IBaseChatFragmentWithMessage
                appEventsService.fireEvent(
                    KeyCodeEvent.PasteKeyCodeEvent {
                        if (isOpenChat() && chat.isFocusOwnerTextField() == false) {
                            chat.checkAndPasteClipboardContent()
                            chat.requestFocus()
                        }
                    }
                )
            }
        }
    }

    // The first matching case wins: an open navigator dialog is closed, or else a focused side
    // panel is closed. Otherwise an EscapeKeyCodeEvent is fired whose callback closes one thing,
    // checking the group dialog, the forward dialog, the pinned dialog and the quote pane in that
    // order. With no chat open, the callback can close both the group and the forward dialog.
    fun sendEscapeKeyCodeEvent() {
        if (navigator.isDialogShowing()) {
            navigator.closeDialog()
            appEventsService.fireEvent(KeyCodeEvent.ChatSearchKeyCodeEvent(false, null, null))
        } else if (sideInfo?.isInFocus() == true) {
            sideInFocusEscapeEvent()
        } else if (chat != null) {
            // Captured so that the callback acts on the chat that was current when the key was
            // pressed.
            val currentChat = chat
            appEventsService.fireEvent(
                KeyCodeEvent.EscapeKeyCodeEvent(
                    isOpenChat(),
                    (currentChat is IBaseChatFragmentWithMessage) && currentChat.isQuotePaneOpen(),
                    creationGroupDialog != null || forwardMessageDialog != null || pinnedMessageDialog != null,
                    {
                        if (creationGroupDialog != null) {
                            (creationGroupDialog as? CreatingGroupDialogFragment)?.closeDialogOnEscape()
                        } else if (forwardMessageDialog != null) {
                            forwardMessageDialog?.doOnEscapeEvent()
                        } else if (pinnedMessageDialog != null) {
                            (pinnedMessageDialog as? PinnedMessageDialogFragment)?.closeDialog()
                        } else if ((currentChat is IBaseChatFragmentWithMessage) && currentChat.isQuotePaneOpen()) {
                            currentChat.closeQuotePane()
                        }
                    }
                )
            )
        } else {
            appEventsService.fireEvent(
                KeyCodeEvent.EscapeKeyCodeEvent(
                    isOpenChat(), false, creationGroupDialog != null,
                    {
                        if (creationGroupDialog != null) {
                            (creationGroupDialog as? CreatingGroupDialogFragment)?.closeDialogOnEscape()
                        }
                        if (forwardMessageDialog != null) {
                            forwardMessageDialog?.doOnEscapeEvent()
                        }
                    }
                )

            )
        }
    }

    // Closes the side panel, then moves focus back to the chat if it has a message field.
    private fun sideInFocusEscapeEvent() {
        (sideInfo as? ChatSideFragment)?.closeSideOnEscape()
        if (chat is IBaseChatFragmentWithMessage) {
            (chat as IBaseChatFragmentWithMessage).requestFocus()
        }
    }

    fun selectNextContactOnList(toPrevious: Boolean) {
        appEventsService.fireEvent(KeyCodeEvent.SelectNextContactOnList(toPrevious))
    }

    // Closes the context menus of the chat and the side panel and calls hideRdaActionContextMenu,
    // then fires HideAllContextMenu for other listeners.
    private fun onCloseContextMenuEvent() {
        chat?.closeContextMenu()

        sideInfo?.closeAllContextMenu()

        chat?.hideRdaActionContextMenu()

        appEventsService.fireEvent(KeyCodeEvent.HideAllContextMenu)
    }

    fun setFocusOnMessageField() {
        chat?.requestFocus()
    }

    // Context menus close first, and nothing else happens while a navigator dialog shows. If the
    // controller reports focus in another text field, or is null (null != false is true), or the
    // group dialog is open, the event's callback hands the typed text to the group dialog.
    // Otherwise a chat with a message field takes focus, unless it is a closed conference or a
    // business contact whose chatState is not NORMAL; then an event without a callback is fired.
    fun sendTypingKeyCodeEvent(keyCodeText: String) {
        onCloseContextMenuEvent()
        if (navigator.isDialogShowing() != true) {
            if (controller?.isFocusInOtherTextField() != false || creationGroupDialog != null) {
                appEventsService.fireEvent(
                    KeyCodeEvent.TypingKeyCodeEvent {
                        creationGroupDialog?.requestFocus(keyCodeText)
                    }
                )
            } else {
                val isChatOpenAndFragmentWithMessage =
                    isOpenChat() && chat != null && chat is IBaseChatFragmentWithMessage
                if (isChatOpenAndFragmentWithMessage) {
                    chat?.let { chat ->
                        val isContactCloseConference =
                            chat.getContactType() == ChatContactType.CONFERENCE &&
                                    (chatEntityInteractor.getConference(chat.getChatId()) as ConferenceEntity).isConferenceClosed()
                        val isBusinessContactStateNotNormal =
                            (chat.getContactType() == ChatContactType.BUSINESS_CLOUD || chat.getContactType() == ChatContactType.BUSINESS) &&
                                    (chatEntityInteractor.getBusinessContact(chat.getChatId()) as BusinessContactEntity).chatState != BusinessContactChatState.NORMAL
                        if (isContactCloseConference || isBusinessContactStateNotNormal) {
                            appEventsService.fireEvent(KeyCodeEvent.TypingKeyCodeEvent())
                        } else {
                            chat.requestFocus()
                        }
                    }
                } else {
                    appEventsService.fireEvent(KeyCodeEvent.TypingKeyCodeEvent())
                }
            }
        }
    }

    // Null when no forward dialog is open. Chat fragments get getSelectedContacts through a lambda
    // that turns null into an empty list.
    fun getForwardSelectedContact(): List<Pair<String, ForwardContactType>>? {
        return forwardMessageDialog?.getSelectedContacts()
    }

    internal fun getSelectedContacts(): List<Pair<String, ForwardContactType>>? {
        return forwardMessageDialog?.getSelectedContacts()
    }

}
