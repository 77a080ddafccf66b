/*
 * Runs a remote-desktop viewer window that holds several remote sessions as tabs, with one of them
 * current at a time. Each session is a ClientSessionWindow kept in sessionWindowList. Most input,
 * setting and file-manager calls go to currentSessionWindow, and visible changes go to
 * ConnectViewerController. onChangeSession switches the current session and reapplies that
 * session's saved preferences. Frames, cursors and host-control updates carry a dialog id and are
 * applied only when that id is the current session's id or DEFAULT_DIALOG_ID. Window geometry is
 * saved and restored through rdaPreferencesInteractor.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.checkFocus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.SavableWindowBaseFragment
import com.fenteno.rda.RemoteComponent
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
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import javafx.scene.image.WritableImage
import javafx.stage.Screen
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectViewerFragment(
    private val context: IApplicationContext,
    private val connectViewerStage: ConnectViewerStage,
    private val navigator: AspiaViewerFragmentNavigator,
    controlButtonActions: ControlButtonActions
) : SavableWindowBaseFragment<ConnectViewerController>(context, connectViewerStage) {

    /**
     * All open sessions, in tab order. swapSession reorders the list, and removeSessionWindowList
     * uses the positions to pick which session becomes current after a removal.
     */
    internal val sessionWindowList = FXCollections.observableArrayList<ClientSessionWindow>()
    /**
     * The session that receives forwarded input and settings. When it is null, those forwarding
     * calls do nothing and the getters return false or null.
     */
    private var currentSessionWindow: ClientSessionWindow? = null
    /**
     * JavaFX's live screen list. The listener added in init relayouts the root view whenever
     * displays are added or removed.
     */
    private val screenDevices: ObservableList<Screen> = Screen.getScreens()

    /**
     * Default size of the viewer stage, returned by getDefaultStageWidth and
     * getDefaultStageHeight.
     */
    private val defaultStageWidth = 855.0
    private val defaultStageHeight = 822.0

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

    override fun getDefaultStageWidth(): Double = defaultStageWidth
    override fun getDefaultStageHeight(): Double = defaultStageHeight

    /**
     * A rendezvous channel created with Channel() and no capacity. Each send on it suspends until
     * receivedChangeRecipientInfo takes the item.
     */
    private val updateInfoChannel = Channel<Pair<String, InfoAboutUser>>()
    private var screensListener: ListChangeListener<Screen>? = null

    init {
        screensListener = ListChangeListener {
            rootView!!.requestLayout()
        }
        screenDevices.addListener(screensListener)

        // Injection must run here, before the controller property below is initialised, because
        // that initialiser reads the lateinit imageLoader and localeService. If remoteComponent is
        // null, nothing is injected and the controller initialiser throws
        // UninitializedPropertyAccessException.
        RemoteComponent.remoteComponent?.inject(this)
    }

    override val controller: ConnectViewerController = ConnectViewerController(
        this,
        controlButtonActions,
        context.getOs(),
        imageLoader,
        localeService
    )

    override fun onBeforeShow() {
        navigator.stageToFront()

        // The channel is handed to the service before the consumer loop starts, so host-info
        // updates sent from then on reach this viewer.
        rdaService.initChangeRecipientInfoChannel(updateInfoChannel)
        receivedChangeRecipientInfo()

        super.onBeforeShow()
    }

    /**
     * These save and get overrides persist the viewer's size, position and maximized or fullscreen
     * state through rdaPreferencesInteractor. The getters read back the single viewer window
     * preference.
     */
    override fun saveApplicationSize(width: Double, height: Double) {
        rdaPreferencesInteractor.saveViewerSize(width, height)
    }

    override fun saveApplicationPosition(posX: Double, posY: Double) {
        rdaPreferencesInteractor.saveViewerPosition(posX, posY)
    }

    override fun saveApplicationMaximized(isMaximized: Boolean, isFullscreen: Boolean) {
        rdaPreferencesInteractor.saveViewerMaximized(isMaximized, isFullscreen)
    }

    override fun getApplicationPosition(): Point2D {
        val position = rdaPreferencesInteractor.getViewerWindowPreference().let {
            Point2D(it.posX, it.posY)
        }
        return position
    }

    override fun getApplicationSize(): Pair<Double, Double> {
        val size = rdaPreferencesInteractor.getViewerWindowPreference().let {
            it.width to it.height
        }
        return size
    }

    override fun getApplicationMaximized(): Pair<Boolean, Boolean> {
        val maximizedState = rdaPreferencesInteractor.getViewerWindowPreference().let {
            it.isMaximized to it.isFullScreen
        }
        return maximizedState
    }

    override fun setupDividerPosition() {}

    override fun setupSideInfoOpen() {}

    fun isMaximized(): Boolean {
        return connectViewerStage.isMaximizedWindow()
    }

    /**
     * Consumes host-info updates on bgDispatcher and hops to the JavaFX thread for each item. The
     * matching session gets the new InfoAboutUser, and the title is rebuilt even when the update
     * is for a non-current session. The loop ends only when the channel is closed or the coroutine
     * scope is cancelled.
     */
    private fun receivedChangeRecipientInfo() {
        launch(bgDispatcher) {
            for (item in updateInfoChannel) {
                withContext(Dispatchers.JavaFx) {
                    val (dialogId, infoAboutUser) = item
                    sessionWindowList.find { it.getDialogId() == dialogId }?.updateInfoAboutHost(infoAboutUser)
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

    fun getIsAltDown() = controller.getIsAltDown()

    fun getCurrentSessionPreference(): PrefsUserRdaEntity? = currentSessionWindow?.getCurrentSessionPreference()

    fun getPreference(contactId: String): PrefsUserRdaEntity = rdaPreferencesInteractor.getContactPreferences(contactId)

    fun hostIsService(): Boolean = currentSessionWindow?.hostIsService() ?: false

    fun isHostDragSupported() = currentSessionWindow?.isDragSupported() ?: false

    fun isViewerDragSupported() = context.getOs() == IApplicationContext.OS.WINDOWS

    /**
     * Dragging is offered only when the current host reports drag support and the local OS is
     * Windows.
     */
    fun isDragSupported() = isHostDragSupported() && isViewerDragSupported()

    fun getOsHost(): IApplicationContext.OS? = currentSessionWindow?.getInfoAboutHost()?.getOs()

    /**
     * Creates a window for a new connection, selects it with newSession = true (so in fullscreen
     * it starts as COMPRESSED) and adds its tab.
     */
    fun addSessionWindowList(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        val sessionWindow = ClientSessionWindow(
            dialogId,
            rdaService,
            this,
            connectionOffer,
            infoAboutClient,
            infoAboutHost
        )

        sessionWindowList.add(sessionWindow)
        onChangeSession(dialogId, true)
        controller.addTab(dialogId, infoAboutHost)
        logService.debug(TAG, "$dialogId remote connection session has been added")
    }

    /**
     * Adopts a session window moved in from another viewer. updateSessionWindow runs on
     * bgDispatcher and is not awaited before the tab is added at translateX. newVideoFrame hides
     * the progress bar because this session already has a stream.
     */
    fun addSessionWindowList(sessionWindow: ClientSessionWindow, translateX: Double) {
        launch(bgDispatcher) {
            sessionWindow.updateSessionWindow(this@ConnectViewerFragment)
        }

        val dialogId = sessionWindow.getDialogId()
        sessionWindowList.add(sessionWindow)
        newVideoFrame()
        onChangeSession(dialogId, true)
        controller.addTab(dialogId, sessionWindow.getInfoAboutHost(), translateX)
        logService.debug(TAG, "$dialogId remote connection session has been added")
    }

    /**
     * Does nothing when the id is unknown or already current. Otherwise the switch runs in a
     * coroutine: audio receiving is turned off without saving for the outgoing session, then the
     * tabs swap enabled state, then the incoming session's preferences are applied, and finally
     * its last image is redrawn.
     */
    fun onChangeSession(dialogId: String, newSession: Boolean = false) {
        val sessionWindow = sessionWindowList.find { it.getDialogId() == dialogId } ?: return
        if (currentSessionWindow?.getDialogId() == dialogId) return

        logService.debug(TAG, "Session Change - old session = ${currentSessionWindow?.getDialogId()} new session = ${dialogId}")

        launch {
            setReceiveAudio(enable = false, withSave = false)
            disableCurrentTab()

            updateCurrentSessionWindow(sessionWindow)
            enableCurrentTab()

            getCurrentSessionPreference()?.let {

                // A fresh session opened while the stage is fullscreen gets COMPRESSED. Any other
                // case uses the scale saved in the session's preferences.
                if (newSession && connectViewerStage.isFullScreen()) setScaleType(ScaleType.COMPRESSED)
                else setScaleType(it.getScaleScreen())

                initControls(
                    dialogID = dialogId,
                    prefsUserRdaEntity = it
                )
            }

            currentSessionWindow?.updateImage()
        }
    }

    /**
     * Hides the progress bar on the JavaFX thread, so it can be called from any thread.
     */
    fun newVideoFrame() {
        launch(Dispatchers.JavaFx) {
            controller.hideProgressBar()
        }
    }

    fun isNotAvailableActionButton(): Boolean {
        val osHost = currentSessionWindow?.getInfoAboutHost()?.getOs()
        // This is true only for a Linux host whose hotkey set exists and is empty. A null set, or
        // any other host OS, keeps the button available.
        if (osHost == IApplicationContext.OS.LINUX && getHotKeysSet()?.isEmpty() == true) return true

        return false
    }

    fun isNotAvailableSoundButton(): Boolean {
        val osHost = currentSessionWindow?.getInfoAboutHost()?.getOs()
        return osHost == IApplicationContext.OS.LINUX
    }

    fun isExistSession(dialogId: String): Boolean {
        // An empty id never matches, even if a window reports an empty dialog id.
        if (dialogId.isEmpty()) return false
        return sessionWindowList.find { it.getDialogId() == dialogId } != null
    }

    /**
     * Pushes each stored preference into the now-current session before the controller builds its
     * controls. The host-control state is then read back from the session, so the toolbar shows
     * what the session holds.
     */
    private fun initControls(dialogID: String, prefsUserRdaEntity: PrefsUserRdaEntity) {
        setQuality(prefsUserRdaEntity.getQuality())
        setClearClipboard(prefsUserRdaEntity.getFlushHostBuffer())
        setEnableClipboard(prefsUserRdaEntity.getUseSharedClipboard())
        setEnableCursorShape(prefsUserRdaEntity.getShowHostMouse())
        setControlHost(prefsUserRdaEntity.getEnableHostControl())
        setDesktopConfig()
        controller.initControls(dialogID, prefsUserRdaEntity)
        currentSessionWindow?.isHostControlEnable()?.also {
            controller.setHostControlEnable(it.first, it.second)
        }
    }

    fun setEnableCursorShape(enable: Boolean) {
        currentSessionWindow?.setEnableCursorShape(enable)
        // When shape sync is off, the local cursor is reset to the default, so no stale host
        // cursor image stays on screen.
        if (!enable) controller.setDefaultCursor()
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
            controller.setTabEnabled(it.getDialogId(), false)
        }
    }

    private fun enableCurrentTab() {
        currentSessionWindow?.let {
            controller.setTabEnabled(it.getDialogId(), true)
        }
    }

    /**
     * The keyboard is released before currentSessionWindow changes. The call to setImage with
     * DEFAULT_DIALOG_ID and null then takes setImage's second branch, because the image is null.
     * That clears the view and sets isEmptyFrame to true until the new session delivers a frame.
     */
    private fun updateCurrentSessionWindow(sessionWindow: ClientSessionWindow) {
        controller.releaseKeyboard()
        currentSessionWindow = sessionWindow

        updateTitleWindow()

        setImage(DEFAULT_DIALOG_ID, null)
    }

    fun updateTitleWindow() {
        val firstTitle = currentSessionWindow?.getInfoAboutHost()?.getFirstLineForTitle() ?: ""
        val isByCode = currentSessionWindow?.getInfoAboutHost()?.getByCode() == true
        // Example: a code-based connection whose full name is blank gets the localized "by code"
        // subtitle. Otherwise the counterpart name is used, and a null anywhere in the chain
        // yields "".
        val secondTitle = if (isByCode && currentSessionWindow?.getInfoAboutHost()?.getFullName()?.isBlank() == true) {
            localeService.tr("rda.file_transfer.title_pain.subtitle.by_code")
        } else {
            currentSessionWindow?.getInfoAboutHost()?.getCounterpartName()
        } ?: ""

        connectViewerStage.setTitle(localeService.tr("rda.viewer.window_title", firstTitle, secondTitle))
    }

    fun closeCurrentTab() {
        currentSessionWindow?.getDialogId()?.also { closeTab(it) }
    }

    fun closeTab(dialogId: String) {
        // Frozen state is read before removal, because removeSessionWindowList drops the window. A
        // frozen session ends with the flag false.
        val isFailure = sessionWindowList.find { it.getDialogId() == dialogId }?.isFrozen() == true
        // Ending the session is launched and not awaited, so the tab is removed at once.
        launch {
            rdaService.endRdaSession(dialogId, !isFailure)
        }
        removeSessionWindowList(dialogId)
    }

    /**
     * With resetBuffer false, the session's file manager and buffer survive the removal, which
     * createNewViewer relies on when moving a tab to another window. Returns true when no sessions
     * remain.
     */
    fun removeSessionWindowList(dialogId: String, resetBuffer: Boolean = true): Boolean{
        sessionWindowList.find { it.getDialogId() == dialogId }?.let { sessionWindow ->
            val index = sessionWindowList.indexOf(sessionWindow)
            controller.removeTab(dialogId)
            if (resetBuffer) {
                closeFileManager(dialogId)
                sessionWindow.resetBufferToNull()
            }
            sessionWindowList.remove(sessionWindow)
            logService.debug(TAG, "$dialogId remote connection session has been removed")
            // The neighbour is switched to only when the removed session was current and something
            // remains. onChangeSession sees a different id, so it does not return early.
            if (currentSessionWindow?.getDialogId() == dialogId && sessionWindowList.isNotEmpty()) {
                if (index == 0) onChangeSession(sessionWindowList[0].getDialogId())
                else onChangeSession(sessionWindowList[index - 1].getDialogId())
            }
        }
        return sessionWindowList.isEmpty()
    }

    fun getSessionWindowListSize(): Int = sessionWindowList.size

    /**
     * Suspends through each endRdaSession call in list order, then clears the list in one step.
     * The count is logged only when there was at least one session.
     */
    suspend fun removeAllSessions() {
        val oldSize = sessionWindowList.size
        sessionWindowList.forEach { sessionWindow ->
            sessionWindow.resetBufferToNull()
            rdaService.endRdaSession(sessionWindow.getDialogId(), !sessionWindow.isFrozen())
        }
        sessionWindowList.clear()
        if (oldSize > 0) logService.debug(TAG, "$oldSize sessions of remote connections have been removed")
    }

    fun setReceiveAudio(enable: Boolean, withSave: Boolean) {
        currentSessionWindow?.setReceiveAudio(enable, withSave)
    }

    fun setControlHost(enable: Boolean)  {
        currentSessionWindow?.saveControlHost(enable)
    }

    fun setVideoRecording(enable: Boolean) {
        // Runs on bgDispatcher. The flag is always saved, but recording is started or stopped only
        // when the preference holds a save path.
        launch(bgDispatcher) {
            currentSessionWindow?.saveVideoRecording(enable)
            getCurrentSessionPreference()?.getSaveRecordPath()?.also { recordPath ->
                currentSessionWindow?.setVideoRecording(enable, recordPath)
            }
        }
    }

    fun getHotKeysSet(): LinkedHashSet<String>? = getCurrentSessionPreference()?.getHotKeySet()

    /**
     * Only logs each file's name and byte length. File.length returns 0 for a missing file.
     */
    fun sendFile(filesList: List<File>) {
        for (file in filesList) {
            val nameFile = file.name
            val sizeFile = file.length()
            logService.debug(
                TAG,
                "sending... name files = $nameFile\n size = $sizeFile byte"
            )
        }
    }

    fun executeKeyEvent(usbKeyCode: Int, flags: Int) {
        if (isAspiaViewerFocused()) {
            currentSessionWindow?.executeKeyEvent(usbKeyCode, flags)
            return
        }
        // While the viewer is not focused only key releases are forwarded
        val pressed = (flags and KeyEventMask.PRESSED.value) != 0
        if (!pressed) {
            currentSessionWindow?.executeKeyEvent(usbKeyCode, flags)
            return
        }
    }

    /**
     * On Windows, focus is read through the checkFocus extension. On other systems, the stage's
     * own JavaFX isFocused property is used.
     */
    private fun isAspiaViewerFocused(): Boolean {
        return if (context.getOs() == IApplicationContext.OS.WINDOWS) {
            connectViewerStage.checkFocus()
        } else {
            connectViewerStage.isFocused
        }
    }

    fun sendHotkeyEvent(keys: Array<Int>) {
        currentSessionWindow?.sendHotkeyEvent(keys)
    }

    /**
     * Coordinates are truncated toward zero by toInt. For example, 10.9 becomes 10 and -0.5
     * becomes 0.
     */
    fun moveMouse(x: Double, y: Double, mask: Int) {
        currentSessionWindow?.moveMouse(x.toInt(), y.toInt(), mask)
    }

    fun sendDragEnterEvent(x: Int, y: Int, items: List<String>) {
        currentSessionWindow?.sendDragEnterEvent(x, y, items)
    }

    fun sendDragExitEvent(x: Int, y: Int) {
        currentSessionWindow?.sendDragExitEvent(x, y)
    }

    fun sendDragOverEvent(width: Int, height: Int) {
        currentSessionWindow?.sendDragOverEvent(width, height)
    }

    fun sendDragDropEvent(width: Int, height: Int) {
        currentSessionWindow?.sendDragDropEvent(width, height)
    }

    fun resize() {
        controller.resize(false)
    }

    fun setSendAllHotKey(value: Boolean) {
        controller.setSendAllHotKey(value)
    }

    /**
     * The scale is saved to the session first, then applied by the controller, and then the view
     * is resized without the flag resize passes as false.
     */
    fun setScaleType(scaleType: ScaleType) {
        currentSessionWindow?.saveScaleType(scaleType)
        controller.setScaleType(scaleType)

        resize()
    }

    fun setFollowMousePointer(followMousePointer: Boolean) {
        controller.setFollowMousePointer(followMousePointer)
    }

    fun setHostControlEnable(dialogId: String, enabledSourceHost: Boolean, enabledSourceDesktop: Boolean) {
        // The id is compared inside the JavaFX coroutine, so the check uses whichever session is
        // current when it runs. DEFAULT_DIALOG_ID is applied to any session.
        launch(Dispatchers.JavaFx) {
            if (currentSessionWindow?.getDialogId() == dialogId || dialogId == DEFAULT_DIALOG_ID) {
                controller.setHostControlEnable(enabledSourceHost, enabledSourceDesktop)
            }
        }
    }

    fun mouseEnteredToViewer() {
        currentSessionWindow?.setCursorFromCache()
    }

    /**
     * A frame from a non-current session is dropped. A null frame for the current session is
     * ignored too, unless the id is DEFAULT_DIALOG_ID, which always reaches the controller and
     * marks the frame as empty.
     */
    fun setImage(dialogId: String, writableImage: WritableImage?) {
        if (currentSessionWindow?.getDialogId() == dialogId && writableImage != null) {
            isEmptyFrame = false
            controller.setImage(writableImage)
        } else if (dialogId == DEFAULT_DIALOG_ID) {
            isEmptyFrame = true
            controller.setImage(writableImage)
        }
    }

    /**
     * This is true after the view was last fed through DEFAULT_DIALOG_ID, and false after a real
     * frame of the current session.
     */
    private var isEmptyFrame = false

    fun getIsEmptyFrame(): Boolean = isEmptyFrame

    fun setCursorImage(dialogId: String, cursorImageData: CursorImageData, showHostMouse: Boolean) {
        // Unlike setHostControlEnable, the id is checked on the calling thread before the JavaFX
        // hop, so a session switch in between can still let this cursor through.
        if (currentSessionWindow?.getDialogId() == dialogId || dialogId == DEFAULT_DIALOG_ID) {
            launch(Dispatchers.JavaFx) {
                controller.setCursorImage(cursorImageData, showHostMouse)
            }
        }
    }

    /**
     * Applied directly on the caller's thread, without a JavaFX hop.
     */
    fun setCursorPosition(dialogId: String, x: Double, y: Double) {
        if (currentSessionWindow?.getDialogId() == dialogId || dialogId == DEFAULT_DIALOG_ID) {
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
        updateTitleWindow()

        // The open settings dialog, if any, is kept in remoteSettingFragment so it can follow
        // locale changes. closeSettingFragment clears that reference when the dialog's close
        // handler fires.
        remoteSettingFragment?.onLocaleChange()
    }

    private var remoteSettingFragment: RemoteSettingFragment? = null
    /**
     * Opens nothing when there is no current session.
     */
    fun showSettingFragment() {
        logService.debug(TAG, "The settings dialog is open")
        currentSessionWindow?.also { sessionWindow ->
            val fragment = RemoteSettingFragment(
                context, this, sessionWindow, localeService, navigator, rdaPreferencesInteractor, connectViewerStage.isSmallScreen
            )
            navigator.showNonBlockingDialog(
                null,
                fragment,
                closeHandler = { closeSettingFragment() }
            )
            remoteSettingFragment = fragment
        }
    }

    fun closeSettingFragment() {
        remoteSettingFragment = null
        controller.closeSettingDialog()
    }

    /**
     * The change reaches every open session, not only the current one. A hotkey change also
     * recomputes the action button, because isNotAvailableActionButton depends on the hotkey set.
     */
    fun updateAllSessionPreferences(currentPrefs: PrefsUserRdaEntity, settingsType: SettingsType) {
        sessionWindowList.forEach {
            it.updateSessionPreferences(currentPrefs, settingsType)
        }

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

    fun isHostControlChangeAllowed(): Boolean? = currentSessionWindow?.isHostControlChangeAllowed()
    fun isDesktopControlChangeAllowed(): Boolean? = currentSessionWindow?.isDesktopControlChangeAllowed()

    fun sendPowerControl(powerControl: PowerControl) {
        currentSessionWindow?.sendPowerControl(powerControl)
    }

    fun isReceiveAudio(): Boolean = getCurrentSessionPreference()?.getCaptureHostAudio() ?: false

    fun isEnableHostControl(): Boolean = getCurrentSessionPreference()?.getEnableHostControl() ?: false

    fun isVideoRecording() = currentSessionWindow?.isVideoRecording()

    fun getScreens(): ScreenList? {
        return currentSessionWindow?.getScreens()
    }

    fun getCurrentScaleType(): ScaleType? {
        return getCurrentSessionPreference()?.getScaleScreen()
    }

    fun openFileManager() {
        currentSessionWindow?.let {
            // With no stage yet, a new FileManagerStage is built, started and stored on the
            // session. Fullscreen is passed through only on macOS.
            when (val fileManagerStage = it.getFileManagerStage()) {
                null -> {
                    logService.debug(TAG, "The file manager is open")
                    FileManagerStage(
                        dialogId = it.getDialogId(),
                        parentFragment = this,
                        rdaPreferencesInteractor = rdaPreferencesInteractor,
                        context = context,
                        infoAboutClient = it.getInfoAboutClient(),
                        infoAboutHost = it.getInfoAboutHost(),
                        rootNav = navigator.getRootNav(),
                        isFullScreen = if (context.getOs() == IApplicationContext.OS.MAC) {
                            connectViewerStage.isFullScreen()
                        } else {
                            false
                        },
                        imageLoader = imageLoader,
                        logService = logService,
                        localeService = localeService,
                        fileManagerService = { sessionListener ->
                            rdaService.createFileManager(it.getDialogId(), sessionListener)
                        }
                    ).apply {
                        start()

                        it.setFileManagerStage(this)
                    }

                    controller.openFileManager()
                }
                else -> {
                    // A showing stage is restored if iconified, or brought to front otherwise. A
                    // hidden one is shown again after resetting iconified, fullscreen and
                    // maximized, and then its saved position, size and maximized or fullscreen
                    // state are restored.
                    if (fileManagerStage.isShowing) {
                        if (fileManagerStage.isIconified) {
                            fileManagerStage.isIconified = false
                        } else fileManagerStage.toFront()
                    } else {
                        controller.openFileManager()
                        it.getFileManagerStage()?.apply {
                            isIconified = false
                            setFullScreen(false)
                            setMaximized(false)
                            showStage()
                            rootFragment.setWindowMinSize()
                            (rootFragment as FileManagerFragment).setPositionAndSize()
                            (rootFragment as FileManagerFragment).restoreMaximizedAndFullscreen()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the stage, clears it from the session and destroys the session's file manager. The
     * toolbar icon is updated only if the id belongs to the current session; this step runs even
     * when no window matches.
     */
    private fun closeFileManager(dialogId: String) {
        sessionWindowList.find { it.getDialogId() == dialogId }?.let {
            it.getFileManagerStage()?.stop()
            it.setFileManagerStage(null)
            it.destroyFileManager()
            logService.debug(TAG, "The file manager $dialogId is close")
        }

        changeStateIconFileManager(dialogId)
    }

    fun changeStateIconFileManager(dialogId: String) {
        if (currentSessionWindow?.getDialogId() == dialogId) {
            controller.closeFileManager()
        }
    }

    /**
     * The old file manager is destroyed before a new one is created for the same id. The result
     * may be null.
     */
    fun reconnectFileManager(dialogId: String, listener: RdaSessionConnectionStateListener): RDFileManager? {
        rdaService.destroyFileManager(dialogId)
        return rdaService.createFileManager(dialogId, listener)
    }

    fun closeFileManager() {
        currentSessionWindow?.getDialogId()?.also { closeFileManager(it) }
    }

    fun isOpenFileManager() = currentSessionWindow?.getFileManagerStage()?.stageIsShowing() ?: false

    fun moveWindow(x: Double, y: Double, tabDragged: Boolean, xOffsetInTab: Double, yOffsetInTab: Double) {
        // Un-maximizing first lets the new x and y take effect. A dragged tab is also checked for
        // whether it has entered another viewer.
        if (connectViewerStage.isMaximized()) connectViewerStage.isMaximized = false

        connectViewerStage.x = x
        connectViewerStage.y = y
        if (tabDragged) currentSessionWindow?.also { connectViewerStage.checkOnDragEntered(it, x, y, xOffsetInTab, yOffsetInTab) }
    }

    fun isDefaultCursor() = controller.isDefaultCursor()

    fun isFullScreen() = connectViewerStage.isFullScreen()

    override fun getNameFragment(): String {
        return ConnectViewerFragment::class.java.name
    }

    /**
     * Stops and destroys every session's open file manager and drops the screen listener. Sessions
     * themselves are not ended here.
     */
    override fun onDestroy() {
        super.onDestroy()
        screenDevices.removeListener(screensListener)
        sessionWindowList.forEach {
            if (it.getFileManagerStage() != null) {
                it.getFileManagerStage()?.stop()
                it.setFileManagerStage(null)
                it.destroyFileManager()
            }
        }
        currentSessionWindow = null
    }

    /**
     * The session leaves this window with its buffer and file manager intact, and the stage opens
     * it in a new viewer at the given offset.
     */
    fun createNewViewer(dialogId: String, coordOffset: Pair<Double, Double>, translateX: Double, xOffsetInTab: Double) {
        val sessionWindow = sessionWindowList.find { dialogId == it.getDialogId() } ?: return
        removeSessionWindowList(sessionWindow.getDialogId(), false)
        connectViewerStage.createNewViewer(sessionWindow, coordOffset, translateX, xOffsetInTab)
    }

    fun setTranslateXForTab(dialogId: String, translateX: Double, delta: Double?) {
        controller.setTranslateXForTab(dialogId, translateX, delta)
    }

    fun getTabPaneWidth(): Double = controller.getTabPaneWidth()

    fun afterMergingTab(dialogId: String) {
        controller.afterMergingTab(dialogId)
    }

    fun setExtraLeftReservedWidth(width: Double) {
        // The assignment runs on bgDispatcher rather than on the caller's thread.
        launch(bgDispatcher) {
            connectViewerStage.extraLeftReservedWidth = width
        }
    }

    /**
     * For the max, min and close hit codes, exactly that button shows hover. The caption code
     * clears all three and hands hover to the scroll pane, and any other code just clears all
     * three.
     */
    fun hitTestMessage(hitTest: Int) {
        if (hitTest == HitTest.HTMAXBUTTON.code) {
            controller.minButtonHover(false)
            controller.closeButtonHover(false)
            controller.maxButtonHover(true)
        }
        else if (hitTest == HitTest.HTMINBUTTON.code) {
            controller.maxButtonHover(false)
            controller.closeButtonHover(false)
            controller.minButtonHover(true)
        }
        else if (hitTest == HitTest.HTCLOSE.code) {
            controller.maxButtonHover(false)
            controller.minButtonHover(false)
            controller.closeButtonHover(true)
        }
        else if (hitTest == HitTest.HTCAPTION.code){
            controller.maxButtonHover(false)
            controller.minButtonHover(false)
            controller.closeButtonHover(false)
            controller.scrollPaneHover()
        }
        else {
            controller.maxButtonHover(false)
            controller.minButtonHover(false)
            controller.closeButtonHover(false)
        }
    }

    fun getIsShowTabPane(): Boolean = controller.getIsShowTabPane()

    /**
     * Both ids must be present. indexOfFirst gives -1 for a missing id, and the list access then
     * throws. Only the list order changes here, not the tabs.
     */
    fun swapSession(dialogId1: String, dialogId2: String) {
        val sessionIndex1 = sessionWindowList.indexOfFirst { it.getDialogId() == dialogId1 }
        val sessionIndex2 = sessionWindowList.indexOfFirst { it.getDialogId() == dialogId2 }
        val tempSession = sessionWindowList[sessionIndex1]
        sessionWindowList[sessionIndex1] = sessionWindowList[sessionIndex2]
        sessionWindowList[sessionIndex2] = tempSession
    }

    companion object {
        private const val TAG = "ConnectViewerFragment"
        /**
         * This id is accepted by setImage, setHostControlEnable, setCursorImage and
         * setCursorPosition regardless of which session is current.
         */
        private const val DEFAULT_DIALOG_ID = "00000000-0000-0000-0000-000000000000"
    }
}
