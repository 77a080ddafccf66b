/*
 * Drives the conference information panel of a chat side area. It builds a ConferenceSideModel for
 * the controller to render, keeps a paged, observable list of conference members, and opens child
 * tabs for files, settings and single members. XMPP, call and app events arrive through the
 * listener interfaces and end up on one of two paths: a full rebuild through updatePage, or
 * in-place updates of member models found by id. Member pages load on bgDispatcher under
 * membersMutex, and the JavaFX list is changed only after switching back to the fragment's own
 * coroutine context. XMPP listening lasts from init to onDestroy, while call and app event
 * listening is tied to onAfterShow and onBeforeHide.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.eventmanager.events.UpdateConferenceNotificationEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.HideContextMenuEventListener
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactUpdate
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.controllers.SideInfoConferenceController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceColleagueMemberModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ConferenceSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The conference is a var because createConferenceSideModel replaces it with a fresh copy from the
 * interactor on every rebuild, so every other read sees the data of the latest updatePage run.
 */
class SideInfoConferenceFragment(private val rootFragment: ChatSideFragment,
                                 private val navigator: IMainWindowFragmentNavigator,
                                 private var conference: ConferenceEntity)
    : AppBaseFragment<SideInfoConferenceController, ChatSideFragment>(),
        SideFragment,
        XmppPresenseListener,
        XmppUpdateAgentListener,
        XmppConferenceManageEventListener,
        XmppCallSubjectEventListener,
        XmppConferencePermissionChangeEventListener,
        XmppConferenceManageMembersEventListener,
        XmppConnectionStateListener,
        XmppBusinessContactUpdate,
        CallEventChangeCallState,
        XmppConferenceEventListener,
        AppEventListener,
        HideContextMenuEventListener {

    companion object {
        private const val TAG = "ConferenceSide"
    }

    /**
     * Serialises page loads, presence updates and agent updates, so a page append never
     * interleaves with a member refresh. The kotlinx Mutex is not reentrant, so code holding it
     * must not call another method that locks it.
     */
    private val membersMutex = Mutex()
    /**
     * Next page number to request, starting at 1. getContactsList advances it after every request
     * that returns, even an empty one, and onConferenceCreate resets it to 1.
     */
    private var page: Int = 1
    /**
     * Set once a page comes back empty; after that loadMoreItems starts no more requests until
     * onConferenceCreate clears it. Example: pages 1 and 2 return members and page 3 returns none,
     * so isStopLoad becomes true and page ends at 4.
     */
    private var isStopLoad: Boolean = false
    /**
     * The most recent page load. loadMoreItems joins it before starting the next one, so pages are
     * requested in order.
     */
    private var membersLoadJob: Job? = null

    /**
     * The extractor makes the list fire an update whenever one of the listed properties of an
     * element changes. Sorted views and the controller therefore see edits made through update or
     * setOnline without the element being replaced. Elements of the base model type expose no
     * properties here, so changes inside them raise no list events.
     */
    private val members: ObservableList<ConferenceMemberModel> = FXCollections.observableArrayList {
        when (it) {
            is ConferenceColleagueMemberModel -> {
                arrayOf<Observable>(
                        it.status,
                        it.name,
                        it.avatar,
                        it.post,
                        it.permissionLevel,
                        it.departmentName,
                        it.shortNameCompany,
                        it.isColleagueDepartment
                )
            }
            is ConferenceBusinessContactMemberModel -> {
                arrayOf<Observable>(
                        it.status,
                        it.name,
                        it.avatar,
                        it.post,
                        it.permissionLevel,
                        it.shortNameCompany
                )
            }
            else -> {
                arrayOf<Observable>()
            }
        }
    }

    /**
     * Assigned on each updatePage run. Reading it before the first run finishes, as
     * onCopyGroupLink or onNotifySwitch do, throws UninitializedPropertyAccessException.
     */
    private lateinit var sideItems: ConferenceSideModel

    private val controller: SideInfoConferenceController

    @Inject
    lateinit var conferenceSideInteractor: IConferenceSideInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var conferenceManagementInteractor: IConferenceManagementInteractor

    @Inject
    lateinit var callInteractor: ICallInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var colleagueSideInteractor: IColleagueSideInteractor

    @Inject
    lateinit var businessContactSideInteractor: IBusinessContactSideInteractor

    /**
     * Carries notification toggle requests from emitNotifyState to the debounced collector started
     * in init.
     */
    private val changeNotifyFlow = MutableSharedFlow<Boolean>()
    private var changeNotifyJob: Job? = null

    /**
     * Records which child tab was last opened from this panel; setCurrentChildTab keeps
     * tabMemberId in step with it.
     */
    private var currentChildTab: CurrentConferenceChildTab? = null
    /**
     * Any value other than MEMBER also clears tabMemberId, so a stale member id cannot match
     * isCurrentChildTabMember after switching to files or settings.
     */
    private fun setCurrentChildTab(value: CurrentConferenceChildTab?) {
        if (value != CurrentConferenceChildTab.MEMBER) {
            tabMemberId = null
        }
        currentChildTab = value
    }
    /**
     * Id of the member shown in the MEMBER tab; it means something only while currentChildTab is
     * MEMBER.
     */
    private var tabMemberId: String? = null

    init {
        // Injection has to come first, because the lateinit interactors throw if read before it,
        // starting with xmppInteractor two lines down.
        ConnectApplication.getLogicComponent().inject(this)
        controller = SideInfoConferenceController(this)
        // Registered here and removed only in onDestroy, so XMPP events keep reaching this
        // fragment while it is hidden.
        xmppInteractor.addXmppEventListener(this)
        if (changeNotifyJob == null || changeNotifyJob!!.isCancelled) {
            // debounce(300) keeps only the last value of a burst: toggling true and then false
            // within 300 ms sends only false. flowOn moves the upstream, including onNotifySwitch,
            // onto bgDispatcher, and the collection is bound to this fragment's scope.
            changeNotifyJob = changeNotifyFlow
                    .debounce(300)
                    .onEach { state ->
                        onNotifySwitch(state)
                    }
                    .flowOn(bgDispatcher)
                    .launchIn(this)
        }
    }

    override fun getController(): SideInfoConferenceController {
        return controller
    }

    override fun getView(): Node {
        return controller.container
    }

    /**
     * The tab flag is set in the callback passed to addListTab, after the tab has been added.
     */
    fun onFilesClick() {
        val groupTab = ConferenceSideFilesFragment(conference.id, navigator)
        rootFragment.addListTab(groupTab) {
            setCurrentChildTab(CurrentConferenceChildTab.FILES)
        }
    }

    fun addConferenceMember() {
        LogUtils.info(TAG, "Need add member")
        navigator.showAddingToGroupDialog(conference.id)
    }

    /**
     * Only the call and app event listeners are dropped on hide. onAfterShow adds them back, and
     * the XMPP listener stays registered.
     */
    override fun onBeforeHide() {
        appEventsInteractor.removeEventListener(this)
        callInteractor.unregisterCallEventListener(this)
    }

    override fun getNameType(): ChatSideFragment.SideTabName {
        return ChatSideFragment.SideTabName.CONFERENCE_INFORMATION
    }

    override fun getNameFragment(): String {
        return "CONFERENCE_INFORMATION"
    }

    /**
     * Emits from a new coroutine so the caller does not suspend. The value then waits out the 300
     * ms debounce before onNotifySwitch runs.
     */
    fun emitNotifyState(state: Boolean): Job {
        return launch {
            changeNotifyFlow.emit(state)
        }
    }

    /**
     * Runs in three steps: the local model is updated in the fragment's context first, then the
     * server is told, then an app event is fired so other views can follow the new state.
     */
    private suspend fun onNotifySwitch(state: Boolean) {
        LogUtils.info(TAG, "Notify is $state")
        withContext(coroutineContext) {
            sideItems.notify = state
        }
        conferenceSideInteractor.sendConferenceNotificationEnabled(conference.id, state)
        appEventsInteractor.fireEvent(UpdateConferenceNotificationEvent(conference.id, state))
    }

    /**
     * Copies the link from the last built side model to the system clipboard as plain text.
     */
    fun onCopyGroupLink() {
        LogUtils.info(TAG, "Event copy link detected link=${sideItems.link}")
        val clipboardContent = ClipboardContent()
        clipboardContent.putString(sideItems.link)
        Clipboard.getSystemClipboard().setContent(clipboardContent)
    }

    fun goToSettings() {
        // onFirstAttach is called before the tab is added, so the settings fragment is already set
        // up when it is shown; showMemberInfoPage follows the same order.
        val settingsTab = ConferenceSettingsFragment(this, navigator)
        settingsTab.onFirstAttach()
        rootFragment.addTab(settingsTab) {
            setCurrentChildTab(CurrentConferenceChildTab.SETTINGS)
        }
    }

    /**
     * Loads one page of members on bgDispatcher under membersMutex and appends them on the
     * fragment's context. It returns the Job so callers can join it.
     */
    private fun getContactsList() = launch(bgDispatcher) {
        try {
            membersMutex.withLock {
                val newMembers = conferenceSideInteractor.getMemberPaginationList(conference.id, page).map {
                    createConferenceMemberModal(it)
                }
                // An empty page ends pagination; see isStopLoad.
                if (newMembers.isEmpty()) {
                    isStopLoad = true
                } else {
                    LogUtils.info(TAG, "Loaded ${newMembers.size} members in $page page")
                    // Inside launch, a bare coroutineContext would refer to the launched
                    // coroutine's bgDispatcher context, which is why the receiver is qualified.
                    withContext(this@SideInfoConferenceFragment.coroutineContext) {
                        members.addAll(newMembers)
                    }
                }
                // Runs for empty pages too. If the request throws, this line is skipped, page
                // stays the same and isStopLoad stays false, so the next loadMoreItems asks for
                // the same page again.
                page += 1
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Any call state change rebuilds the whole panel, because the side model carries call flags
     * from callIsActive and createConferenceSideModel.
     */
    override suspend fun changeCallState(callState: CallState) {
        updatePage()
    }

    /**
     * The && pair binds first. The result is true when the local call is a RINGING, CONNECTING or
     * TALKING conference call to this conference, or whenever conference.hasActiveCall() is true
     * whatever the local call is. Example: a local call state of NONE with hasActiveCall true
     * gives true.
     */
    private fun callIsActive(): Boolean {
        return if ((callInteractor.recipientId == conference.id
                        && callInteractor.currentCallType == CallType.CONFERENCE)
                && (callInteractor.currentCallState == CallState.RINGING
                        || callInteractor.currentCallState == CallState.CONNECTING
                        || callInteractor.currentCallState == CallState.TALKING)
                || conference.hasActiveCall()) {
            true
        } else {
            false
        }
    }

    private fun createConferenceSideModel(): ConferenceSideModel {
        // Re-reads the conference from the interactor and stores it, so later reads of conference
        // see this refresh.
        this.conference = conferenceSideInteractor.getConference(this.conference.id)
        return ConferenceSideModel(
                conference,
                xmppInteractor.isConnected,
                callIsActive(),
                if (this.conference.getCurrentUserMemberEntity() != null) {
                    callInteractor.currentCallState != CallState.NONE && callInteractor.recipientId == conference.id
                } else {
                    false
                }
        )
    }

    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        updatePage()
    }

    /**
     * Launched rather than run inline, so callers return before the view is rebuilt. Overlapping
     * calls each assign sideItems and call createView.
     */
    private fun updatePage() = launch(coroutineContext) {
        this@SideInfoConferenceFragment.sideItems = createConferenceSideModel()
        controller.createView(sideItems)
    }

    /**
     * Rebuilds the header model and starts loading the current page; members already in the list
     * stay.
     */
    private fun updateSideData() {
        updatePage()
        membersLoadJob = getContactsList()
    }

    /**
     * Ignores events for other conferences. It matches existing elements by id and copies the new
     * data into them; ids not in the list are skipped rather than added.
     */
    private suspend fun updateMembers(conferenceID: String, updateMembersList: List<ConferenceMemberModel>) {
        if (conference.id == conferenceID) {
            withContext(coroutineContext) {
                updateMembersList.forEach { member ->
                    members.firstOrNull { it.id == member.id }?.update(member)
                }
            }
            updatePage()
        }
    }

    /**
     * For each id, the first matching element is removed and unknown ids are ignored. The list
     * height is recomputed after all removals.
     */
    private suspend fun removeConferenceMembers(conferenceID: String, removedMembers: ArrayList<String>) {
        if (conference.id == conferenceID) {
            withContext(coroutineContext) {
                updatePage()
                removedMembers.forEach {
                    val model = members.firstOrNull { model ->
                        model.id == it
                    }
                    model?.let { members.remove(it) }
                }
                controller.updateListHeight()
            }
        }
    }

    /**
     * Members already in the list are skipped, so repeated add events do not duplicate rows. Each
     * new member is fetched on its own from the management interactor, then the list is re-sorted
     * and its height recomputed.
     */
    private suspend fun addNewConferenceMembers(conferenceID: String, addMembers: ArrayList<String>) {
        if (conference.id == conferenceID) {
            withContext(coroutineContext) {
                updatePage()
                addMembers.forEach { newMemberId ->
                    if (members.none { model ->
                                model.id == newMemberId
                            }) {
                        members.add(
                                createConferenceMemberModal(
                                        conferenceManagementInteractor.getConferenceMember(conferenceID, newMemberId)
                                )
                        )
                    }
                }
                controller.setSortedList()
                controller.updateListHeight()
            }
        }
    }

    /**
     * The data reload starts before the listeners are registered; onBeforeHide undoes only these
     * two registrations.
     */
    override fun onAfterShow() {
        updateSideData()
        callInteractor.registerCallEventListener(this)
        appEventsInteractor.addEventListener(this)
    }

    /**
     * The early return inside withLock leaves the whole method and releases the lock when the
     * agent is not among the loaded pages. It builds a base ConferenceMemberModel, not the
     * colleague or business contact subtype.
     */
    override suspend fun updatePresence(agentId: String, xmppResource: String, agentXmppStatus: XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus) {
        membersMutex.withLock {
            val model = members.firstOrNull {
                it.id == agentId
            } ?: return
            val newMemberModel = ConferenceMemberModel(
                    conferenceSideInteractor.getConferenceMember(
                            conference.id,
                            agentId
                    )
            )
            withContext(coroutineContext) {
                model.update(newMemberModel)
            }
        }
    }

    /**
     * For the own agent, every loaded member is refreshed; otherwise only the matching one is, or
     * none if it is not loaded yet. The toList snapshot lets the list change while members are
     * being fetched.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        membersMutex.withLock {
            val memberToUpdate = if (!isOwn) {
                members.firstOrNull {
                    it.id == agentId
                }?.let { listOf(it) } ?: emptyList()
            } else {
                members.toList()
            }
            memberToUpdate.forEach { member ->
                val newMemberModel = createConferenceMemberModal(
                        conferenceSideInteractor.getConferenceMember(
                                conference.id,
                                member.id
                        )
                )
                withContext(coroutineContext) {
                    member.update(newMemberModel)
                }
            }
        }
    }

    override suspend fun onChangeConferenceName(conferenceID: String, newConferenceName: String, message: MessageEntity) {
        if (conference.id == conferenceID) {
            updatePage()
        }
    }

    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {
        addNewConferenceMembers(conferenceID, members)
    }

    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        removeConferenceMembers(conferenceID, members)
    }

    /**
     * Both members are read with the stored conference id before updateMembers checks
     * conferenceID, and only elements that are already loaded get updated.
     */
    override suspend fun onPermissionChange(conferenceID: String, oldAdminId: String, newAdminId: String) {
        updateMembers(conferenceID,
                listOf(
                        ConferenceMemberModel(conferenceSideInteractor.getConferenceMember(conference.id, oldAdminId)),
                        ConferenceMemberModel(conferenceSideInteractor.getConferenceMember(conference.id, newAdminId))
                )
        )
    }

    /**
     * updatePage launches its own coroutine, so the context switch only decides where that launch
     * is made.
     */
    override suspend fun onAvatarChange(conferenceID: String) {
        if (conference.id == conferenceID) {
            withContext(coroutineContext) {
                updatePage()
            }
        }
    }

    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        if (conference.id == conferenceID) {
            updatePage()
        }
    }

    override suspend fun updateCallSubject(conferenceId: String, subjectCall: Boolean) {
        if (conferenceId == conference.id) {
            withContext(coroutineContext) {
                updatePage()
            }
        }
    }

    /**
     * The member page gets the current user id, the conference id, and the member and counterpart
     * ids. In addTab's callback, the selection is cleared, the tab is set to MEMBER, tabMemberId
     * records the member and doAfter runs.
     */
    fun showMemberInfoPage(item: ConferenceMemberModel, doAfter: (() -> Unit)? = null) {
        val memberPage = ConferenceMemberInfoFragment(
                this,
                navigator,
                conferenceSideInteractor.getCurrentUserId(),
                conference.id,
                item.id,
                item.counterpartId
        )
        memberPage.onFirstAttach()
        rootFragment.addTab(memberPage) {
            controller.membersClearSelection()
            setCurrentChildTab(CurrentConferenceChildTab.MEMBER)
            tabMemberId = item.id
            doAfter?.invoke()
        }
        // Called right after addTab, not inside its callback.
        rootFragment.hideButtonSave()
    }

    /**
     * Pops the last tab and forgets which child tab was open.
     */
    fun hideLastPage() {
        rootFragment.returnToBack()
        clearChildInfo()
    }

    fun clearChildInfo() {
        setCurrentChildTab(null)
        tabMemberId = null
    }

    fun onCloseConference() {
        LogUtils.info(TAG, "Close conference :(")
        closeConference()
    }

    /**
     * Result 1 closes the conference through the interactor. Results 2 and 10 run the root
     * fragment's doAfterDialogClosed hook, and any other result does nothing.
     */
    fun closeConference() {
        navigator.showNonBlockingDialog(
                title = tr("modal_dialog.exit_conference_title"),
                text = tr("modal_dialog.close_conference_text"),
                buttons = arrayOf(
                        DialogButtonModel(tr("app.yes")),
                        DialogButtonModel(tr("app.no"))
                )
        ) { result ->
            when (result) {
                1 -> {
                    conferenceSideInteractor.closeConference(conference.id)
                }
                2, 10 -> {
                    rootFragment.doAfterDialogClosed?.invoke()
                }
            }
        }
    }

    /**
     * Fetches a fresh copy without storing it, unlike createConferenceSideModel.
     */
    fun getConferenceEntity(): ConferenceEntity {
        return conferenceSideInteractor.getConference(conference.id)
    }

    /**
     * Reads the conference as stored by the last rebuild. It returns null when the current user
     * has no member entity in it.
     */
    fun currentIsAdmin(): Boolean? {
        return conference.getCurrentUserMemberEntity()?.isAdministrator
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        updatePage()
    }

    /**
     * Same dialog handling as closeConference, except that result 1 leaves the conference instead
     * of closing it.
     */
    fun onLeaveFromConference() {
        navigator.showNonBlockingDialog(
                title = tr("modal_dialog.exit_conference_title"),
                text = tr("modal_dialog.exit_conference_text"),
                buttons = arrayOf(
                        DialogButtonModel(tr("app.yes")),
                        DialogButtonModel(tr("app.no"))
                )
        ) { result ->
            when (result) {
                1 -> {
                    conferenceSideInteractor.leaveConference(conference.id)
                }
                2, 10 -> {
                    rootFragment.doAfterDialogClosed?.invoke()
                }
            }
        }
    }

    /**
     * Returns false for the current user's own row, so no menu is built for it. Admins get the
     * base actions, and call actions are added only while a TALKING conference call to this
     * conference is in progress, with isInitiator telling whether the current user started it. It
     * returns true even when neither set of actions is added.
     */
    fun createContextMenu(item: ConferenceMemberModel): Boolean {
        return if (item.id != conferenceSideInteractor.getCurrentUserId()) {
            val isAdmin = currentIsAdmin() ?: false
            val callInTheConference = callInteractor.currentCallState == CallState.TALKING
                    && callInteractor.currentCallType == CallType.CONFERENCE
                    && callInteractor.recipientId == conference.id
            val isInitiator = callInTheConference
                    && callInteractor.getInitiatorEntity().id == callInteractor.getCurrentUser().id
            if (isAdmin) {
                controller.setBaseMenuActions(xmppInteractor.isConnected)
            }
            if (callInTheConference) {
                controller.setCallMenuActions(xmppInteractor.isConnected, callInteractor.memberInConferenceCall(item.id), isInitiator)
            }
            true
        } else {
            false
        }
    }

    fun isMemberInConferenceCall(item: ConferenceMemberModel): Boolean {
        return callInteractor.memberInConferenceCall(item.id)
    }

    /**
     * On CONNECTED, each loaded member is re-read and the page is rebuilt. On any other state,
     * members are only marked offline, with no requests. Iterating over a toList copy keeps the
     * loop stable if the list changes during the suspensions.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (connectionState == ConnectionState.CONNECTED) {
            members.toList().forEach {
                withContext(coroutineContext) {
                    it.update(createConferenceMemberModal(conferenceSideInteractor.getConferenceMember(conference.id, it.id)))
                }
            }
            updatePage()
        } else {
            members.toList().forEach {
                withContext(coroutineContext) {
                    it.setOnline(false)
                }
            }
        }
    }

    fun assignAdministrator(agentId: String) {
        conferenceManagementInteractor.setNewConferenceAdministrator(conference.id, agentId)
    }

    /**
     * Asks for confirmation first. Result 1 removes the member through the management interactor;
     * the local list is not touched here.
     */
    fun removeMember(agentId: String, agentName: String) {
        navigator.showNonBlockingDialog(
                title = tr("modal_dialog.remove_member_title"),
                text = tr("modal_dialog.remove_member_text", agentName),
                buttons = arrayOf(
                        DialogButtonModel(tr("app.yes")),
                        DialogButtonModel(tr("app.no"))
                )
        ) { result ->
            when (result) {
                1 -> {
                    conferenceManagementInteractor.removeConferenceMember(conference.id, agentId)
                }
                2, 10 -> {
                    rootFragment.doAfterDialogClosed?.invoke()
                }
            }
        }
    }

    fun addToCall(agentId: String) {
        callInteractor.startCallPrivate(agentId)
    }

    fun removeFromCall(agentId: String) {
        callInteractor.stopCallPrivate(agentId)
    }

    /**
     * Joins the previous load first, so pages are requested one after another; nothing starts once
     * isStopLoad is set.
     */
    fun loadMoreItems() = launch {
        membersLoadJob?.join()
        if (!isStopLoad) {
            membersLoadJob = getContactsList()
        }
    }

    /**
     * Removes all three listener registrations and cancels both the page load and the notify
     * collector before the base class finishes.
     */
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        appEventsInteractor.removeEventListener(this)
        membersLoadJob?.cancel()
        membersLoadJob = null
        changeNotifyJob?.cancel()
        changeNotifyJob = null
        super.onDestroy()
    }

    fun getList(): ObservableList<ConferenceMemberModel> {
        return members
    }

    fun getSortedList(): ObservableList<ConferenceMemberModel> {
        // Returns a new SortedList view of members on each call. The view follows later changes to
        // the source list, including the updates driven by the extractor.
        return members.sorted() as ObservableList<ConferenceMemberModel>
    }

    /**
     * Business contact changes reuse the single-agent path of updateAgent.
     */
    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        updateAgent(businessContactId, false)
    }

    /**
     * Recreating this conference resets pagination and clears the list on the fragment's context,
     * then reloads from page 1.
     */
    override suspend fun onConferenceCreate(conferenceID: String) {
        if (conferenceID == conference.id) {
            withContext(coroutineContext) {
                page = 1
                isStopLoad = false
                members.clear()
                updateSideData()
            }
        }
    }

    override suspend fun onConferenceClose(conferenceID: String) {
    }

    override fun onHideContextMenuEventListener() {
        controller.hideContextMenu()
    }

    /**
     * Chooses the model subtype. A successful business contact lookup decides first; otherwise the
     * colleague lookup decides, and if it throws EntityNotCreatedException the member still counts
     * as a colleague when their counterpart matches the current user's. The current user, when
     * present as a member, gets the colleague model and counts as from their own department.
     */
    private fun createConferenceMemberModal(entity: ConferenceMemberEntity): ConferenceMemberModel {
        val isBusinessContact = try {
            businessContactSideInteractor.getBusinessContact(entity.agentID)
            true
        } catch (e: EntityNotCreatedException) {
            false
        }
        val isColleague = if (!isBusinessContact) {
            try {
                colleagueSideInteractor.getColleague(entity.agentID)
                true
            } catch (e: EntityNotCreatedException) {
                conference.getCurrentUserMemberEntity()?.agentEntity?.counterpartEntity?.id == entity.agentEntity.counterpartEntity.id
            }
        } else {
            false
        }
        return if (isColleague || entity.agentID == conference.getCurrentUserMemberEntity()?.agentID) {
            val isColleagueFromMyDepartment = if (entity.agentID == conference.getCurrentUserMemberEntity()?.agentID) {
                true
            } else {
                try {
                    // A failure here only sets the department flag to false; the member still gets
                    // the colleague model.
                    colleagueSideInteractor.isColleagueFromMyDepartment(entity.agentID)
                } catch (e: Exception) {
                    false
                }
            }
            ConferenceColleagueMemberModel(
                    entity,
                    isColleagueFromMyDepartment,
                    entity.agentEntity.counterpartEntity.shortName,
                    entity.agentEntity.departmentName
            )
        } else {
            ConferenceBusinessContactMemberModel(
                    entity,
                    entity.agentEntity.counterpartEntity.shortName
            )
        }
    }

    /**
     * If the top tab of the stack is already a member page, it is reused and pointed at the new
     * agent, and doAfter is not called. Otherwise a new page opens, and doAfter runs after its tab
     * is added.
     */
    suspend fun updateConferenceMemberPage(conferenceId: String, agentId: String, doAfter: () -> Unit) {
        val fragment = rootFragment.getFirstFragmentFromStack()
        if (fragment != null && fragment is ConferenceMemberInfoFragment) {
            tabMemberId = agentId
            fragment.updateMemberInfo(conferenceId, agentId)
        } else {
            showMemberInfoPage(
                    ConferenceMemberModel(
                            conferenceSideInteractor.getConferenceMember(conferenceId, agentId)
                    )
            ) {
                doAfter()
            }
        }
    }

    /**
     * True only while the MEMBER tab shows exactly this member.
     */
    fun isCurrentChildTabMember(memberId: String): Boolean {
        return currentChildTab == CurrentConferenceChildTab.MEMBER && tabMemberId == memberId
    }
}
