/*
 * Drives the device-sessions settings screen: it keeps an observable list of the account's other
 * active sessions, shows this machine's own session separately, and runs dialogs for ending
 * sessions and for QR codes. Server data is fetched on a background dispatcher and passed as
 * UpdateSynchronizedListModel requests to emitNewItemsToList, which calls back into the doOn*
 * overrides; every change to the list and controller is switched onto the fragment's own coroutine
 * context. XMPP connection changes, presence-driven updateTokens calls, Centrifuge state and timer
 * ticks all feed into the same list and dialog state. onBeforeShow creates the controller and
 * starts the first fetch, and onAfterHide drops the controller and cancels both jobs; most methods
 * do nothing while the controller is null.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ITimerPeriodIntervalEventListener
import com.fenteno.desktop.domain.utils.isJobNullOrNotActive
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.settings.childs.devicepage.controller.DeviceSettingsController
import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogContainerLoadedModel
import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogType
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListNullableControllerFragment
import com.fenteno.desktop.ui.fragments.ISynchronizedList
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.utils.ContextDefaults
import com.fenteno.rda.data.enums.CentrifugeConnectionState
import com.fenteno.rda.domain.centrifuge.ICentrifugeController
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.interfaces.CentrifugeConnectStateListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.CancellationException
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.SortedList
import javafx.scene.image.Image
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Listens for XMPP, Centrifuge, screen-DPI and timer events, and serves as its own
 * ISynchronizedList. It is created through Factory, so the navigator and search-field callback
 * come from the caller and everything else is injected.
 */
class DevicesSettingsFragment @AssistedInject constructor(
    @Assisted val navigator: IBasedNavigator,
    @Assisted private val changeSearchFieldEnabled: ((enable: Boolean) -> Unit)?,
    val currentUserRepository: ICurrentUserRepository,
    val xmppInteractor: IXmppInteractor,
    private val anonymousInteractor: IAnonymousInteractor,
    private val qrCodeInteractor: IQrCodeInteractor,
    private val appEventService: IApplicationEventService,
    private val linkInteractor: ILinkInteractor,
    private val preferencesInteractor: ILocalPreferenceInteractor,
    private val localeService: ILocale,
    private val centrifugeController: ICentrifugeController,
    private val dateTimeUtils: IDateTimeUtils,
    private val context: IApplicationContext,
    override var logService: ILogService,
) : AppBaseSynchronizedListNullableControllerFragment<ActiveDeviceModel, DeviceSettingsController>(),
    ISettingsSearchableFragment, XmppConnectionStateListener, CentrifugeConnectStateListener,
    IScreenDpiChangeListener, ITimerPeriodIntervalEventListener, ISynchronizedList<ActiveDeviceModel> {

    companion object {
        const val TAG = "DevicesSettingsFragment"
    }

    /**
     * Non-null only between onBeforeShow and onAfterHide; the fetch and presence paths check it
     * first, so events that arrive while hidden are dropped.
     */
    override var controller: DeviceSettingsController? = null

    /**
     * Holds one entry per searchable pane, filled by createSearchWords and rebuilt on every locale
     * change so the labels match the current language.
     */
    override val searchWords: HashMap<String, String> = HashMap()

    /**
     * Blocks presence-driven updates in updateTokens. It is set to true before a full reload or on
     * disconnect, and cleared in the fetch's finally block, so presence events cannot race the
     * full list replacement.
     */
    private var notUpdatePresence: Boolean = false

    /**
     * Holds the other sessions in arrival order; only the doOn* callbacks and assignListItem
     * change it, always on the fragment's context.
     */
    override val synchronizedItemsList: ObservableList<ActiveDeviceModel> =
        FXCollections.observableArrayList()

    /**
     * The running QR-code load. Callers check it with isJobNullOrNotActive so only one load runs
     * at a time.
     */
    private var updateQrCodeJob: Job? = null

    /**
     * The running active-sessions fetch, also checked before starting another so reloads do not
     * stack.
     */
    private var activeTokensJob: Job? = null

    /**
     * Stays empty until Centrifuge reports CONNECTED, so connectByCode before that passes an empty
     * id.
     */
    private var currentMachineHumanId: String = ""

    private var isQrCodeDialogShowing: Boolean = false

    /**
     * Expiry of the authorization token now on screen. It is null when no authorization QR is
     * shown, which also stops the timer refresh.
     */
    private var qrCodeExpiredTime: DateTime? = null

    init {
        createSearchWords()
    }

    override val nameFragment: String
        get() = this.javaClass.name

    /**
     * Returns a live, naturally ordered SortedList view over the backing list, so sorting does not
     * change the stored order.
     */
    fun getActiveDevicesList(): SortedList<ActiveDeviceModel> {
        return synchronizedItemsList.sorted()
    }

    /**
     * Does nothing while XMPP is offline. A null token picks the terminate-all texts, and any
     * token picks the single-session texts.
     */
    fun terminateSession(token: String?) {
        if (xmppInteractor.isConnected()) {
            val (titleKey, subtitleKey) = if (token != null)
                "settings.devices.terminate_one_sessions_dialog_title" to "settings.devices.terminate_one_sessions_dialog_subtitle"
            else
                "settings.devices.terminate_all_sessions_dialog_title" to "settings.devices.terminate_all_sessions_dialog_subtitle"
            // The handler must be registered before requestNavigation runs below; the navigator
            // calls it to show the blocking dialog and gets back its Boolean.
            navigator.setRequestNavigation {
                val dialogResult = navigator.showBlockingDialog(
                    localeService.tr(titleKey),
                    localeService.tr(subtitleKey),
                    DialogButtonModel(
                        text = localeService.tr("settings.devices.terminate_dialog_cancel_button")
                    ),
                    DialogButtonModel(
                        text = localeService.tr("settings.devices.terminate_dialog_terminate_button"),
                        color = Colors.RED,
                        colorHover = Colors.RED_HOVER
                    )
                )
                // Result 1 is the first (cancel) button, so only result 2, the red terminate
                // button, starts TerminateSessionAction on the background dispatcher; any other
                // result ends without action.
                return@setRequestNavigation when (dialogResult) {
                    1 -> false
                    2 -> {
                        launch(bgDispatcher) {
                            TerminateSessionAction(this@DevicesSettingsFragment, token)()
                        }
                        true
                    }
                    else -> true
                }

            }
            // Navigation is requested from the background, and the handler is cleared afterward so
            // a later request does not reopen this dialog.
            launch(bgDispatcher) {
                navigator.requestNavigation()
                navigator.setRequestNavigation(null)
            }
        }
    }

    /**
     * Asks the synchronized-list machinery to merge newItems, which reaches doOnUpdateItems;
     * doAfterUpdate runs after the merge.
     */
    private suspend fun updateItems(
        newItems: List<ActiveDeviceModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateItems(newItems).apply {
                this.doAfter = doAfterUpdate
            }
        )
    }

    /**
     * Asks for a full replacement, handled by doOnUpdateAll, with doAfterUpdate run once it is
     * done.
     */
    private suspend fun updateAllItems(
        newItems: List<ActiveDeviceModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateAll(newItems).apply {
                this.doAfter = doAfterUpdate
            }
        )
    }

    /**
     * Clears the list through doOnRemoveAllItems; updateXmppConnectionState uses the callback to
     * show the offline state after clearing.
     */
    internal suspend fun removeAllItems(
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.RemoveAll<ActiveDeviceModel>().apply {
                this.doAfter = doAfterUpdate
            }
        )
    }


    /**
     * Returns the launched job so callers can track and cancel it. The steps are: refresh this
     * device from the cache, optionally show the loading state, wait 500 ms, fetch sessions, then
     * replace the whole list.
     */
    private fun getActiveTokensFromServer(needProgressIndicator: Boolean = true): Job {
        return launch(bgDispatcher) {
            val currentController = controller ?: return@launch
            updateMyDeviceInfoFromCache(xmppInteractor.isConnected())
            if (needProgressIndicator)
                // Inside launch a bare coroutineContext would mean this child coroutine's
                // background context, so the fragment's context is named explicitly for the
                // controller work.
                withContext(this@DevicesSettingsFragment.coroutineContext) {
                    GetActiveTokensFromServerSession(currentController, this@DevicesSettingsFragment)()
                }
            delay(500)
            var doOnFinally: (suspend () -> Unit)? = null
            try {
                val activeTokens = currentUserRepository.getActiveSessions()
                val activeTokensMapped = activeTokens.map { ActiveDeviceModel(it, localeService) }
                logService.debug(TAG, activeTokensMapped.size.toString() + " active tokens received from server")
                // The progress-ending action is handed to updateAllItems as its doAfter, so it
                // runs only after doOnUpdateAll has applied the list.
                doOnFinally = {
                    GetActiveTokensFromServerProgress(this@DevicesSettingsFragment)()
                }
                updateAllItems(activeTokensMapped, doOnFinally)
            } catch (e: CancellationException) {
                logService.debug(TAG, "Cancel load active tokens from server")
                withContext(this@DevicesSettingsFragment.coroutineContext) {
                    GetActiveTokensFromServerOffline(this@DevicesSettingsFragment)()
                }
            } catch (e: Exception) {
                logService.debug(TAG, "Can't load active tokens from server")
                withContext(this@DevicesSettingsFragment.coroutineContext) {
                    GetActiveTokensFromServerOfflineSecond(this@DevicesSettingsFragment)()
                }
            } finally {
                // Runs on success, failure and cancellation alike, so presence updates are always
                // enabled again.
                notUpdatePresence = false
            }
        }
    }

    /**
     * Shared by the cache path and doOnUpdateAll for the "my device" header; it is skipped when
     * the controller is gone.
     */
    private suspend fun updateMyDeviceInfo(myDeviceName: String, myDeviceInfo: String, isOnline: Boolean) {
        withContext(coroutineContext) {
            controller?.setMyDeviceText(myDeviceName, myDeviceInfo, isOnline)
        }
    }

    /**
     * Looks up the item by token through the synchronized pipeline and removes it with
     * KillTokenRemoveItem on the fragment context; an unknown token finds nothing and nothing is
     * removed.
     */
    suspend fun killToken(token: String) {
        controller ?: return
        logService.debug(TAG, "Try to kill token: $token")
        findAndUpdateItems(
            findIf = { item -> item.token == token },
            doIfFind = { item, _ ->
                withContext(coroutineContext) {
                    KillTokenRemoveItem(this@DevicesSettingsFragment, item)()
                }
            }
        )
    }

    /**
     * Turns off the search field while the dialog is open and resets the container, so state from
     * an earlier dialog does not show.
     */
    fun showQrCodeDialog(qrCodeDialogType: QrCodeDialogType) {
        this.changeSearchFieldEnabled?.invoke(false)
        this.controller?.qrCodeDialogContainer?.clearStates()
        // showBlockingDialog returns only when the dialog closes, so the lines after it are the
        // cleanup: clear the expiry, cancel any QR load and turn search back on.
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(null, controller?.qrCodeDialogContainer)
            this.isQrCodeDialogShowing = false
            this.qrCodeExpiredTime = null
            updateQrCodeJob?.cancel()
            updateQrCodeJob = null
            this.changeSearchFieldEnabled?.invoke(true)
            return@setRequestNavigation false
        }
        // The QR load starts before the dialog is requested, so the container can show the loading
        // state while it opens.
        updateQrCodeJob = updateQrCode(qrCodeDialogType)
        launch(bgDispatcher) {
            isQrCodeDialogShowing = true
            navigator.requestNavigation()
            navigator.setRequestNavigation(null)
        }
    }

    /**
     * Moves the container through loading, then loaded or error. Cancellation only logs and
     * returns, so a closed dialog is not switched to the error state.
     */
    private fun updateQrCode(qrCodeDialogType: QrCodeDialogType): Job {
        return launch(bgDispatcher) {
            withContext(this@DevicesSettingsFragment.coroutineContext) {
                UpdateQrCodeLoadingState(this@DevicesSettingsFragment)()
            }
            try {
                qrCodeExpiredTime = null
                updateQrCodeDialogView(
                    qrCodeDialogType = qrCodeDialogType
                )
                withContext(this@DevicesSettingsFragment.coroutineContext) {
                    UpdateQrCodeLoadedState(this@DevicesSettingsFragment)()
                }
            } catch (e: Exception) {
                when (e) {
                    is CancellationException -> {
                        logService.debug(TAG, "Update authorization qr-code job was cancelled!")
                        return@launch
                    }
                    else -> {
                        // Any other failure lands here, including a null from
                        // getAuthorizationTokenQrCode, where the !! below throws.
                        logService.error(TAG, "Error while create qr code ${qrCodeDialogType.name}")
                        withContext(this@DevicesSettingsFragment.coroutineContext) {
                            UpdateQrCodeErrorState(this@DevicesSettingsFragment)()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the dialog model for each type; both types scale the image to 140 by 140 with ratio
     * preserved and smoothing on.
     */
    private suspend fun updateQrCodeDialogView(qrCodeDialogType: QrCodeDialogType) {
        when (qrCodeDialogType) {
            QrCodeDialogType.DOWNLOAD_MOBILE_APP -> {
                val downloadLinkQr = qrCodeInteractor.getMobileDownloadQrCode()
                val qrCodeImage = Image(
                    downloadLinkQr,
                    140.0, 140.0,
                    true, true
                )
                val model = QrCodeDialogContainerLoadedModel(
                    isNeedUpdateQrCodeIcon = false,
                    labelText = localeService.tr("settings.devices.download_mobile_app_label"),
                    linkTextToHighlight = localeService.tr("settings.devices.download_mobile_app_link_text"),
                    errorText = localeService.tr("settings.devices.qr_dialog_error_placeholder"),
                    qrCodeImage = qrCodeImage,
                    labelWrapWidth = ContextDefaults.getDownloadMobileLabelWrapWidth()
                )
                withContext(coroutineContext) {
                    UpdateQrCodeDialogModel(this@DevicesSettingsFragment, model)()
                }
            }
            // A model with no image is published first so the dialog layout shows while the token
            // is fetched; the same layout values are then reused with the real image.
            QrCodeDialogType.AUTHORIZATION_TOKEN -> {
                var model = QrCodeDialogContainerLoadedModel(
                    qrCodeTopPadding = 38.0,
                    labelTextTopPadding = 204.0,
                    isNeedUpdateQrCodeIcon = true,
                    labelText = localeService.tr("settings.devices.authorization_qr_code_dialog_label"),
                    linkTextToHighlight = "",
                    errorText = localeService.tr("settings.devices.qr_dialog_error_placeholder"),
                    qrCodeImage = null
                )
                withContext(coroutineContext) {
                    controller?.qrCodeDialogContainer?.setQrCodeDialogModel(model)
                }
                val (qrCodeImageByteArray, expiredToken) = qrCodeInteractor.getAuthorizationTokenQrCode()!!
                // Saved before the image is shown so onTimerPeriodIntervalEvent can request a new
                // token once this one expires.
                qrCodeExpiredTime = expiredToken
                logService.info(TAG, "Received new token from server, expired at $expiredToken")
                model = QrCodeDialogContainerLoadedModel(
                    qrCodeTopPadding = 38.0,
                    labelTextTopPadding = 204.0,
                    isNeedUpdateQrCodeIcon = true,
                    labelText = localeService.tr("settings.devices.authorization_qr_code_dialog_label"),
                    linkTextToHighlight = "",
                    errorText = localeService.tr("settings.devices.qr_dialog_error_placeholder"),
                    qrCodeImage = Image(
                        qrCodeImageByteArray,
                        140.0, 140.0,
                        true, true
                    )
                )
                withContext(coroutineContext) {
                    UpdateQrCodeDialogModel(this@DevicesSettingsFragment, model)()
                }
            }
        }
    }

    /**
     * Launched on the fragment's own context, not bgDispatcher; it passes the machine id received
     * from Centrifuge.
     */
    fun connectByCode(): Job {
        return launch {
            logService.debug(TAG, "Open connect by code dialog, currentMachineHumanId = $currentMachineHumanId")
            anonymousInteractor.startNewConnection(null, null, currentMachineHumanId)
        }
    }

    fun isConnectByCodeAvailable(): Boolean {
        return xmppInteractor.isConnected()
    }

    /**
     * Handles a presence event for one session. It is skipped while hidden or while
     * notUpdatePresence is set.
     */
    suspend fun updateTokens(sessionId: String, isOffline: Boolean) {
        controller ?: return
        if (notUpdatePresence) {
            return
        }
        logService.debug(TAG, "Try to update active device from presence $sessionId")
        // Keeps the text after the first hyphen: "a-b-c" becomes "b-c", and an id with no hyphen
        // is used whole.
        val jid = if (sessionId.contains("-")) sessionId.substring(sessionId.indexOf("-")).drop(1) else sessionId
        // This machine's session is shown in the separate header, not in the list.
        if (currentUserRepository.getCurrentUser().sessionID == jid) {
            // That work is for other devices. If we see current device, is not need to reload this list
            return
        }
        val activeDevice = synchronizedItemsList.firstOrNull { it.sessionId == jid }
        if (activeDevice != null && !isOffline) {
            // If we receive match session id with active device from list, update it
            logService.debug(TAG, "Session id = $sessionId is found in list, update")
            // The list item is copied before endAt is cleared, so the stored instance is not
            // changed; the merge then swaps the copy in by token.
            val copyOfUpdateModel = activeDevice.copy()
            copyOfUpdateModel.endAt = null
            updateItems(listOf(copyOfUpdateModel))
        } else if (activeTokensJob.isJobNullOrNotActive()) {
            // If we receive unknown session id, do reload all devices from server
            logService.debug(
                TAG,
                "Session id = $sessionId is not found in list or is offline, get devices from server"
            )
            // Reload tokens
            activeTokensJob = getActiveTokensFromServer(false)
        }
    }

    /**
     * Manual refresh of the authorization QR. A click while a load runs only logs, so requests
     * never overlap.
     */
    fun onUpdateQrCodeIconClick() {
        if (updateQrCodeJob.isJobNullOrNotActive()) {
            logService.debug(TAG, "Try to update authorization qr code")
            updateQrCodeJob = updateQrCode(QrCodeDialogType.AUTHORIZATION_TOKEN)
        } else {
            logService.info(TAG, "Authorization qr-code already requested, loading")
        }
    }

    /**
     * Clears the same dialog state as the close path in showQrCodeDialog, and also cancels any
     * sessions fetch before closing the dialog directly.
     */
    fun onCloseDialogIconClick() {
        logService.debug(TAG, "Close qr code dialog")
        isQrCodeDialogShowing = false
        qrCodeExpiredTime = null
        updateQrCodeJob?.cancel()
        updateQrCodeJob = null
        activeTokensJob?.cancel()
        activeTokensJob = null
        navigator.closeDialog()
        navigator.setRequestNavigation(null)
        this.changeSearchFieldEnabled?.invoke(true)
    }

    fun onDownloadMobileAppLinkClick() {
        if (!linkInteractor.openLink("https://vendor.example/download/mobile/")) {
            logService.debug(TAG, "Can't open download mobile app link")
        }
    }

    fun isDownloadMobileAppAvailable(): Boolean {
        return preferencesInteractor.isDownloadMobileAppAvailable()
    }

    /**
     * Clears first so a locale change replaces the labels instead of adding to them.
     */
    override fun createSearchWords() {
        searchWords.clear()
        addToSearchWords("allActiveDevicesExitPane", localeService.tr("settings.devices.all_devices_exit_button_label"))
        addToSearchWords("downloadMobileAppPane", localeService.tr("settings.devices.mobile_app_download_label"))
        addToSearchWords("qrCodePane", localeService.tr("settings.devices.qr_code_label"))
    }

    /**
     * Any state other than CONNECTED counts as offline: presence is blocked, the list is emptied,
     * and then the cached header and offline view are shown. Reconnecting starts a full fetch
     * unless one is running.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (controller == null) {
            return
        }
        if (connectionState != ConnectionState.CONNECTED) {
            notUpdatePresence = true
            removeAllItems {
                updateMyDeviceInfoFromCache(false)
                withContext(coroutineContext) {
                    UpdateXmppOfflineState(this@DevicesSettingsFragment)()
                }
            }
        } else if (activeTokensJob.isJobNullOrNotActive()) {
            activeTokensJob = getActiveTokensFromServer()
        }
    }

    /**
     * Fills the header from the cached session. If no cached entity exists, it falls back to the
     * machine name, app type and the offline subtitle, shown as offline.
     */
    private suspend fun updateMyDeviceInfoFromCache(isOnline: Boolean) {
        try {
            val currentUserDeviceInfo = ActiveDeviceModel(currentUserRepository.getCurrentUserSessionInfo()!!, localeService)
            currentUserDeviceInfo.isOfflineSimpleText = !isOnline
            val currentUserControllerDeviceName = currentUserDeviceInfo.deviceName
            val currentUserControllerDeviceInfo = currentUserDeviceInfo.deviceInfo
            updateMyDeviceInfo(currentUserControllerDeviceName, currentUserControllerDeviceInfo, isOnline)
        } catch (e: EntityNotCreatedException) {
            logService.debug(TAG, "Can't show current device from cache! Show default name and offline status")
            val currentUserControllerDeviceName = ActiveDeviceModel(context.machineName, context.appType, localeService).deviceName
            val currentUserControllerDeviceInfo = localeService.tr("settings.devices.offline_subtitle")
            updateMyDeviceInfo(currentUserControllerDeviceName, currentUserControllerDeviceInfo, false)
        }
    }

    /**
     * Does nothing unless an authorization QR with a known expiry is shown. Otherwise it compares
     * the millis from dateTimeUtils for the current time with the expiry and refreshes only when
     * past it and no load is running.
     */
    override fun onTimerPeriodIntervalEvent() {
        qrCodeExpiredTime?.let { expired ->
            val time = DateTime.now()
            val diff = dateTimeUtils.dateTimeWithDeltaDiff(time)
            if (diff.millis > expired.millis && updateQrCodeJob.isJobNullOrNotActive()) {
                logService.debug(TAG, "Authorization token in open qr-code dialog is expired, get new token!")
                updateQrCodeJob = updateQrCode(QrCodeDialogType.AUTHORIZATION_TOKEN)
            }
        }
    }

    /**
     * The order matters: the controller must exist before getActiveTokensFromServer, which returns
     * at once when it is null, and presence is blocked until that first fetch finishes.
     */
    override fun onBeforeShow() {
        xmppInteractor.addXmppEventListener(this)
        appEventService.addEventListener(this)
        this.controller = DeviceSettingsController(this, localeService)
        notUpdatePresence = true
        activeTokensJob = getActiveTokensFromServer()
    }

    /**
     * Clears the navigation handler so a pending dialog request is not run after the screen is
     * gone.
     */
    override fun onBeforeHide() {
        isQrCodeDialogShowing = false
        navigator.setRequestNavigation(null)
    }

    /**
     * Undoes onBeforeShow: dropping the controller makes later events do nothing, and the jobs and
     * listeners are released.
     */
    override fun onAfterHide() {
        controller = null
        updateQrCodeJob?.cancel()
        updateQrCodeJob = null
        activeTokensJob?.cancel()
        activeTokensJob = null
        qrCodeExpiredTime = null
        appEventService.removeEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        createSearchWords()
    }

    /**
     * Enables the connect-by-code button only while connected, and saves the machine id at that
     * moment for connectByCode.
     */
    override suspend fun updateCentrifugeStateListener(state: CentrifugeConnectionState) {
        if (state == CentrifugeConnectionState.CONNECTED) {
            currentMachineHumanId = centrifugeController.machineHumanId
            withContext(coroutineContext) {
                controller?.changeStateConnectByCodeButton(true)
            }
        } else {
            withContext(coroutineContext) {
                controller?.changeStateConnectByCodeButton(false)
            }
        }
    }

    override fun onScreenDPIChange() {
        controller?.refreshListView()
    }


    /**
     * Replaces one entry in place on the fragment context. A token that is not found is ignored,
     * and an equal item is not written again, so list listeners see no replace change.
     */
    override suspend fun assignListItem(newItem: ActiveDeviceModel, index: Int) {
        // Index -1 means the position is looked up by token
        val updateIndex = if (index == -1) {
            val search = synchronizedItemsList.indexOfFirst { it.token == newItem.token }
            if (search != -1) search
            else null
        } else {
            index
        }
        if (updateIndex != null) {
            withContext(coroutineContext) {

                if (synchronizedItemsList[updateIndex] != newItem) {
                    synchronizedItemsList[updateIndex] = newItem
                }
            }
        }
    }

    /**
     * Wraps the callbacks in FindAndUpdateItemsFound and FindAndUpdateItemsNotFound before passing
     * them as a FindAndUpdate request.
     */
    internal suspend fun findAndUpdateItems(
        findIf: (item: ActiveDeviceModel) -> Boolean,
        doIfFind: suspend (item: ActiveDeviceModel, indexForUpdate: Int) -> Unit,
        doIfNotFind: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.FindAndUpdate(
                predicate = findIf,
                doIfOneFound = FindAndUpdateItemsFound(doIfFind)::invoke,
                doIfNotFound = FindAndUpdateItemsNotFound(doIfNotFind)::invoke
            )
        )
    }

    /**
     * Splits incoming items by whether their token is already listed; both groups take the
     * controller's shade state as isModelOpacity, defaulting to false when hidden.
     */
    override suspend fun doOnUpdateItems(updateList: List<ActiveDeviceModel>) {
        var listToUpdate = ArrayList<ActiveDeviceModel>()
        var listToAdd = ArrayList<ActiveDeviceModel>()

        updateList.forEach { newActiveToken ->
            val itemIndex = synchronizedItemsList.firstOrNull { it.token == newActiveToken.token }
            if (itemIndex != null) {
                newActiveToken.isModelOpacity = controller?.isListShade ?: false
                listToUpdate.add(newActiveToken)
            } else {
                newActiveToken.isModelOpacity = controller?.isListShade ?: false
                listToAdd.add(newActiveToken)
            }
        }


        logService.debug(TAG, "Add ${listToAdd.size} items, assign ${listToUpdate.size} items in active tokens list")
        withContext(coroutineContext) {
            // Add new tokens from presence
            synchronizedItemsList.addAll(listToAdd)
            // Called with the item only, leaving assignListItem to find the position by token.
            listToUpdate.forEach { item ->
                assignListItem(item)
            }
        }
    }

    /**
     * Shows the header from the cache first, then overrides it with the server's entry for this
     * session if that entry is present, and removes that session from the list.
     */
    override suspend fun doOnUpdateAll(newList: List<ActiveDeviceModel>) {
        logService.debug(TAG, "Update all items in active tokens list")
        updateMyDeviceInfoFromCache(true)
        val mutableTokensList = newList.toMutableList()
        if (newList.isNotEmpty()) {
            // Split current device info from active tokens list
            val currentUserSessionId = currentUserRepository.getCurrentUser().sessionID
            val currentUserDeviceInfo = mutableTokensList.firstOrNull {
                it.sessionId == currentUserSessionId
            }
            if (currentUserDeviceInfo != null) {
                // Update current device
                currentUserDeviceInfo.isOfflineSimpleText = !xmppInteractor.isConnected()
                val currentUserControllerDeviceName = currentUserDeviceInfo.deviceName
                val currentUserControllerDeviceInfo = currentUserDeviceInfo.deviceInfo
                val currentUserControllerDeviceIsOnline = xmppInteractor.isConnected()
                updateMyDeviceInfo(currentUserControllerDeviceName, currentUserControllerDeviceInfo, currentUserControllerDeviceIsOnline)
            }
            mutableTokensList.removeIf { it.sessionId == currentUserSessionId }
        }
        // While the list is shaded, each new item is also made transparent so it matches the
        // shaded items already shown.
        if (controller?.isListShade == true) {
            mutableTokensList.forEach { it.isModelOpacity = true }
        }
        // The selected token is read before the list is replaced and passed to DoOnUpdateAll.
        val selectedToken = synchronizedItemsList.firstOrNull { it.isModelSelected }?.token
        withContext(coroutineContext) {
            DoOnUpdateAll(this@DevicesSettingsFragment, mutableTokensList, selectedToken)()
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<ActiveDeviceModel>) {
        logService.debug(TAG, "Remove $removeList items from active tokens list")
        withContext(coroutineContext) {
            DoOnRemoveItems(removeList, this@DevicesSettingsFragment)()
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            // Names ISynchronizedList explicitly to pick that interface's implementation, and runs
            // it on the fragment context.
            super<ISynchronizedList>.doOnRemoveAllItems()
        }
    }

    override suspend fun doOnRemoveItemsExceptList(exceptList: List<ActiveDeviceModel>) {
        // Tokens in the list but not in exceptList: with [a, b, c] listed and [b] kept, a and c
        // are removed.
        val diff = synchronizedItemsList.map { it.token } - exceptList.map { it.token }.toSet()
        withContext(coroutineContext) {
            DoOnRemoveItemsExceptList(diff, this@DevicesSettingsFragment)()
        }
    }

    /**
     * Dagger supplies every other constructor parameter; callers provide only the navigator and
     * the optional search-field callback.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: IBasedNavigator,
            @Assisted changeSearchFieldEnabled: ((enable: Boolean) -> Unit)?,
        ): DevicesSettingsFragment
    }
}
