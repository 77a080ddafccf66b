package com.fenteno.rda.ui.viewer.controllers

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.models.CursorImageData
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.interfaces.ControlButtonActions
import com.fenteno.rda.ui.viewer.controls.buttons.ViewerIconButton
import com.fenteno.rda.ui.viewer.controls.buttons.ViewerIconButtonWithText
import com.fenteno.rda.ui.viewer.controls.contextmenu.HotKeyContextMenu
import com.fenteno.rda.ui.viewer.controls.contextmenu.ViewerContextMenu
import com.fenteno.rda.ui.viewer.controls.tabs.ViewerSessionTab
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.viewer.views.ControlButtonPaneLinux
import com.fenteno.rda.ui.viewer.views.ControlButtonPaneMac
import com.fenteno.rda.ui.viewer.views.ControlButtonPaneWin
import com.fenteno.rda.ui.viewer.views.IControlButtonPane
import com.fenteno.rda.ui.viewer.views.RemoteViewport
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ProgressBar
import javafx.scene.control.ScrollPane
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import kotlin.math.abs

/**
 * The viewer window: the session tab strip with the menu buttons and the window buttons on top,
 * the remote screen below. The drag handlers read and write the drag state kept here.
 */
class ConnectViewerController(
    fragment: ConnectViewerFragment,
    controlButtonActions: ControlButtonActions,
    private val os: IApplicationContext.OS,
    private val imageLoader: IImageLoader,
    private val localeService: ILocale
) : BaseController<ConnectViewerFragment>(fragment) {

    companion object {
        private const val TAB_WIDTH = 200.0
        private const val TAB_HEIGHT = 32.0
    }

    // Drag state of the tab strip
    var xOffset = 0.0
    var yOffset = 0.0
    var xOffsetInTab = 0.0
    var yOffsetInTab = 0.0
    var originalTranslateX = 0.0
    var isDraggingToNewWindow = false

    var followMousePointer = false
        private set

    private val tabs = linkedMapOf<String, ViewerSessionTab>()
    private val tabsPane = AnchorPane().apply { minHeight = TAB_HEIGHT; prefHeight = TAB_HEIGHT }
    val scrollSessionsPane = ScrollPane(tabsPane).apply {
        hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        vbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        prefHeight = TAB_HEIGHT
        HBox.setHgrow(this, Priority.ALWAYS)
        addEventFilter(ScrollEvent.SCROLL, SessionsScrollHandler(this))
    }

    val remoteViewport = RemoteViewport(os)

    private val settingsButton = ViewerIconButton("viewer-settings")
    private val fileManagerButton = ViewerIconButton("viewer-file-manager")
    private val hotKeyButton = ViewerIconButton("viewer-hotkeys")
    private val screensButton = ViewerIconButton("viewer-screens")
    private val soundButton = ViewerIconButton("viewer-sound")
    private val managementButton = ViewerIconButton("viewer-management")
    private val fullScreenButton = ViewerIconButton("viewer-fullscreen")
    private val recordButton = ViewerIconButtonWithText("viewer-record")
    private val menuPane = HBox(
        settingsButton, fileManagerButton, hotKeyButton, screensButton, soundButton, managementButton,
        recordButton, fullScreenButton
    ).apply { alignment = Pos.CENTER_RIGHT; spacing = 4.0 }

    private val controlButtonPane: IControlButtonPane = when (os) {
        IApplicationContext.OS.WINDOWS -> ControlButtonPaneWin()
        IApplicationContext.OS.MAC -> ControlButtonPaneMac(controlButtonActions)
        else -> ControlButtonPaneLinux(controlButtonActions)
    }

    private val hotKeyContextMenu = HotKeyContextMenu(localeService, os)
    private val viewerContextMenu = ViewerContextMenu(localeService)

    private val progressBar = ProgressBar().apply { maxWidth = Double.MAX_VALUE }
    private val topPane = HBox().apply { prefHeight = TAB_HEIGHT; alignment = Pos.CENTER_LEFT }
    private val screenPane = StackPane(remoteViewport, progressBar)
    private val mainPane = BorderPane(screenPane, topPane, null, null, null)

    private var isShowTabPane = true
    private var isFullScreen = false

    init {
        topPane.children.add(scrollSessionsPane)
        topPane.children.add(menuPane)
        if (os == IApplicationContext.OS.MAC) topPane.children.add(0, controlButtonPane as Node)
        else topPane.children.add(controlButtonPane as Node)
        root = StackPane(mainPane)
        bindListeners()
    }

    override fun bindListeners() {
        remoteViewport.keyboardEventProperty.addListener { _, _, event ->
            event?.let { fragment.executeKeyEvent(it.usbKeyCode, it.flags) }
        }
        remoteViewport.mouseEventProperty.addListener { _, _, event ->
            event?.let { fragment.moveMouse(it.x, it.y, it.mask) }
        }
        remoteViewport.onMousePressed = ViewportMousePressedHandler(remoteViewport, this)
        remoteViewport.onMouseReleased = ViewportMouseReleasedHandler(remoteViewport, this)
        remoteViewport.onMouseMoved = ViewportMouseMovedHandler(remoteViewport, this)
        remoteViewport.onMouseDragged = ViewportMouseDraggedHandler(remoteViewport, this)
        remoteViewport.onScroll = ViewportScrollHandler(remoteViewport, this)
        remoteViewport.setOnMouseEntered { remoteViewport.mouseEntered(); fragment.mouseEnteredToViewer() }
        remoteViewport.setOnMouseExited { remoteViewport.mouseExited() }
        screenPane.widthProperty().addListener { _, _, _ -> resize(false) }
        screenPane.heightProperty().addListener { _, _, _ -> resize(false) }

        settingsButton.setOnMouseLeftClicked { fragment.showSettingFragment() }
        fileManagerButton.setOnMouseLeftClicked {
            if (fragment.isOpenFileManager()) fragment.closeFileManager() else fragment.openFileManager()
        }
        hotKeyButton.setOnMouseLeftClicked {
            val bounds = hotKeyButton.localToScreen(hotKeyButton.boundsInLocal)
            hotKeyContextMenu.showContextMenu(
                hotKeyButton, bounds.minX, bounds.maxY, fragment.getHotKeysSet(), fragment.hostIsService(),
                fragment.getOsHost()
            )
        }
        hotKeyContextMenu.onExecuteKeyCombination = { fragment.sendHotkeyEvent(it) }
        hotKeyContextMenu.printScreen = { remoteViewport.captureScreenshot() }
        hotKeyContextMenu.powerControl = { fragment.sendPowerControl(it) }
        screensButton.setOnMouseLeftClicked {
            val bounds = screensButton.localToScreen(screensButton.boundsInLocal)
            viewerContextMenu.showContextMenu(
                fragment.getScreens(), fragment.getCurrentScaleType(), screensButton, bounds.minX, bounds.maxY
            )
        }
        viewerContextMenu.onChooseScreen = { fragment.chooseScreen(it) }
        viewerContextMenu.onSetScaleType = { fragment.setScaleType(it) }
        soundButton.setOnMouseLeftClicked {
            soundButton.getCurrentIcon()
            fragment.setReceiveAudio(soundButton.isEnabled, true)
        }
        managementButton.setOnMouseLeftClicked {
            managementButton.getCurrentIcon()
            fragment.setControlHost(managementButton.isEnabled)
            remoteViewport.setIsRemoteManagement(managementButton.isEnabled)
        }
        recordButton.setOnMouseLeftClicked {
            recordButton.iconButtonClick()
            fragment.setVideoRecording(recordButton.isEnabled)
        }
        fullScreenButton.setOnMouseLeftClicked { fragment.connectViewerStage.isFullScreen = !isFullScreen }
        topPane.setOnMouseClicked { event ->
            if (event.clickCount == 2 && event.target == tabsPane) fragment.connectViewerStage.isMaximized =
                !fragment.connectViewerStage.isMaximized
        }
    }

    // **** TABS ****

    fun addTab(dialogId: String, infoAboutHost: InfoAboutUser, translateX: Double = 0.0) {
        val tab = ViewerSessionTab(
            dialogId,
            infoAboutHost,
            imageLoader,
            onChangeSession = { fragment.onChangeSession(it) },
            onClose = { fragment.closeTab(it) }
        ).apply {
            prefWidth = TAB_WIDTH
            prefHeight = TAB_HEIGHT
            onMousePressed = DragAndDropPressHandler(this, this@ConnectViewerController)
            onMouseDragged = DragAndDropMoveHandler(this, this@ConnectViewerController)
            setOnMouseReleased { releaseTab(this) }
        }
        tab.tempX = tabs.size * TAB_WIDTH
        tab.layoutX = tab.tempX
        tab.translateX = translateX
        tabs[dialogId] = tab
        tabsPane.children.add(tab)
        recordButton.addNewTimer(dialogId)
        updateTabPaneWidth()
    }

    fun removeTab(dialogId: String) {
        val tab = tabs.remove(dialogId) ?: return
        tabsPane.children.remove(tab)
        tab.onDestroy()
        recordButton.removeTimer(dialogId)
        layoutTabs()
    }

    fun updateTab(dialogId: String, infoAboutHost: InfoAboutUser) {
        tabs[dialogId]?.changeTabInfo(infoAboutHost)
    }

    fun changeTitleTab(dialogId: String, infoAboutHost: InfoAboutUser) = updateTab(dialogId, infoAboutHost)

    fun setTabEnabled(dialogId: String, isEnabled: Boolean) {
        val tab = tabs[dialogId] ?: return
        tab.setEnabled(isEnabled)
        if (isEnabled) recordButton.changeSession(dialogId)
    }

    /**
     * A tab overlaps another when its dragged left edge has passed the middle of the other's slot.
     */
    fun isOverlapping(otherTab: ViewerSessionTab, tab: ViewerSessionTab): Boolean =
        abs(tab.layoutX + tab.translateX - otherTab.layoutX) < TAB_WIDTH / 2

    fun swapTabs(otherTab: ViewerSessionTab, tab: ViewerSessionTab) {
        val otherSlot = otherTab.tempX
        otherTab.tempX = tab.tempX
        otherTab.layoutX = otherTab.tempX
        tab.translateX += tab.layoutX - otherSlot
        tab.tempX = otherSlot
        tab.layoutX = otherSlot
        fragment.swapSession(otherTab.dialogId, tab.dialogId)
    }

    /**
     * The tabs right of the detached one close the gap it leaves.
     */
    fun shiftTabsLeft(dialogId: String) {
        var x = 0.0
        tabs.values.filter { it.dialogId != dialogId }.sortedWith(TempXComparator()).forEach {
            it.tempX = x
            it.layoutX = x
            x += TAB_WIDTH
        }
    }

    /**
     * With a grab offset the tab follows a cursor at x over the strip; without one it is moved by x.
     */
    fun setTranslateXForTab(dialogId: String, translateX: Double, delta: Double?) {
        val tab = tabs[dialogId] ?: return
        tab.translateX = if (delta == null) translateX else translateX - delta - tab.layoutX
    }

    fun afterMergingTab(dialogId: String) {
        tabs[dialogId]?.let { releaseTab(it) }
        remoteViewport.afterMergingTab()
    }

    fun getTabPaneWidth(): Double = tabs.size * TAB_WIDTH

    fun getIsShowTabPane() = isShowTabPane

    private fun releaseTab(tab: ViewerSessionTab) {
        tab.translateX = 0.0
        tab.layoutX = tab.tempX
        isDraggingToNewWindow = false
    }

    private fun layoutTabs() {
        shiftTabsLeft("")
        updateTabPaneWidth()
    }

    private fun updateTabPaneWidth() {
        tabsPane.prefWidth = getTabPaneWidth()
        // The title bar is not draggable over the tabs.
        fragment.setExtraLeftReservedWidth(getTabPaneWidth())
    }

    // **** WINDOW ****

    fun setFullScreen(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        fullScreenButton.setIconButtonEnabled(isFullScreen)
        controlButtonPane.minimizeDisabled(isFullScreen)
        resize(false)
    }

    fun setMaximized(isMaximized: Boolean) {
        controlButtonPane.setMaximized(isMaximized)
    }

    fun maxButtonHover(isHover: Boolean) = controlButtonPane.maxButtonHover(isHover)

    fun minButtonHover(isHover: Boolean) = controlButtonPane.minButtonHover(isHover)

    fun closeButtonHover(isHover: Boolean) = controlButtonPane.closeButtonHover(isHover)

    fun scrollPaneHover() {
        scrollSessionsPane.requestFocus()
    }

    /**
     * In full screen the tab strip is hidden unless withTabPane asks for it; the screen takes the
     * rest of the window.
     */
    fun resize(withTabPane: Boolean) {
        isShowTabPane = !isFullScreen || withTabPane
        topPane.isVisible = isShowTabPane
        topPane.isManaged = isShowTabPane
        remoteViewport.resize(screenPane.width, screenPane.height)
        remoteViewport.draw()
    }

    // **** MENU ****

    fun initControls(dialogId: String, preference: PrefsUserRdaEntity) {
        followMousePointer = preference.followMousePointer
        soundButton.setIconButtonEnabled(preference.captureHostAudio)
        soundButton.isDisable = fragment.isNotAvailableSoundButton()
        managementButton.setIconButtonEnabled(preference.enableHostControl)
        hotKeyButton.isDisable = fragment.isNotAvailableActionButton()
        recordButton.setIconButtonEnabled(fragment.isVideoRecording() == true)
        remoteViewport.setScaleType(preference.scaleScreen)
        remoteViewport.setIsRemoteManagement(preference.enableHostControl)
    }

    fun setHostControlEnable(enabledSourceHost: Boolean, enabledSourceDesktop: Boolean) {
        managementButton.isDisable = !enabledSourceHost || !enabledSourceDesktop
        remoteViewport.setControlLock(!enabledSourceHost || !enabledSourceDesktop)
    }

    fun setMenuActionButtonDisabled(isDisabled: Boolean) {
        hotKeyButton.isDisable = isDisabled
    }

    fun setIsRemoteManagement() {
        managementButton.setIconButtonEnabled(fragment.isEnableHostControl())
        remoteViewport.setIsRemoteManagement(fragment.isEnableHostControl())
    }

    fun setIsReceiveAudioHost(isEnabled: Boolean) {
        soundButton.setIconButtonEnabled(isEnabled)
    }

    fun setSendAllHotKey(value: Boolean) = remoteViewport.setIsSendAllHotKey(value)

    fun setScaleType(scaleType: ScaleType) = remoteViewport.setScaleType(scaleType)

    fun setFollowMousePointer(followMousePointer: Boolean) {
        this.followMousePointer = followMousePointer
    }

    fun openFileManager() = fileManagerButton.setIconButtonEnabled(true)

    fun closeFileManager() = fileManagerButton.setIconButtonEnabled(false)

    fun closeSettingDialog() = settingsButton.setIconButtonEnabled(false)

    // **** SCREEN ****

    fun setImage(image: Image?) = remoteViewport.setImage(image)

    fun setCursorImage(cursorImageData: CursorImageData, showHostMouse: Boolean) =
        remoteViewport.setCursorImage(cursorImageData, showHostMouse)

    fun setCursorPosition(x: Double, y: Double) = remoteViewport.setCursorPosition(x, y)

    fun setDefaultCursor() = remoteViewport.setDefaultCursor()

    fun isDefaultCursor() = remoteViewport.isDefaultCursor()

    fun draw() = remoteViewport.draw()

    fun releaseKeyboard() = remoteViewport.releaseKeyboard()

    fun getIsAltDown() = remoteViewport.getIsAltDown()

    fun hideProgressBar() {
        progressBar.isVisible = false
    }

    override fun onLocaleChange() {
        hotKeyContextMenu.onLocaleChange()
        viewerContextMenu.onLocaleChange()
    }

    override fun onDestroy() {
        tabs.values.forEach { it.onDestroy() }
        tabs.clear()
        hotKeyContextMenu.onDestroy()
        viewerContextMenu.onDestroy()
        recordButton.onDestroy()
        remoteViewport.onDestroy()
        super.onDestroy()
    }
}
