/*
 * Runs a JavaFX remote-desktop viewer window that holds several client sessions as tabs, with one
 * current session receiving keyboard, mouse, frame, cursor and setting changes. sessionWindowList
 * keeps the sessions in tab order, onChangeSession picks the current one, and the controller
 * mirrors each change in the tab bar and canvas. Window size, position and state changes pass
 * through three debounced flows and are saved to the viewer window preference on bgDispatcher.
 * restorePosition, restoreSize and setWindowMinSize read that preference back when the window is
 * shown. The settings dialog and per-session file manager stages are opened and torn down from
 * here, and onDestroy stops any file manager still open.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.checkFocus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.utils.IWindowDimension
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.enums.viewer.KeyEventMask
import com.fenteno.rda.core.data.enums.viewer.PowerControl
import com.fenteno.rda.core.data.enums.viewer.Quality
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.CursorImageData
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.core.data.models.ScreenList
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.interfaces.ControlButtonActions
import com.fenteno.rda.ui.viewer.controllers.ConnectViewerController
import com.fenteno.rda.ui.viewer.filemanager.fragment.FileManagerFragment
import com.fenteno.rda.ui.viewer.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.viewer.models.session.ClientSessionWindow
import com.fenteno.rda.ui.viewer.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment
import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage
import com.fenteno.rda.utils.platform.windows.customdecoration.HitTest

import java.io.File
import java.util.LinkedHashSet

import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.geometry.Rectangle2D
import javafx.scene.image.WritableImage
import javafx.stage.Screen

import javax.inject.Inject

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The controller is built in init from injected fields, so injection has to finish before it.
 * controlButtonActions is only passed through to the controller.
 */
class ConnectViewerFragment(
    private val context: IApplicationContext,
    internal val connectViewerStage: ConnectViewerStage,
    private val navigator: AspiaViewerFragmentNavigator,
    controlButtonActions: ControlButtonActions
) : BaseFragment<ConnectViewerController>() {

    companion object {
        private const val TAG = "ConnectViewerFragment"
    }

    /**
     * Order matches tab order. removeSessionWindowList picks the next current session by index,
     * and swapSession reorders entries. It is internal so the stage can read it.
     */
    internal val sessionWindowList: ObservableList<ClientSessionWindow> =
        FXCollections.observableArrayList()

    /**
     * Null until the first onChangeSession and again after onDestroy. Every per-session method
     * reaches it through ?. and does nothing while it is null.
     */
    private var currentSessionWindow: ClientSessionWindow? = null
    /**
     * This is the live JavaFX screen list. restorePosition attaches screensListener to it and
     * onDestroy detaches it.
     */
    private val screenDevices = Screen.getScreens()

    @Inject
    lateinit var rdaService: RdaService

    @Inject
    lateinit var rdaPreferencesInteractor: IRdaPreferencesInteractor

    @Inject
    lateinit var imageLoader: IImageLoader

    @Inject
    override lateinit var logService: ILogService

    @Inject
    lateinit var localeService: ILocale

    private var remoteSettingFragment: RemoteSettingFragment? = null

    /**
     * A Channel with default capacity is a rendezvous channel, so each send waits until
     * receivedChangeRecipientInfo takes the message. onBeforeShow hands it to rdaService.
     */
    private val updateInfoChannel = Channel<Pair<String, InfoAboutUser>>()
    override val controller: ConnectViewerController
    private var screensListener: ListChangeListener<Screen>? = null

    /**
     * With replay 0, one extra slot and DROP_OLDEST, tryEmit never fails, and a burst of events
     * keeps only the newest value for the debounced collector.
     */
    private val windowSizeWriterFlow =
        MutableSharedFlow<WindowSize>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowSizeWriterJob: Job? = null
    private val windowPositionWriterFlow =
        MutableSharedFlow<WindowPosition>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowPositionWriterJob: Job? = null
    private val windowStateWriterFlow =
        MutableSharedFlow<WindowState>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowStateWriterJob: Job? = null

    internal var minCoordinateScreenDevicesX = 0.0
    internal var minCoordinateScreenDevicesY = 0.0

    /**
     * Set only by setImage. It becomes true after a call with the constant dialog id and false
     * after a real frame for the current session.
     */
    private var isEmptyFrame = false

    /**
     * The order matters. The listener exists before restorePosition can register it, injection
     * fills imageLoader and localeService before the controller reads them, and the writer jobs
     * start last.
     */
    init {
        screensListener = ListChangeListener {
            rootView!!.requestLayout()
        }
        // remoteComponent must be non-null here. Otherwise the lateinit imageLoader is still unset
        // on the next statement and reading it throws UninitializedPropertyAccessException.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        controller = ConnectViewerController(
            fragment = this,
            controlButtonActions = controlButtonActions,
            os = context.os,
            imageLoader,
            localeService
        )
        initWriterJobs()
    }

    override fun onBeforeShow() {
        navigator.stageToFront()
        // The channel is registered with rdaService before the consuming loop starts on the next
        // line.
        rdaService.initChangeRecipientInfoChannel(updateInfoChannel)
        receivedChangeRecipientInfo()

        // On macOS both restores are posted to the FX thread with runLater instead of running
        // inline. Either way, position is restored before size, because restoreSize also applies
        // the saved maximized and full-screen flags.
        if (context.os == IApplicationContext.OS.MAC) {
            Platform.runLater {
                restorePosition()
                restoreSize()
            }
        } else {
            restorePosition()
            restoreSize()
        }

        // The base class runs only after the saved geometry has been applied or queued.
        super.onBeforeShow()
    }

    override fun onAfterShow() {
        super.onAfterShow()

        // setWindowMinSize(true) clamps the window onto a screen after it is shown. On macOS it is
        // deferred with runLater, like the restores in onBeforeShow.
        if (context.os == IApplicationContext.OS.MAC) {
            Platform.runLater {
                setWindowMinSize(true)
            }
        } else {
            setWindowMinSize(true)
        }
    }

    // Window geometry is persisted with a debounce so that dragging/resizing does not flood the storage
    private fun initWriterJobs() {
        // debounce(300) emits only once 300 ms pass without a new value. Resizes at 0, 100 and 200
        // ms give one save of the 200 ms size at about 500 ms. The filter runs when that value
        // arrives, so a size sent just before maximizing is dropped.
        windowSizeWriterJob = windowSizeWriterFlow.debounce(300)
            .filter { !isMaximized() && !isFullScreen() }
            .onEach {
                // The save runs on bgDispatcher while the collector itself stays in this
                // fragment's scope.
                withContext(bgDispatcher) {
                    saveViewerSize(it)
                }
            }
            .launchIn(this)

        windowPositionWriterJob = windowPositionWriterFlow.debounce(300)
            .filter { !isMaximized() && !isFullScreen() }
            .onEach {
                withContext(bgDispatcher) {
                    saveViewerPosition(it)
                }
            }
            .launchIn(this)

        // State changes are not filtered, so entering or leaving maximized or full screen is saved
        // even though size and position writes are skipped in those states.
        windowStateWriterJob = windowStateWriterFlow.debounce(300)
            .onEach {
                withContext(bgDispatcher) {
                    saveViewerMaximized(it)
                }
            }
            .launchIn(this)
    }

    /**
     * Routes each dimension by its runtime type to the matching flow. Any other IWindowDimension
     * subtype is ignored.
     */
    fun onStageDimensionChange(size: IWindowDimension) {
        if (size is WindowSize) {
            windowSizeWriterFlow.tryEmit(size)
        }

        else if (size is WindowPosition) {
            windowPositionWriterFlow.tryEmit(size)
        }

        else if (size is WindowState) {
            windowStateWriterFlow.tryEmit(size)
        }
    }

    fun isMaximized() = connectViewerStage.isMaximizedWindow()

    private fun receivedChangeRecipientInfo() {
        // Loops on bgDispatcher until the channel is closed or the scope is cancelled. Each
        // message hops back to the fragment's own context before touching the tab and window
        // title.
        launch(bgDispatcher) {
            for (message in updateInfoChannel) {
                withContext(this@ConnectViewerFragment.coroutineContext) {
                    controller.updateTab(message.first, message.second)
                    updateTitleWindow()
                }
            }
        }
    }

    fun setFullScreen(isFullScreen: Boolean) {
        controller.setFullScreen(isFullScreen)
    }

    fun setMaximized(isMaximized: Boolean) {
        controller.setMaximized(isMaximized)
    }

    /**
     * Reads the saved preference on bgDispatcher. A maximized or full-screen stage is only brought
     * to front. Otherwise the target screen is the first whose bounds contain the saved top-left
     * point, falling back to the primary screen.
     */
    fun setPositionAndSizeWindows() {
        launch(bgDispatcher) {
            val prefs = rdaPreferencesInteractor.getViewerWindowPreference()
            val stage = navigator.stage as ConnectViewerStage
            if (stage.isFullScreen || stage.isMaximized) {
                withContext(this@ConnectViewerFragment.coroutineContext) {
                    stage.toFront()
                }
                return@launch
            }

            val targetScreen = Screen.getScreens().firstOrNull { screen ->
                screen.bounds.contains(prefs.posX, prefs.posY)
            } ?: Screen.getPrimary()
            val t = targetScreen.visualBounds

            // A non-positive saved width falls back to minWidth, then is clamped to the screen's
            // visual width. With minWidth 800 and a visual width of 1920, a saved 0 gives 800 and
            // a saved 2500 gives 1920. coerceIn requires minWidth not to exceed the visual width.
            val w = (if (prefs.width > 0) prefs.width else stage.minWidth)
                .coerceIn(stage.minWidth, t.width)
            val h = (if (prefs.height > 0) prefs.height else stage.minHeight)
                .coerceIn(stage.minHeight, t.height)
            withContext(this@ConnectViewerFragment.coroutineContext) {
                stage.width = w
                stage.height = h
                // The saved position is applied without clamping, unlike the size.
                stage.x = prefs.posX
                stage.y = prefs.posY
            }
        }
    }

    fun getIsAltDown() = controller.getIsAltDown()

    /**
     * Null when there is no current session, so callers fall back to their own defaults.
     */
    fun getCurrentSessionPreference() = currentSessionWindow?.getCurrentSessionPreference()
    fun getPreference(contactId: String) =  rdaPreferencesInteractor.getContactPreferences(contactId)

    fun hostIsService(): Boolean {
        return currentSessionWindow?.hostIsService() ?: false
    }

    fun getOsHost(): IApplicationContext.OS? {
        return currentSessionWindow?.infoAboutHost?.os
    }

    /**
     * Wraps a new offer in a ClientSessionWindow and appends it. onChangeSession with newSession =
     * true makes it current, and the tab is then added with the host info.
     */
    fun addSessionWindowList(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        sessionWindowList.add(
            ClientSessionWindow(
                dialogId,
                rdaService,
                this,
                connectionOffer,
                infoAboutClient,
                infoAboutHost
            )
        )
        onChangeSession(dialogId, newSession = true)
        controller.addTab(dialogId, infoAboutHost)
        logService.debug(TAG, "$dialogId remote connection session has been added")
    }

    /**
     * Takes in a session window that already exists, such as one moved from another viewer.
     * setFragment rebinds it to this fragment on bgDispatcher, newVideoFrame hides the progress
     * bar, and translateX positions the new tab.
     */
    fun addSessionWindowList(sessionWindow: ClientSessionWindow, translateX: Double) {
        launch(bgDispatcher) {
            sessionWindow.setFragment(this@ConnectViewerFragment)
        }
        val dialogId = sessionWindow.dialogId
        sessionWindowList.add(sessionWindow)
        newVideoFrame()
        onChangeSession(dialogId, newSession = true)
        controller.addTab(dialogId, sessionWindow.infoAboutHost, translateX)
        logService.debug(TAG, "$dialogId remote connection session has been added")
    }

    fun onChangeSession(dialogId: String, newSession: Boolean = false) {
        // Returns silently when the id is unknown or already current.
        val newCurrentSession =
            sessionWindowList.firstOrNull { it.dialogId == dialogId } ?: return
        val oldCurrentSession = currentSessionWindow
        if (oldCurrentSession?.dialogId == dialogId) {
            return
        }
        logService.debug(
            TAG,
            "Session Change - old session = ${oldCurrentSession?.dialogId} new session = ${dialogId}"
        )
        // The switch runs in a coroutine in a fixed order. Audio is turned off unsaved for the
        // outgoing session, its tab is disabled, the new session becomes current and its tab is
        // enabled, then scale and controls come from the new session's preferences.
        launch {
            // The switch has not happened yet, so this acts on the old session. withSave = false
            // leaves that session's stored audio choice untouched.
            setReceiveAudio(false, withSave = false)
            disableCurrentTab()
            updateCurrentSessionWindow(newCurrentSession)
            enableCurrentTab()
            getCurrentSessionPreference()?.let { prefs ->
                if (newSession && connectViewerStage.isFullScreen) {
                    setScaleType(ScaleType.COMPRESSED)
                } else {
                    setScaleType(prefs.scaleScreen)
                }
                initControls(dialogId, prefs)
            }
            currentSessionWindow?.updateImage()
        }
    }

    /**
     * Hides the progress bar in the fragment's own coroutine context.
     */
    fun newVideoFrame() {
        launch(coroutineContext) {
            controller.hideProgressBar()
        }
    }

    /**
     * True only for a Linux host whose hotkey set is empty. With no current session the set is
     * null, null == 0 is false, and the button stays available.
     */
    fun isNotAvailableActionButton(): Boolean {
        if (currentSessionWindow?.infoAboutHost?.os == IApplicationContext.OS.LINUX &&
            getHotKeysSet()?.size == 0
        ) {
            return true
        }
        return false
    }

    fun isNotAvailableSoundButton(): Boolean {
        return currentSessionWindow?.infoAboutHost?.os == IApplicationContext.OS.LINUX
    }

    /**
     * An empty id returns false without scanning the list.
     */
    fun isExistSession(dialogId: String): Boolean {
        if (dialogId.isEmpty()) return false
        return sessionWindowList.any { it.dialogId == dialogId }
    }

    /**
     * Preferences are pushed to the session before controller.initControls. The host-control pair
     * is then read back from the session and passed as the host and desktop flags.
     */
    private fun initControls(dialogID: String, preference: PrefsUserRdaEntity) {
        setQuality(preference.quality)
        setClearClipboard(preference.flushHostBuffer)
        setEnableClipboard(preference.useSharedClipboard)
        setEnableCursorShape(preference.showHostMouse)
        setControlHost(preference.enableHostControl)
        setDesktopConfig()
        controller.initControls(dialogID, preference)
        val isEnables = currentSessionWindow?.isHostControlEnable()
        if (isEnables != null) {
            controller.setHostControlEnable(isEnables.first, isEnables.second)
        }
    }

    fun setEnableCursorShape(enable: Boolean) {
        currentSessionWindow?.setEnableCursorShape(enable)
        // Turning the remote cursor shape off also resets the local cursor to default.
        if (!enable) {
            controller.setDefaultCursor()
        }
    }

    fun setEnableClipboard(enable: Boolean) {
        currentSessionWindow?.setEnableClipboard(enable)
    }

    fun setClearClipboard(enable: Boolean) {
        currentSessionWindow?.setClearClipboard(enable)
    }

    fun setQuality(quality: Quality) {
        currentSessionWindow?.setQuality(quality)
    }

    fun setDesktopConfig() {
        currentSessionWindow?.setDesktopConfig()
    }

    private fun disableCurrentTab() {
        currentSessionWindow?.let {
            controller.setTabEnabled(it.dialogId, false)
        }
    }

    private fun enableCurrentTab() {
        currentSessionWindow?.let {
            controller.setTabEnabled(it.dialogId, true)
        }
    }

    /**
     * The controller releases the keyboard before the session changes. setImage with the constant
     * id and a null image then sets isEmptyFrame and hands null to the controller until a frame
     * for the new session arrives.
     */
    private fun updateCurrentSessionWindow(clientSessionWindow: ClientSessionWindow) {
        controller.releaseKeyboard()
        currentSessionWindow = clientSessionWindow
        updateTitleWindow()
        setImage("00000000-0000-0000-0000-000000000000", null)
    }

    fun updateTitleWindow() {
        val firstLine = currentSessionWindow?.infoAboutHost?.getFirstLineForTitle()
        // The localized by-code subtitle is used only when byCode is true and fullName is non-null
        // but blank. A null fullName makes the comparison null == false, which is false, so
        // counterpartName is used instead.
        val secondLine = if (currentSessionWindow?.infoAboutHost?.byCode == true &&
            currentSessionWindow?.infoAboutHost?.fullName?.isNotBlank() == false
        ) {
            localeService.tr("rda.file_transfer.title_pain.subtitle.by_code")
        } else {
            currentSessionWindow?.infoAboutHost?.counterpartName
        }
        // Missing title parts become empty strings, so the template always gets two arguments.
        connectViewerStage.title = localeService.tr(
            "rda.viewer.window_title",
            firstLine ?: "",
            secondLine ?: ""
        )
    }

    fun closeCurrentTab() {
        currentSessionWindow?.dialogId?.let { closeTab(it) }
    }

    /**
     * Ending the remote session is launched asynchronously, while the tab and list entry are
     * removed right away.
     */
    fun closeTab(dialogId: String) {
        launch {
            rdaService.endRdaSession(dialogId)
        }
        removeSessionWindowList(dialogId)
    }

    /**
     * Returns true when no sessions remain. resetBuffer = false keeps the file manager and buffer
     * alive, as createNewViewer needs.
     */
    fun removeSessionWindowList(dialogId: String, resetBuffer: Boolean = true): Boolean {
        sessionWindowList.firstOrNull { it.dialogId == dialogId }?.let {
            // The index is captured before removal so a neighbour can be chosen. In [A, B, C],
            // removing current B at index 1 selects A. Removing current A at index 0 selects B,
            // which has moved to index 0.
            val index = sessionWindowList.indexOf(it)
            controller.removeTab(dialogId)
            if (resetBuffer) {
                // This must run while the session is still in the list, because
                // closeFileManager(dialogId) looks it up there.
                closeFileManager(dialogId)
                it.resetBufferToNull()
            }
            sessionWindowList.remove(it)
            logService.debug(TAG, "$dialogId remote connection session has been removed")
            if (currentSessionWindow?.dialogId == dialogId && sessionWindowList.size != 0) {
                if (index == 0) {
                    onChangeSession(sessionWindowList[0].dialogId)
                } else {
                    onChangeSession(sessionWindowList[index - 1].dialogId)
                }
            }
        }
        return sessionWindowList.size == 0
    }

    fun getSessionWindowListSize(): Int {
        return sessionWindowList.size
    }

    /**
     * Ends each session in turn and clears the list, but leaves tabs and currentSessionWindow
     * unchanged. The log line is written only when something was removed.
     */
    suspend fun removeAllSessions() {
        val size = sessionWindowList.size
        sessionWindowList.forEach {
            it.resetBufferToNull()
            rdaService.endRdaSession(it.dialogId)
        }
        sessionWindowList.clear()
        if (size > 0) {
            logService.debug(TAG, "$size sessions of remote connections have been removed")
        }
    }

    fun setReceiveAudio(enable: Boolean, withSave: Boolean) {
        currentSessionWindow?.setReceiveAudio(enable, withSave)
    }

    fun setControlHost(enable: Boolean) {
        currentSessionWindow?.saveControlHost(enable)
    }

    /**
     * The choice is saved first. Recording is started or stopped only when the current preferences
     * have a non-null record path.
     */
    fun setVideoRecording(enable: Boolean) {
        launch(bgDispatcher) {
            currentSessionWindow?.saveVideoRecording(enable)
            getCurrentSessionPreference()?.saveRecordPath?.let {
                currentSessionWindow?.setVideoRecording(
                    enable,
                    it
                )
            }
        }
    }

    fun getHotKeysSet(): LinkedHashSet<String>? {
        return getCurrentSessionPreference()?.hotKeySet
    }

    fun sendFile(filesList: List<File>) {
        for (file in filesList) {
            logService.debug(
                TAG, "sending... name files = ${file.name}\n size = ${file.length()} byte"
            )
        }
    }

    /**
     * When the viewer is not focused, only events without the PRESSED bit reach the host. Key
     * releases still go through, while presses are dropped.
     */
    fun executeKeyEvent(usbKeyCode: Int, flags: Int) {
        if (isAspiaViewerFocused()) {
            currentSessionWindow?.executeKeyEvent(usbKeyCode, flags)
        } else {
            if (flags and KeyEventMask.PRESSED.value == 0) {
                currentSessionWindow?.executeKeyEvent(usbKeyCode, flags)
            }
        }
    }

    private fun isAspiaViewerFocused(): Boolean {
        // Windows checks focus with the platform checkFocus helper. Other systems use the stage's
        // JavaFX focus property.
        return if (context.os == IApplicationContext.OS.WINDOWS) {
            checkFocus(connectViewerStage)
        } else {
            connectViewerStage.isFocused
        }
    }

    fun sendHotkeyEvent(keys: Array<Int>) {
        currentSessionWindow?.sendHotkeyEvent(keys)
    }

    fun moveMouse(x: Double, y: Double, mask: Int) {
        // toInt truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
        currentSessionWindow?.moveMouse(x.toInt(), y.toInt(), mask)
    }

    fun resize() {
        controller.resize(false)
    }

    fun setSendAllHotKey(value: Boolean) {
        controller.setSendAllHotKey(value)
    }

    /**
     * The scale is saved on the session before the controller applies it and the canvas is
     * resized.
     */
    fun setScaleType(scaleType: ScaleType) {
        currentSessionWindow?.saveScaleType(scaleType)
        controller.setScaleType(scaleType)
        resize()
    }

    fun getIsEmptyFrame() = isEmptyFrame

    fun setFollowMousePointer(followMousePointer: Boolean) {
        controller.setFollowMousePointer(followMousePointer)
    }

    fun setHostControlEnable(
        dialogId: String,
        enabledSourceHost: Boolean,
        enabledSourceDesktop: Boolean
    ) {
        launch(coroutineContext) {
            // The dialog id is compared inside the coroutine, so it is checked against whichever
            // session is current when the block runs, not when the call was made.
            if (currentSessionWindow?.dialogId == dialogId || dialogId == "00000000-0000-0000-0000-000000000000") {
                controller.setHostControlEnable(enabledSourceHost, enabledSourceDesktop)
            }
        }
    }

    fun mouseEnteredToViewer() {
        currentSessionWindow?.setCursorFromCache()
    }

    fun setImage(dialogId: String, writableImage: WritableImage?) {
        // Frames for non-current sessions are dropped. A non-null frame for the current session
        // clears isEmptyFrame and returns before the constant-id branch.
        if (currentSessionWindow?.dialogId == dialogId && writableImage != null) {
            isEmptyFrame = false
            controller.setImage(writableImage)
            return
        }
        // The constant id sets isEmptyFrame and forwards the image as is, including null.
        if (dialogId == "00000000-0000-0000-0000-000000000000") {
            isEmptyFrame = true
            controller.setImage(writableImage)
        }
    }

    fun setCursorImage(
        dialogId: String,
        cursorImageData: CursorImageData,
        showHostMouse: Boolean
    ) {
        // Unlike setHostControlEnable, the id check runs before launching, against the session
        // current at call time.
        if (currentSessionWindow?.dialogId == dialogId || dialogId == "00000000-0000-0000-0000-000000000000") {
            launch(coroutineContext) {
                controller.setCursorImage(cursorImageData, showHostMouse)
            }
        }
    }

    fun setCursorPosition(dialogId: String, x: Double, y: Double) {
        if (currentSessionWindow?.dialogId == dialogId || dialogId == "00000000-0000-0000-0000-000000000000") {
            // Applied synchronously on the calling thread without a coroutine.
            controller.setCursorPosition(x, y)
        }
    }

    fun draw() {
        controller.draw()
    }

    fun chooseScreen(number: Int) {
        currentSessionWindow?.chooseScreen(number)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // The title and any open settings dialog are re-translated along with the base fragment.
        updateTitleWindow()
        remoteSettingFragment?.onLocaleChange()
    }

    fun showSettingFragment() {
        logService.debug(TAG, "The settings dialog is open")
        // The "open" log line is written even when there is no current session and nothing is
        // shown.
        val currentSessionWindow = currentSessionWindow ?: return
        val remoteSettingFragment = RemoteSettingFragment(
            context = context,
            parentFragment = this,
            sessionWindow = currentSessionWindow,
            localeService,
            navigator = navigator,
            rdaPreferencesInteractor = rdaPreferencesInteractor,
            isSmallScreen = connectViewerStage.getIsSmallScreen()
        )

        // The dialog has no buttons. Its close callback clears the reference through
        // closeSettingFragment.
        navigator.showNonBlockingDialog(
            null,
            remoteSettingFragment,
            *arrayOf<DialogButtonModel>()
        ) {
            closeSettingFragment()
        }

        // The field is set only after the dialog is shown, so onLocaleChange reaches it from then
        // on.
        this.remoteSettingFragment = remoteSettingFragment
    }

    fun closeSettingFragment() {
        remoteSettingFragment = null
        controller.closeSettingDialog()
    }

    fun updateAllSessionPreferences(currentPrefs: PrefsUserRdaEntity, settingsType: SettingsType) {
        // Every session receives the new preferences, not only the current one.
        sessionWindowList.forEach {
            it.updateSessionPreferences(currentPrefs, settingsType)
        }
        // Only hotkey changes can alter isNotAvailableActionButton, so only they refresh the menu
        // button state.
        if (settingsType == SettingsType.HOTKEYS_SETTINGS) {
            controller.setMenuActionButtonDisabled(isNotAvailableActionButton())
        }
    }

    fun setIsRemoteManagement() {
        controller.setIsRemoteManagement()
    }

    fun setIsReceiveAudioHost(isEnabled: Boolean) {
        controller.setIsReceiveAudioHost(isEnabled)
    }

    fun isHostControlChangeAllowed(): Boolean? {
        return currentSessionWindow?.isHostControlChangeAllowed()
    }

    fun isDesktopControlChangeAllowed(): Boolean? {
        return currentSessionWindow?.isDesktopControlChangeAllowed()
    }

    fun sendPowerControl(powerControl: PowerControl) {
        currentSessionWindow?.sendPowerControl(powerControl)
    }

    fun isReceiveAudio(): Boolean {
        return getCurrentSessionPreference()?.captureHostAudio ?: false
    }

    fun isEnableHostControl(): Boolean {
        return getCurrentSessionPreference()?.enableHostControl ?: false
    }

    fun isVideoRecording(): Boolean? {
        return currentSessionWindow?.isVideoRecording()
    }

    fun getScreens(): ScreenList? {
        return currentSessionWindow?.getScreens()
    }

    fun getCurrentScaleType(): ScaleType? {
        return getCurrentSessionPreference()?.scaleScreen
    }

    /**
     * There are three cases. With no stage, a new one is created, started and the controller icon
     * is updated. A showing stage is restored from minimized or brought to front. A hidden stage
     * has its size and position restored and is shown again.
     */
    fun openFileManager() {
        val currentSessionWindow = currentSessionWindow ?: return
        if (currentSessionWindow.fileManagerStage == null) {
            logService.debug(TAG, "The file manager is open")
            currentSessionWindow.fileManagerStage = FileManagerStage(
                dialogId = currentSessionWindow.dialogId,
                parentFragment = this,
                rdaPreferencesInteractor,
                context = context,
                infoAboutClient = currentSessionWindow.infoAboutClient,
                infoAboutHost = currentSessionWindow.infoAboutHost,
                rootNavigator = navigator.rootNav,
                isFullScreen = if (context.os == IApplicationContext.OS.MAC) connectViewerStage.isFullScreen else false,
                imageLoader,
                logService,
                localeService,
                getRDFileManager = { listener ->
                    rdaService.createFileManager(
                        currentSessionWindow.dialogId,
                        listener
                    )
                },
            ).apply { start() }
            controller.openFileManager()
        } else {
            val stage = currentSessionWindow.fileManagerStage
            if (stage != null && stage.isShowing) {
                if (stage.isIconified) {
                    stage.setIconified(false)
                } else {
                    stage.toFront()
                }
            } else {
                if (context.os == IApplicationContext.OS.MAC) {
                    // On macOS the whole reshow sequence is posted with runLater. Elsewhere the
                    // same steps run inline.
                    Platform.runLater {
                        (currentSessionWindow.fileManagerStage?.rootFragment as? FileManagerFragment)?.restorePosition()
                        (currentSessionWindow.fileManagerStage?.rootFragment as? FileManagerFragment)?.restoreSize()
                        controller.openFileManager()
                        currentSessionWindow.fileManagerStage?.showStage()
                        currentSessionWindow.fileManagerStage?.toFront()
                        (currentSessionWindow.fileManagerStage?.rootFragment as? FileManagerFragment)?.setWindowMinSize()
                    }
                } else {
                    (currentSessionWindow.fileManagerStage?.rootFragment as? FileManagerFragment)?.restorePosition()
                    (currentSessionWindow.fileManagerStage?.rootFragment as? FileManagerFragment)?.restoreSize()
                    controller.openFileManager()
                    currentSessionWindow.fileManagerStage?.showStage()
                    currentSessionWindow.fileManagerStage?.toFront()
                    (currentSessionWindow.fileManagerStage?.rootFragment as? FileManagerFragment)?.setWindowMinSize()

                }
            }
        }
    }

    /**
     * Stops and forgets the stage, then destroys the session's file manager. The toolbar icon
     * changes only when dialogId is the current session.
     */
    private fun closeFileManager(dialogId: String) {
        val clientWindow = sessionWindowList.firstOrNull {
            it.dialogId == dialogId
        }
        clientWindow?.run {
            fileManagerStage?.stop()
            fileManagerStage = null
            destroyFileManager()
            logService.debug(TAG, "The file manager $dialogId is close")
        }
        changeStateIconFileManager(dialogId)
    }

    fun changeStateIconFileManager(dialogId: String) {
        if (currentSessionWindow?.dialogId == dialogId) {
            controller.closeFileManager()
        }
    }

    /**
     * The old file manager is destroyed before a new one is created for the same dialog. The
     * result may be null.
     */
    fun reconnectFileManager(
        dialogId: String,
        listener: RdaSessionConnectionStateListener
    ): RDFileManager? {
        rdaService.destroyFileManager(dialogId)
        return rdaService.createFileManager(dialogId, listener)
    }

    fun closeFileManager() {
        currentSessionWindow?.dialogId?.let { closeFileManager(it) }
    }

    /**
     * False when there is no current session or it has no file manager stage.
     */
    fun isOpenFileManager(): Boolean {
        return currentSessionWindow?.fileManagerStage?.run {
            stageIsShowing()
        } ?: false
    }

    fun moveWindow(
        x: Double,
        y: Double,
        tabDragged: Boolean,
        xOffsetInTab: Double,
        yOffsetInTab: Double
    ) {
        // Leaves the maximized state first so the new x and y take effect.
        if (connectViewerStage.isMaximized) {
            connectViewerStage.isMaximized = false
        }

        connectViewerStage.x = x
        connectViewerStage.y = y
        // Only tab drags go on to the stage's drop check, which needs the current session and the
        // offsets inside the tab.
        if (!tabDragged) {
            return
        }

        currentSessionWindow?.let {
            connectViewerStage.checkOnDragEntered(it, x, y, xOffsetInTab, yOffsetInTab)
        }
    }

    fun isDefaultCursor() = controller.isDefaultCursor()

    fun isFullScreen() = connectViewerStage.isFullScreen

    override val nameFragment: String get() = this::class.java.name

    /**
     * Removes the screen listener and stops every open file manager. Sessions themselves are not
     * ended here, which is what removeAllSessions does.
     */
    override fun onDestroy() {
        super.onDestroy()
        screenDevices.removeListener(screensListener)
        sessionWindowList.forEach {
            val stage = it.fileManagerStage
            if (stage != null) {
                stage.stop()
                it.fileManagerStage = null
                it.destroyFileManager()
            }
        }
        currentSessionWindow = null
    }

    /**
     * Removes the session without resetting its buffer or file manager, then hands the same window
     * to the stage to open in a new viewer.
     */
    fun createNewViewer(
        dialogId: String,
        coordOffset: Pair<Double, Double>,
        translateX: Double,
        xOffsetInTab: Double
    ) {
        val clientWindow = sessionWindowList.firstOrNull {
            it.dialogId == dialogId
        } ?: return
        removeSessionWindowList(
            dialogId = clientWindow.dialogId,
            resetBuffer = false
        )

        connectViewerStage.createNewViewer(clientWindow, coordOffset, translateX, xOffsetInTab)
    }

    fun setTranslateXForTab(dialogId: String, translateX: Double, delta: Double?) {
        controller.setTranslateXForTab(dialogId, translateX, delta)
    }

    fun getTabPaneWidth() = controller.getTabPaneWidth()

    fun afterMergingTab(dialogId: String) {
        controller.afterMergingTab(dialogId)
    }

    fun setExtraLeftReservedWidth(width: Double) {
        launch(bgDispatcher) {
            connectViewerStage.setExtraLeftReservedWidth(width)
        }
    }

    /**
     * For the max, min and close codes exactly one hover flag is set, and the other two are
     * cleared first. A caption hit clears all three and calls scrollPaneHover. Any other code only
     * clears them.
     */
    fun hitTestMessage(hitTest: Int) {
        when(hitTest) {
            HitTest.HTMAXBUTTON.code -> {
                controller.minButtonHover(false)
                controller.closeButtonHover(false)
                controller.maxButtonHover(true)
            }
            HitTest.HTMINBUTTON.code -> {
                controller.maxButtonHover(false)
                controller.closeButtonHover(false)
                controller.minButtonHover(true)
            }
            HitTest.HTCLOSE.code -> {
                controller.maxButtonHover(false)
                controller.minButtonHover(false)
                controller.closeButtonHover(true)
            }
            HitTest.HTCAPTION.code -> {
                controller.maxButtonHover(false)
                controller.minButtonHover(false)
                controller.closeButtonHover(false)
                controller.scrollPaneHover()
            }
            else -> {
                controller.maxButtonHover(false)
                controller.minButtonHover(false)
                controller.closeButtonHover(false)
            }
        }
    }

    fun getIsShowTabPane() = controller.getIsShowTabPane()

    /**
     * Swaps the two entries in the list only. Tabs are not touched here.
     */
    fun swapSession(dialogId1: String, dialogId2: String) {
        val oldSessionIndex = sessionWindowList.indexOfFirst { it.dialogId == dialogId1 }
        val newSessionIndex = sessionWindowList.indexOfFirst { it.dialogId == dialogId2 }
        val oldSessionTmp = sessionWindowList[oldSessionIndex]
        sessionWindowList[oldSessionIndex] = sessionWindowList[newSessionIndex]
        sessionWindowList[newSessionIndex] = oldSessionTmp
    }

    override fun setWindowMinSize(needCorrectPosition : Boolean) {
        val preference = rdaPreferencesInteractor.getViewerWindowPreference()

        // When needCorrectPosition is false, only the primary screen's default minimum size is
        // applied.
        if (needCorrectPosition) {
            // Pick the screen that overlaps the saved window area the most
            val targetScreen = if (preference.width > 0 && preference.height > 0) {
                val windowRect =
                    Rectangle2D(preference.posX, preference.posY, preference.width, preference.height)

                // Picks the screen with the largest overlap. A 1000x800 window at (1800, 100)
                // overlaps a screen at x 0 to 1920 by 120x800 and one at 1920 to 3840 by 880x800,
                // so the second wins. Zero overlap everywhere falls back to the primary screen.
                screenDevices.maxByOrNull { screen ->
                    val r = screen.bounds
                    val inter = intersectWindow(r, windowRect)
                    val area = (inter?.width ?: 0.0) * (inter?.height ?: 0.0)
                    area
                }?.takeIf { best ->
                    val r = best.bounds
                    val inter = intersectWindow(r, windowRect)
                    val area = (inter?.width ?: 0.0) * (inter?.height ?: 0.0)
                    area > 0.0
                } ?: Screen.getPrimary()
            } else {
                Screen.getPrimary()
            }

            val screenBound = targetScreen.visualBounds

            // The minimum size is set for the chosen screen before it is read below as the lower
            // clamp bound.
            connectViewerStage.defaultMinSize(targetScreen)


            if (!preference.isMaximized && !preference.isFullScreen) {
                // A saved position of -1, -1 means none is stored, and setStartSize is used
                // instead.
                if (preference.posX != -1.0 && preference.posY != -1.0) {
                    val minWidth = connectViewerStage.minWidth
                    val minHeight = connectViewerStage.minHeight

                    val w = preference.width.coerceIn(minWidth, screenBound.width)
                    val h = preference.height.coerceIn(minHeight, screenBound.height)


                    // Keeps the whole window inside the visual bounds. On a screen spanning x 1920
                    // to 3840 with w 1000, a saved x of 3500 becomes 2840. Because w never exceeds
                    // the screen width, the upper bound never falls below the lower.
                    val x = preference.posX.coerceIn(screenBound.minX, screenBound.maxX - w)
                    val y = preference.posY.coerceIn(screenBound.minY, screenBound.maxY - h)

                    connectViewerStage.x = x
                    connectViewerStage.y = y
                    connectViewerStage.width = w
                    connectViewerStage.height = h
                } else {
                    connectViewerStage.setStartSize()
                }
            }
        } else {
            connectViewerStage.defaultMinSize(Screen.getPrimary())
        }
        // Cleared on every path, including when no correction happens.
        connectViewerStage.firstRun = false
    }

    /**
     * Each call registers screensListener once, so later screen changes relayout the root view.
     */
    fun restorePosition() {
        val preference = rdaPreferencesInteractor.getViewerWindowPreference()
        var inAvailableScreen = false
        screenDevices.removeListener(screensListener)
        screenDevices.addListener(screensListener)

        val isMacFullScreenState =
            context.os == IApplicationContext.OS.MAC && (preference.isMaximized || preference.isFullScreen)
        // On macOS a saved maximized or full-screen window keeps its current position and is not
        // centered, though the listener is already attached.
        if (isMacFullScreenState) return

        val screens = screenDevices.map { it.bounds }
        // The whole saved rectangle must fit inside one screen. On a single 1920-wide screen, a
        // 1000-wide window saved at x 1500 reaches 2500, so it is centered instead.
        val contains =
            screens.find { screen ->
                screen.contains(
                    Rectangle2D(preference.posX, preference.posY, preference.width, preference.height)
                )
            }

        if (contains != null) {
            connectViewerStage.x = preference.posX
            connectViewerStage.y = preference.posY
            inAvailableScreen = true
        }

        if (!inAvailableScreen) {
            connectViewerStage.centerOnScreen()
        }
    }

    fun restoreSize() {
        val preference = rdaPreferencesInteractor.getViewerWindowPreference()
        connectViewerStage.apply {
            // A zero saved width or height falls back to sizeToScene. The maximized and
            // full-screen flags are applied after the size either way.
            if (preference.width != 0.0 && preference.height != 0.0) {
                width = preference.width
                height = preference.height
            } else {
                sizeToScene()
            }
            isMaximized = preference.isMaximized
            isFullScreen = preference.isFullScreen
        }
    }

    /**
     * Returns the overlap of two rectangles, or null when it has no positive width and height.
     * Rectangles that only touch at an edge give width 0 and return null. Callers treat null as
     * zero area.
     */
    private fun intersectWindow(boundsA: Rectangle2D, boundsB: Rectangle2D): Rectangle2D? {
        val left = max(boundsA.minX, boundsB.minX)
        val top = max(boundsA.minY, boundsB.minY)
        val right = min(boundsA.maxX, boundsB.maxX)
        val bottom = min(boundsA.maxY, boundsB.maxY)

        val width = right - left
        val height = bottom - top


        return if (width > 0 && height > 0) Rectangle2D(left, top, width, height) else null
    }
}
