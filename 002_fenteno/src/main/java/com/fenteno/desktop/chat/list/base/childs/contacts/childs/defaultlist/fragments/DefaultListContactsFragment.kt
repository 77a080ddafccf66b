/*
 * Keeps a JavaFX contact list of colleagues, business contacts and group conferences in step with
 * XMPP, chat, call, upload and typing events, and handles selection, chat opening, deep-linked
 * conference joins, pinning and a context menu over it. Most event callbacks move onto
 * bgDispatcher, or onto Dispatchers.JavaFx for work that touches controls, and then call a private
 * *Body method that changes rows through findAndUpdateItems, updateItems or assignListItem. The
 * rows live in synchronizedItemsList, and getList shows them through the selected filter's
 * predicate and the sorting stored in preferences. Shared state includes selectedItem,
 * selectedFilter, the filters list, deepLinkConferenceID and the pending drag-drop action.
 * Listeners are added in bindListeners and removed in unbindListeners, which onDestroy calls;
 * onBeforeShow reads the preferences before it builds the filters, because the set of filters
 * depends on them.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SortingType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.enums.ContactFilter
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.interfaces.IOpenChatExecutable
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.chat.list.base.childs.clients.comparator.CustomContactsComparatorAlphabetically
import com.fenteno.desktop.chat.list.base.childs.clients.comparator.CustomContactsComparatorByLastActivity
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.interfaces.ISelectableFilterContacts
import com.fenteno.desktop.chat.list.base.childs.utils.getChatUploadFileSupported
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.side.childs.models.BaseContactModel
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.services.files.UploadListener
import com.fenteno.desktop.core.data.services.link.events.ConferenceLinkEventListener
import com.fenteno.desktop.core.utils.isConnectionException
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventConferenceHistory
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventP2PHistory
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.DepartmentUpdateEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEchoEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.domain.service.typing.data.TypingModel
import com.fenteno.desktop.list.contextmenu.enums.contacts.ContextMenuContactsEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import retrofit2.HttpException
import java.io.File
import java.util.function.Predicate
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.control.ContextMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlin.jvm.internal.Ref
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.LocalListDataUpdater
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.removePreviousClosedGroup
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.createCallStateContextMenu
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.sendCancelToCloudContact as sendCancelToSelectedContact
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.sendHideToCloudContact as sendHideToSelectedContact
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.sendAcceptToCloudContact as sendAcceptToSelectedContact
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.selectItemOnDeepLinkConferenceAction as selectDeepLinkConferenceItem
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.ConferenceItemUpdater
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.NewLastMessageLoader
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.OnSetOptionsUpdater
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.findAndUpdateLastMessage
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.connectDeepLinkConferenceItem
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.deleteAgent as deleteAgentFromList
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.updateList as updateListFromStorage
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.updateControllerAfterUpdateList as updateControllerAfterUpdateListOnFx
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.updateBusinessContactFromList as updateBusinessContactItems

/**
 * Базовый класс для фрагментов списков с контактами
 */
abstract class DefaultListContactsFragment<TController : DefaultListContactsController<*, *>>(
    internal val navigator: IChatNavigator,
    internal val agentWindowStateService: IAgentWindowStateService,
    private val groupDialogController: IGroupDialogNavigator,
    private val sidePanelController: ISidePanelNavigator,
    override var openChatExecutor: ICallbackOpenChatExecutor? = null,
    initialSelectionID: String?,
    initialSelectedFilter: ContactFilter? = null,
    currentPageState: ChatPageState?,
    var selectContactCallback: ((IContactModel?) -> Unit)? = null,
    var selectFilterCallback: ((ContactFilterModel) -> Unit)? = null,
    val preferenceInteractor: ILocalPreferenceInteractor,
    val contactsInteractor: IContactsInteractor,
    internal val conferenceInteractor: IConferenceManagementInteractor,
    protected val linkInteractor: ILinkInteractor,
    protected val xmppInteractor: IXmppInteractor,
    protected val colleagueChatInteractor: IColleagueChatInteractor,
    internal val businessContactChatInteractor: IBusinessContactChatInteractor,
    protected val conferenceChatInteractor: IConferenceChatInteractor,
    protected val rdaInteractor: IRdaInteractor,
    protected val callInteractor: ICallInteractor,
    protected val fileInteractor: IFileInteractor,
    appEventService: IApplicationEventService,
    localeService: ILocale,
    protected val typingService: ITypingService,
    override var logService: ILogService,
    lastMessageModelFabric: ILastMessageModelFabric
) : BaseContactListFragment<TController, IContactModel>(
    initialSelectionID,
    navigator,
    currentPageState,
    appEventService,
    localeService,
    lastMessageModelFabric
), ISelectableFilterContacts,
    ChatMessageEventListener, ChatEventP2PHistory, ChatEventConferenceHistory,
    DepartmentUpdateEventListener,
    ConferenceLinkEventListener, XmppPresenseListener, XmppUpdateCounterpartListener, XmppAgentListener,
    CallEventChangeCallState,
    XmppUpdateAgentListener, XmppP2PMessageEventListener, XmppP2PMessageEchoEventListener, XmppConferenceMessageEventListener,
    XmppPinColleagueListener, XmppBusinessContactEvents, XmppConferenceEventListener, XmppConferenceManageEventListener,
    XmppConferenceManageMembersEventListener, XmppChatPinEvent,
    IOpenChatExecutable, UploadListener {

    // Subclass hook that builds the row model for a colleague id; entity defaults to null, so a
    // caller can pass an entity it already holds.
    abstract suspend fun getColleagueModel(
        agentID: String,
        birthdayNotificationsDays: Int,
        entity: ColleagueEntity? = null
    ): IContactModel

    // Subclass hook that builds the row model for a business contact id; entity defaults to null
    // in the same way as for colleagues.
    abstract suspend fun getBusinessContactModel(
        agentID: String,
        birthdayNotificationsDays: Int,
        entity: BusinessContactEntity? = null
    ): IContactModel

    // Subclass hook that builds the row model for a conference id; it takes no
    // birthday-notification setting, unlike the two person hooks.
    abstract suspend fun getConferenceModel(
        conferenceId: String,
        entity: ConferenceEntity? = null
    ): IContactModel

    // Uses the fully qualified runtime class, so each concrete subclass reports its own name and
    // not this base class.
    override val nameFragment: String
        get() = javaClass.name

    // The extractor makes the list fire update events when a filter's unread flag or text property
    // changes, not only when filters are added or removed, so bound filter controls refresh in
    // place.
    val filters = FXCollections.observableArrayList<ContactFilterModel> {
        arrayOf(it.hasUnreadMessages, it.text)
    }
    // Action left by a drop onto a row that was not selected; onChatWasOpenAppEvent runs it once
    // and clears it.
    private var waitInvokeDragDrop: ((String) -> Unit)? = null
    // Public id of a conference from a deep link that came while XMPP was disconnected;
    // xmppConnectedBody retries it after connect, and onErrorJoinConference clears it.
    internal var deepLinkConferenceID: String? = null
    // Anyone can read it, but only this module can set it; isUpdateJobActive reports whether the
    // job is still running.
    var updateListJob: Job? = null
        internal set
    // Cached in onBeforeShow and used when the filters are first built; the private function of
    // the same name below reads the preference again on every call.
    private var isColleaguesOptionsDisable = false
    // Cached in onBeforeShow; when false, initFilters leaves out the business-contacts filter.
    private var showBusinessContacts = true
    protected var page: Int = 1
    protected var isStopLocalLoad = false

    // installPlaceHolder only shows the empty-list placeholder while this is non-null.
    var contactsModel: BaseContactModel? = null

    // Follows the currently selected filter model, so it changes whenever selectFilter assigns a
    // new one.
    override val selectedType: ContactFilter
        get() = selectedFilter.type

    // The two preferences must be read before initFilters, which decides from them whether the
    // business filter exists, and the filters must exist before setupSelectedFilter picks one;
    // super runs last, after this setup.
    override fun onBeforeShow() {
        isColleaguesOptionsDisable = preferenceInteractor.getIsColleaguesOptionsDisable()
        showBusinessContacts = contactsInteractor.getAccessToBusinessContacts()

        // Routes notifications to whatever controller is current; after onAfterHide sets it to
        // null, notifications are dropped.
        navigator.showNotify = {
            controller?.showNotify(it)
        }
        initFilters()
        setupSelectedFilter()

        super.onBeforeShow()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Runs after super so the base show logic is done before the list shows its progress
        // indicator.
        controller?.setViewHolderProgressIndicator()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Once this is null, every controller?. call in the class does nothing until a controller
        // is set again.
        controller = null
    }


    override fun bindListeners() {
        // Registers this fragment for XMPP, chat, upload and call events; each chat interactor is
        // cast to IChatInteractor, and the cast throws if one does not implement it.
        super.bindListeners()
        xmppInteractor.addXmppEventListener(this)

        (colleagueChatInteractor as IChatInteractor).addChatEventListener(this)
        (businessContactChatInteractor as IChatInteractor).addChatEventListener(this)
        (conferenceChatInteractor as IChatInteractor).addChatEventListener(this)

        fileInteractor.subscribeToUploadUpdates(this)
        callInteractor.registerCallEventListener(this)
    }

    fun unbindListeners() {
        // Removes exactly the listeners that bindListeners adds, in the same order, so the
        // fragment stops receiving events once hidden or destroyed.
        xmppInteractor.removeXmppEventListener(this)

        (colleagueChatInteractor as IChatInteractor).removeChatEventListener(this)
        (businessContactChatInteractor as IChatInteractor).removeChatEventListener(this)
        (conferenceChatInteractor as IChatInteractor).removeChatEventListener(this)

        fileInteractor.unsubscribeFromUploadUpdates(this)
        callInteractor.unregisterCallEventListener(this)
    }

    override fun onDestroy() {
        // Listeners are removed before super.onDestroy, so no event reaches a fragment that is
        // being torn down; the link listener is removed here only, not in unbindListeners.
        unbindListeners()
        linkInteractor.removeLinkEventListener(this)
        super.onDestroy()
    }

    // Reads the preference fresh on each call, so the context menu follows a change made after the
    // list was shown, unlike the cached field.
    private fun isColleaguesOptionsDisable() = preferenceInteractor.getIsColleaguesOptionsDisable()

    // Business and colleague rows always accept dropped files, a conference row only when it is a
    // BaseConferenceModel that is not closed, and cloud or other rows never do.
    fun checkDragAccept(item: IContactModel): Boolean = when (item.type) {
        IContactModel.Type.BUSINESS,
        IContactModel.Type.COLLEAGUE -> true
        IContactModel.Type.CONFERENCE -> item is BaseConferenceModel && !item.isClosed
        else -> false
    }

    fun onDragDroppedOnListCell(item: IContactModel, files: List<File>) {
        // Directories are dropped from the list, so only regular files go on to be sent.
        val filteredFiled = files.filter { it.isFile }
        // If the drop row is not the open chat, selecting it opens the chat first, and the files
        // wait until the chat-open event for that id arrives; for example, files dropped on an
        // unselected colleague "a1" are sent only when an event with chatID "a1" comes.
        if (selectedItem != item) {
            selectContact(item)
            // files are sent once the dropped contact's chat is opened
            waitInvokeDragDrop = { chatID ->
                if (chatID == item.id) {
                    getChatUploadFileSupported(navigator)?.prepareFilesToSend(filteredFiled)
                }
            }
        } else {
            // The drop row is already selected, so its chat is open and the files go straight to
            // the upload handler, if the navigator has one.
            getChatUploadFileSupported(navigator)?.prepareFilesToSend(filteredFiled)
        }
    }

    fun onPinnedItemDropped(draggedItem: IContactModel, targetItem: IContactModel) {
        // Person rows, local or cloud, pin as P2P and conference rows as GROUP; any other type
        // passes a null pin type.
        val pinType = when (draggedItem.type) {
            IContactModel.Type.BUSINESS,
            IContactModel.Type.COLLEAGUE,
            IContactModel.Type.COLLEAGUE_CLOUD,
            IContactModel.Type.BUSINESS_CLOUD -> PinType.P2P
            IContactModel.Type.CONFERENCE -> PinType.GROUP
            else -> null
        }
        // The dragged chat takes the target row's pin position; for example, a colleague dropped
        // on a row pinned at 2 is sent as setPinChat(true, id, P2P, 2).
        contactsInteractor.setPinChat(true, draggedItem.id, pinType, targetItem.pinPosition)
    }

    // Empty hook for subclasses that need to reload their own contacts.
    internal open fun refreshContacts() {}

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only a change to CONNECTED runs extra work, on the FX thread and before super: a stored
        // deep-link conference is retried. Other states go straight to super.
        if (connectionState == ConnectionState.CONNECTED) {
            withContext(Dispatchers.JavaFx) {
                xmppConnectedBody()
            }
        }

        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
    }

    //region ChatMessageEventListener
    override suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String) {
        // Re-reads the row's last message for the chat the message went to.
        updateLastMessageInListItem(chatID)
    }

    override suspend fun onMessageRead(messageID: String, chatID: String) {
        // After the last message is refreshed, the unread counter is read again and assigned
        // directly to the row, not through the queued update.
        updateLastMessageInListItem(chatID) { updateUnreadCounterSync(chatID) }
    }

    override suspend fun p2pNewHistoryWasLoaded(agentId: String) {
        // New history may hold a newer message than the row shows, so the row's last message is
        // loaded again.
        updateLastMessageInListItem(agentId)
    }

    override suspend fun conferenceNewHistoryWasLoaded(conferenceId: String) {
        updateLastMessageInListItem(conferenceId)
    }

    override suspend fun updateDepartment() {
        // A department change can move many colleagues, so the whole list is reloaded instead of
        // single rows.
        updateList()
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ) {
        // Each BaseContactModel row with this counterpart is refreshed; isOwn is passed as false
        // so updateAgent does not skip it.
        synchronizedItemsList.forEach {
            if (it is BaseContactModel && it.counterpartId == counterpartId) {
                updateAgent(it.id, false)
            }
        }
    }

    override suspend fun deleteAgent(agentId: String) {
        // The row removal runs on bgDispatcher, off the calling thread.
        withContext(bgDispatcher) {
            deleteAgentBody(agentId)
        }
    }

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // Both ends of the message are refreshed, and each hook runs its extra step only while
        // this list is active and that end's row is selected.
        updateLastMessageInListItem(fromAgentId) {
            // The row's badge is read again after its last message, as on a read mark: the message was counted when it came.
            updateUnreadCounterSync(fromAgentId)
            if (!isActiveContactsList || selectedItem?.id != fromAgentId) return@updateLastMessageInListItem

            onReceivedP2PReplicaFromBody(fromAgentId)
        }

        // The receiving side's row gets its last message refreshed but no unread recount, unlike
        // the sender's row above.
        updateLastMessageInListItem(toAgentId) {
            if (!isActiveContactsList || selectedItem?.id != toAgentId) return@updateLastMessageInListItem

            onReceivedP2PReplicaToBody(toAgentId)
        }
    }

    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // An edit can change the last message text of either party, so both rows are refreshed.
        updateLastMessageInListItem(fromAgentId)
        updateLastMessageInListItem(toAgentId)
    }

    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // A removal may change which message is last, so both rows are loaded again.
        updateLastMessageInListItem(fromAgentId)
        updateLastMessageInListItem(toAgentId)
    }

    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {
        // The receiver's row gets its last message; the hook then recounts the author's row.
        updateLastMessageInListItem(receiverID) {
            onReadP2PMessageBody(authorID)
        }
    }

    override suspend fun onReceivedP2PEchoMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // Echoes refresh both rows but never recount unread messages; extra steps run only for the
        // selected row of an active list.
        updateLastMessageInListItem(fromAgentId) {
            if (!isActiveContactsList || selectedItem?.id != fromAgentId) return@updateLastMessageInListItem

            onReceivedP2PEchoFromBody(fromAgentId)
        }

        updateLastMessageInListItem(toAgentId) {
            if (!isActiveContactsList || selectedItem?.id != toAgentId) return@updateLastMessageInListItem

            onReceivedP2PEchoToBody(toAgentId)
        }
    }

    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        // The conference row is recounted after every replica; unlike the P2P handlers, the
        // selected check does not look at isActiveContactsList.
        updateLastMessageInListItem(conferenceId) {
            updateUnreadCounterSync(conferenceId)
            if (selectedItem?.id != conferenceId) return@updateLastMessageInListItem

            onReceivedConferenceReplicaBody(conferenceId)
        }
    }

    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        // Edits or removals in a conference can change the shown last message, so the row is
        // reloaded.
        updateLastMessageInListItem(conferenceId)
    }

    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        updateLastMessageInListItem(conferenceId)
    }

    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {
        updateLastMessageInListItem(conferenceId) {
            // The row's last message is refreshed first; the hook then recounts unread messages
            // for the conference.
            onReadConferenceMessageBody(conferenceId)
        }
    }

    //endregion ChatMessageEventListener

    //region ConferenceLinkEventListener
    override suspend fun onConferenceLink(publicID: String, callback: (String) -> Unit) {
        // Joins now when connected; otherwise the id is stored and xmppConnectedBody tries it
        // after the next CONNECTED state.
        if (xmppInteractor.isConnected()) {
            connectDeepLinkConference(publicID)
        } else deepLinkConferenceID = publicID

        // The callback gets the public id in both cases, after the join attempt finishes when
        // connected, or right away when the join was only stored.
        callback(publicID)
    }

    //endregion ConferenceLinkEventListener

    //region XmppPresenseListener
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        // Presence of this user's own sessions is ignored; only other contacts' status changes
        // reach the rows.
        if (!isOwn) {
            withContext(bgDispatcher) {
                updatePresenceBody(agentId, agentXmppStatus)
            }
        }
    }
    //endregion XmppPresenseListener

    //region changeCallState
    override suspend fun changeCallState(callState: CallState) {
        // Runs on the FX thread because it rebuilds the context menu; the call state itself is not
        // passed on.
        withContext(Dispatchers.JavaFx) {
            changeCallStateBody(callState)
        }
    }
    //endregion changeCallState

    //region updateAgent
    override suspend fun addAgent(agentId: String) {
        withContext(bgDispatcher) {
            // The new agent's row is added on bgDispatcher.
            addAgentBody(agentId)
        }
    }

    override suspend fun onPinColleagueOn(agentID: String) {
        // Pinning a colleague takes the same path as adding one: the agent's row is added.
        withContext(bgDispatcher) {
            onPinColleagueOnBody(agentID)
        }
    }

    override suspend fun onPinColleagueOff(agentID: String) {
        // Each row matching the id is refreshed for the unpin; after the update, the chat is
        // reopened if that colleague's chat is the open one.
        findAndUpdateItems(
            predicate = { it.id == agentID },
            doIfOneFound = { item, index ->
                onPinColleagueOffUpdate(agentID, index, item)
            }
        ) {
            onPinColleagueOffAfter(agentID)
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Changes to this user's own agent are ignored; other agents are rebuilt on bgDispatcher.
        if (!isOwn) {
            withContext(bgDispatcher) {
                updateAgentBody(agentId)
            }
        }
    }
    //endregion updateAgent

    //region XmppBusinessContactEvents
    override suspend fun onBusinessContactAdd(businessContactId: String) {
        withContext(bgDispatcher) {
            // The new business contact's row is added on bgDispatcher.
            onBusinessContactAddBody(businessContactId)
        }
    }


    override suspend fun onBusinessContactCancel(businessContactId: String) {
        // Cancel, remove and hide take the row out and reload; accept, removal by the other side
        // and update refresh the row in place.
        removeBusinessContactFromList(businessContactId)
    }

    override suspend fun onBusinessContactAccept(businessContactId: String) {
        updateBusinessContactFromList(businessContactId)
    }

    override suspend fun onBusinessContactRemove(businessContactId: String) {
        removeBusinessContactFromList(businessContactId)
    }

    override suspend fun onBusinessContactHide(businessContactId: String) {
        removeBusinessContactFromList(businessContactId)
    }

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        updateBusinessContactFromList(businessContactId)
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        updateBusinessContactFromList(businessContactId)
    }
    //endregion XmppBusinessContactEvents

    //region XmppConferenceManageEventListener
    override suspend fun onConferenceCreate(conferenceID: String) {
        withContext(bgDispatcher) {
            // The new conference's row is created on bgDispatcher.
            onConferenceCreateBody(conferenceID)
        }
    }

    override suspend fun onConferenceClose(conferenceID: String) {
        withContext(bgDispatcher) {
            // Closing is handled on bgDispatcher, and the row is updated for the closed state.
            onConferenceCloseBody(conferenceID)
        }
    }
    //endregion XmppConferenceManageEventListener

    //region XmppConferenceEventListener
    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        withContext(bgDispatcher) {
            // Only the conference id goes to the updater, which refreshes the row for the new
            // options.
            onSetOptionsBody(conferenceID)
        }
    }

    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {
        withContext(bgDispatcher) {
            // The system message about the rename is passed along with the new name, so the row
            // can show both.
            onChangeConferenceNameBody(conferenceID, message, newConferenceName)
        }
    }

    override suspend fun onAvatarChange(conferenceID: String) {
        // Avatar changes and member additions or removals all refresh the whole conference row.
        updateConferenceItem(conferenceID)
    }

    override suspend fun addConferenceMembers(
        conferenceID: String,
        members: ArrayList<String>
    ) {
        updateConferenceItem(conferenceID)
    }
    //endregion XmppConferenceEventListener

    //region XmppChatPinEvent

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // launch returns at once, so the event callback does not wait for the pin to be applied;
        // the chat type is not used.
        launch(bgDispatcher) {
            onPinChatBody(chatId, position)
        }
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        // Started with launch, so the unpin is applied after this callback has returned.
        launch(bgDispatcher) {
            onUnpinChatBody(chatId)
        }
    }

    override suspend fun onResortChats(sortedList: List<Triple<String, String, Int>>) {
        launch(bgDispatcher) {
            // Each triple gives chat id, type and position; the entries are applied one by one as
            // pins at the given positions.
            onResortChatsBody(sortedList)
        }
    }

    override suspend fun onPinChatError() {
        // Runs on the FX thread because it shows a notice to the user.
        withContext(Dispatchers.JavaFx) {
            onPinChatErrorBody()
        }
    }

    //endregion XmppChatPinEvent

    //region XmppConferenceManageMembersEventListener
    override suspend fun removeConferenceMember(
        conferenceID: String,
        members: ArrayList<String>
    ) {
        // The conference row is refreshed to show the changed member set.
        updateConferenceItem(conferenceID)
    }
    //endregion XmppConferenceManageMembersEventListener

    /**
     * Open chat event
     */
    //region IOpenChatExecutable
    override fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent) {
        //обработка dragDrop
        waitInvokeDragDrop?.invoke(event.chatID)
        // Cleared after each chat-open event, matching or not: files waiting for chat "a1" are
        // dropped if chat "b2" opens first.
        waitInvokeDragDrop = null
    }
    //endregion IOpenChatExecutable

    /**
     * Контекстное меню
     */
    //region Контекстное меню

    private fun startRda(rdaQueryType: RdaQueryType) = launch {
        // Started in the fragment's scope; the body does nothing without a selected contact.
        startRdaBody(rdaQueryType)
    }

    private fun stopRda() = launch {
        stopRdaBody()
    }

    private fun onCreateGroupWithColleague() {
        // Uses the selected row's id as the first member of the new group; nothing happens with no
        // selection.
        selectedItem?.let { groupDialogController.showCreatingGroupDialog(it.id) }
    }

    private fun onAddMembersToGroup() {
        // Opens the add-members dialog for the selected conference; nothing happens with no
        // selection.
        selectedItem?.let { groupDialogController.showAddingToGroupDialog(it.id) }
    }


    private fun onExitConferenceMenuClick() {
        // Two buttons, red cancel and exit; only the answer numbered 2, exit, leaves the selected
        // conference, and cancel does nothing.
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.exit_conference_title"),
            localeService.tr("modal_dialog.exit_conference_text"),
            *arrayOf(
                DialogButtonModel(
                    localeService.tr("modal_dialog.exit_conference_cancel"),
                    Colors.RED,
                    Colors.RED_HOVER
                ),
                DialogButtonModel(localeService.tr("modal_dialog.exit_conference_exit"))
            )
        ) {
            if (it == 2) {
                selectedItem?.let { conferenceChatInteractor.leaveConference(it.id) }
            }
        }
    }


    private fun onConferenceCloseMenuClick() {
        // Three buttons: close group, shown on the left, red cancel, and exit.
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.exit_conference_title"),
            localeService.tr("modal_dialog.exit_conference_text_admin"),
            *arrayOf(
                DialogButtonModel(
                    localeService.tr("modal_dialog.exit_conference_close_group"), align = ButtonAlign.ALIGN_LEFT
                ),
                DialogButtonModel(
                    localeService.tr("modal_dialog.exit_conference_cancel"),
                    Colors.RED,
                    Colors.RED_HOVER
                ),
                DialogButtonModel(localeService.tr("modal_dialog.exit_conference_exit"))
            )
        ) {
            // Answer 1 closes the selected group on bgDispatcher, but only if the selection is a
            // BaseConferenceModel; answer 3 leaves it; answer 2 does nothing.
            when (it) {
                1 -> (selectedItem as? BaseConferenceModel)?.let {
                    launch(bgDispatcher) {
                        closeConferenceBody(it)
                    }
                }
                3 -> selectedItem?.let { conferenceChatInteractor.leaveConference(it.id) }
            }
        }
    }

    private fun onAddContactFromCloud() = launch(bgDispatcher) {
        // The body runs on bgDispatcher; the action object does the work.
        addContactFromCloudBody()
    }

    private fun onRemoveContactItemClick() {
        // Yes and no buttons; the answer number goes to onRemoveColleague, where only 1, yes,
        // removes.
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.remove"),
            localeService.tr("modal_dialog.remove_colleague"),
            *arrayOf(
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no"))
            )
        ) { onRemoveColleague(it) }
    }


    private fun onRemoveColleague(i: Int) {
        // Answer 1 only: a business contact is hidden on the server, removed from the list and the
        // filter marks refreshed; any other row gets an unpin message from the current user, with
        // an empty id if the selection is gone.
        if (i == 1) {
            if (selectedItem is BaseBusinessContactModel) {
                selectedItem?.let { model ->
                    launch(bgDispatcher) {
                        removeColleagueBody(model)
                    }
                }
            } else {
                contactsInteractor.sendUnpinMessage(
                    contactsInteractor.currentUserEntity.id,
                    selectedItem?.id ?: ""
                )
            }
        }
    }

    private fun sendRequestToCloudContact() = launch(bgDispatcher) {
        sendRequestToCloudContactBody()
    }

    private fun sendCancelToCloudContact() = launch(bgDispatcher) {
        sendCancelToCloudContactBody()
    }

    private fun sendHideToCloudContact() = launch(bgDispatcher) {
        sendHideToCloudContactBody()
    }

    private fun sendAcceptToCloudContact() = launch(bgDispatcher) {
        sendAcceptToCloudContactBody()
    }

    private fun onCallStartAction() {
        // Nothing happens without a selection.
        val item = selectedItem ?: return
        if (item is BaseConferenceModel) {
            // A conference with a running call is joined instead of starting a second call; with
            // no running call, a new conference call starts.
            if (contactsInteractor.getConference(item.id).hasActiveCall()) {
                callInteractor.joinConferenceTalk(item.id)
            } else {
                callInteractor.startCall(CallType.CONFERENCE, item.id)
            }
        } else {
            // Every non-conference row, business contacts included, starts a COLLEAGUE call, with
            // an empty third argument.
            callInteractor.startCall(CallType.COLLEAGUE, item.id, "")
        }
    }

    private fun showSendFileDialog() {
        // Does nothing when the navigator has no chat that supports uploads.
        getChatUploadFileSupported(navigator)?.showUploadActions()
    }

    protected fun onContextMenuEvent(event: ContextMenuContactsEvent) {
        // Maps each context-menu entry to its handler; most handlers act on selectedItem, so the
        // menu relies on the row being selected before it is used.
        when (event) {
            ContextMenuContactsEvent.RDA_BY_REQUEST -> startRda(RdaQueryType.BY_REQUEST)
            ContextMenuContactsEvent.RDA_BY_PASSWORD -> startRda(RdaQueryType.BY_PASSWORD)
            ContextMenuContactsEvent.RDA_STOP -> stopRda()
            ContextMenuContactsEvent.CREATE_GROUP -> onCreateGroupWithColleague()
            ContextMenuContactsEvent.ADD_GROUP -> onAddMembersToGroup()
            ContextMenuContactsEvent.EXIT_GROUP -> onExitConferenceMenuClick()
            ContextMenuContactsEvent.CLOSE_GROUP -> onConferenceCloseMenuClick()
            ContextMenuContactsEvent.ADD_COLLEAGUE -> onAddContactFromCloud()
            ContextMenuContactsEvent.REMOVE_COLLEAGUE -> onRemoveContactItemClick()
            ContextMenuContactsEvent.SEND_REQUEST_ADD -> sendRequestToCloudContact()
            ContextMenuContactsEvent.SEND_REQUEST_CANCEL -> sendCancelToCloudContact()
            ContextMenuContactsEvent.SEND_REQUEST_DECLINE -> sendHideToCloudContact()
            ContextMenuContactsEvent.SEND_REQUEST_ACCEPT -> sendAcceptToCloudContact()
            ContextMenuContactsEvent.INFO -> sidePanelController.toggleSide()
            ContextMenuContactsEvent.CALL_START -> onCallStartAction()
            ContextMenuContactsEvent.CALL_STOP -> callInteractor.stopCall(true, false)
            ContextMenuContactsEvent.SEND_FILE -> showSendFileDialog()
            ContextMenuContactsEvent.PIN_CHAT -> onPinChat()
            ContextMenuContactsEvent.SEARCH_CHAT -> {
                if (selectedItem != null) {
                    // All person types, local or cloud, search as COLLEAGUE chats, and conferences
                    // as CONFERENCE; other types are only logged.
                    val findChatType = when (selectedItem?.type) {
                        IContactModel.Type.BUSINESS,
                        IContactModel.Type.COLLEAGUE,
                        IContactModel.Type.COLLEAGUE_CLOUD,
                        IContactModel.Type.BUSINESS_CLOUD -> ChatContactType.COLLEAGUE
                        IContactModel.Type.CONFERENCE -> ChatContactType.CONFERENCE
                        else -> null
                    }
                    if (findChatType != null) {
                        appEventService.fireEvent(
                            ChatSearchEvents.ShowChatSearchEvent(
                                selectedItem!!.id,
                                findChatType
                            )
                        )
                    } else
                        logService.info(javaClass.getShortClassName(), "Couldn't determine the type of chat...")
                } else
                    logService.info(javaClass.getShortClassName(), "Selected item is null. Ignore chat search...")
            }
        }
    }

    private fun onPinChat() {
        // Nothing happens with no selection; the contact is captured before launch, so a later
        // change of selection does not affect the toggle.
        val contact = selectedItem ?: return
        launch(bgDispatcher) {
            onPinChatContactBody(contact)
        }
    }

    // Returns null when no menu builder is set; the open chat's id and the fresh colleague-options
    // preference shape the menu.
    override fun setContextMenuActions(item: IContactModel): ContextMenu? =
        listContextMenuBuilder?.createContextMenu(
            item,
            navigator.currentChat?.getChatId(),
            isColleaguesOptionsDisable()
        )

    override fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean {
        // With nothing selected, only search and escape pass, and only when the open chat is a
        // contact cloud chat; otherwise every key event is refused.
        val selectedContacts = selectedItem
        if (selectedContacts == null) {
            return if (navigator.currentChat?.isContactCloudChat() == true) {
                event is KeyCodeEvent.ChatSearchKeyCodeEvent || event is KeyCodeEvent.EscapeKeyCodeEvent
            } else false
        }
        with(selectedContacts) {
            // Business rows allow all events only while their chat state is NORMAL; colleague rows
            // allow all; conference rows allow search always, paste only while open, and refuse
            // escape; cloud rows allow search and escape only.
            return when (type) {
                IContactModel.Type.BUSINESS -> {
                    return contactsInteractor.getBusinessContact(id).chatState == BusinessContactChatState.NORMAL
                }
                IContactModel.Type.COLLEAGUE -> true
                IContactModel.Type.CONFERENCE -> {
                    val conference = contactsInteractor.getConference(id)
                    return event is KeyCodeEvent.ChatSearchKeyCodeEvent ||
                            (event is KeyCodeEvent.PasteKeyCodeEvent &&
                                    !conference.isConferenceClosed())
                }
                IContactModel.Type.COLLEAGUE_CLOUD, IContactModel.Type.BUSINESS_CLOUD -> event is KeyCodeEvent.ChatSearchKeyCodeEvent ||
                        event is KeyCodeEvent.EscapeKeyCodeEvent
                else -> false
            }
        }
    }
    //endregion Контекстное меню

    /**
     * Фильтры списка
     */
    //region Фильтры списка
    override fun onLocaleChange() {
        super.onLocaleChange()
        // Filter texts are translated again and the list reloaded, so row texts pick up the new
        // locale too.
        updateFilters()
        updateList()
    }

    private fun updateFilters() {
        // The existing filter models are updated in place, so controls bound to them stay bound; a
        // type with no model, such as a hidden business filter, is skipped, and newModel serves
        // only to compute the new values.
        ContactFilter.values().forEach { type ->
            val oldModel = filters.firstOrNull { it.type == type } ?: return@forEach
            val newModel = ContactFilterModel(type, type.text()).apply {
                hasUnreadMessages.set(hasUnreadMessagesByType(type))
            }
            oldModel.text.set(newModel.text.get())
            oldModel.hasUnreadMessages.set(newModel.hasUnreadMessages.get())
        }
    }

    private fun initFilters() {
        // The filters are built only the first time; on later shows the existing ones keep their
        // set and only get fresh unread marks.
        if (filters.isEmpty()) {
            // The business filter needs both access and colleague options enabled; for example,
            // access true but options disabled gives false, so BUSINESS_CONTACTS is left out.
            val hasBusinessContacts = showBusinessContacts && !isColleaguesOptionsDisable
            ContactFilter.values()
                .filter { !(it == ContactFilter.BUSINESS_CONTACTS && !hasBusinessContacts) }
                .forEach {
                    filters.add(ContactFilterModel(it, it.text()).apply {
                        hasUnreadMessages.set(hasUnreadMessagesByType(it))
                    })
                }
            // The controller is told to build its filter controls only after every model has been
            // added.
            controller?.initFilter()
        } else refreshUnreadMarkInFilters()
    }

    internal fun hasUnreadMessagesByType(type: ContactFilter) = when (type) {
        // Each filter is marked unread when its interactor counter is above zero; zero or a
        // negative value means no mark.
        ContactFilter.ALL -> contactsInteractor.getContactsUnreadCounters() > 0
        ContactFilter.COLLEAGUES -> contactsInteractor.getColleaguesUnreadCounters() > 0
        ContactFilter.BUSINESS_CONTACTS -> contactsInteractor.getBussinesContactsUnreadCounter() > 0
        ContactFilter.CONFERENCES -> contactsInteractor.getConferencesUnreadCounter() > 0
    }

    /**
     * восстановление выбранного фильтра
     */
    fun setupSelectedFilter() {
        // ALL goes through selectFirstFilter; any other remembered filter is selected by its
        // model.
        if (selectedFilter.type == ContactFilter.ALL)
            controller?.selectFirstFilter()
        else controller?.selectFilter(selectedFilter)
    }
    //endregion Фильтры списка


    /**
     * Фильтрация списка
     */
    //region Фильтрация списка
    fun getList(isNeedMakePredicate: Boolean = true): ObservableList<IContactModel> {
        // With false, the current predicate is reused as it is, without being rebuilt from
        // getContactPredicate.
        if (isNeedMakePredicate) makePredicate()

        // Sorting comes from the stored filter state each call, so a sorting change shows on the
        // next getList.
        val comparator = when (contactsInteractor.getContactsFilterState().sorting) {
            SortingType.BY_LAST_ACTIVITY -> CustomContactsComparatorByLastActivity()
            SortingType.ALPHABETICALLY -> CustomContactsComparatorAlphabetically()
        }

        // Builds new sorted and then filtered views over the item list on each call; callers get
        // live views, not a copy.
        return synchronizedItemsList.sorted(comparator).filtered(predicate)
    }


    // Subclasses decide which rows the current filter keeps.
    abstract fun getContactPredicate(): Predicate<IContactModel>

    protected fun makePredicate() {
        // Stores the subclass's predicate in the shared field that getList and the controller use.
        predicate = getContactPredicate()
    }

    internal open fun refreshFilters() {
        // The predicate is rebuilt first so the controller gets the one for the current filter.
        makePredicate()
        controller?.setFilter(predicate)
    }

    fun selectFilter(position: Int) {
        // position indexes the filters list, not the ContactFilter order, since the business
        // filter may be missing.
        selectedFilter = filters[position]
        refreshFilters()
        // With rows present, the selection stays open if the controller can still select it under
        // the new filter, and the chat closes otherwise; with no rows, nothing changes.
        if (synchronizedItemsList.isNotEmpty()) {
            if (controller?.selectItem(selectedItem) == true) {
                selectContact(selectedItem)
            } else {
                closeChat()
            }
        }
        // The callback runs for every selection, even when the list is empty.
        selectFilterCallback?.invoke(selectedFilter)
    }

    protected fun closeChat() = launch {
        // Started in the fragment's scope; the body clears the selection and tells listeners.
        closeChatBody()
    }
    //endregion Фильтрация списка

    //region openById
    override fun getSelectedItemID(): String? = selectedItem?.id

    override fun openById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean
    ) = launch(bgDispatcher) {
        // The lookup and any reload run on bgDispatcher; the caller gets the job.
        openByIdBody(linkedMessageEvent, isFromNotification, id)
    }

    internal suspend fun openWithFilterCheck(
        contact: IContactModel,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false
    ) {
        // If the current filter shows the contact, its index in the current view is looked up
        // after a 150 ms delay, without rebuilding the predicate, and it opens on the FX thread.
        if (selectedFilter.predicate.test(contact)) {
            delayOnMain(150L)

            val index = getList(false).indexOfFirst { it.id == contact.id }
            withContext(Dispatchers.JavaFx) {
                this@DefaultListContactsFragment.openWithFilterCheckItem(
                    contact,
                    linkedMessageEvent,
                    isFromNotification,
                    index
                )
            }
        } else {
            // Otherwise the contact becomes selected and listeners are told; the list then moves
            // to the ALL filter, and if there is none, the method returns without opening.
            selectedItem = contact
            selectContactCallback?.invoke(contact)
            val allFilterModel = filters.firstOrNull { it.type == ContactFilter.ALL } ?: return
            delayOnMain(150L)

            // getList() rebuilds the predicate before the index is taken; a contact that is not
            // found gives index -1.
            val index = getList().indexOfFirst { it.id == contact.id }
            withContext(Dispatchers.JavaFx) {
                this@DefaultListContactsFragment.openWithFilterCheckUi(
                    allFilterModel,
                    contact,
                    linkedMessageEvent,
                    index
                )
            }
        }
    }
    //endregion openById

    /**
     * обновление списков
     */
    //region updateList
    fun isUpdateJobActive() = updateListJob?.isActive ?: false

    internal suspend fun updateControllerAfterUpdateList() {
        // Controller changes after a reload run on the FX thread.
        withContext(Dispatchers.JavaFx) {
            this@DefaultListContactsFragment.updateControllerAfterUpdateListBody()
        }
    }

    // The reload runs on bgDispatcher; the job it returns can be joined, as openByIdBody does.
    open override fun updateList(skipUpdateList: Boolean) = launch(bgDispatcher) {
        updateListBody(skipUpdateList)
    }
    //endregion updateList


    override suspend fun getLocalListData() {
        // Only the active contacts list loads local data.
        if (!isActiveContactsList) return
        val newContacts = arrayListOf<IContactModel>()
        // Models are built on bgDispatcher into a new list, not into the shown one.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.fillLocalContacts(newContacts)
        }
        // Rows that are typing now take their state from the typing service: a non-null typing
        // text sets isTyping true.
        typingService.getCurrentTypingList().forEach {
            newContacts.firstOrNull { model -> model.id == it.contactId }?.apply {
                isTyping = it.typingText != null
                typingText = it.typingText
            }
        }
        // The prepared models reach the list through updateItems, then the local updater runs with
        // the same list.
        updateItems(newContacts) {
            updateLocalContactsBody(newContacts)
        }
    }

    // Selection always runs on the FX thread, since it changes controls and opens the chat.
    override fun selectContact(
        item: IContactModel?,
        escEvent: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
        eventAfterSelect: (() -> Unit)?
    ) = launch(Dispatchers.JavaFx) {
        selectContactBody(
            item,
            linkedMessageEvent,
            escEvent,
            isFromNotification,
            eventAfterSelect
        )
    }

    fun checkPreviousContactIsClosedGroup(selectedItemId: String) {
        // The lookup and any removal run on bgDispatcher.
        launch(bgDispatcher) {
            checkPreviousContactIsClosedGroupBody(selectedItemId)
        }
    }

    // Subclasses show the chat for the model; linkedMessageEvent and isFromNotification default to
    // null and false.
    abstract suspend fun showChat(
        model: IContactModel?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false
    )

    // The row update and the doAfterUpdate hook both run inside the bgDispatcher switch.
    override suspend fun updateLastMessageInListItem(itemId: String, doAfterUpdate: (suspend () -> Unit)?) {
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.updateLastMessageInListItemBody(itemId, doAfterUpdate)
        }
    }

    override suspend fun getNewLastMessageInListItem(itemId: String): IContactModel? {
        // Returns the row model with a freshly loaded last message, or null.
        return withContext(bgDispatcher) {
            this@DefaultListContactsFragment.newLastMessageInListItemBody(itemId)
        }
    }

    /**
     * Информация об одном контакте
     */
    //region ListItem
    internal suspend fun setUnreadCounterToModel(model: IContactModel, isSyncUpdate: Boolean = true) {
        // With isSyncUpdate true the new counter goes through the queued updateItems; with false
        // it is assigned directly by id.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.setUnreadCounterToModelBody(model, isSyncUpdate)
        }
    }

    private suspend fun setPinToModel(
        model: IContactModel,
        pinPosition: Int?,
        isSyncUpdate: Boolean = true
    ) {
        // Passes the pin position, which may be null, to the task on bgDispatcher.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.setPinToModelBody(model, pinPosition, isSyncUpdate)
        }
    }


    // Runs on the FX thread because the filter properties drive visible unread marks.
    internal fun refreshUnreadMarkInFilters() = launch(Dispatchers.JavaFx) {
        refreshUnreadMarkInFiltersBody()
    }
    //endregion ListItem

    //region deselectCurrentCloseConference
    internal fun deselectCurrentCloseConference() {
        // Drops the selection only when it is a closed conference with no unread messages and
        // hidden conferences are not shown; for example, a closed group with 3 unread messages
        // stays selected.
        selectedItem?.let {
            if (
                (it as? BaseConferenceModel)?.isClosed == true
                && it.unreadCounter == 0
                && !preferenceInteractor.getShowHiddenConferences()
            ) {
                selectContact(null)
            }
        }
    }
    //endregion deselectCurrentCloseConference

    //region updateUnreadCounter
    suspend fun updateUnreadCounter(authorID: String) {
        // Recounts one row through the queued update path.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.updateUnreadCounterBody(authorID)
        }
    }

    suspend fun updatePinPosition(authorID: String, pinPosition: Int?) {
        // Sets the row's pin position through the queued update path.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.updatePinPositionBody(authorID, pinPosition)
        }
    }

    suspend fun updateUnreadCounterSync(authorID: String) {
        // Recounts one row and assigns it directly, without the update queue.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.updateUnreadCounterSyncBody(authorID)
        }
    }

    protected suspend fun updateUnreadCounter() {
        // Recounts every row in the list.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.updateUnreadCounterBody()
        }
    }
    //endregion updateUnreadCounter

    protected fun getCurrentUserDepartmentID() = contactsInteractor.getCurrentUserDepartmentID()

    //region refreshUnreadMarkInList
    private suspend fun removeBusinessContactFromList(contactId: String) {
        // The row is removed and the list reloaded on bgDispatcher.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.removeBusinessContactFromListBody(contactId)
        }
    }

    private suspend fun updateBusinessContactFromList(contactId: String) {
        // The row is refreshed in place on bgDispatcher.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.updateBusinessContactFromListBody(contactId)
        }
    }
    //endregion refreshUnreadMarkInList

    //region updateItem
    private suspend fun updateConferenceItem(conferenceID: String) {
        // Rebuilds the conference row on bgDispatcher.
        withContext(bgDispatcher) {
            this@DefaultListContactsFragment.updateConferenceItemBody(conferenceID)
        }
    }
    //endregion updateItem

    internal suspend fun onPinChatErrorBody() {
        // Builds the notice object and invokes it at once.
        OnPinChatErrorNotify(this)()
    }

    internal suspend fun openWithFilterCheckUi(
        filterModel: ContactFilterModel,
        contact: IContactModel,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        index: Int
    ) {
        // Opens the contact under the given filter model at the given index.
        OpenWithFilterCheckTask(this, filterModel, contact, linkedMessageEvent, index).execute()
    }

    internal suspend fun openWithFilterCheckItem(
        contact: IContactModel,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
        index: Int
    ) {
        // Opens the contact at index in the current view, keeping the current filter.
        OpenWithoutFilterCheckTask(this, contact, linkedMessageEvent, isFromNotification, index).execute()
    }

    private suspend fun updateLocalContactsBody(newContacts: ArrayList<IContactModel>) {
        // Writes the freshly loaded contacts into the list.
        LocalListDataUpdater(this, newContacts).update()
    }

    private suspend fun fillLocalContacts(newContacts: ArrayList<IContactModel>) {
        // supervisorScope keeps a failing child coroutine from cancelling the others started by
        // the loader, and waits for all of them.
        supervisorScope { loadLocalContacts(this@DefaultListContactsFragment, newContacts) }
    }

    private suspend fun xmppConnectedBody() {
        // The join is launched, so the FX dispatch it runs in is not held up; the stored id stays
        // set here.
        deepLinkConferenceID?.let { launch(bgDispatcher) { connectDeepLinkConference(it) } }
    }

    private suspend fun closeChatBody() {
        // The selection is cleared first, then the selection callback and the chat executor are
        // both told there is no chat.
        selectedItem = null
        selectContactCallback?.invoke(null)
        openChatExecutor?.callbackOpenChatByEntity(null)
    }

    private suspend fun openByIdBody(
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
        id: String
    ) {
        // Looks in the current rows first; only when the id is missing is the list reloaded and
        // waited for.
        val contact = synchronizedItemsList.find { it.id == id } ?: run {
            updateList()?.join()
            // The reload reaches the list through its update queue, so the id is looked up in that queue after it.
            val found = CompletableDeferred<IContactModel?>()
            // Takes a single match or, with several matches, the first one; complete keeps only
            // the first value it gets, so the trailing null never replaces a found row.
            findAndUpdateItems({ it.id == id }, { item, _ -> found.complete(item) }, { found.complete(it.first()) }) { found.complete(null) }
            found.await()
        }
        // An id still missing after the reload shows an error on the FX thread instead of opening.
        if (contact != null) openWithFilterCheck(contact, linkedMessageEvent, isFromNotification)
        else withContext(Dispatchers.JavaFx) { OpenByIdErrorTask(this@DefaultListContactsFragment).execute() }
    }

    private suspend fun updateListBody(skipUpdateList: Boolean) {
        // Loads the list from storage; the flag is passed through.
        updateListFromStorage(skipUpdateList)
    }

    private suspend fun updateControllerAfterUpdateListBody() {
        // Applies the reloaded list to the controller.
        updateControllerAfterUpdateListOnFx()
    }

    private suspend fun selectContactBody(
        item: IContactModel?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        escEvent: Boolean,
        isFromNotification: Boolean,
        eventAfterSelect: (() -> Unit)?
    ) {
        // Selects the row and shows its chat; a null item deselects.
        selectContactAndShowChat(item, linkedMessageEvent, escEvent, isFromNotification, eventAfterSelect)
    }

    private suspend fun checkPreviousContactIsClosedGroupBody(selectedItemId: String) {
        // Only a row that is still in the list is checked and possibly removed as a closed group.
        synchronizedItemsList.find { it.id == selectedItemId }?.let { removePreviousClosedGroup(it, selectedItemId) }
    }

    private suspend fun updateLastMessageInListItemBody(itemId: String, doAfterUpdate: (suspend () -> Unit)?) {
        // Finds the row and sets its last message, then runs the hook.
        findAndUpdateLastMessage(itemId, doAfterUpdate)
    }

    private suspend fun newLastMessageInListItemBody(itemId: String): IContactModel? {
        // Returns the row with a newly loaded last message.
        return NewLastMessageLoader(this, itemId).load()
    }

    private suspend fun setUnreadCounterToModelBody(model: IContactModel, isSyncUpdate: Boolean) {
        // A copy is made so the stored row stays unchanged; assignListItem returns early when
        // given the same instance, so the new count would be lost without it.
        val newModel = (model.copy() as IContactModel).apply { unreadCounter = getContactUnreadCount(model) }
        // -1 makes assignListItem find the row by id.
        if (isSyncUpdate) updateItems(listOf(newModel)) else assignListItem(newModel, -1)
    }

    private suspend fun setPinToModelBody(
        model: IContactModel,
        pinPosition: Int?,
        isSyncUpdate: Boolean
    ) {
        // Passes the model, pin position and update mode to the task.
        SetPinToModelTask(model, pinPosition, isSyncUpdate, this).execute()
    }

    private suspend fun refreshUnreadMarkInFiltersBody() {
        // Recomputes every filter's unread mark from the interactor counters.
        filters.forEach { it.hasUnreadMessages.set(hasUnreadMessagesByType(it.type)) }
    }

    private suspend fun updateUnreadCounterBody(authorID: String) {
        // Matching rows are recounted through the queued path.
        findAndUpdateItems({ it.id == authorID }, { item, _ -> setUnreadCounterToModel(item) })
    }

    private suspend fun updatePinPositionBody(authorID: String, pinPosition: Int?) {
        // Matching rows get the new pin position through the queued path.
        findAndUpdateItems({ it.id == authorID }, { item, _ -> setPinToModel(item, pinPosition) })
    }

    private suspend fun updateUnreadCounterSyncBody(authorID: String) {
        // Only a row already in the list is recounted; an unknown id does nothing.
        synchronizedItemsList.find { it.id == authorID }?.let { setUnreadCounterToModel(it, false) }
    }

    private suspend fun updateUnreadCounterBody() {
        // toList takes a snapshot, so updates applied during the loop do not change what is
        // iterated.
        synchronizedItemsList.toList().forEach { setUnreadCounterToModel(it) }
    }

    private suspend fun removeBusinessContactFromListBody(contactId: String) {
        // Removes the row and reloads the list.
        removeBusinessContactFromListAndReload(contactId)
    }

    private suspend fun updateBusinessContactFromListBody(contactId: String) {
        // Refreshes the business contact row in place.
        updateBusinessContactItems(contactId)
    }

    private suspend fun updateConferenceItemBody(conferenceID: String) {
        // The updater's invoke is used as the one-match callback, so only a listed conference is
        // rebuilt.
        findAndUpdateItems({ it.id == conferenceID }, ConferenceItemUpdater(this, conferenceID)::invoke)
    }

    private suspend fun deleteAgentBody(agentId: String) {
        // Removes the agent's row.
        deleteAgentFromList(agentId)
    }

    private suspend fun onReceivedP2PReplicaFromBody(agentId: String) {
    }

    private suspend fun onReceivedP2PReplicaToBody(agentId: String) {
    }

    // The author's row takes the unread count the read left (this user's read, here or on another device).
    private suspend fun onReadP2PMessageBody(authorID: String) {
        updateUnreadCounterSync(authorID)
    }

    private suspend fun onReceivedP2PEchoFromBody(agentId: String) {
    }

    private suspend fun onReceivedP2PEchoToBody(agentId: String) {
    }

    private suspend fun onReceivedConferenceReplicaBody(conferenceId: String) {
    }

    // The group's row takes the unread count the read left (this user's read, here or in another session).
    private suspend fun onReadConferenceMessageBody(conferenceId: String) {
        updateUnreadCounterSync(conferenceId)
    }

    private suspend fun updatePresenceBody(agentId: String, agentXmppStatus: XmppStatus) {
        // Only the row with this agent id gets the new status.
        findAndUpdateItems({ it.id == agentId }, { model, index -> updatePresenceContact(agentId, agentXmppStatus, model, index) })
    }

    private suspend fun changeCallStateBody(callState: CallState) {
        // Only the context menu is rebuilt; the call state is not used here.
        createCallStateContextMenu()
    }

    private suspend fun addAgentBody(agentId: String) {
        // Adds or rebuilds the row for the agent.
        addAgentItem(agentId)
    }

    private suspend fun onPinColleagueOnBody(agentID: String) {
        // The pinned colleague's row is added the same way as for addAgent.
        addAgentItem(agentID)
    }

    private suspend fun onPinColleagueOffUpdate(agentID: String, index: Int, item: IContactModel) {
        // The refresher object updates the given row for the unpin.
        OnPinColleagueOffRefresh(this, item, agentID)()
    }

    private suspend fun onPinColleagueOffAfter(agentID: String) {
        // Only acts when the open chat belongs to this colleague; a null cloud load does nothing.
        if (navigator.currentChat?.getChatId() != agentID) return
        colleagueChatInteractor.loadCloudColleague(agentID)?.let { OnPinColleagueOffOpenChat(this, it)() }
    }

    private suspend fun updateAgentBody(agentId: String) {
        // coroutineScope makes this call wait for any coroutines the task starts before returning.
        coroutineScope { with(UpdateAgentTask(this@DefaultListContactsFragment, agentId)) { invoke() } }
    }

    private suspend fun onBusinessContactAddBody(businessContactId: String) {
        // Adds the business contact's row.
        addBusinessContact(businessContactId)
    }

    private suspend fun onConferenceCreateBody(conferenceID: String) {
        // Creates the conference row.
        createConference(conferenceID)
    }

    private suspend fun onConferenceCloseBody(conferenceID: String) {
        // Applies the closed state to the conference row.
        closeConference(conferenceID)
    }

    private suspend fun onSetOptionsBody(conferenceID: String) {
        // The updater object handles the conference options change.
        OnSetOptionsUpdater(this, conferenceID)()
    }

    private suspend fun onChangeConferenceNameBody(
        conferenceID: String,
        message: MessageEntity,
        newConferenceName: String
    ) {
        // Applies the new name and the rename message to the row.
        changeConferenceName(message, conferenceID, newConferenceName)
    }

    private suspend fun onPinChatBody(chatId: String, position: Int?) {
        // Applies one pin at a given position.
        OnPinChatPin(this, chatId, position)()
    }

    private suspend fun onUnpinChatBody(chatId: String) {
        // Removes the chat's pin.
        OnUnpinChatTask(this, chatId).execute()
    }

    private suspend fun onResortChatsBody(sortedList: List<Triple<String, String, Int>>) {
        // Positions come from the third element of each triple; the type in the middle is not
        // used.
        sortedList.forEach { (chatId, _, position) -> OnPinChatPin(this, chatId, position)() }
    }

    private suspend fun startRdaBody(rdaQueryType: RdaQueryType) {
        // Nothing happens without a selection; remote access starts only when the RDA files are
        // present, and always as a COLLEAGUE session.
        val contact = selectedItem ?: return
        if (rdaInteractor.hasRdaFiles()) rdaInteractor.startRda(RdaType.COLLEAGUE, rdaQueryType, contact.id)
    }

    private suspend fun stopRdaBody() {
        // Stops the COLLEAGUE session for the selected contact, if any.
        selectedItem?.let { rdaInteractor.stopRda(RdaType.COLLEAGUE, it.id) }
    }

    private suspend fun closeConferenceBody(it: IContactModel) {
        // Closes the conference for the given row.
        closeContactConference(it)
    }

    private suspend fun addContactFromCloudBody() {
        // The action object runs the add-from-cloud steps.
        AddContactFromCloudAction(this)()
    }

    private suspend fun removeColleagueBody(it: IContactModel) {
        // Order matters: the hide request goes first, then the row is removed and the list
        // reloaded, and the filter marks are recomputed last from the new counts.
        businessContactChatInteractor.sendRequestHideBusinessContact(it.id)
        removeBusinessContactFromListAndReload(it.id)
        refreshUnreadMarkInFilters()
    }

    private suspend fun sendRequestToCloudContactBody() {
        // Sends an add request for the selected contact; nothing happens with no selection.
        selectedItem?.let { businessContactChatInteractor.sendRequestAddBusinessContact(it.id) }
    }

    private suspend fun sendCancelToCloudContactBody() {
        // Sends a cancel for the selected cloud contact.
        sendCancelToSelectedContact()
    }

    private suspend fun sendHideToCloudContactBody() {
        // Sends a hide for the selected cloud contact.
        sendHideToSelectedContact()
    }

    private suspend fun sendAcceptToCloudContactBody() {
        // Sends an accept for the selected cloud contact.
        sendAcceptToSelectedContact()
    }

    private suspend fun onPinChatContactBody(contact: IContactModel) {
        // The toggle object pins or unpins the contact.
        OnPinChatToggle(contact, this)()
    }

    // Typing start and stop both run on bgDispatcher and change only the matching row.
    override fun startContactTyping(typingModel: TypingModel) = launch(bgDispatcher) {
        startContactTypingBody(typingModel)
    }

    override fun stopContactTyping(typingModel: TypingModel) = launch(bgDispatcher) {
        stopContactTypingBody(typingModel)
    }

    private suspend fun startContactTypingBody(typingModel: TypingModel) {
        // Marks the matching row as typing with the model's text.
        findAndUpdateItems({ it.id == typingModel.contactId }, StartContactTypingUpdate(this, typingModel)::invoke)
    }

    private suspend fun stopContactTypingBody(typingModel: TypingModel) {
        // Resets the matching row's typing state.
        findAndUpdateItems({ it.id == typingModel.contactId }, StopContactTypingReset(this)::invoke)
    }

    override suspend fun clearTypingOnListItems(doAfter: (suspend () -> Unit)?) {
        // Copies of the rows that are typing now get isTyping false and no text; rows not in the
        // list are skipped, and the copies make the update visible.
        val updatedTypingList = arrayListOf<IContactModel>()
        typingService.getCurrentTypingList().forEach { typing ->
            synchronizedItemsList.firstOrNull { it.id == typing.contactId }?.let { model ->
                updatedTypingList.add((model.copy() as IContactModel).apply {
                    isTyping = false
                    typingText = null
                })
            }
        }
        // The reset copies go through updateItems, and doAfter runs afterwards if given.
        updateItems(updatedTypingList) {
            doAfter?.invoke()
        }
    }

    // Searches the filtered view and rebuilds the predicate, so a contact hidden by the current
    // filter gives null.
    override fun findContactById(contactId: String) = getList().find { it.id == contactId }

    internal suspend fun connectDeepLinkConference(publicID: String) {
        // Only the active contacts list handles deep links.
        if (!isActiveContactsList) return
        // A failed lookup counts as no conference, so no row matches and the after-update step
        // decides whether to join.
        val existConference = try {
            conferenceInteractor.getConferenceByPublicID(publicID)
        } catch (e: Exception) {
            null
        }

        // An open, listed conference with this id is connected in place; the after-update step
        // then checks again and joins if it is not listed open.
        findAndUpdateItems(
            predicate = {
                it.id == existConference?.id && it is BaseConferenceModel && !it.isClosed
            },
            doIfOneFound = { item, index -> connectDeepLinkConferenceUpdate(existConference, publicID, index, item) },
            doAfterUpdate = {
                connectDeepLinkConferenceAfter(publicID)
            }
        )
    }

    private suspend fun connectDeepLinkConferenceUpdate(
        existConference: ConferenceEntity?,
        publicID: String,
        index: Int,
        item: IContactModel
    ) {
        // The entity goes into a mutable Ref holder, as the item helper takes one.
        connectDeepLinkConferenceItem(publicID, Ref.ObjectRef<ConferenceEntity?>().apply { element = existConference }, item, index)
    }

    /** A conference that is not listed open yet is joined through its public id. */
    private suspend fun connectDeepLinkConferenceAfter(publicID: String) {
        // Looks the conference up again after the update; a failure or a conference not listed
        // open gives null or false, and both lead to a join.
        val listed = try {
            conferenceInteractor.getConferenceByPublicID(publicID)
        } catch (e: Exception) {
            null
        }?.let { conference -> synchronizedItemsList.any { it.id == conference.id && it is BaseConferenceModel && !it.isClosed } }
        if (listed != true) ConnectDeepLinkConferenceJoin(this, publicID)()
    }

    internal suspend fun selectItemOnDeepLinkConferenceAction(contact: IContactModel) {
        // Unread marks are recomputed before the row is selected on the FX thread.
        refreshUnreadMarkInFilters()
        withContext(Dispatchers.JavaFx) {
            selectItemOnDeepLinkConferenceBody(contact)
        }
    }

    private suspend fun selectItemOnDeepLinkConferenceBody(contact: IContactModel) {
        // Selects the deep-linked conference row.
        selectDeepLinkConferenceItem(contact)
    }

    private suspend fun showDeepLinkErrorBody(textError: String) {
        // The app window is shown before the error dialog, so a deep link from outside still shows
        // the error.
        navigator.showApp()
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.error"),
            textError,
            DialogButtonModel(localeService.tr("app.ok"))
        )
    }

    // Connection failures get the network message without logging; every other error is logged and
    // shown as unknown.
    private fun handleError(e: Throwable) : String = if (e.isConnectionException()) localeService.tr("dialog.error_network_http")
    else {
        logService.error(javaClass.simpleName, e)
        localeService.tr("dialog.unknown_error")
    }

    internal fun onErrorJoinConference(e: Exception) {
        // HTTP 404 shows a conference-not-found message and 412 a limit-exceeded one; other codes
        // and all other exceptions go through handleError.
        val textError = when (e) {
            is HttpException -> {
                when (e.code()) {
                    404 -> localeService.tr("dialog.deep_link_conference_not_found")
                    412 -> localeService.tr("dialog.deep_link_conference_limit_exceeded")
                    else -> handleError(e)
                }
            }
            else -> {
                handleError(e)
            }
        }

        // The dialog is shown in a launched coroutine, so this method returns at once.
        launch {
            showDeepLinkErrorBody(textError)
        }

        // Cleared so the next CONNECTED state does not retry the failed link.
        deepLinkConferenceID = null
    }

    // Localized label for each filter type; called again from updateFilters when the locale
    // changes.
    fun ContactFilter.text() = when (this) {
        ContactFilter.ALL -> localeService.tr("list.contact_filter_all")
        ContactFilter.COLLEAGUES -> localeService.tr("list.contact_filter_my_company")
        ContactFilter.BUSINESS_CONTACTS -> localeService.tr("list.contact_filter_other_company")
        ContactFilter.CONFERENCES -> localeService.tr("list.contact_filter_groups")
    }

    override fun getContactUnreadCount(item: IContactModel): Int {
        // Reads the stored counter for the row's kind; a lookup that throws is logged as a warning
        // and counts as 0, and any other model type is 0.
        return when (item) {
            is BaseColleagueModel -> {
                try {
                    contactsInteractor.getColleague(item.id).unreadCounter
                } catch (e: Exception) {
                    logService.warning(javaClass.simpleName, "Error updating Colleague unread counter $e")
                    0
                }
            }
            is BaseBusinessContactModel -> {
                try {
                    contactsInteractor.getBusinessContact(item.id).unreadCounter
                } catch (e: Exception) {
                    logService.warning(javaClass.simpleName, "Error updating BusinessContact unread counter $e")
                    0
                }
            }
            is BaseConferenceModel -> {
                try {
                    contactsInteractor.getConference(item.id).unreadCounter
                } catch (e: Exception) {
                    logService.warning(javaClass.simpleName, "Error updating Conference unread counter $e")
                    0
                }
            }
            else -> 0
        }
    }

    open fun installPlaceHolder() {
        // Shows the empty placeholder only when contactsModel is set and either all rows or the
        // filtered view are empty.
        contactsModel?.let {
            if (synchronizedItemsList.isEmpty() || getList().isEmpty()) {
                controller?.setViewHolderContactsEmpty()
            }
        }
    }

    // The row's last message is refreshed whether the upload succeeded or not.
    override fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean): Job =
        launch(bgDispatcher) {
            onUploadFinishedBody(entityId)
        }

    private suspend fun onUploadFinishedBody(entityId: String) {
        updateLastMessageInListItem(entityId)
    }

    override fun clickSelection(item: IContactModel) {
        // trySend does not suspend; if the value cannot be sent at once, the click is not
        // delivered.
        selectionEventFlow.trySend(item)
    }

    // index -1 means look up the row by id, and a missing id does nothing; any exception is logged
    // at debug level and swallowed.
    override suspend fun assignListItem(newItem: IContactModel, index: Int) {
        try {
            (if (index == -1) {
                synchronizedItemsList.indexOfFirst { it.id == newItem.id }.takeIf { it != -1 }
            } else index)?.let { index ->
                if (synchronizedItemsList[index] === newItem || synchronizedItemsList.isEmpty() || index >= synchronizedItemsList.size) return
                // An equal model needs no change, so the UI is not touched.
                if (synchronizedItemsList[index] == newItem) return

                // Unread counts that differ are recomputed from storage on bgDispatcher, instead
                // of trusting the incoming value.
                if (synchronizedItemsList[index].unreadCounter != newItem.unreadCounter) {
                    newItem.unreadCounter = withContext(bgDispatcher) {
                        this@DefaultListContactsFragment.assignUnreadBody(newItem)
                    }
                }
                if (synchronizedItemsList[index].needMentionDog != newItem.needMentionDog) {
                    newItem.needMentionDog = withContext(bgDispatcher) {
                        this@DefaultListContactsFragment.assignMentionDogBody(newItem)
                    }
                }
                // A changed typing flag is checked against the typing service, which holds the
                // current state.
                if (synchronizedItemsList[index].isTyping != newItem.isTyping) {
                    newItem.isTyping = typingService.isTyping(newItem.id)
                }
                // The slot is replaced on the FX thread, after all values are settled.
                withContext(Dispatchers.JavaFx) {
                    this@DefaultListContactsFragment.assignListItemUiBody(index, newItem)
                }
            }
        } catch (e: Exception) {
            logService.debug("DefaultListContactsFragment", "Can't assign list item with index $index, " +
                    "list size = ${synchronizedItemsList.size}")
        }
    }

    // Returns the stored unread count for the item.
    private suspend fun assignUnreadBody(newItem: IContactModel) = getContactUnreadCount(newItem)
    private suspend fun assignMentionDogBody(newItem: IContactModel) = false
    // Writes the item into its slot.
    private suspend fun assignListItemUiBody(index: Int, newItem: IContactModel) {
        assignListItemUpdate(index, newItem)
    }

}
