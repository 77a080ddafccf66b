/*
 * Hosts a remote-viewer window as a JavaFX stage whose root fragment shows one or more session
 * tabs, and adapts its frame to each OS. Linux gets an undecorated stage resized through
 * ResizeHelper, Windows a decorated stage whose native window procedure reads the shared
 * customDecorationParameters, and macOS a native window setup on start. Property listeners mirror
 * full-screen, maximized and focus state into the fragment. Tab drags are reported to the owner
 * through the nullable callbacks. The constructor builds the fragment and binds listeners, start()
 * then installs CSS and native hooks, and onDestroy() detaches everything and removes all
 * sessions.
 */
package com.fenteno.rda.ui.aspia.stages

import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.stages.BaseStage
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.centerWindowOnScreen
import com.fenteno.desktop.base.ui.utils.getCurrentScreenIndex
import com.fenteno.desktop.base.ui.utils.getOsCssClass
import com.fenteno.desktop.base.ui.utils.platform.macos.setUpWindowRemoteViewer
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.interfaces.ControlButtonActions
import com.fenteno.rda.ui.aspia.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.aspia.models.session.ClientSessionWindow
import com.fenteno.rda.ui.aspia.navigator.AspiaViewerFragmentNavigator
import com.fenteno.rda.utils.ResizeHelper
import com.fenteno.rda.utils.platform.windows.customdecoration.CustomDecorationParameters
import com.fenteno.rda.utils.platform.windows.customdecoration.CustomDecorationWindowProc
import com.sun.javafx.stage.WindowHelper
import com.sun.jna.platform.win32.WinDef
import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Point2D
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseEvent
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.stage.StageStyle
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.max

/**
 * A negative screenIndex means the stage sizes and centres itself on currentScreen (the primary
 * screen at first) instead of screenDevices[screenIndex]; afterDragged true keeps
 * setupStartCoordinate from moving the window.
 */
internal class ConnectViewerStage(
    rdaService: RdaService,
    context: StageContext,
    rootNavigator: IRootNavigator,
    rdaPreferencesInteractor: IRdaPreferencesInteractor,
    val screenIndex: Int,
    var afterDragged: Boolean = false,
    val coordOffset: Pair<Double, Double>? = null
) : BaseStage<ConnectViewerFragment>(context) {

    /**
     * Shared with the Windows window procedure created in initCustomWindow; title-bar size is set
     * in init, scale by scaleListener, and the callbacks in bindListeners.
     */
    private val customDecorationParameters: CustomDecorationParameters = CustomDecorationParameters()
    /**
     * Invoked only by createNewViewer, with this stage, the dragged session, the coordinate offset
     * and translateX.
     */
    var onTabDetachingStart: ((ConnectViewerStage, ClientSessionWindow, Pair<Double, Double>, Double) -> Unit)? = null
    /**
     * Invoked only by checkOnDragEntered, which always passes null as the second stage.
     */
    var onTabMergingStart: ((ConnectViewerStage, ConnectViewerStage?, ClientSessionWindow, Double, Double, Double?) -> Unit)? =
        null
    /**
     * Fed by the MOUSE_DRAGGED filter with screen X, screen Y and the current xOffsetInTab.
     */
    var onMouseDragged: ((Double, Double, Double) -> Unit)? = null
    var onMouseRelease: (() -> Unit)? = null
    override val stage: Stage = this
    /**
     * Height saved just before correctPositionInMaximizedStage stretches the window; restored when
     * a Windows stage is un-maximized, and 0.0 until the first correction.
     */
    private var prevHeight = 0.0
    var translatedTabDialogId: String? = null

    /**
     * Passed to the fragment so its own title-bar buttons drive the stage state.
     */
    private val controlButtonActions = object : ControlButtonActions {
        override fun doubleClickByTitlePane() {
            // Title-bar double-clicks do nothing while in full screen.
            if (isFullScreen) return

            // On Windows the toggle goes through minimizeToWindow/maximize, which also leave full
            // screen; other systems just flip isMaximized.
            if (context.os == OSContext.OS.WINDOWS) {
                if (isMaximized) minimizeToWindow()
                else maximize()
            } else {
                isMaximized = !isMaximized
            }
        }

        override fun minimize() {
            isIconified = true
        }

        override fun minimizeToWindow() {
            // Ignored unless the stage is currently maximized.
            if (!isMaximized) return
            if (isFullScreen) isFullScreen = false
            isMaximized = false
        }

        override fun maximize() {
            if (isFullScreen) isFullScreen = false
            isMaximized = true
        }

        override fun fullScreen(value: Boolean) {
            isFullScreen = value
        }

        // Full screen is left before closeViewer, which may show a blocking confirmation dialog.
        override fun close() {
            isFullScreen = false
            closeViewer()
        }
    }

    private var scaleX: Double = 1.0
    /**
     * Stays true until start() ends; meanwhile scale changes skip defaultMinSize and
     * addSessionWindowList does not call showStage.
     */
    private var firstRun: Boolean = true
    /**
     * Set inside onDestroy's coroutine; afterwards removeSessionWindowList returns true without
     * touching the fragment.
     */
    private var isCloseAllSession: Boolean = false
    /**
     * Nullable so onDestroy can remove it from outputScaleXProperty and then drop it; the min-size
     * recalculation is deferred with runLater.
     */
    private var scaleListener: ChangeListener<Number>? = ChangeListener { _, _, value ->
        scaleX = value.toDouble()
        if (context.os == OSContext.OS.WINDOWS) {
            customDecorationParameters.scale = scaleX
        }
        Platform.runLater {
            if (!firstRun) {
                defaultMinSize()
            }
        }
    }

    /**
     * Snapshot taken at construction; screenIndex indexes into this list.
     */
    private val screenDevices = Screen.getScreens()
    private var currentScreen: Screen = Screen.getPrimary()

    internal val navigator: AspiaViewerFragmentNavigator = AspiaViewerFragmentNavigator(this, rootNavigator)

    /**
     * The two lambdas let the helper check the fragment's cursor state and whether the stage is
     * maximized; the helper is only attached on Linux.
     */
    private val resizeHelper: ResizeHelper = ResizeHelper(this, false, {
        rootFragment.isDefaultCursor
    }, {
        isMaximized
    })
    /**
     * Horizontal pointer offset inside a dragged tab, set by createNewViewer and
     * checkOnDragEntered and forwarded on every drag event.
     */
    private var xOffsetInTab = 0.0

    /**
     * Assigned only in initCustomWindow, called from start() on Windows, so the Windows
     * full-screen listener and findNextWindowUnderCursor need start() to have run first.
     */
    lateinit var customDecorationWindowProc: CustomDecorationWindowProc

    @get:JvmName("getIsSmallScreen")
    var isSmallScreen: Boolean = false
        private set

    init {
        // Linux uses an undecorated frame (resized by ResizeHelper); every other OS keeps the
        // system decoration.
        when (context.os) {
            OSContext.OS.LINUX -> initStyle(StageStyle.UNDECORATED)
            else -> {
                initStyle(StageStyle.DECORATED)
                if (context.os == OSContext.OS.WINDOWS) {
                    // Height of the custom title bar and width of the control-button area, handed
                    // to the native procedure.
                    customDecorationParameters.titleBarHeight = 32
                    customDecorationParameters.controlBoxWidth = 138
                }
            }
        }

        title = createWindowTitle()
        isResizable = true

        // Must be assigned before bindListeners, whose handlers and decoration callbacks read
        // rootFragment.
        rootFragment = ConnectViewerFragment(
            context,
            this,
            locale,
            rdaService,
            navigator,
            rdaPreferencesInteractor,
            controlButtonActions
        )

        bindListeners()

        rootFragment.needShow = true

        // Disables JavaFX's built-in exit key, so full screen ends only through code such as
        // fullScreen(false), close() or exitFullScreenViewer.
        fullScreenExitKeyCombination = KeyCombination.NO_MATCH
    }

    /**
     * Wraps the stage's native pointer as an HWND, installs the window procedure over the shared
     * parameters and extends the frame one unit on each side.
     */
    private fun initCustomWindow() {
        val windowHandle =
            WinDef.HWND(com.sun.jna.Pointer(com.fenteno.desktop.base.utils.platform.windows.getWindowPointer(this)))

        customDecorationWindowProc = CustomDecorationWindowProc(customDecorationParameters)
        customDecorationWindowProc.init(windowHandle)
        customDecorationWindowProc.extendFrameIntoClientArea(windowHandle, 1, 1, 1, 1)
    }

    private fun bindListeners() {
        if (context.os == OSContext.OS.LINUX) resizeHelper.addResizeListener()

        outputScaleXProperty().addListener(scaleListener)

        // Filters run before child handlers, so drags are reported even when content consumes
        // them.
        addEventFilter(MouseEvent.MOUSE_DRAGGED) { mouseEvent ->
            onMouseDragged?.invoke(mouseEvent.screenX, mouseEvent.screenY, xOffsetInTab)
        }

        addEventFilter(MouseEvent.MOUSE_RELEASED) {
            onMouseRelease?.invoke()
        }

        focusedProperty().addListener { _, _, newValue ->
            rootFragment.controller.setAspiaFocus(newValue)
        }

        // The request is always consumed, so JavaFX never hides the window itself; while the
        // fragment reports Alt held it is dropped, otherwise closeViewer decides.
        onCloseRequest = EventHandler {
            when {
                rootFragment.isAltDown -> it.consume()
                else -> {
                    closeViewer()
                    it.consume()
                }
            }
        }

        // On Windows the frame extension is reapplied and, when leaving full screen while
        // maximized, the height is corrected again; on macOS the menu bar is hidden during full
        // screen.
        fullScreenProperty().addListener { _, _, newValue ->
            when (context.os) {
                OSContext.OS.WINDOWS -> {
                    toFront()
                    val windowHandle =
                        WinDef.HWND(
                            com.sun.jna.Pointer(
                                com.fenteno.desktop.base.utils.platform.windows.getWindowPointer(
                                    this
                                )
                            )
                        )
                    customDecorationWindowProc.extendFrameIntoClientArea(windowHandle, 1, 1, 1, 1)
                    if (!newValue && isMaximized) correctPositionInMaximizedStage()
                }
                OSContext.OS.MAC -> {
                    com.fenteno.rda.utils.platform.macos.setMenuBarVisible(!newValue)
                }
                else -> {}
            }

            rootFragment.isFullScreen = newValue
        }

        // In macOS full screen the menu bar shows while the window is unfocused and hides while it
        // is focused.
        focusedProperty().addListener { _, _, newValue ->
            if (context.os == OSContext.OS.MAC) {
                if (isFullScreen) com.fenteno.rda.utils.platform.macos.setMenuBarVisible(!newValue)
            }
        }

        iconifiedProperty.addListener { _, _, newState ->
            when (context.os) {
                OSContext.OS.WINDOWS -> {
                    if (!newState && isMaximized) correctPositionInMaximizedStage()
                }
                OSContext.OS.MAC -> {
                    // Only for a restored stage that is neither full screen nor maximized.
                    if (!newState && !isFullScreen && !isMaximized) {
                        width += 1
                    }
                }
                else -> {}
            }
        }

        // On Windows, maximizing triggers the height correction and un-maximizing restores
        // prevHeight.
        maximizedProperty().addListener { _, _, newState ->
            rootFragment.isMaximized = newState
            when (context.os) {
                OSContext.OS.WINDOWS -> {
                    if (newState) correctPositionInMaximizedStage()
                    else stage.height = prevHeight
                }
                else -> {}
            }
        }

        when (context.os) {
            OSContext.OS.WINDOWS -> {
                // Lets the native procedure ask the fragment for hit tests, full-screen and
                // tab-pane state, and request leaving full screen.
                customDecorationParameters.apply {
                    hitTestResult = {
                        rootFragment.hitTestMessage(it)
                    }
                    fullScreenViewer = {
                        isFullScreen
                    }
                    showTabPanelViewer = {
                        rootFragment.isShowTabPane
                    }
                    exitFullScreenViewer = {
                        isFullScreen = false
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Deferred to the FX thread; it measures the screen the stage is on now, saves the height,
     * then fits the window. Example: visual bounds minY 0 and height 1040 give y 0 and height
     * 1039.
     */
    private fun correctPositionInMaximizedStage() {
        Platform.runLater {
            val currentScreen = Screen.getScreens()[getCurrentScreenIndex(this)]

            prevHeight = stage.height
            stage.height = currentScreen.visualBounds.height - 1
            stage.y = currentScreen.visualBounds.minY
        }
    }

    private fun closeViewer() {
        // With more than one session open, the user must confirm; result 2, the second (end)
        // button, destroys the stage and any other result keeps it open.
        if (rootFragment.getSessionWindowListSize() > 1) {
            launch {
                navigator.setRequestNavigation {
                    val result = (this@ConnectViewerStage.navigator as IBasedNavigator).showBlockingDialog(
                        tr("rda.viewer.stage.exit.title"),
                        tr("rda.viewer.stage.exit.subtitle"),
                        arrayOf(
                            DialogButtonModel(tr("settings.devices.terminate_dialog_cancel_button")),
                            DialogButtonModel(
                                tr("settings.devices.terminate_dialog_end_button"),
                                Colors.RED, Colors.RED_HOVER
                            )
                        )
                    )

                    when (result) {
                        2 -> {
                            onDestroy()
                            true
                        }
                        else -> false
                    }
                }

                navigator.requestNavigation()
            }
        } else {
            // With at most one session, the stage is destroyed without asking.
            onDestroy()
        }
    }

    private fun createWindowTitle(): String {
        return "${tr("rda.viewer.window_title")} (${tr("app.name")})"
    }

    /**
     * A screen at most 822 high counts as small and uses 622 as height; width is 16:9 of the
     * height, minus 32 except on Windows 10. Example: height 822 gives ceil(1461.33)=1462 on
     * Windows 10, ceil(790/9*16)=1405 elsewhere; height 622 gives 1106 or 1049. In full screen
     * only the minimums change.
     */
    fun setStartSize() {
        Platform.runLater {
            var minHeightStage: Double
            if ((if (screenIndex >= 0) screenDevices[screenIndex] else currentScreen).visualBounds.height <= 822) {
                isSmallScreen = true
                minHeightStage = 622.0
            } else {
                isSmallScreen = false
                minHeightStage = 822.0
            }
            minWidth = 855.0
            minHeight = minHeightStage
            if (!isFullScreen) {
                height = minHeightStage
                width = ceil((if (context.os == OSContext.OS.WINDOWS && context.osVersion == "10") height else height - 32) / 9 * 16)
                    .coerceAtLeast(minHeight)
                setupStartCoordinate()
            }
        }

    }

    /**
     * Centres the window on the chosen screen unless a drag already placed it.
     */
    private fun setupStartCoordinate() {
        if (screenIndex >= 0) currentScreen = screenDevices[screenIndex]
        val centerCoord = currentScreen.centerWindowOnScreen(width, height)
        if (!afterDragged) {
            x = centerCoord.first
            y = centerCoord.second
        }
    }

    /**
     * Before start() has run the stage is not shown here.
     */
    fun addSessionWindowList(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        toFront()
        rootFragment.addSessionWindowList(dialogId, connectionOffer, infoAboutClient, infoAboutHost)
        if (!firstRun) showStage()
    }

    fun addSessionWindowList(clientSessionWindow: ClientSessionWindow, translateX: Double) {
        toFront()
        rootFragment.addSessionWindowList(clientSessionWindow, translateX)
        if (!firstRun) showStage()
    }

    /**
     * Returns the fragment's result, or true once all sessions are being closed.
     */
    fun removeSessionWindowList(dialogId: String, resetBuffer: Boolean = true): Boolean {
        if (isCloseAllSession) {
            return true
        }
        return rootFragment.removeSessionWindowList(dialogId, resetBuffer)
    }

    /**
     * Clears the owner callbacks and removes the scale listener before nulling it; the flag is set
     * before removeAllSessions starts.
     */
    fun onDestroy() {
        onTabDetachingStart = null
        onTabMergingStart = null
        onMouseDragged = null
        onMouseRelease = null
        if (context.os == OSContext.OS.LINUX) resizeHelper.removeResizeListener()
        outputScaleXProperty().removeListener(scaleListener)
        scaleListener = null
        onCloseRequest = null
        launch {
            isCloseAllSession = true
            rootFragment.removeAllSessions()
        }
    }

    /**
     * Title is rebuilt from the new locale before the base class handles the change.
     */
    override fun onLocaleChange() {
        title = createWindowTitle()
        super.onLocaleChange()
    }

    /**
     * firstRun is cleared last, so only after CSS and native hooks are in place do scale changes
     * resize and added sessions show the stage.
     */
    override fun start() {
        super.start()
        applyBasicCss()

        when (context.os) {
            OSContext.OS.MAC -> {
                val windowStage = WindowHelper.getPeer(this)
                setUpWindowRemoteViewer(windowStage.rawHandle)
            }
            OSContext.OS.WINDOWS -> {
                initCustomWindow()
            }
            else -> {}
        }
        firstRun = false
    }

    override fun prepareExit() {

    }

    /**
     * Window padding is the root view's offset from the stage origin, at least 8 horizontally and
     * 20 vertically.
     */
    private fun defaultMinSize(screen: Screen? = null) {
        // Recalculate min and max window size for the current screen

        val rootView = rootFragment.rootView!!
        val localRootBounds = rootView.boundsInLocal
        val localRootTopLeft = Point2D(localRootBounds.minX, localRootBounds.minY)
        val screenRootTopLeft = rootView.localToScreen(localRootTopLeft)

        val xWindowPadding = max(screenRootTopLeft.x - x, 8.0)
        val yWindowPadding = max(screenRootTopLeft.y - y, 20.0)

        val oldScreen = currentScreen
        if (screen == null) {
            // Without a given screen, the last screen whose scale equals scaleX wins; if none
            // match, currentScreen stays.
            screenDevices.forEach {
                if (it.outputScaleX == scaleX) currentScreen = it
            }
        } else {
            currentScreen = screen
        }

        val screenHeight = currentScreen.visualBounds.height
        val screenWidth = currentScreen.visualBounds.width

        // Limits are reset to neutral values first so the new minimums never conflict with old
        // maximums.
        minWidth = 0.0
        minHeight = 0.0
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE

        // Example: paddings 8 and 31 on a 1920x1040 area give minWidth 871 and minHeight 884, each
        // capped by the screen size.
        minWidth = Math.min(855 + 2 * xWindowPadding, screenWidth)
        minHeight = Math.min(822 + 2 * yWindowPadding, screenHeight)

        // Moving to a lower scale caps the maximum size at the new screen; otherwise it is
        // unlimited.
        if (currentScreen.outputScaleX < oldScreen.outputScaleX) {
            maxHeight = screenHeight
            maxWidth = screenWidth
        } else {
            maxHeight = Double.MAX_VALUE
            maxWidth = Double.MAX_VALUE
        }
    }

    fun isMaximizedWindow(): Boolean = isMaximized

    override fun stop() {
        // Full screen is left before the base class stops the stage.
        isFullScreen = false
        super.stop()
    }

    fun showAspiaStage(dialogId: String) {
        showStage()
        // An empty dialogId only shows the stage without switching session.
        if (dialogId.isNotEmpty()) rootFragment.onChangeSession(dialogId)
    }

    fun isExistSession(dialogId: String): Boolean = rootFragment.isExistSession(dialogId)

    private fun applyBasicCss() {
        scene.apply {
            stylesheets.addAll(
                R["/styles/viewer_icons.css"],
                R["/styles/viewer.css"]
            )

            // Adds an OS-specific style class to the root so the stylesheets can branch per
            // platform.
            root.styleClass.add(context.os.getOsCssClass())
        }
    }

    /**
     * Stores the tab offset used by later drag events, then asks the owner to detach the session.
     */
    fun createNewViewer(sessionWindow: ClientSessionWindow, coordOffset: Pair<Double, Double>, translateX: Double, xOffsetInTab: Double) {
        this.xOffsetInTab = xOffsetInTab
        onTabDetachingStart?.invoke(this, sessionWindow, coordOffset, translateX)
    }

    fun setTranslateXForTab(dialogId: String, translateX: Double, delta: Double? = null) {
        translatedTabDialogId = dialogId
        rootFragment.setTranslateXForTab(dialogId, translateX, delta)
    }

    fun checkOnDragEntered(
        sessionWindow: ClientSessionWindow,
        x: Double,
        y: Double,
        xOffsetInTab: Double,
        yOffsetInTab: Double
    ) {
        this.xOffsetInTab = xOffsetInTab
        // Reports the drag point shifted by the pointer's offset inside the tab.
        onTabMergingStart?.invoke(
            this,
            null,
            sessionWindow,
            x + this.xOffsetInTab,
            y + yOffsetInTab,
            this.xOffsetInTab
        )
    }

    fun getTabPaneWidth(): Double {
        return rootFragment.getTabPaneWidth()
    }

    fun afterMergingTab(dialogId: String) {
        rootFragment.afterMergingTab(dialogId)
    }

    fun setExtraLeftReservedWidth(width: Double) {
        // Only Windows reserves extra title-bar width; the value is truncated to an integer.
        if (context.os != OSContext.OS.WINDOWS) return
        customDecorationParameters.extraLeftReservedWidth = width.toInt()
    }

    /**
     * On Windows, compares the window found under the cursor after this one with findStage's
     * handle; elsewhere it always returns true.
     */
    fun findNextWindowUnderCursor(findStage: ConnectViewerStage, x: Double, y: Double): Boolean {
        return when (context.os) {
            OSContext.OS.WINDOWS -> {
                val windowHandle =
                    WinDef.HWND(com.sun.jna.Pointer(com.fenteno.desktop.base.utils.platform.windows.getWindowPointer(this)))
                val findHandle =
                    WinDef.HWND(com.sun.jna.Pointer(com.fenteno.desktop.base.utils.platform.windows.getWindowPointer(findStage)))
                val nextHandle = customDecorationWindowProc.findNextWindowUnderCursor(windowHandle, x.toInt(), y.toInt())
                findHandle == nextHandle
            }
            else -> true
        }
    }
}
