/*
 * Keeps the remote-access page's list of recent sessions in step with a local store and the
 * server, and reacts to connection, presence, wallpaper and viewer events. A refresh first adds
 * stored sessions, then, if the connection is up, merges the server list. The merge matches
 * sessions by hostUserId: it replaces or updates them, adds new ones and deletes missing ones from
 * both the list and the store. Refreshes run under one mutex so they never interleave. Search
 * queries pass through a debounced flow and become a predicate handed to the controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.desktop.ui.stages.main.childs.remote.controllers.RemotePageController
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.rda.data.enums.CentrifugeConnectionState
import com.fenteno.rda.data.events.RdaStageShow
import com.fenteno.rda.data.events.RdaViewerClose
import com.fenteno.rda.data.interactors.IAnonymousInteractor
import com.fenteno.rda.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.interfaces.CentrifugePresenceListener
import com.fenteno.rda.interfaces.Wallpapers
import java.util.function.Predicate
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RemotePageFragment(
    private val navigator: IMainWindowFragmentNavigator
): AppBaseFragment<RemotePageController, MainWindowFragment>(),
    IPage, CentrifugeConnectStateListener, CentrifugePresenceListener, RdaViewerClose, RdaStageShow, Wallpapers {
    companion object {
        private const val TAG = "RemotePageFragment"
        private const val RDA_QUESTION_LINK =
            "https://docs.example/wiki/remote-access-question"
    }

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var anonymousInteractor: IAnonymousInteractor

    @Inject
    lateinit var rdaByCodeInteractor: IRdaByCodeInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    override val controller = RemotePageController(this)
    override val nameFragment: String get() = this::class.java.name

    private var aboutSessionFragment: AboutSessionFragment? = null

    internal val remoteModule = ConnectApplication.remoteComponent.remoteServiceManager
    lateinit var appEventsInteractor: IAppEventsInteractor
    /**
     * Set only by updateCentrifugeStateListener; while false, update() loads only the local store
     * and skips the server merge.
     */
    private var isCentrifugeAvailable: Boolean = false

    /**
     * The extractor makes the list fire update events whenever any of these properties changes, so
     * sorted and filtered views built on it re-check that row.
     */
    internal val sessions: ObservableList<SessionModel> = FXCollections.observableArrayList { session ->
        arrayOf(
            session.channel,
            session.createdAt,
            session.customName,
            session.duration,
            session.fileDownloadCount,
            session.fileDownloadSize,
            session.fileUploadCount,
            session.fileUploadSize,
            session.hostUserId,
            session.isAvailable,
            session.machineHumanId,
            session.modifiedAt,
            session.result,
            session.wallpapers
        )
    }

    /**
     * Has no replay or buffer, so a query emitted while nothing collects (before searchJob starts
     * or after onDestroy) is dropped.
     */
    private val searchFlow: MutableSharedFlow<String> = MutableSharedFlow()

    private var searchJob: Job? = null
    private var sessionPredicate: Predicate<SessionModel> = makePredicate()
    private var currentSearchQuery: String = ""

    private var updateJob: Job? = null

    private val updateMutex = Mutex()

    /**
     * Sessions whose machineHumanId equals this value are never added from the server, so the
     * user's own machine is kept out of the list.
     */
    internal var currentMachineHumanId: String = ""

    init {
        ConnectApplication.logicComponent.inject(this)
        anonymousInteractor.addEventListener(this)
        anonymousInteractor.registerRdaEventListener(this)
        if (searchJob == null || searchJob?.isCancelled == true) searchJob = searchJob()

        val centrifugeController = ConnectApplication.remoteComponent.centrifugeController
        currentMachineHumanId = centrifugeController.machineHumanId
        // The user info is pushed only when the connection is already up and at least one session
        // exists.
        if (centrifugeController.getConnectionState() == CentrifugeConnectionState.CONNECTED && anonymousInteractor.checkExistAnySession()) {
            launch(bgDispatcher) {
                anonymousInteractor.sendUpdateUserInfo(currentMachineHumanId)
            }
        }
    }

    override fun onFirstAttach() {
        if (!wasAttached) {
            controller.firstAttach()
        }
        super.onFirstAttach()
    }

    override fun onBeforeShow() {
        navigator.setCurrentChat(null)

        // A refresh already in progress is left to finish instead of being started a second time.
        if (updateJob?.isActive == true) {
            LogUtils.debug(TAG, "The list update process has already started")
            return
        }

        LogUtils.debug(TAG, "The process of updating the list after opening the remote access page...")

        updateJob = update()
    }

    override fun onAfterShow() {
        controller.setScrollPaneFocus()
    }

    override fun onLocaleChange() {
        controller.onLocaleChange()
    }

    /**
     * The mutex is held for both steps, so a refresh from onAspiaViewerClose waits until this one
     * ends. Stored sessions are added first, so they show before the server reply arrives.
     */
    fun update(): Job = launch(bgDispatcher) {
        updateMutex.withLock {
            loadRecentSessionsFromCash()

            if (isCentrifugeAvailable) {
                updateList()
            }
        }
    }

    /**
     * Builds new sorted and filtered wrappers on each call, using the predicate current at that
     * moment; later searches reach the view through controller.setSessionFilter.
     */
    fun getSessionList(): ObservableList<SessionModel>? =
        sessions.sorted().filtered(sessionPredicate)

    /**
     * The base filter, which accepts every session; searchPredicate combines it with the text
     * match.
     */
    private fun makePredicate(): Predicate<SessionModel> = Predicate {
        true
    }

    /**
     * Matching ignores case and checks the custom name, the raw machine id and its formatted form.
     * An empty query matches every row, because any id contains "", even when customName is null.
     */
    private fun searchPredicate(): Predicate<SessionModel> {
        return Predicate {
            it.customName.get()?.contains(currentSearchQuery, true) == true ||
                    it.machineHumanId.get().toString().contains(currentSearchQuery, true) ||
                    it.machineHumanId.get().toString().formatMachineCodeRA().contains(currentSearchQuery, true)
        }.and(makePredicate())
    }

    fun connectByCode(code: String? = null, customName: String? = null) {
        launch {
            anonymousInteractor.connectByCode(code, customName)
        }
    }

    suspend fun updateList() {
        val recent = anonymousInteractor.getRecentSession()
        loadRecentSessions(recent)
    }

    /**
     * Example: the list holds A and B and the server returns B and C. B is compared with its copy,
     * C is added unless it is this machine, and A is removed. An empty server reply removes every
     * session from the list and the store. If hostUserIds repeat, associateBy keeps the last
     * match.
     */
    private suspend fun loadRecentSessions(recent: List<RecentSessionResponse>) {
        val newSessionModels = recent.map { SessionModel(it) }
        val sessionMap = sessions.associateBy { it.hostUserId.value }
        val newSessionsToAdd = mutableListOf<SessionModel>()

        val recentHostUserIds = newSessionModels.map { it.hostUserId.value }.toSet()

        // Обрабатываем новые и обновленные сессии
        newSessionModels.forEach { newSessionModel ->
            val existSessionModel = sessionMap[newSessionModel.hostUserId.value]
            if (existSessionModel == null) {
                if (newSessionModel.machineHumanId.value.toString() != currentMachineHumanId) {
                    newSessionsToAdd.add(newSessionModel)
                }
            } else {
                // The equality check picks the path. Unequal models are swapped into the list and
                // written to the store; equal ones are updated in place and not written.
                if (existSessionModel != newSessionModel) {
                    updateOrReplaceSession(existSessionModel, newSessionModel, true)
                } else {
                    withContext(coroutineContext) {
                        existSessionModel.update(newSessionModel)
                    }
                }
            }
        }

        // Удаляем сессии, которые отсутствуют в recent
        val sessionsToRemove = sessions.filter { it.hostUserId.value !in recentHostUserIds }
        removeSession(sessionsToRemove)

        // Добавляем новые сессии
        if (newSessionsToAdd.isNotEmpty()) {
            addNewSession(newSessionsToAdd, true)
        }
    }

    /**
     * If the old model is no longer in the list, the index is -1 and nothing is swapped. When
     * isServer is true, the new model is still written to the store.
     */
    private suspend fun updateOrReplaceSession(
        existSessionModel: SessionModel,
        newSessionModel: SessionModel,
        isServer: Boolean
    ) {
        withContext(coroutineContext) {
            val index = sessions.indexOf(existSessionModel)
            if (index >= 0) {
                sessions[index] = newSessionModel
            }
            if (isServer) {
                updateSessionInDatabase(newSessionModel)
            }
        }
    }

    /**
     * Removes the models from the list first, then deletes each from the store by hostUserId; the
     * debug line logs the count even when it is zero.
     */
    private suspend fun removeSession(removeSessionModels: List<SessionModel>) {
        withContext(coroutineContext) {
            sessions.removeAll(removeSessionModels)
        }

        // Удаляем из базы данных
        removeSessionModels.forEach {
            rdaByCodeInteractor.removeSessionById(it.hostUserId.value)
        }

        LogUtils.debug(
            TAG,
            "${removeSessionModels.size} sessions have been removed from the list of sessions"
        )
    }

    /**
     * Models from the store (isServer false) are only added to the list; models from the server
     * are also written to the store on the background dispatcher.
     */
    private suspend fun addNewSession(newSessionModels: List<SessionModel>, isServer: Boolean) {
        withContext(coroutineContext) {
            sessions.addAll(newSessionModels)
        }

        if (!isServer) {
            LogUtils.debug(
                TAG,
                "${newSessionModels.size} sessions from the cache have been added to the list of sessions"
            )
            return
        }

        withContext(bgDispatcher) {
            newSessionModels.forEach { newSessionModel ->
                rdaByCodeInteractor.addOrUpdateSession(newSessionModel)
            }
        }

        LogUtils.debug(
            TAG,
            "${newSessionModels.size} sessions from the server have been added to the list of sessions"
        )
    }

    internal suspend fun updateSessionInDatabase(sessionModel: SessionModel) {
        withContext(bgDispatcher) {
            rdaByCodeInteractor.addOrUpdateSession(sessionModel)
        }
    }

    /**
     * Skips stored sessions whose hostUserId is already in the list, so repeated refreshes never
     * add duplicates.
     */
    private suspend fun loadRecentSessionsFromCash() {
        val newSessionsToAdd = rdaByCodeInteractor.getSessionsList().filter { newSessionModel ->
            sessions.none { it.hostUserId.get() == newSessionModel.hostUserId.get() }
        }
        if (newSessionsToAdd.isNotEmpty()) {
            addNewSession(newSessionsToAdd, false)
        }
    }

    /**
     * The list row gets the new name at once, while both writes run later in the background. The
     * store gets null for an empty name, but the interactor gets the empty string unchanged.
     */
    fun editCustomName(hostId: String, newName: String) {
        launch(bgDispatcher) {
            rdaByCodeInteractor.editCustomName(hostId, newName.ifEmpty { null })
            anonymousInteractor.editCustomName(hostId, newName)
        }
        // Unknown hostIds are ignored here, but the background writes still run.
        sessions.firstOrNull { it.hostUserId.value == hostId }?.let {
            it.customName.set(newName)
        }
    }

    /**
     * Returns early when no session has this hostId. Otherwise it stores a navigation request that
     * shows a confirm dialog, then triggers that request in the background and clears it.
     */
    fun deleteSession(hostId: String) {
        val session = sessions.firstOrNull { it.hostUserId.value == hostId } ?: return
        navigator.setRequestNavigation {
            val subTitle = generateSubtitle(session)
            when (
                navigator.showBlockingDialog(
                    tr("remote.page.dialog.title"),
                    subTitle,
                    DialogButtonModel(tr("remote.page.dialog.delete"), Colors.RED, Colors.RED_HOVER),
                    DialogButtonModel(tr("remote.page.dialog.cancel"))
                )
            ) {
                // Only result 1 deletes. It removes the row, deletes the session on the server and
                // in the store, then closes the dialog; any other result returns false and changes
                // nothing.
                1 -> {
                    withContext(coroutineContext) {
                        sessions.remove(session)
                    }

                    anonymousInteractor.deleteRecentSession(hostId)
                    rdaByCodeInteractor.removeSessionById(hostId)

                    navigator.closeDialog()

                    true
                }

                else -> {
                    false
                }
            }
        }
        launch(bgDispatcher) {
            navigator.requestNavigation()
            navigator.setRequestNavigation(null)
        }
    }

    /**
     * Uses the name-plus-code text when a custom name is set, otherwise the code-only text, with
     * the machine id formatted by formatMachineCodeRA.
     */
    private fun generateSubtitle(session: SessionModel): String {
        val name = session.customName.get()
        val code = session.machineHumanId.get().toString().formatMachineCodeRA()
        return if (name.isNotNullOrEmpty()) {
            tr(
                "remote.page.dialog.subtitle.name",
                name, code
            )
        } else {
            tr(
                "remote.page.dialog.subtitle.code",
                code
            )
        }
    }

    fun showAboutSession(session: SessionModel) {
        val fragment = AboutSessionFragment(navigator, session)
        fragment.show()
        navigator.showNonBlockingDialog(
            null,
            fragment
        )
        // The reference is kept in a field after the dialog is shown.
        aboutSessionFragment = fragment
    }

    fun makeSearch(query: String) = launch {
        searchFlow.emit(query)
    }

    @OptIn(FlowPreview::class)
    fun searchJob() = launch {
        // debounce(300) passes on only the last query after 300 ms without a new one, so typing
        // "abc" quickly leads to one search for "abc".
        searchFlow.debounce(300).collect {
            search(it)
        }
    }

    /**
     * Stores the query before building the predicate, because the predicate reads
     * currentSearchQuery each time it is tested.
     */
    fun search(query: String) {
        currentSearchQuery = query
        sessionPredicate = searchPredicate()
        controller.setSessionFilter(sessionPredicate)
    }

    fun openRdaQuestionLink() {
        linkInteractor.openLink(RDA_QUESTION_LINK)
    }

    /**
     * The new-session button is disabled whenever the state is not CONNECTED. On connect, the
     * machine id is read again before the refresh so the own-machine filter uses the current
     * value.
     */
    override suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState) {
        isCentrifugeAvailable = state == CentrifugeConnectionState.CONNECTED
        controller.disableButtonNewSession(!isCentrifugeAvailable)
        if (isCentrifugeAvailable) {
            currentMachineHumanId = ConnectApplication.remoteComponent.centrifugeController.machineHumanId

            if (updateJob?.isActive == true) {
                LogUtils.debug(TAG, "The list update process has already started")
            } else {
                LogUtils.debug(TAG, "The process of updating the list after connecting to the centrifuge...")
                updateJob = update()
            }
        } else {
            // While the connection is down, every row is marked unavailable, because presence
            // updates can no longer be trusted.
            withContext(coroutineContext) {
                sessions.forEach {
                    it.isAvailable.set(false)
                }
            }
        }
    }

    /**
     * The wallpaper is set on the matching row and then saved to the store; an unknown hostUserId
     * does nothing.
     */
    override suspend fun updateWallpapersHostSession(hostUserId: String, wallpaperByteArray: ByteArray) {
        withContext(coroutineContext) {
            sessions.firstOrNull { it.hostUserId.value == hostUserId }?.let {
                it.wallpapers.set(wallpaperByteArray)
                rdaByCodeInteractor.updateWallpaper(it.hostUserId.get(), it.wallpapers.get())
            }
        }
    }

    /**
     * Presence events for hostUserIds not in the list are ignored.
     */
    override suspend fun updateCentrifugePresenceListener(id: String, isAvailable: Boolean) {
        withContext(coroutineContext) {
            sessions.firstOrNull { it.hostUserId.value == id }?.isAvailable?.set(isAvailable)
        }
    }

    /**
     * Runs only the server merge, under the same mutex as update(); it does not check
     * isCentrifugeAvailable or reload the store.
     */
    override fun onAspiaViewerClose(recipientId: String) {
        launch(bgDispatcher) {
            updateMutex.withLock {
                updateList()
            }
        }
    }

    override fun onRdaStageShow(code: String) {
        launch(coroutineContext) {
            val recipientId = anonymousInteractor.getActiveSessionRecipientIdByCode(code)
            // The viewer id is the recipient id with eight zeros added, followed by
            // hyphen-separated zero groups of 4, 4, 4 and 12 characters.
            remoteModule.showAspiaViewer("$recipientId${"0".repeat(8)}-${"0".repeat(4)}-${"0".repeat(4)}-${"0".repeat(4)}-${"0".repeat(12)}")
        }
    }

    /**
     * Removes both listener registrations added in init and stops the search collector, so later
     * queries are dropped.
     */
    override fun onDestroy() {
        anonymousInteractor.removeEventListener(this)
        anonymousInteractor.unregisterRdaEventListener(this)
        searchJob?.cancel()
        searchJob = null
        super.onDestroy()
    }
}
