/*
 * Backs the conference side panel: it shows the conference header and a paged member list, and it
 * keeps both current through chat-server (XMPP), call and application events. The fragment owns
 * the observable `members` list that its controller renders. Pages are fetched on `bgDispatcher`
 * under `membersMutex` and appended on the fragment's own context, while presence, agent,
 * permission and membership events patch single entries in place. `sideItems` holds the header
 * data and is rebuilt by `updatePage` from a fresh conference fetch. Call and app listeners live
 * from `onAfterShow` to `onBeforeHide`, and the XMPP listener lives from construction to
 * `onDestroy`.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceColleagueMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.ConferenceSideModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateConferenceNotificationEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.AppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.HideContextMenuEventListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SideInfoConferenceFragment @AssistedInject constructor(
    @Assisted private val rootFragment: ChatSideFragment,
    @Assisted private val navigator: IChatNavigator,
    @Assisted private val groupDialogController: IGroupDialogNavigator,
    @Assisted internal var conference: ConferenceEntity,
    internal val conferenceSideInteractor: IConferenceSideInteractor,
    private val xmppInteractor: IXmppInteractor,
    internal val conferenceManagementInteractor: IConferenceManagementInteractor,
    private val callInteractor: ICallInteractor,
    private val appEventService: IApplicationEventService,
    private val colleagueSideInteractor: IColleagueSideInteractor,
    private val businessContactSideInteractor: IBusinessContactSideInteractor,
    private val localeService: ILocale,
    private val conferenceSideFilesFragmentFactory: ConferenceSideFilesFragment.Factory,
    private val conferenceMemberInfoFragmentFactory: ConferenceMemberInfoFragment.Factory,
    sideInfoConferenceControllerFactory: SideInfoConferenceController.Factory,
    private val conferenceSettingsFragmentFactory: ConferenceSettingsFragment.Factory,
    override var logService: ILogService
) : BaseFragment<SideInfoConferenceController>(),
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

    // The fragment's root node is the controller's container, so `view` is only usable once
    // `controller` has been initialized.
    override val view: Node
        get() = controller.container

    companion object {
        /**
         * Tag passed to every `logService` call in this class.
         */
        private const val TAG = "ConferenceSide"
    }

    // Keeps `tabMemberId` meaningful only while a member tab is open: any other tab, or `null`,
    // clears it, so `isCurrentChildTabMember` cannot match a stale id.
    private fun setCurrentChildTab(value: CurrentConferenceChildTab?) {
        if (value != CurrentConferenceChildTab.MEMBER) {
            tabMemberId = null
        }
        currentChildTab = value
    }

    // Opens the files tab for this conference. The tab kind is recorded inside the callback given
    // to `addListTab`, not before the call.
    fun onFilesClick() {
        val groupTab = conferenceSideFilesFragmentFactory.create(
            chatId = conference.id,
            navigator = navigator
        )
        rootFragment.addListTab(groupTab) {
            setCurrentChildTab(CurrentConferenceChildTab.FILES)
        }
    }

    // Only opens the add-to-group dialog. `members` changes later, when `addConferenceMembers`
    // reports the new ids.
    fun addConferenceMember() {
        logService.info(TAG, "Need add member")
        groupDialogController.showAddingToGroupDialog(
            conferenceID = conference.id
        )
    }

    // Undoes the two registrations made in `onAfterShow`. The XMPP listener stays registered until
    // `onDestroy`, so member entries keep receiving presence updates while the panel is hidden.
    override fun onBeforeHide() {
        appEventService.removeEventListener(this)
        callInteractor.unregisterCallEventListener(this)
    }

    // Serializes page loads with the presence and agent handlers, so a page append cannot
    // interleave with a find-and-patch on the same list.
    private val membersMutex = Mutex()
    // Next page to request, starting at 1. It is incremented after every fetch that returns, empty
    // or not; a fetch that throws leaves it unchanged, so the same page is requested again next
    // time.
    private var page = 1
    // Set when a page comes back empty, after which `loadMoreItems` stops requesting. Only
    // `onConferenceCreate` resets it.
    private var isStopLoad = false
    // Last page-load job. `loadMoreItems` joins it so that pages are requested one after another.
    private var membersLoadJob: Job? = null

    // Extractor makes the list report changes of the members' properties
    internal val members = FXCollections.observableArrayList<ConferenceMemberModel> {
        // Colleague entries also watch `departmentName` and `isColleagueDepartment`, which
        // business-contact entries lack. Any other model type reports only additions and removals,
        // never property changes.
        when (it) {
            is ConferenceColleagueMemberModel -> arrayOf<Observable>(
                it.status,
                it.name,
                it.avatar,
                it.post,
                it.permissionLevel,
                it.departmentName!!,
                it.shortNameCompany,
                it.isColleagueDepartment
            )
            is ConferenceBusinessContactMemberModel -> arrayOf<Observable>(
                it.status,
                it.name,
                it.avatar,
                it.post,
                it.permissionLevel,
                it.shortNameCompany
            )
            else -> arrayOf()
        }
    }
    // Initialized in declaration order, so `members` already exists when the controller factory
    // receives this fragment.
    override val controller: SideInfoConferenceController =
        sideInfoConferenceControllerFactory.create(this)
    // Carries notification toggle values from `emitNotifyState` to the debounced collector started
    // in `init`. It has no replay, so values emitted while no collector is active are dropped.
    private val changeNotifyFlow = MutableSharedFlow<Boolean>()
    private var changeNotifyJob: Job? = null
    // Which child tab is open over this panel, or `null` when none is open.
    private var currentChildTab: CurrentConferenceChildTab? = null
    // Id of the member shown in the member tab. It is set after that tab opens and by
    // `updateConferenceMemberPage`.
    private var tabMemberId: String? = null
    // Assigned by `updatePage`. `onNotifySwitch` and `onCopyGroupLink` read it, so they must not
    // run before the first `updatePage` completes, or the lateinit access throws.
    private lateinit var sideItems: ConferenceSideModel

    init {
        // Registered at construction, before the panel is shown; `onDestroy` removes it.
        xmppInteractor.addXmppEventListener(this)
        // Notification switches are debounced before being sent
        if (changeNotifyJob == null || changeNotifyJob?.isCancelled == true) {
            // `debounce(300)` forwards a value only after 300 ms without a newer one. For example,
            // toggling on, off and on within that window sends a single `true`. The collector runs
            // in the fragment's scope, and `flowOn` moves the upstream work, including
            // `onNotifySwitch`, to `bgDispatcher`.
            changeNotifyJob = changeNotifyFlow
                .debounce(300)
                .onEach(::onNotifySwitch)
                .flowOn(bgDispatcher)
                .launchIn(this@SideInfoConferenceFragment)
        }
    }

    override val nameType: ChatSideFragment.SideTabName get() =
        ChatSideFragment.SideTabName.CONFERENCE_INFORMATION

    override val nameFragment: String get() = "CONFERENCE_INFORMATION"

    // Emits from the fragment's scope and returns the launched `Job`; the caller does not suspend.
    fun emitNotifyState(state: Boolean) = launch {
        changeNotifyFlow.emit(state)
    }

    // Runs on `bgDispatcher` through `flowOn`. Only the `sideItems` write switches to the
    // fragment's context; the server request and the app-wide event are sent from the background.
    private suspend fun onNotifySwitch(state: Boolean) {
        logService.info(TAG, "Notify is $state")
        withContext(coroutineContext) {
            sideItems.notify = state
        }
        conferenceSideInteractor.sendConferenceNotificationEnabled(conference.id, state)
        appEventService.fireEvent(UpdateConferenceNotificationEvent(conference.id, state))
    }

    // Copies the link from the last built side model, not a fresh fetch, to the system clipboard
    // as plain text.
    fun onCopyGroupLink() {
        logService.info(TAG, "Event copy link detected link=${sideItems.link}")
        val content = ClipboardContent().apply { putString(sideItems.link) }
        Clipboard.getSystemClipboard().setContent(content)
    }

    // The settings tab receives this fragment and is first-attached before it is pushed, so it is
    // already initialized when shown.
    fun goToSettings() {
        val settingsTab = conferenceSettingsFragmentFactory.create(this, navigator).apply {
            onFirstAttach()
        }
        rootFragment.addTab(settingsTab) {
            setCurrentChildTab(CurrentConferenceChildTab.SETTINGS)
        }
    }

    // Fetches page `page` and maps each entity through `createConferenceMemberModal`, whose
    // lookups also run in the background. The whole fetch, map and append runs under
    // `membersMutex`; only `addAll` hops to the fragment's context. For example, if pages 1 and 2
    // return 20 members each and page 3 returns none, `isStopLoad` becomes true and `page` ends at
    // 4. Any exception is logged and swallowed, so the returned `Job` completes normally.
    private fun getContactsList() = launch(bgDispatcher) {
        try {
            membersMutex.withLock {
                val newMembers = conferenceSideInteractor
                    .getMemberPaginationList(
                        conference.id,
                        page
                    ).map { createConferenceMemberModal(it) }

                if (newMembers.isEmpty()) {
                    isStopLoad = true
                } else {
                    logService.info(TAG, "Loaded ${newMembers.size} members in $page page")
                    withContext(this@SideInfoConferenceFragment.coroutineContext) {
                        members.addAll(newMembers)
                    }
                }
                page++
            }
        } catch (e: Exception) {
            logService.info(TAG, "Failed to load members page $page: ${e.message}")
        }
    }

    // Every call state change rebuilds the header, because `callIsActive` and `meInCall` are
    // derived from the call state.
    override suspend fun changeCallState(callState: CallState) {
        updatePage()
    }

    // `&&` binds tighter than `||`. The result is therefore true when our own ringing, connecting
    // or talking call is a conference call to this conference, or whenever
    // `conference.hasActiveCall()` is true, whatever our own call is doing.
    private fun callIsActive(): Boolean {
        return callInteractor.recipientId == conference.id &&
                callInteractor.getCurrentCallType() == CallType.CONFERENCE &&
                (callInteractor.getCurrentCallState() == CallState.RINGING ||
                        callInteractor.getCurrentCallState() == CallState.CONNECTING ||
                        callInteractor.getCurrentCallState() == CallState.TALKING) || conference.hasActiveCall()
    }

    // Refetches the conference and stores it in `conference`. `meInCall` needs the current user to
    // be a member, any call state other than `NONE`, and this conference as the recipient; unlike
    // `callIsActive`, it does not check the call type. The member count label is `tr` applied to
    // `membersIDs.size`, so 5 ids yield the localized text for 5.
    internal fun createConferenceSideModel(): ConferenceSideModel {
        conference = conferenceSideInteractor.getConference(conference.id)
        val meInCall = (conference.currentUserMemberEntity != null) &&
                callInteractor.getCurrentCallState() != CallState.NONE &&
                callInteractor.recipientId == conference.id
        return ConferenceSideModel(
            conferenceEntity = conference,
            xmppConnected = xmppInteractor.isConnected(),
            callIsActive = callIsActive(),
            meInCall = meInCall,
            membersCount = localeService.tr("chat.side_headlines_conference_members", conference.membersIDs.size)
        )
    }

    // Runs on the fragment's context even when the caller is a background coroutine. `sideItems`
    // is replaced before the controller redraws from it.
    internal fun updatePage() = launch(coroutineContext) {
        sideItems = createConferenceSideModel()
        controller.createView(sideItems)
    }

    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        // Only the header is drawn on first attach; members start loading in `onAfterShow`.
        updatePage()
    }

    // The header refresh and the page load start independently. The page job is kept so that
    // `loadMoreItems` waits for it.
    private fun updateSideData() {
        updatePage()
        membersLoadJob = getContactsList()
    }

    // Patches matching entries in place with `assign`, so the extractor fires and bound views
    // update without items being replaced. Ids not already in the list are ignored, and events for
    // other conferences are dropped.
    private suspend fun updateMembers(conferenceID: String, updateMembersList: List<ConferenceMemberModel>) {
        if (conference.id == conferenceID) {
            withContext(coroutineContext) {
                updateMembersList.forEach { updateMember ->
                    members.find {
                        it.id == updateMember.id
                    }?.assign(updateMember)
                }
            }
            updatePage()
        }
    }

    // Ids not in the list are skipped. The header is rebuilt afterwards so the member count
    // follows.
    private suspend fun removeConferenceMembers(conferenceID: String, removedMembers: ArrayList<String>) {
        if (conference.id == conferenceID) {
            withContext(coroutineContext) {
                removedMembers.forEach { removedMember ->
                    members.find {
                        it.id == removedMember
                    }?.let {
                        members.remove(it)
                    }
                }
            }
            updatePage()
        }
    }

    // Each new member is fetched and classified on the fragment's context, then appended at the
    // end of the list regardless of page order.
    private suspend fun addNewConferenceMembers(conferenceID: String, addMembers: ArrayList<String>) {
        if (conference.id == conferenceID) {
            withContext(coroutineContext) {
                addMembers.forEach { addMember ->
                    val conferenceMemberEntity = conferenceSideInteractor.getConferenceMember(conferenceID, addMember)
                    val conferenceMemberModel = createConferenceMemberModal(conferenceMemberEntity)
                    members.add(conferenceMemberModel)
                }
            }
            updatePage()
        }
    }

    // Runs on every show. It reloads the header and requests the page after the last one fetched,
    // then adds the call and app listeners that `onBeforeHide` removes.
    override fun onAfterShow() {
        updateSideData()
        callInteractor.registerCallEventListener(this)
        appEventService.addEventListener(this)
    }

    // Only members already loaded are updated; an unknown id leaves the lock block early. The
    // fresh entity is fetched under the lock and handed, together with the existing model, to
    // `MemberStatusUpdater` on the fragment's context.
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        membersMutex.withLock {
            val model = members.find { it.id == agentId } ?: return@withLock

            val newMemberModel = ConferenceMemberModel(
                    conferenceSideInteractor.getConferenceMember(conference.id, agentId)
            )

            withContext(coroutineContext) {
                MemberStatusUpdater(model, newMemberModel)()
            }
        }
    }

    // For another agent, only that member's entry is refetched. When `isOwn` is true, every loaded
    // member is refetched and reassigned, so 30 loaded members mean 30 lookups while the lock is
    // held.
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        membersMutex.withLock {
            val contacts = if (!isOwn) {
                listOfNotNull(members.find { it.id == agentId })
            } else {
                members.toList()
            }

            for (member in contacts) {
                val newMemberModel = createConferenceMemberModal(
                    conferenceSideInteractor.getConferenceMember(conference.id, member.id)
                )

                withContext(coroutineContext) {
                    member.assign(newMemberModel)
                }
            }
        }
    }

    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {
        // A rename only needs the header rebuilt.
        if (conference.id == conferenceID) {
            updatePage()
        }
    }

    // The `members` parameter shadows the field; it holds the ids and is passed straight on.
    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {
        addNewConferenceMembers(conferenceID, members)
    }

    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        removeConferenceMembers(conferenceID, members)
    }

    // With a non-null `multiAdmins`, only the new admin's entry is refreshed. Otherwise both the
    // old and new admin entries are refreshed. If that lookup throws `EntityNotCreatedException`,
    // the update is redone with the new admin alone.
    override suspend fun onPermissionChange(
        conferenceID: String,
        oldAdminID: String,
        newAdminID: String,
        multiAdmins: Boolean?
    ) {
        if (multiAdmins != null) {
            updateMembers(
                conferenceID = conferenceID,
                listOf(ConferenceMemberModel(
                    conferenceSideInteractor.getConferenceMember(conference.id, newAdminID)
                ))
            )
            logService.info(TAG, "Admin rights updated: newAdminID = $newAdminID")
        } else {
            try {
                updateMembers(
                    conferenceID = conferenceID,
                    listOf(ConferenceMemberModel(
                        conferenceSideInteractor.getConferenceMember(conference.id, oldAdminID)
                    ), ConferenceMemberModel(
                        conferenceSideInteractor.getConferenceMember(conference.id, newAdminID)
                    )))
                logService.info(TAG, "Admin rights updated: oldAdminID = $oldAdminID, newAdminID = $newAdminID")
            } catch (_: EntityNotCreatedException) {
                updateMembers(
                    conferenceID = conferenceID,
                    listOf(ConferenceMemberModel(
                        conferenceSideInteractor.getConferenceMember(conference.id, newAdminID)
                    )))
                logService.info(TAG, "Admin rights updated. Old admin missing: newAdminID = $newAdminID")
            }
        }
    }

    // Switching context here only wraps `updatePage`, which launches its own coroutine on the
    // fragment's context anyway.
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

    // Events for other conferences are ignored; the header is redrawn so the call indicators
    // follow the new subject flag.
    override suspend fun updateCallSubject(conferenceId: String, subjectCall: Boolean) {
        if (conferenceId == conference.id) {
            withContext(coroutineContext) {
                updatePage()
            }
        }
    }

    // Builds and first-attaches the member page. Inside the `addTab` callback it clears the list
    // selection, records the member tab and its id, and runs `doAfter`. `hideButtonSave` is called
    // right after `addTab`, outside that callback.
    fun showMemberInfoPage(item: ConferenceMemberModel, doAfter: (() -> Unit)? = null) {
        val memberPage = conferenceMemberInfoFragmentFactory.create(
            rootFragment = this,
            navigator = navigator,
            currentUserId = conferenceSideInteractor.currentUserId,
            conferenceId = conference.id,
            memberId = item.id,
            memberCounterpartId = item.counterpartId
        ).apply { onFirstAttach() }

        rootFragment.addTab(memberPage) {
            controller.membersClearSelection()
            setCurrentChildTab(CurrentConferenceChildTab.MEMBER)
            tabMemberId = item.id
            doAfter?.invoke()
        }
        rootFragment.hideButtonSave()
    }

    // Returns to the previous tab and forgets which child tab was open.
    fun hideLastPage() {
        rootFragment.returnToBack()
        clearChildInfo()
    }

    fun clearChildInfo() {
        setCurrentChildTab(null)
        tabMemberId = null
    }

    fun onCloseConference() {
        logService.info(TAG, "Close conference :(")
        closeConference()
    }

    // The callback receives the pressed button's position. 1 closes the conference, 3 leaves it,
    // and 2 (Cancel) or 10 runs `rootFragment`'s after-close hook.
    fun closeConference() {
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.exit_conference_title"),
            localeService.tr("modal_dialog.exit_conference_text_admin"),
            DialogButtonModel(localeService.tr("modal_dialog.exit_conference_close_group"), align = ButtonAlign.ALIGN_LEFT),
            DialogButtonModel(localeService.tr("modal_dialog.exit_conference_cancel"), Colors.RED, Colors.RED_HOVER),
            DialogButtonModel(localeService.tr("modal_dialog.exit_conference_exit"))
        ) {
            when(it) {
                1 -> conferenceSideInteractor.closeConference(conference.id)
                3 -> conferenceSideInteractor.leaveConference(conference.id)
                2, 10 -> rootFragment.doAfterDialogClosed?.invoke()
            }
        }
    }

    // A fresh fetch; it does not update the `conference` field.
    fun getConferenceEntity() = conferenceSideInteractor.getConference(conference.id)

    // Nullable: it is `null` when the current user has no member entity, so callers compare the
    // result with `true`.
    fun currentIsAdmin() = conference.currentUserMemberEntity?.isAdministrator

    override fun onLocaleChange() {
        super.onLocaleChange()
        // The header text comes from `localeService`, so a locale change redraws it.
        updatePage()
    }

    // Two-button variant: 2 leaves the conference, while 1 (Cancel) or 10 runs the after-close
    // hook.
    fun onLeaveFromConference() {
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.exit_conference_title"),
            localeService.tr("modal_dialog.exit_conference_text"),
            DialogButtonModel(localeService.tr("modal_dialog.exit_conference_cancel"), Colors.RED, Colors.RED_HOVER),
            DialogButtonModel(localeService.tr("modal_dialog.exit_conference_exit"))
        ) {
            when(it) {
                2 -> conferenceSideInteractor.leaveConference(conference.id)
                10, 1 -> rootFragment.doAfterDialogClosed?.invoke()
            }
        }
    }

    // Returns false for the current user's own row, meaning no menu is shown. For anyone else it
    // returns true even if no actions were set. Admin actions need admin rights; call actions need
    // the user to be talking in a conference call with this conference. `isInitiator` also
    // requires the current user to be the call's initiator.
    fun createContextMenu(item: ConferenceMemberModel): Boolean {
        if (item.id != conferenceSideInteractor.currentUserId) {
            val isAdmin = currentIsAdmin() == true
            val callInTheConference = callInteractor.getCurrentCallState() == CallState.TALKING &&
                    callInteractor.getCurrentCallType() == CallType.CONFERENCE &&
                    callInteractor.recipientId == conference.id
            val isInitiator = callInTheConference && callInteractor.initiatorEntity.id == conferenceSideInteractor.currentUserId
            if (isAdmin) {
                controller.setBaseMenuActions(xmppInteractor.isConnected())
            }
            if (callInTheConference) {
                controller.setCallMenuActions(
                    xmppConnected = xmppInteractor.isConnected(),
                    memberInCall = callInteractor.memberInConferenceCall(item.id),
                    isInitiator = isInitiator
                )
            }
            return true
        }
        return false
    }

    fun isMemberInConferenceCall(item: ConferenceMemberModel): Boolean {
        return callInteractor.memberInConferenceCall(item.id)
    }

    // On `CONNECTED`, each loaded member is passed to `RefreshMemberStatus` on the fragment's
    // context and the header is redrawn. Any other state passes each member to
    // `SetMemberStatusOffline` without redrawing. Both loops iterate a `toList` snapshot, so list
    // changes during the loop do not affect it.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        if (connectionState == ConnectionState.CONNECTED) {
            for (member in members.toList()) {
                withContext(coroutineContext) {
                    RefreshMemberStatus(member, this@SideInfoConferenceFragment)()
                }
            }
            updatePage()
        } else {
            for (member in members.toList()) {
                withContext(coroutineContext) {
                    SetMemberStatusOffline(member)()
                }
            }
        }
    }

    // Reads the member's current admin flag and requests the opposite. `members` is not changed
    // here.
    fun toggleAdministrator(agentId: String) {
        val member = conferenceManagementInteractor.getConferenceMember(
            conferenceEntityID = conference.id,
            memberBareJID = agentId
        )
        if (member.isAdministrator) {
            logService.info(TAG, "Removing admin rights from $agentId")
            conferenceManagementInteractor.removeConferenceAdministrator(conference.id, agentId)
        } else {
            logService.info(TAG, "Assigning admin rights to $agentId")
            conferenceManagementInteractor.setNewConferenceAdministrator(conference.id, agentId)
        }
    }

    // Removal is requested only on button 1 (Yes); `members` is not changed here.
    fun removeMember(agentId: String, agentName: String) {
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.remove_member_title"),
            localeService.tr("modal_dialog.remove_member_text", agentName),
            DialogButtonModel(localeService.tr("app.yes")),
            DialogButtonModel(localeService.tr("app.no"))
        ) {
            when (it) {
                1 -> {
                    conferenceManagementInteractor.removeConferenceMember(conference.id, agentId)
                }
                2, 10 -> rootFragment.doAfterDialogClosed?.invoke()
            }
        }
    }

    // Call membership changes go only through the call interactor; the member list is untouched.
    fun addToCall(agentId: String) {
        callInteractor.startCallPrivate(agentId)
    }

    fun removeFromCall(agentId: String) {
        callInteractor.stopCallPrivate(agentId)
    }

    // Waits for any running page load before deciding, so two requests never fetch the same page.
    // `isStopLoad` is read after the join, so a page that just came back empty stops further
    // requests.
    fun loadMoreItems() = launch {
        membersLoadJob?.join()
        if (!isStopLoad) {
            membersLoadJob = getContactsList()
        }
    }

    // Removes all three listener kinds and cancels both jobs before the base cleanup, so later
    // events and pending debounced switches are not handled.
    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        appEventService.removeEventListener(this)
        membersLoadJob?.cancel()
        membersLoadJob = null
        changeNotifyJob?.cancel()
        changeNotifyJob = null
        super<BaseFragment>.onDestroy()
    }

    fun getList(): ObservableList<ConferenceMemberModel> = members

    // Returns a `SortedList` wrapper that stays in step with `members`; each call creates a new
    // wrapper.
    fun getSortedList(): ObservableList<ConferenceMemberModel> = members.sorted()

    // Treated as an update for another agent, so only that entry is refetched.
    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        updateAgent(businessContactId, false)
    }

    // Resets paging and clears the list before reloading from page 1. This runs on the fragment's
    // context, so the clear happens before the new load starts.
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

    // Classification order: a member is a business contact if `getBusinessContact` succeeds.
    // Otherwise it is a colleague if `getColleague` succeeds, or, when that throws
    // `EntityNotCreatedException`, if its counterpart id equals the current user's. Colleagues and
    // the current user become colleague models; `isSelf` forces the department flag to true, and
    // any exception from the department check counts as false. Everyone else becomes a
    // business-contact model. For example, an agent unknown to both interactors but from the
    // user's own counterpart is shown as a colleague.
    internal fun createConferenceMemberModal(entity: ConferenceMemberEntity): ConferenceMemberModel {
        val isBusinessContact = try {
            businessContactSideInteractor.getBusinessContact(entity.agentId)
            true
        } catch (_: EntityNotCreatedException) {
            false
        }

        val isColleague = if (!isBusinessContact) {
            try {
                colleagueSideInteractor.getColleague(agentID = entity.agentId)
                true
            } catch (e: EntityNotCreatedException) {
                conference.currentUserMemberEntity?.agentEntity?.counterpartEntity?.id ==
                        entity.agentEntity.counterpartEntity.id
            }
        } else {
            false
        }

        val isSelf = entity.agentId == conference.currentUserMemberEntity?.agentId

        return if (isColleague || isSelf) {
            val isColleagueFromMyDepartment = if (isSelf) {
                    true
                } else {
                    try {
                        colleagueSideInteractor.isColleagueFromMyDepartment(entity.agentId)
                    } catch (_: Exception) {
                        false
                    }
                }
            ConferenceColleagueMemberModel(
                entity = entity,
                isColleagueDepartment = isColleagueFromMyDepartment,
                shortNameCompany = entity.agentEntity.counterpartEntity.shortName,
                departmentName = entity.agentEntity.departmentName
            )
        } else {
            ConferenceBusinessContactMemberModel(
                entity = entity,
                shortNameCompany = entity.agentEntity.counterpartEntity.shortName
            )
        }
    }

    // If the top of `rootFragment`'s stack is already a member page, it is reused: only its data
    // and `tabMemberId` change, and `doAfter` is not called. Otherwise a new page is opened and
    // `doAfter` runs in its `addTab` callback.
    suspend fun updateConferenceMemberPage(conferenceId: String, agentId: String, doAfter: () -> Unit) {
        val fragment = (rootFragment.getFirstFragmentFromStack() as? ConferenceMemberInfoFragment)
        if (fragment != null) {
            tabMemberId = agentId
            fragment.updateMemberInfo(conferenceId, agentId)
        } else {
            showMemberInfoPage(
                ConferenceMemberModel(
                    conferenceSideInteractor.getConferenceMember(conferenceId, agentId)
                )
            ) { doAfter() }
        }
    }

    // True only while the member tab for exactly this id is open.
    fun isCurrentChildTabMember(memberId: String): Boolean {
        return currentChildTab == CurrentConferenceChildTab.MEMBER && tabMemberId == memberId
    }

    // Dagger assisted factory: callers supply the four runtime values, and everything else is
    // injected.
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: ChatSideFragment,
            @Assisted navigator: IChatNavigator,
            @Assisted groupDialogController: IGroupDialogNavigator,
            @Assisted conference: ConferenceEntity
        ): SideInfoConferenceFragment
    }
}
