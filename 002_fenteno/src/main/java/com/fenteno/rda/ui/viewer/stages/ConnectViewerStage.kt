/*
 * Hosts remote-session viewer tabs in a JavaFX stage and gives each OS its own window chrome:
 * undecorated with a ResizeHelper on Linux, decorated with a native custom-decoration window
 * procedure on Windows, and native window setup plus menu-bar toggling on macOS. The init block
 * sets the style and the root fragment. start() then applies CSS, does the native setup, binds
 * listeners and clears firstRun; after that, adding a session also shows the stage. Dragging a tab
 * out or in is relayed through callback properties that the owner assigns. onDestroy unhooks
 * everything and then removes all sessions asynchronously, with isCloseAllSession set so that
 * removeSessionWindowList short-circuits.
 */
package com.fenteno.rda.ui.viewer.stages

import com.fenteno.desktop.base.ui.utils.currentScreenIndex
import com.fenteno.desktop.base.ui.utils.platform.macos.setUpWindowRemoteViewer
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.interfaces.ControlButtonActions
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.viewer.models.session.ClientSessionWindow
import com.fenteno.rda.ui.viewer.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.utils.ResizeHelper
import com.fenteno.rda.utils.platform.macos.setMenuBarVisible
import com.fenteno.rda.utils.platform.windows.customdecoration.CustomDecorationParameters
import com.fenteno.rda.utils.platform.windows.customdecoration.CustomDecorationWindowProc
import com.sun.javafx.stage.WindowHelper
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinDef
import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseEvent
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.stage.StageStyle
import kotlinx.coroutines.launch

class ConnectViewerStage(
    context: IApplicationContext,
    rootNavigator: IRootNavigator,
    val screenIndex: Int,
    var afterDragged: Boolean,
    val coordOffset: Pair<Double, Double>?,
    logService: ILogService,
    localeService: ILocale,
): BaseStage<ConnectViewerFragment>(context, logService = logService, localeService = localeService) {
    /**
     * Assigned by the owner and invoked only when set; onDestroy clears all four. createNewViewer
     * fires onTabDetachingStart, and checkOnDragEntered fires onTabMergingStart with a null origin
     * stage.
     */
    var onTabDetachingStart: ((stage: ConnectViewerStage, ClientSessionWindow, Pair<Double, Double>, translateX: Double) -> Unit)? = null
    var onTabMergingStart: ((stage: ConnectViewerStage, originStage: ConnectViewerStage?, ClientSessionWindow, x: Double, y: Double, translateX: Double) -> Unit)? = null
    var onMouseDragged: ((x: Double, y: Double, xOffsetInTab: Double) -> Unit)? = null
    var onMouseRelease: (() -> Unit)? = null
    /**
     * Alias used inside the runLater block of correctPositionInMaximizedStage and returned by
     * getStage.
     */
    private val stage = this
    /**
     * Holds the dialog id most recently passed to setTranslateXForTab.
     */
    var translatedTabDialogId: String? = null
    /**
     * Title-bar actions handed to the root fragment. A double click does nothing in full screen.
     * On Windows it goes through minimizeToWindow or maximize, so full screen is always left
     * first; on other systems it simply toggles isMaximized.
     */
    private val controlButtonActions = object : ControlButtonActions {
        override fun doubleClickByTitlePane() {
            if (isFullScreen)
                return
            if (context.os == IApplicationContext.OS.WINDOWS) {
                if (isMaximized) {
                    minimizeToWindow()
                } else {
                    maximize()
                }
            } else {
                this@ConnectViewerStage.isMaximized = !this@ConnectViewerStage.isMaximized
            }
        }

        override fun minimize() {
            isIconified = true
        }

        // Acts only when maximized, leaving full screen before un-maximizing.
        override fun minimizeToWindow() {
            if (!isMaximized)
                return
            if (isFullScreen)
                isFullScreen = false
            isMaximized = false
        }

        // Full screen is dropped first so the stage is never maximized while it is still in full
        // screen.
        override fun maximize() {
            if (isFullScreen)
                isFullScreen = false
            isMaximized = true
        }

        override fun fullScreen(value: Boolean) {
            isFullScreen = value
        }

        // Full screen is left before closeViewer, which may defer destruction through the
        // navigator when several sessions are open.
        override fun close() {
            isFullScreen = false
            closeViewer()
        }

    }
    override fun getStage(): Stage = stage
    /**
     * Stays true until start() finishes. While it is true, addSessionWindowList only fills the
     * fragment and does not call showStage.
     */
    var firstRun = true
    /**
     * Reports the new state, then hides the macOS menu bar during full screen. On Windows it
     * re-extends the frame with 1-pixel margins and refits the bounds when leaving full screen
     * while maximized. This relies on customDecorationWindowProc, which start() assigns.
     */
    override val fullScreenListener = ChangeListener<Boolean> { _, _, newValue ->
        onDimensionChange(WindowState(isMaximized, newValue))
        if (context.os == IApplicationContext.OS.MAC) {
            setMenuBarVisible(!newValue)
        } else if (context.os == IApplicationContext.OS.WINDOWS){
            toFront()
            val hWnd = WinDef.HWND(Pointer(getWindowPointer(this)))
            customDecorationWindowProc.extendFrameIntoClientArea(hWnd, 1,1,1,1)
            if (!newValue && isMaximized)
                correctPositionInMaximizedStage()
        }
        rootFragment.setFullScreen(newValue)
    }
    /**
     * Set inside onDestroy's coroutine before removeAllSessions. From then on,
     * removeSessionWindowList reports success without touching the fragment.
     */
    private var isCloseAllSession = false

    private var mouseDraggedFilter: EventHandler<MouseEvent>? = null
    private var mouseReleasedFilter: EventHandler<MouseEvent>? = null
    private val screenDevices = Screen.getScreens()
    /**
     * On Windows, entering the maximized state refits the stage to the current screen's visual
     * bounds.
     */
    override val maximizedListener = ChangeListener<Boolean> { _, _, newValue ->
        onDimensionChange(WindowState(newValue, isFullScreen))
        rootFragment.setMaximized(newValue)
        if (context.os == IApplicationContext.OS.WINDOWS && newValue) {
            correctPositionInMaximizedStage()
        }
    }
    private var currentScreen = Screen.getPrimary()
    private val navigator = AspiaViewerFragmentNavigator(this,  rootNavigator)
    /**
     * The lambda lets the helper see whether the stage is maximized. The helper is attached only
     * on Linux, where the stage has no native border.
     */
    private val resizeHelper = ResizeHelper(this, forUndecorated = false) {
        isMaximized
    }
    /**
     * Cursor offset inside a dragged tab. createNewViewer and checkOnDragEntered store it, and
     * every drag event passes it to onMouseDragged.
     */
    private var xOffsetInTab = 0.0
    private var isSmallScreen = false
    /**
     * Assigned only in initCustomWindow on Windows. Its readers sit in Windows-only branches, and
     * those branches need start() to have run.
     */
    lateinit var customDecorationWindowProc: CustomDecorationWindowProc
    /**
     * Shared with the window procedure. init sets the title-bar height and control-box width on
     * Windows, bindListeners fills the callbacks, onDestroy nulls them, and changeScale and
     * setExtraLeftReservedWidth update it later.
     */
    private val customDecorationParameters = CustomDecorationParameters()

    init {
        if (context.os == IApplicationContext.OS.LINUX) {
            initStyle(StageStyle.UNDECORATED)
        } else {
            initStyle(StageStyle.DECORATED)
            if (context.os == IApplicationContext.OS.WINDOWS) {
                customDecorationParameters.titleBarHeight = 32
                customDecorationParameters.controlBoxWidth = 138
            }
        }
        // The two empty strings are passed as the translation arguments.
        title = localeService.tr("rda.viewer.window_title", "", "")
        isResizable = true
        rootFragment = ConnectViewerFragment(context, this, navigator, controlButtonActions)
        rootFragment.needShow = true
        // No key combination exits full screen. Exiting goes through the control buttons or the
        // exitFullScreenViewer callback.
        fullScreenExitKeyCombination = KeyCombination.NO_MATCH
    }

    /**
     * Needs the native window handle, so start() calls it after super.start().
     */
    private fun initCustomWindow() {
        val hWnd = WinDef.HWND(Pointer(getWindowPointer(this)))
        customDecorationWindowProc = CustomDecorationWindowProc(customDecorationParameters, logService)
        customDecorationWindowProc.init(hWnd)
        customDecorationWindowProc.extendFrameIntoClientArea(hWnd, 1,1,1,1)
    }

    /**
     * In macOS full screen, the menu bar is hidden while the stage is focused and shown again when
     * focus leaves.
     */
    private val focusListener = ChangeListener<Boolean> { _, _, newValue ->
        if (context.os == IApplicationContext.OS.MAC && isFullScreen) {
            setMenuBarVisible(!newValue)
        }
    }

    /**
     * When a normal macOS window is restored from the Dock, its width grows by 1 pixel on each
     * restore. On Windows, restoring a maximized stage refits it to the screen.
     */
    private val iconifiedListener = ChangeListener<Boolean> { _, _, newValue ->
        when (context.os) {
            IApplicationContext.OS.MAC -> {
                if (!newValue && !isFullScreen && !isMaximized) {
                    width += 1.0
                }
            }
            IApplicationContext.OS.WINDOWS -> {
                if (!newValue && isMaximized)
                    correctPositionInMaximizedStage()
            }
            else -> {}
        }
    }

    private fun bindListeners() {
        if (context.os == IApplicationContext.OS.LINUX) {
            resizeHelper.addResizeListener()
        }
        // Filters run in the capturing phase, so the drag callbacks fire even when child nodes
        // consume the mouse events.
        mouseDraggedFilter = EventHandler { event ->
            onMouseDragged?.invoke(event.screenX, event.screenY, xOffsetInTab)
        }

        mouseReleasedFilter = EventHandler {
            onMouseRelease?.invoke()
        }
        mouseDraggedFilter?.let { addEventFilter(MouseEvent.MOUSE_DRAGGED, it) }
        mouseReleasedFilter?.let { addEventFilter(MouseEvent.MOUSE_RELEASED, it) }
        // The request is always consumed, so the platform never closes the window directly. While
        // Alt is held it is ignored entirely; otherwise closeViewer decides.
        onCloseRequest = EventHandler {
            if (rootFragment.isAltDown) {
                it.consume()
            } else {
                closeViewer()
                it.consume()
            }
        }
        focusedProperty().addListener(focusListener)
        iconifiedProperty.addListener(iconifiedListener)
        // Lets the native window procedure query this stage's hit testing, full-screen state and
        // tab-panel visibility, and lets it leave full screen.
        if (context.os == IApplicationContext.OS.WINDOWS) {
            customDecorationParameters.hitTestResult = {
                rootFragment.hitTestMessage(it)
            }
            customDecorationParameters.isFullScreenViewer = {
                isFullScreen
            }
            customDecorationParameters.isShowTabPanelViewer = {
                rootFragment.isShowTabPane
            }

            customDecorationParameters.exitFullScreenViewer = {
                isFullScreen = false
            }
        }
    }

    // Fits the stage to the visual bounds of the screen it is currently on.
    private fun correctPositionInMaximizedStage() {
        // Deferred with runLater so it runs after the current state change is processed. The
        // height is set one pixel below the visual bounds.
        Platform.runLater {
            val currentScreen = Screen.getScreens()[currentScreenIndex]
            stage.height = currentScreen.visualBounds.height - 1
            stage.width = currentScreen.visualBounds.width
            stage.y = currentScreen.visualBounds.minY
            stage.x =  currentScreen.visualBounds.minX
        }
    }

    /**
     * With two or more tabs, onDestroy is registered as the navigator's continuation and the
     * request runs in a coroutine. With zero or one tab, the stage is destroyed at once.
     */
    private fun closeViewer() {
        if (rootFragment.getSessionWindowListSize() > 1) {
            launch {
                navigator.setRequestNavigation {
                    onDestroy()
                }
                navigator.requestNavigation()
            }
        } else {
            onDestroy()
        }
    }

    fun getIsSmallScreen(): Boolean = isSmallScreen

    override fun changeScale(scale: Double) {
        // The scale is kept only for the Windows decoration parameters.
        if (context.os == IApplicationContext.OS.WINDOWS) {
            customDecorationParameters.scale = scale
        }
    }


    /**
     * A newly offered session. The stage is only shown once start() has run.
     */
    fun addSessionWindowList(dialogId: String, connectionOffer: ConnectionOffer, infoAboutClient: InfoAboutUser, infoAboutHost: InfoAboutUser) {
        toFront()
        rootFragment.addSessionWindowList(dialogId, connectionOffer, infoAboutClient, infoAboutHost)
        if (!firstRun) {
            showStage()
        }
    }

    /**
     * Adds a tab moved from another viewer, placing it at the given horizontal translation.
     */
    fun addSessionWindowList(clientSessionWindow: ClientSessionWindow, translateX: Double) {
        toFront()
        rootFragment.addSessionWindowList(clientSessionWindow, translateX)
        if (!firstRun) {
            showStage()
        }
    }

    fun removeSessionWindowList(dialogId: String, resetBuffer: Boolean = true): Boolean {
        if (isCloseAllSession)
            return true
        return rootFragment.removeSessionWindowList(dialogId, resetBuffer)
    }

    /**
     * Decoration callbacks are cleared first so the window procedure stops calling into this
     * stage. Listeners and filters go next, and the sessions are removed last, in a coroutine,
     * after the flag is set.
     */
    override fun onDestroy() {
        super.onDestroy()
        customDecorationParameters.hitTestResult = null
        customDecorationParameters.isFullScreenViewer = null
        customDecorationParameters.isShowTabPanelViewer = null
        customDecorationParameters.exitFullScreenViewer = null
        iconifiedProperty.removeListener(iconifiedListener)
        mouseDraggedFilter?.let { removeEventFilter(MouseEvent.MOUSE_DRAGGED, it) }
        mouseReleasedFilter?.let { removeEventFilter(MouseEvent.MOUSE_RELEASED, it) }
        focusedProperty().removeListener(focusListener)
        onTabDetachingStart = null
        onTabMergingStart = null
        onMouseDragged = null
        onMouseRelease = null
        if (context.os == IApplicationContext.OS.LINUX)
            resizeHelper.removeResizeListener()
        onCloseRequest = null
        mouseDraggedFilter = null
        mouseReleasedFilter = null
        launch {
            isCloseAllSession = true
            rootFragment.removeAllSessions()
        }
    }

    /**
     * super.start() comes first because the CSS needs the scene, and the native setup and
     * listeners need the window.
     */
    override fun start() {
        super.start()
        applyBasicCss()
        if (context.os == IApplicationContext.OS.MAC) {
            val windowStage = WindowHelper.getPeer(this)
            setUpWindowRemoteViewer(windowStage.rawHandle)
        } else if (context.os == IApplicationContext.OS.WINDOWS){
            initCustomWindow()
        }
        bindListeners()
        firstRun = false
    }

    override fun prepareExit() {

    }

    fun isMaximizedWindow() = isMaximized

    /**
     * Full screen is left before the base stop runs.
     */
    override fun stop() {
        isFullScreen = false
        super.stop()

    }

    /**
     * An empty dialogId only shows the stage without switching tabs.
     */
    fun showAspiaStage(dialogId: String) {
        showStage()
        if (dialogId.isNotEmpty())
            rootFragment.onChangeSession(dialogId)
    }

    fun isExistSession(dialogId: String): Boolean {
        return rootFragment.isExistSession(dialogId)
    }

    private fun applyBasicCss() {
        scene.stylesheets.addAll(
            "${R["/styles/viewer_icons.css"]}",
            "${R["/styles/viewer.css"]}"
        )
        scene.root.styleClass.add(getOsCssClass(context.os))
    }


    /**
     * The offset is stored before the callback fires, so later drag events carry it.
     */
    fun createNewViewer(sessionWindow: ClientSessionWindow, coordOffset: Pair<Double, Double>, translateX: Double, xOffsetInTab: Double) {
        this.xOffsetInTab = xOffsetInTab
        onTabDetachingStart?.invoke(this, sessionWindow, coordOffset, translateX)
    }

    fun setTranslateXForTab(dialogId: String, translateX: Double, delta: Double? = null) {
        this.translatedTabDialogId = dialogId
        rootFragment.setTranslateXForTab(dialogId, translateX, delta)
    }

    fun checkOnDragEntered(sessionWindow: ClientSessionWindow, x: Double, y: Double, xOffsetInTab: Double, yOffsetInTab: Double) {
        this.xOffsetInTab = xOffsetInTab
        // The coordinates are shifted by the in-tab offsets. For example, x=500, y=300 with
        // offsets 40 and 10 reach the callback as 540, 310 with translateX 40.
        onTabMergingStart?.invoke(this, null, sessionWindow, x + this.xOffsetInTab, y + yOffsetInTab, this.xOffsetInTab)
    }

    fun getTabPaneWidth(): Double {
        return rootFragment.getTabPaneWidth()
    }

    fun afterMergingTab(dialogId: String) {
        rootFragment.afterMergingTab(dialogId)
    }

    /**
     * The width is truncated toward zero, so 87.9 becomes 87.
     */
    fun setExtraLeftReservedWidth(width: Double) {
        if (context.os != IApplicationContext.OS.WINDOWS)
            return
        customDecorationParameters.extraLeftReservedWidth = width.toInt()
    }

    /**
     * On Windows, the window procedure finds the window under (x, y) below this one, using
     * coordinates truncated to Int, and compares it with findStage's handle. On other systems the
     * result is always true.
     */
    fun findNextWindowUnderCursor(findStage: ConnectViewerStage, x: Double, y: Double): Boolean {
        var result = true
        if (context.os == IApplicationContext.OS.WINDOWS) {
            val hWnd = WinDef.HWND(Pointer(getWindowPointer(this)))
            val findHwnd = WinDef.HWND(Pointer(getWindowPointer(findStage)))
            result = findHwnd == customDecorationWindowProc.findNextWindowUnderCursor(hWnd, x.toInt(), y.toInt())
        }
        return result
    }
}
