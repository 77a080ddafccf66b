/*
 * Runs a tabbed remote-desktop viewer that holds several ClientSessionWindow sessions and sends UI
 * actions to whichever one is current. sessionWindowList and currentSessionWindow are the shared
 * state. Adding a session appends it and calls onChangeSession, which switches the current window,
 * reapplies its saved preferences and redraws; removing the current session makes a neighbour
 * current. Frames, cursor data and host-control flags are filtered by dialog id, so only the
 * current session reaches ConnectViewerController. Recipient-info updates arrive over a channel
 * that onBeforeShow registers and starts reading.
 */
package com.fenteno.rda.ui.aspia.fragments

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.centerWindowOnScreen
import com.fenteno.desktop.base.ui.utils.getCurrentScreenIndex
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.base.utils.platform.windows.checkFocus
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import com.fenteno.rda.data.enums.aspia.viewer.KeyEventMask
import com.fenteno.rda.data.enums.aspia.viewer.PowerControl
import com.fenteno.rda.data.enums.aspia.viewer.Quality
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.models.aspia.CursorImageData
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.data.models.aspia.ScreenList
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.data.services.aspia.RDFileManager
import com.fenteno.rda.interfaces.ControlButtonActions
import com.fenteno.rda.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.ui.aspia.controllers.ConnectViewerController
import com.fenteno.rda.ui.aspia.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.aspia.models.session.ClientSessionWindow
import com.fenteno.rda.ui.aspia.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.ui.aspia.setting.fragment.RemoteSettingFragment
import com.fenteno.rda.ui.aspia.stages.ConnectViewerStage
import com.fenteno.rda.utils.platform.windows.customdecoration.HitTest

import java.io.File
import java.util.UUID

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.image.WritableImage
import javafx.stage.Screen
import javafx.stage.Stage

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment behind ConnectViewerStage. It forwards viewer actions either to the current session
 * window or to the controller built here, which receives this fragment, the button actions and the
 * OS from the StageContext.
 */
class ConnectViewerFragment(
    private val context: StageContext,
    private val connectViewerStage: ConnectViewerStage,
    locale: ILocale,
    private val rdaService: RdaService,
    private val navigator: AspiaViewerFragmentNavigator,
    val rdaPreferencesInteractor: IRdaPreferencesInteractor,
    controlButtonActions: ControlButtonActions
) : BaseFragment<ConnectViewerController, IFragment>() {

    /**
     * Only the constructor sets it here. It is handed to each RemoteSettingFragment this class
     * opens.
     */
    var locale: ILocale = locale
        private set
    /**
     * The list order is the order used when removeSessionWindowList picks a neighbour and when
     * swapSession exchanges entries.
     */
    internal val sessionWindowList: ObservableList<ClientSessionWindow> =
        FXCollections.observableArrayList()
    /**
     * Null before the first onChangeSession and after onDestroy. While it is null, most setters
     * and getters below do nothing or return null or false.
     */
    private var currentSessionWindow: ClientSessionWindow? = null
    private val controller: ConnectViewerController =
        ConnectViewerController(this, controlButtonActions, context.os)
    /**
     * Built with the default Channel() capacity, so each sender suspends until
     * receivedChangeRecipientInfo takes its (dialogId, info) pair.
     */
    private val updateInfoChannel = Channel<Pair<String, InfoAboutUser>>()
    /**
     * Set by setImage: true after the constant placeholder id is shown, false after a real frame
     * from the current session.
     */
    private var isEmptyFrame: Boolean = false
    /**
     * Non-null only while the settings dialog opened by showSettingFragment is up. It lets locale
     * changes reach that dialog.
     */
    private var remoteSettingFragment: RemoteSettingFragment? = null
    val nameFragment: String
        get() = this::class.java.name

    override fun getController(): ConnectViewerController {
        return controller
    }

    /**
     * The channel is handed to rdaService before the reading loop starts, so updates sent as soon
     * as the window shows have a receiver.
     */
    override fun onBeforeShow() {
        connectViewerStage.setStartSize()
        navigator.stageToFront()
        rdaService.initChangeRecipientInfoChannel(updateInfoChannel)
        receivedChangeRecipientInfo()
        super.onBeforeShow()
    }

    fun isMaximized(): Boolean {
        return connectViewerStage.isMaximizedWindow()
    }

    /**
     * Loops until the channel is closed. Each message is received on bgDispatcher, but the session
     * and tab are updated on the fragment's own context. The tab title is changed even when no
     * session matches the id.
     */
    private fun receivedChangeRecipientInfo() {
        launch(bgDispatcher) {
            for (message in updateInfoChannel) {
                withContext(this@ConnectViewerFragment.coroutineContext) {
                    val sessionWindow = sessionWindowList.find { item -> item.dialogId == message.first }
                    sessionWindow?.let { session ->
                        session.infoAboutHost.assign(message.second)
                        session.fileManagerStage?.changeHostTitlePane(message.second)
                    }
                    controller.changeTitleTab(message.first, message.second)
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

    fun getIsAltDown(): Boolean {
        return controller.getIsAltDown()
    }

    fun getCurrentSessionPreference(): PrefsUserRdaEntity? {
        return currentSessionWindow?.currentSessionPreference
    }

    fun getPreference(contactId: String): PrefsUserRdaEntity {
        return rdaPreferencesInteractor.getContactPreferences(contactId)
    }

    fun hostIsService(): Boolean {
        return currentSessionWindow?.hostIsService() ?: false
    }

    fun getOsHost(): AppType? {
        return currentSessionWindow?.infoAboutHost?.os
    }

    /**
     * Builds a session from a fresh connection offer. newSession = true makes onChangeSession
     * switch to COMPRESSED scaling if the stage is full screen.
     */
    fun addSessionWindowList(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        val sessionWindow =
            ClientSessionWindow(
                dialogId, rdaService, this,
                connectionOffer, infoAboutClient, infoAboutHost
            )
        sessionWindowList.add(sessionWindow)
        onChangeSession(dialogId, true)
        controller.addTab(dialogId, infoAboutHost)
        LogUtils.debug(TAG, "$dialogId remote connection session has been added")
    }

    /**
     * Takes in an existing session, for example one dragged over from another viewer, and keeps
     * its tab position through translateX. setFragment runs on bgDispatcher and may finish after
     * the list and tab updates below.
     */
    fun addSessionWindowList(sessionWindow: ClientSessionWindow, translateX: Double) {
        launch(bgDispatcher) {
            sessionWindow.setFragment(this@ConnectViewerFragment)
        }
        val dialogId = sessionWindow.dialogId
        sessionWindowList.add(sessionWindow)
        newVideoFrame()
        onChangeSession(dialogId, true)
        controller.addTab(dialogId, sessionWindow.infoAboutHost, translateX)
        LogUtils.debug(TAG, "$dialogId remote connection session has been added")
    }

    /**
     * Returns early if the id is unknown or already current. Otherwise one coroutine runs these
     * steps in order: stop audio for the old session without saving, disable its tab, switch,
     * enable the new tab, apply scale and controls, and redraw. For example, a new tab opened
     * while full screen gets COMPRESSED; a tab reselected later gets its saved scaleScreen.
     */
    fun onChangeSession(dialogId: String, newSession: Boolean = false) {
        val sessionWindow = sessionWindowList.find { item -> item.dialogId == dialogId }
        sessionWindow?.let {
            if (currentSessionWindow?.dialogId == it.dialogId) {
                return
            }
            LogUtils.debug(
                TAG, "Session Change - old session = ${
                    currentSessionWindow?.dialogId
                } new session = $dialogId"
            )
            launch {
                // Runs before updateCurrentSessionWindow, so it applies to the outgoing session.
                this@ConnectViewerFragment.setReceiveAudio(false, false)
                disableCurrentTab()
                updateCurrentSessionWindow(it)
                enableCurrentTab()
                getCurrentSessionPreference()?.let { preferences ->
                    if (newSession && connectViewerStage.isFullScreen()) {
                        setScaleType(ScaleType.COMPRESSED)
                    } else {
                        setScaleType(preferences.scaleScreen)
                    }
                    initControls(dialogId, preferences)
                }
                currentSessionWindow?.updateImage()
            }
        }
    }

    /**
     * Runs on the fragment's own context, not bgDispatcher, so the progress bar is hidden on that
     * context.
     */
    fun newVideoFrame() {
        launch(coroutineContext) {
            controller.hideProgressBar()
        }
    }

    /**
     * True only for a Linux host whose hot key set exists and is empty. A null set (no current
     * preference) gives false.
     */
    fun isNotAvailableActionButton(): Boolean {
        val os = currentSessionWindow?.infoAboutHost?.os
        if (os == AppType.LINUX) {
            if (getHotKeysSet()?.size == 0) {
                return true
            }
        }
        return false
    }

    fun isNotAvailableSoundButton(): Boolean {
        val os = currentSessionWindow?.infoAboutHost?.os
        return os == AppType.LINUX
    }

    /**
     * An empty id returns false without searching the list.
     */
    fun isExistSession(dialogId: String): Boolean {
        if (dialogId.isEmpty()) return false
        return sessionWindowList.any { item -> item.dialogId == dialogId }
    }

    /**
     * Every setter here targets currentSessionWindow, so this must run after
     * updateCurrentSessionWindow. Preferences are pushed to the session before
     * controller.initControls. The session's host-control state is applied last.
     */
    private fun initControls(dialogID: String, prefsUserRdaEntity: PrefsUserRdaEntity) {
        this.setQuality(prefsUserRdaEntity.quality)
        this.setClearClipboard(prefsUserRdaEntity.flushHostBuffer)
        this.setEnableClipboard(prefsUserRdaEntity.useSharedClipboard)
        this.setEnableCursorShape(prefsUserRdaEntity.showHostMouse)
        this.setControlHost(prefsUserRdaEntity.enableHostControl)
        this.setDesktopConfig()
        controller.initControls(dialogID, prefsUserRdaEntity)

        currentSessionWindow?.isHostControlEnable()?.let {
            controller.setHostControlEnable(it.first, it.second)
        }
    }

    /**
     * Turning the shape off also resets the local cursor to the default.
     */
    fun setEnableCursorShape(enable: Boolean) {
        currentSessionWindow?.setEnableCursorShape(enable)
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
     * Releases keys held for the old session before switching. It then clears the shown image by
     * calling setImage with the constant id, which also sets isEmptyFrame.
     */
    private fun updateCurrentSessionWindow(sessionWindow: ClientSessionWindow) {
        controller.releaseKeyboard()
        currentSessionWindow = sessionWindow
        setImage(
            dialogId =
            UUID.fromString("00000000-0000-0000-0000-000000000000")
                .toString(), writableImage = null
        )
    }

    fun closeCurrentTab() {
        currentSessionWindow?.let {
            closeTab(it.dialogId)
        }
    }

    /**
     * Ending the session is launched asynchronously, while the tab and list entry are removed at
     * once.
     */
    fun closeTab(dialogId: String) {
        launch {
            rdaService.endRdaSession(dialogId)
        }
        removeSessionWindowList(dialogId)
    }

    /**
     * resetBuffer = false keeps the file manager and buffer alive; createNewViewer uses this when
     * moving a session to another viewer. If the current session is removed, the previous entry
     * becomes current, or the new first entry when index 0 was removed. For [A, B, C]: removing
     * current B selects A; removing current A selects B. Returns true when the list ends up empty,
     * even if the id was not found.
     */
    fun removeSessionWindowList(dialogId: String, resetBuffer: Boolean = true): Boolean {
        val sessionWindow = sessionWindowList.find { item -> item.dialogId == dialogId }
        sessionWindow?.let {
            val ind = sessionWindowList.indexOf(it)
            controller.removeTab(dialogId)
            if (resetBuffer) {
                closeFileManager(dialogId)
                it.resetBufferToNull()
            }
            sessionWindowList.remove(it)
            LogUtils.debug(TAG, "$dialogId remote connection session has been removed")
            val sessionRemoved = currentSessionWindow?.dialogId == dialogId
            if (sessionRemoved && sessionWindowList.size != 0) {
                if (ind == 0) {
                    onChangeSession(sessionWindowList[0].dialogId)
                } else onChangeSession(sessionWindowList[ind - 1].dialogId)
            }
        }
        return sessionWindowList.size == 0
    }

    fun getSessionWindowListSize(): Int {
        return sessionWindowList.size
    }

    /**
     * Waits for each endRdaSession job in turn before ending the next one. The count is read
     * before clear so the log reports how many were removed.
     */
    suspend fun removeAllSessions() {
        val countTasks = sessionWindowList.size
        sessionWindowList.forEach {
            it.resetBufferToNull()
            rdaService.endRdaSession(it.dialogId).join()
        }
        sessionWindowList.clear()
        if (countTasks > 0)
            LogUtils.debug(TAG, "$countTasks sessions of remote connections have been removed")
    }

    /**
     * withSave is passed through to the session. onChangeSession passes false so that switching
     * tabs does not change the stored audio choice.
     */
    fun setReceiveAudio(enable: Boolean, withSave: Boolean) {
        currentSessionWindow?.setReceiveAudio(enable, withSave)
    }

    fun setControlHost(enable: Boolean) {
        currentSessionWindow?.saveControlHost(enable)
    }

    /**
     * Runs on bgDispatcher. The flag is always saved, but recording is only started or stopped
     * when the preference has a saveRecordPath.
     */
    fun setVideoRecording(enable: Boolean) {
        launch(bgDispatcher) {
            currentSessionWindow?.saveVideoRecording(enable)

            getCurrentSessionPreference()?.saveRecordPath?.let {
                currentSessionWindow?.setVideoRecording(enable, it)
            }
        }
    }

    fun getHotKeysSet(): LinkedHashSet<String>? {
        return getCurrentSessionPreference()?.hotKeySet
    }

    /**
     * Only logs each file's name and byte length.
     */
    fun sendFile(filesList: List<File>) {
        filesList.forEach {
            LogUtils.debug(
                TAG,
                "sending... name files = ${it.name}\n size = ${it.length()} byte"
            )
        }
    }

    /**
     * While the viewer is focused, every event is forwarded. Otherwise only events without the
     * PRESSED bit go through, so a key held when focus was lost can still be released on the host.
     */
    fun executeKeyEvent(usbKeyCode: Int, flags: Int) {
        if (isAspiaViewerFocused()) {
            currentSessionWindow?.executeKeyEvent(usbKeyCode, flags)
        } else {
            if ((flags and KeyEventMask.PRESSED.value) == 0) {
                currentSessionWindow?.executeKeyEvent(usbKeyCode, flags)
            }
        }
    }

    /**
     * On Windows the platform checkFocus helper decides. Elsewhere the JavaFX isFocused property
     * is used.
     */
    private fun isAspiaViewerFocused(): Boolean {
        return if (context.os == OSContext.OS.WINDOWS)
            checkFocus(this@ConnectViewerFragment.connectViewerStage as Stage)
        else this@ConnectViewerFragment.connectViewerStage.isFocused
    }

    fun sendHotkeyEvent(keys: Array<Int>) {
        currentSessionWindow?.sendHotkeyEvent(keys)
    }

    /**
     * toInt truncates toward zero, so 10.9 is sent as 10.
     */
    fun moveMouse(x: Double, y: Double, mask: Int) {
        currentSessionWindow?.moveMouse(x.toInt(), y.toInt(), mask)
    }

    fun resize() {
        controller.resize(false)
    }

    fun setSendAllHotKey(value: Boolean) {
        controller.setSendAllHotKey(value)
    }

    /**
     * Saved to the session preference first, then applied to the view, then the view is resized to
     * match.
     */
    fun setScaleType(scaleType: ScaleType) {
        currentSessionWindow?.saveScaleType(scaleType)
        controller.setScaleType(scaleType)
        resize()
    }

    fun getIsEmptyFrame(): Boolean {
        return isEmptyFrame
    }

    fun setFollowMousePointer(followMousePointer: Boolean) {
        controller.setFollowMousePointer(followMousePointer)
    }

    /**
     * Runs on the fragment context. The flags are applied only for the current session or the
     * constant placeholder id.
     */
    fun setHostControlEnable(
        dialogId: String,
        enabledSourceHost: Boolean,
        enabledSourceDesktop: Boolean
    ) {
        launch(coroutineContext) {
            if (currentSessionWindow?.dialogId == dialogId || dialogId == UUID.fromString("00000000-0000-0000-0000-000000000000")
                    .toString()
            ) {
                controller.setHostControlEnable(enabledSourceHost, enabledSourceDesktop)
            }
        }
    }

    fun mouseEnteredToViewer() {
        currentSessionWindow?.setCursorFromCache()
    }

    /**
     * A non-null frame from the current session is shown and clears isEmptyFrame. The placeholder
     * id shows the given image, possibly null, and sets isEmptyFrame. Anything else, such as
     * frames from background tabs, is dropped.
     */
    fun setImage(dialogId: String, writableImage: WritableImage?) {
        if (currentSessionWindow?.dialogId == dialogId && writableImage != null) {
            isEmptyFrame = false
            controller.setImage(writableImage)
        } else if (dialogId == UUID.fromString("00000000-0000-0000-0000-000000000000").toString()) {
            isEmptyFrame = true
            controller.setImage(writableImage)
        }
    }

    /**
     * Same id filter as setImage. The image is posted to the fragment context.
     */
    fun setCursorImage(dialogId: String, cursorImageData: CursorImageData, showHostMouse: Boolean) {
        if (currentSessionWindow?.dialogId == dialogId || dialogId == UUID.fromString(
                "00000000-0000-0000-0000-000000000000"
            ).toString()
        ) {
            launch(coroutineContext) {
                controller.setCursorImage(cursorImageData, showHostMouse)
            }
        }
    }

    /**
     * Same filter. The position is applied on the calling thread without launching.
     */
    fun setCursorPosition(dialogId: String, x: Double, y: Double) {
        if (currentSessionWindow?.dialogId == dialogId || dialogId == UUID.fromString(
                "00000000-0000-0000-0000-000000000000"
            ).toString()
        ) {
            controller.setCursorPosition(x, y)
        }
    }

    fun draw() {
        controller.draw()
    }

    fun chooseScreen(number: Int) {
        currentSessionWindow?.chooseScreen(number)
    }

    /**
     * Passes the change on to the open settings dialog as well, if there is one.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        remoteSettingFragment?.onLocaleChange()
    }

    /**
     * Opens only when a session is current. The dialog's close callback clears
     * remoteSettingFragment through closeSettingFragment.
     */
    fun showSettingFragment() {
        LogUtils.debug(TAG, "The settings dialog is open")
        currentSessionWindow?.let { sessionWindow ->
            val fragment =
                RemoteSettingFragment(
                    context as OSContext, this, sessionWindow,
                    locale, navigator, rdaPreferencesInteractor, connectViewerStage.getIsSmallScreen()
                )
            navigator.showNonBlockingDialog(
                parentFragment = null,
                fragment,
                arrayOf()
            ) {
                closeSettingFragment()
            }
            remoteSettingFragment = fragment
        }
    }

    fun closeSettingFragment() {
        remoteSettingFragment = null
        controller.closeSettingDialog()
    }

    /**
     * Updates every open session, not only the current one. A hot-key change re-checks whether the
     * action menu button must be disabled.
     */
    fun updateAllSessionPreferences(currentPrefs: PrefsUserRdaEntity, settingsType: SettingsType) {
        sessionWindowList.forEach {
            it.updateSessionPreferences(currentPrefs, settingsType)
        }
        if (settingsType == SettingsType.HOTKEYS_SETTINGS)
            controller.setMenuActionButtonDisabled(isNotAvailableActionButton())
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
     * Creates at most one FileManagerStage per session, on first use. Later calls restore, show
     * and raise the existing one. The stage's own full-screen flag is passed only on macOS. When
     * the viewer is not full screen, the new window is placed on the viewer's current screen using
     * centerWindowOnScreen.
     */
    fun openFileManager() {
        currentSessionWindow?.let { sessionWindow ->
            if (sessionWindow.fileManagerStage == null) {
                LogUtils.debug(TAG, "The file manager is open")
                val fileManagerStage =
                    FileManagerStage(
                        sessionWindow.dialogId,
                        this@ConnectViewerFragment,
                        context,
                        sessionWindow.infoAboutClient,
                        sessionWindow.infoAboutHost,
                        navigator.rootNav,
                        if (context.os == OSContext.OS.MAC) connectViewerStage.isFullScreen() else false,
                        connectRd = { listener ->
                            rdaService.createFileManager(sessionWindow.dialogId, listener)
                        }
                    )

                fileManagerStage.start()
                if (!connectViewerStage.isFullScreen()) {
                    getCurrentScreenIndex(this@ConnectViewerFragment.connectViewerStage as Stage)
                        .let { screenIndex ->
                            val currentScreen = Screen.getScreens()[screenIndex]
                            fileManagerStage.setCurrentScreen(currentScreen)
                            centerWindowOnScreen(
                                currentScreen,
                                855.0,
                                822.0
                            ).let { coordinates ->
                                val (locationX, locationY) = coordinates
                                fileManagerStage.x = locationX
                                fileManagerStage.y = locationY
                            }
                        }
                }
                sessionWindow.fileManagerStage = fileManagerStage
                controller.openFileManager()
            } else {
                sessionWindow.fileManagerStage?.restorePosition()
                controller.openFileManager()
                sessionWindow.fileManagerStage?.showStage()
                sessionWindow.fileManagerStage?.toFront()
            }
        }
    }

    /**
     * changeStateIconFileManager runs even when no session has this id. It only changes the icon
     * if the id is current.
     */
    private fun closeFileManager(dialogId: String) {
        sessionWindowList.find { it.dialogId == dialogId }?.let {
            it.fileManagerStage?.stop()
            it.fileManagerStage = null
            it.destroyFileManager()
            LogUtils.debug(TAG, "The file manager $dialogId is close")
        }

        changeStateIconFileManager(dialogId)
    }

    fun changeStateIconFileManager(dialogId: String) {
        if (currentSessionWindow?.dialogId == dialogId) {
            controller.closeFileManager()
        }
    }

    /**
     * Destroys the old file manager first, so the dialog ends up with only the newly created one.
     */
    fun reconnectFileManager(dialogId: String, listener: RdaSessionConnectionStateListener): RDFileManager? {
        rdaService.destroyFileManager(dialogId)
        return rdaService.createFileManager(dialogId, listener)
    }

    /**
     * Does nothing when no session is current.
     */
    fun closeFileManager() {
        currentSessionWindow?.dialogId?.let {
            closeFileManager(it)
        }
    }

    fun isOpenFileManager(): Boolean {
        return currentSessionWindow?.fileManagerStage?.stageIsShowing() ?: false
    }

    /**
     * Unmaximizes first so the new x and y take effect. With tabDragged and no current session, it
     * returns after moving and skips the drag check.
     */
    fun moveWindow(
        x: Double,
        y: Double,
        tabDragged: Boolean,
        xOffsetInTab: Double,
        yOffsetInTab: Double
    ) {
        if (connectViewerStage.isMaximized) {
            connectViewerStage.isMaximized = false
        }
        connectViewerStage.x = x
        connectViewerStage.y = y
        if (tabDragged)
            connectViewerStage.checkOnDragEntered(
                currentSessionWindow ?: return,
                x, y, xOffsetInTab = xOffsetInTab, yOffsetInTab = yOffsetInTab
            )
    }

    fun isDefaultCursor(): Boolean {
        return controller.isDefaultCursor()
    }

    fun isFullScreen(): Boolean {
        return this@ConnectViewerFragment.connectViewerStage.isFullScreen()
    }

    /**
     * Calls super first, then stops and destroys any open file managers before dropping the
     * current session.
     */
    override fun onDestroy() {
        super.onDestroy()
        sessionWindowList.forEach {
            if (it.fileManagerStage != null) {
                it.fileManagerStage?.stop()
                it.fileManagerStage = null
                it.destroyFileManager()
            }
        }
        currentSessionWindow = null
    }

    /**
     * Detaches the session without resetting its buffer or file manager, then hands it to the
     * stage to open in a new viewer.
     */
    fun createNewViewer(
        dialogId: String,
        coordOffset: Pair<Double, Double>,
        translateX: Double,
        xOffsetInTab: Double
    ) {
        sessionWindowList.find { it.dialogId == dialogId }?.let {
            removeSessionWindowList(it.dialogId, false)
            connectViewerStage.createNewViewer(it, coordOffset, translateX, xOffsetInTab)
        }
    }

    fun setTranslateXForTab(dialogId: String, translateX: Double, delta: Double?) {
        controller.setTranslateXForTab(dialogId, translateX, delta)
    }

    fun getTabPaneWidth(): Double {
        return controller.tabPaneWidth
    }

    fun afterMergingTab(dialogId: String) {
        controller.afterMergingTab(dialogId)
    }

    /**
     * The stage call runs on bgDispatcher.
     */
    fun setExtraLeftReservedWidth(width: Double) {
        launch(bgDispatcher) {
            connectViewerStage.setExtraLeftReservedWidth(width)
        }
    }

    /**
     * For the max, min and close hit-test codes, only the matching button gets hover. The caption
     * code clears all three and calls scrollPaneHover. Any other code clears all three.
     */
    fun hitTestMessage(hitTest: Int) {
        when (hitTest) {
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

    fun getIsShowTabPane(): Boolean {
        return controller.getIsShowTabPane()
    }

    companion object {
        private const val TAG = "ConnectViewerFragment"
    }

    /**
     * Swaps only the two list entries. That changes which neighbour removeSessionWindowList picks
     * later.
     */
    fun swapSession(dialogId1: String, dialogId2: String) {
        val indexSession1 = sessionWindowList.indexOfFirst { it.dialogId == dialogId1 }
        val indexSession2 = sessionWindowList.indexOfFirst { it.dialogId == dialogId2 }
        val session1 = sessionWindowList[indexSession1]
        sessionWindowList[indexSession1] = sessionWindowList[indexSession2]
        sessionWindowList[indexSession2] = session1
    }
}
