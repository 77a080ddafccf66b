/*
 * Backs the remote-access-by-code page: it keeps an observable list of recent sessions, merged
 * from the local store and, while the centrifuge connection is up, from the server, and gives
 * RemotePageController a sorted, filtered view of that list. Construction registers the fragment
 * as an event listener and starts the debounced search collector; onDestroy undoes both. Page
 * shows and centrifuge reconnects start update(), which holds updateMutex so cache and server
 * merges never interleave, and viewer closes use the same lock. Presence, wallpaper and connection
 * callbacks change list entries in place, while connect, rename and delete go through the
 * interactors and the navigator's dialogs.
 */
package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.remotebycode.controllers.RemotePageController
import com.fenteno.desktop.remotebycode.models.SessionModel
import com.fenteno.desktop.remotebycode.navigation.IRemoteByCodeNavigator
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.interfaces.IPage
import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import com.fenteno.rda.core.data.events.RdaStageShow
import com.fenteno.rda.core.data.events.RdaViewerClose
import com.fenteno.rda.domain.centrifuge.ICentrifugeController
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.domain.interfaces.CentrifugePresenceListener
import com.fenteno.rda.domain.interfaces.Wallpapers
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.function.Predicate
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Built through the assisted Factory below, which supplies only the navigator; Dagger injects the
 * other dependencies.
 */
class RemotePageFragment @AssistedInject constructor(
    @Assisted internal val navigator: IRemoteByCodeNavigator,
    private val context: IApplicationContext,
    private val xmppInteractor: IXmppInteractor,
    internal val anonymousInteractor: IAnonymousInteractor,
    internal val rdaByCodeInteractor: IRdaByCodeInteractor,
    private val linkInteractor: ILinkInteractor,
    private val centrifugeController: ICentrifugeController,
    private val profileInteractor: IProfileInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<RemotePageController>(), IPage, CentrifugeConnectStateListener, CentrifugePresenceListener,
    RdaViewerClose, RdaStageShow, Wallpapers {

    companion object {
        private const val TAG = "RemotePageFragment"
        /**
         * Passed unchanged to the link interactor by openRdaQuestionLink.
         */
        private const val RDA_QUESTION_LINK = "https://wiki.example/spaces/PUBLIC/pages/1420037711/3.9"
    }

    override val controller: RemotePageController = RemotePageController(this, context, localeService)
    /**
     * Set to the latest details fragment built by showAboutSession.
     */
    private var aboutSessionFragment: AboutSessionFragment? = null

    lateinit var appEventService: IApplicationEventService

    /**
     * Holds the last centrifuge state seen by updateCentrifugeStateListener. update() fetches from
     * the server only while this is true, so before the first CONNECTED callback only cached
     * sessions are loaded.
     */
    private var isCentrifugeAvailable = false

    /**
     * The extractor lists the SessionModel properties, so a change to any of them fires an update
     * event. The sorted and filtered views from getSessionList can then re-sort and re-filter
     * without the element being replaced.
     */
    internal val sessions: ObservableList<SessionModel> =
        FXCollections.observableArrayList { obj -> arrayOf<Observable>(
            obj.channel,
            obj.createdAt,
            obj.customName,
            obj.duration,
            obj.fileDownloadCount,
            obj.fileDownloadSize,
            obj.fileUploadCount,
            obj.fileUploadSize,
            obj.hostUserId,
            obj.isAvailable,
            obj.machineHumanId,
            obj.modifiedAt,
            obj.result,
            obj.wallpapers
        ) }
    /**
     * The flow has no replay and no buffer, so a query emitted while no collector is running is
     * dropped.
     */
    private val searchFlow = MutableSharedFlow<String>()
    private var searchJob: Job? = null
    /**
     * Starts as accept-all and is replaced by search. getSessionList filters with whichever
     * predicate is current at the time it is called.
     */
    private var sessionPredicate: Predicate<SessionModel> = makePredicate()
    private var currentSearchQuery: String = ""
    private var updateJob: Job? = null
    private val updateMutex = Mutex()
    /**
     * The machine's own id: server sessions whose machineHumanId equals it are not added, and its
     * formatted form is shown as the machine code.
     */
    internal var currentMachineHumanId: String = ""

    /**
     * Listener registration happens at construction, so events can arrive before the page is
     * shown. If the connection is already up and a stored session exists, user info is pushed
     * right away on bgDispatcher.
     */
    init {
        anonymousInteractor.addEventListener(this)
        anonymousInteractor.registerRdaEventListener(this)
        if (searchJob == null || searchJob?.isCancelled == true) {
            searchJob = searchJob()
        }
        currentMachineHumanId = centrifugeController.machineHumanId
        if (centrifugeController.connectionState == CentrifugeConnectionState.CONNECTED
            && anonymousInteractor.checkExistAnySession()
        ) {
            launch(bgDispatcher) {
                anonymousInteractor.sendUpdateUserInfo(rdaByCodeInteractor.getAgentForRda())
            }
        }
    }

    override fun onFirstAttach() {
        // wasAttached is checked before the base call, so controller.firstAttach runs only on the
        // first attach.
        if (!wasAttached) {
            controller.firstAttach()
        }
        super<BaseFragment>.onFirstAttach()
    }

    override fun onBeforeShow() {
        // No FXML loader attaches this page, so its first show does (the list of recent computers is bound there).
        onFirstAttach()
        // A new update starts only when none exists or the previous job has finished, so repeated
        // shows during a refresh add no extra work. The same check runs after a reconnect.
        updateJob?.let { job ->
            if (!job.isActive) {
                logService.debug(TAG, "The process of updating the list after opening the remote access page...")
                updateJob = update()
            } else {
                logService.debug(TAG, "The list update process has already started")
            }
        } ?: run {
            logService.debug(TAG, "The process of updating the list after opening the remote access page...")
            updateJob = update()
        }
        if (currentMachineHumanId.isNotNullOrEmpty() && centrifugeController.connectionState == CentrifugeConnectionState.CONNECTED) {
            controller.setMachineCode(formatMachineCodeRA(currentMachineHumanId))
        }
    }

    override fun onAfterShow() {
        controller.setScrollPaneFocus()
    }

    override fun onLocaleChange() {
        controller.onLocaleChange()
    }

    override val nameFragment: String
        get() = javaClass.name

    /**
     * The cache merge runs first so the list fills from local storage; the server merge then adds,
     * updates and removes entries. The mutex makes overlapping calls, including onViewerClose, run
     * one after another instead of merging concurrently.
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
     * Each call returns a new sorted-then-filtered wrapper that captures the predicate current at
     * that moment. Later searches reach the view through controller.setSessionFilter, not through
     * this wrapper.
     */
    fun getSessionList(): ObservableList<SessionModel>? {
        return sessions.sorted().filtered(sessionPredicate)
    }

    private fun makePredicate(): Predicate<SessionModel> {
        return Predicate { true }
    }

    /**
     * Matches the query, ignoring case, against the custom name, the raw machine id or the
     * formatted code, so a query typed with or without formatting characters still matches. A null
     * custom name counts as no match for that part.
     */
    private fun searchPredicate(): Predicate<SessionModel> =
        Predicate<SessionModel> {
            (it.customName.get()?.contains(currentSearchQuery, true) ?: false)
                    || it.machineHumanId.get().toString().contains(currentSearchQuery, true)
                    || formatMachineCodeRA(it.machineHumanId.get().toString()).contains(currentSearchQuery, true)
        }
            .and(makePredicate())

    fun isAccessToCodeRemotesEnabled(): Boolean {
        return profileInteractor.isAccessToRemoteByCode
    }

    /**
     * Without remote-by-code access in the profile, no connection is attempted and a non-blocking
     * no-tariff dialog is shown instead.
     */
    fun connectByCode(code: String? = null, customName: String? = null) {
        if (isAccessToCodeRemotesEnabled()) {
            launch {
                connectByCodeSession(code, this@RemotePageFragment, customName)
            }
        } else {
            launch(coroutineContext) {
                val title = localeService.tr("remote.page.dialog.no_tariff.title")
                val content = localeService.tr("remote.page.dialog.no_tariff.content")
                val buttons = arrayOf(DialogButtonModel(localeService.tr("app.ok")))
                navigator.showNonBlockingDialog(title, content, *buttons)
            }
        }
    }

    suspend fun updateList() {
        val recentSessions = anonymousInteractor.getRecentSession()
        loadRecentSessions(recentSessions)
    }

    /**
     * Merges server results into sessions, keyed by hostUserId. Example: the list holds A and B
     * and the server returns B and C. C is added unless it is this machine, B is refreshed, and A
     * is removed from both the list and the store.
     */
    private suspend fun loadRecentSessions(recentSessions: List<RdaByCodeSessionEntity>) {
        val recentModels = recentSessions.map { SessionModel(it) }
        val sessionMap = sessions.associateBy { it.hostUserId.value }
        val sessionsToAdd = mutableListOf<SessionModel>()

        val recentHostUserIds = recentModels.map { it.hostUserId.value }.toSet()

        recentModels.forEach { model ->
            val existSession = sessionMap[model.hostUserId.value]
            if (existSession == null) {
                if (model.machineHumanId.value.toString() != currentMachineHumanId) sessionsToAdd += model
            } else {
                // Models that differ go through updateOrReplaceSessionInContext; equal ones only
                // copy fields through updateSessionFields.
                if (existSession != model) {
                    updateOrReplaceSession(existSession, model, true)
                } else {
                    withContext(coroutineContext) { existSession.updateSessionFields(model) }
                }
            }
        }

        // Находим сессии, которые нужно удалить (есть в sessions, но нет в recentModels)
        val sessionsToRemove = sessions.filter { session ->
            session.hostUserId.value !in recentHostUserIds
        }

        // Удаляем сессии
        removeSession(sessionsToRemove)

        // Additions come last, after removals, and are flagged as server data so addNewSession
        // also runs the background step.
        if (sessionsToAdd.isNotEmpty()) {
            addNewSession(sessionsToAdd, true)
        }
    }

    private suspend fun updateOrReplaceSession(
        existSession: SessionModel,
        model: SessionModel,
        isServer: Boolean
    ) {
        withContext(coroutineContext) {
            with(sessions) { updateOrReplaceSessionInContext(existSession, model, isServer, this@RemotePageFragment) }
        }
    }

    /**
     * The list changes first in coroutineContext; afterwards each removed hostUserId is deleted
     * from the store one by one.
     */
    private suspend fun removeSession(sessionsToRemove: List<SessionModel>) {
        withContext(coroutineContext) {
            sessions.removeAll(sessionsToRemove)
        }
        sessionsToRemove.forEach { model ->
            rdaByCodeInteractor.removeSessionById(model.hostUserId.value)
        }
        logService.debug(TAG, "${sessionsToRemove.size} sessions have been removed from the list of sessions")
    }

    /**
     * Only server sessions get the addNewSessionInBackground pass; cached ones are just inserted
     * into the list.
     */
    private suspend fun addNewSession(sessionsToAdd: List<SessionModel>, isServer: Boolean) {
        withContext(coroutineContext) {
            sessions.addAll(sessionsToAdd)
        }
        if (isServer) {
            withContext(bgDispatcher) {
                with(sessions) { addNewSessionInBackground(this@RemotePageFragment, sessionsToAdd) }
            }
            logService.debug(TAG, "${sessionsToAdd.size} sessions from the server have been added to the list of sessions")
        } else {
            logService.debug(TAG, "${sessionsToAdd.size} sessions from the cache have been added to the list of sessions")
        }
    }

    /**
     * Converts the model with toEntity and writes it on bgDispatcher. Being internal, it can be
     * called from outside this class within the module.
     */
    internal suspend fun updateSessionInDatabase(sessionModel: SessionModel) {
        withContext(bgDispatcher) { rdaByCodeInteractor.addOrUpdateSession(sessionModel.toEntity()) }
    }

    /**
     * Adds only cached sessions whose hostUserId is not already listed. It never updates or
     * removes entries, which is left to updateList.
     */
    private suspend fun loadRecentSessionsFromCash() {
        val sessionsFromCache = rdaByCodeInteractor.getSessionsList().map { SessionModel(it) }
        val sessionsToAdd = sessionsFromCache.filter { cached ->
            sessions.none { it.hostUserId.get() == cached.hostUserId.get() }
        }

        if (sessionsToAdd.isNotEmpty()) {
            addNewSession(sessionsToAdd, false)
        }
    }

    /**
     * The store and remote renames run in the background, while the list entry changes at once. An
     * empty name is stored locally as null but passed unchanged to anonymousInteractor and to the
     * model.
     */
    fun editCustomName(hostId: String, newName: String) {
        launch(bgDispatcher) {
            rdaByCodeInteractor.editCustomName(hostId, newName.ifEmpty { null })
            anonymousInteractor.editCustomName(hostId, newName)
        }
        sessions.firstOrNull { it.hostUserId.value == hostId }?.customName?.set(newName)
    }

    /**
     * Registers a pending navigation request that shows a blocking confirmation. It deletes the
     * session when the chosen index is 1 and returns whether it did. The background launch then
     * runs that request and clears it. Nothing happens when no session has hostId.
     */
    fun deleteSession(hostId: String) {

        sessions.firstOrNull { it.hostUserId.value == hostId }?.let { model ->
            navigator.setRequestNavigation {
                val subtitle = model.generateSubtitle()
                val title = localeService.tr("remote.page.dialog.title")
                val buttons = arrayOf(
                    DialogButtonModel(localeService.tr("remote.page.dialog.delete"), Colors.RED, Colors.RED_HOVER),
                    DialogButtonModel(localeService.tr("remote.page.dialog.cancel"))
                )
                val index = navigator.showBlockingDialog(title, subtitle, *buttons)
                val isSelected = index == 1

                if (isSelected) {
                    withContext(coroutineContext) {
                        with(sessions) { deleteSessionInBackground(this@RemotePageFragment, model) }
                    }
                    anonymousInteractor.deleteRecentSession(hostId)
                    rdaByCodeInteractor.removeSessionById(hostId)
                    navigator.closeDialog()
                    true
                } else false
            }
            launch(bgDispatcher) {
                navigator.requestNavigation()
                navigator.setRequestNavigation(null)
            }
        }
    }

    /**
     * Uses the name-and-code text when a custom name exists, otherwise the code-only text.
     */
    private fun SessionModel.generateSubtitle(): String {
        val name = customName.get()
        val code = formatMachineCodeRA(machineHumanId.get().toString())
        return if (name.isNotNullOrEmpty())
            localeService.tr("remote.page.dialog.subtitle.name", name, code)
        else
            localeService.tr("remote.page.dialog.subtitle.code", code)
    }

    /**
     * The fragment is shown first and then wrapped in a non-blocking dialog with no buttons.
     */
    fun showAboutSession(session: SessionModel) {
        val aboutSessionFragment = AboutSessionFragment(
            navigator,
            session,
            localeService,
            logService
        )
        aboutSessionFragment.show()
        navigator.showNonBlockingDialog(
            null,
            aboutSessionFragment,
            *arrayOf<DialogButtonModel>()
        )
        this.aboutSessionFragment = aboutSessionFragment
    }

    /**
     * Every call emits its query; only the last query before a 300 ms pause reaches search through
     * searchJob.
     */
    fun makeSearch(query: String): Job = launch { searchFlow.emit(query) }

    fun searchJob(): Job = launch {
        searchFlow.debounce(300)
            .collect { query -> search(query) }
    }

    /**
     * The query is stored before the predicate is built, because searchPredicate reads
     * currentSearchQuery on each test instead of capturing it.
     */
    fun search(query: String) {
        currentSearchQuery = query
        sessionPredicate = searchPredicate()
        controller.setSessionFilter(sessionPredicate)
    }

    fun openRdaQuestionLink() {
        linkInteractor.openLink(RDA_QUESTION_LINK)
    }

    fun openRaSettings() {
        navigator.showRaSettings()
    }

    /**
     * On CONNECTED it refreshes the machine's own id, starts an update unless one is running, and
     * shows the formatted code. In any other state it clears the code and marks every listed
     * session unavailable.
     */
    override suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState) {
        isCentrifugeAvailable = state == CentrifugeConnectionState.CONNECTED
        controller.disableButtonNewSession(!isCentrifugeAvailable)
        if (isCentrifugeAvailable) {
            currentMachineHumanId = centrifugeController.machineHumanId
            updateJob?.let { job ->
                if (!job.isActive) {
                    logService.debug(TAG, "The process of updating the list after connecting to the centrifuge...")
                    updateJob = update()
                } else {
                    logService.debug(TAG, "The list update process has already started")
                }
            } ?: run {
                logService.debug(TAG, "The process of updating the list after connecting to the centrifuge...")
                updateJob = update()
            }
            val currentMachineCode = formatMachineCodeRA(currentMachineHumanId)
            withContext(coroutineContext) {
                controller.setMachineCode(currentMachineCode)
            }
        } else {
            withContext(coroutineContext) {
                controller.setMachineCode(null)
                sessions.forEach { it.isAvailable.set(false) }
            }
        }
    }

    /**
     * Sets the wallpaper on the matching model and then persists it; hosts that are not listed are
     * ignored.
     */
    override suspend fun updateWallpapersHostSession(hostUserId: String, wallpaperByteArray: ByteArray): Unit = withContext(coroutineContext) {
        sessions.firstOrNull { it.hostUserId.value == hostUserId }?.let { model ->
            model.wallpapers.set(wallpaperByteArray)
            rdaByCodeInteractor.updateWallpaper(model.hostUserId.get(), model.wallpapers.get())
        }
    }

    /**
     * Presence updates for ids that are not listed are ignored.
     */
    override suspend fun updateCentrifugePresenceListener(id: String, isAvailable: Boolean): Unit = withContext(coroutineContext) {
        sessions.firstOrNull { it.hostUserId.value == id }?.isAvailable?.set(isAvailable)
    }

    /**
     * Re-reads the server list after a viewer closes, under the same lock as update() but without
     * the cache step or the availability check.
     */
    override fun onViewerClose(recipientId: String) {
        launch(bgDispatcher) { updateMutex.withLock { updateList() } }
    }

    /**
     * Looks up the recipient id for the code and opens the viewer with the fixed suffix appended
     * to it.
     */
    override fun onRdaStageShow(code: String) {
        launch(coroutineContext) {
            val launchCode = anonymousInteractor.getActiveSessionRecipientIdByCode(code)
            navigator.showViewer("${launchCode}00000000-0000-0000-0000-000000000000")
        }
    }

    /**
     * Undoes the listener registrations made in init and stops the search collector before the
     * base cleanup runs.
     */
    override fun onDestroy() {
        anonymousInteractor.removeEventListener(this)
        anonymousInteractor.unregisterRdaEventListener(this)
        searchJob?.cancel()
        searchJob = null
        super<BaseFragment>.onDestroy()
    }

    /**
     * Arguments follow RdaByCodeSessionEntity's constructor order; each property's current value
     * is read at call time.
     */
    fun SessionModel.toEntity(): RdaByCodeSessionEntity = RdaByCodeSessionEntity(
        channel.get(),
        createdAt.get(),
        customName.get(),
        duration.get(),
        fileDownloadCount.get(),
        fileDownloadSize.get(),
        fileUploadCount.get(),
        fileUploadSize.get(),
        hostUserId.get(),
        isAvailable.get(),
        machineHumanId.get(),
        modifiedAt.get(),
        result.get(),
        wallpapers.get()
    )

    /**
     * Dagger generates the implementation; callers pass only the navigator.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted navigator: IRemoteByCodeNavigator): RemotePageFragment
    }
}
