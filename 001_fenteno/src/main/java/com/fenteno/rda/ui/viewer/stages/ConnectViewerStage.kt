/*
 * Runs a JavaFX window that hosts remote-viewer sessions as tabs in a root fragment, with
 * platform-specific window decoration: undecorated with a resize helper on Linux, and decorated on
 * macOS and Windows, where start() adds native hooks. The constructor picks the stage style,
 * builds the fragment and binds every listener. Position, size, maximized and full-screen changes
 * are forwarded to the fragment, and mouse drags and tab detach or merge events are handed to
 * callbacks the owner assigns. start() must run before Windows-only paths that use the window
 * procedure, and closing goes through closeViewer() and onDestroy(), which detach all listeners
 * and remove every session.
 */
package com.fenteno.rda.ui.viewer.stages

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.utils.centerWindowOnScreen
import com.fenteno.desktop.base.ui.utils.getCurrentScreenIndex
import com.fenteno.desktop.base.ui.utils.platform.macos.setUpWindowRemoteViewer
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.windows.getWindowPointer
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.IWindowDimension
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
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
import com.sun.javafx.tk.TKStage
import com.sun.jna.Pointer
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

class ConnectViewerStage(
    context: IApplicationContext,
    rootNavigator: IRootNavigator,
    val screenIndex: Int,
    var afterDragged: Boolean,
    val coordOffset: Pair<Double, Double>?,
    logService: ILogService,
    localeService: ILocale,
) : BaseStage<ConnectViewerFragment>(context, logService = logService, localeService = localeService) {

    /**
     * Shared with the native window procedure on Windows: bindListeners() fills in its callbacks,
     * scaleListener updates its scale factor, and onDestroy() sets the callbacks back to null.
     */
    private val customDecorationParameters = CustomDecorationParameters()

    /**
     * These listener fields are nullable so that onDestroy() can remove the exact instances
     * registered in setupSizeListeners() and then drop them.
     */
    private var xListener: ChangeListener<Number>? = null
    private var yListener: ChangeListener<Number>? = null
    private var widthListener: ChangeListener<Number>? = null
    private var heightListener: ChangeListener<Number>? = null
    private var fullScreenListener: ChangeListener<Boolean>? = null
    private var maximizedListener: ChangeListener<Boolean>? = null

    /**
     * Set by the owner; it is invoked from createNewViewer() with this stage, the tab being
     * detached, the cursor offset and the tab's translateX.
     */
    var onTabDetachingStart: ((ConnectViewerStage, ClientSessionWindow, Pair<Double, Double>, Double) -> Unit)? = null

    /**
     * Set by the owner; checkOnDragEntered() invokes it with a null second stage and the cursor
     * position already shifted by the in-tab offsets.
     */
    var onTabMergingStart: (
        (
            ConnectViewerStage,
            ConnectViewerStage?,
            ClientSessionWindow,
            Double,
            Double,
            Double
        ) -> Unit
    )? = null
    var onMouseDragged: ((Double, Double, Double) -> Unit)? = null
    var onMouseRelease: (() -> Unit)? = null
    var translatedTabDialogId: String? = null

    /**
     * Becomes true only inside onDestroy(), so that removeSessionWindowList() calls made while
     * every session is being torn down return true without touching the fragment.
     */
    private var isCloseAllSession = false

    /**
     * Handed to the root fragment so that its title-bar buttons can drive the stage state.
     */
    private val controlButtonActions= object : ControlButtonActions {
        override fun doubleClickByTitlePane() {
            // A double click is ignored in full screen. On Windows it goes through the helpers
            // below, which leave full screen first, and on other systems it just toggles
            // maximized.
            if (isFullScreen) return
            if (context.os == OS.WINDOWS) {
                if (isMaximized) minimizeToWindow() else maximize()
            } else {
                isMaximized = !isMaximized
            }
        }

        override fun minimize() { isIconified = true }

        override fun minimizeToWindow() {
            // Does nothing unless the stage is maximized, and leaves full screen before restoring.
            if (!isMaximized) return
            if (isFullScreen) isFullScreen = false
            isMaximized = false
        }

        override fun maximize() {
            if (isFullScreen) isFullScreen = false
            isMaximized = true
        }

        override fun fullScreen(value: Boolean) { this@ConnectViewerStage.isFullScreen = value }

        // Full screen is turned off before closeViewer(), which may show a confirmation dialog or
        // destroy the stage.
        override fun close() {
            this@ConnectViewerStage.isFullScreen = false
            closeViewer()
        }
    }

    override val stage: Stage = this

    /**
     * The horizontal offset of the cursor inside a dragged tab, stored by createNewViewer() or
     * checkOnDragEntered() and passed with each drag event to onMouseDragged.
     */
    private var xOffsetInTab = 0.0

    var scaleX = 1.0
    /**
     * Stays true until the end of start(). While it is true, scale changes skip defaultMinSize()
     * and adding sessions does not call showStage().
     */
    var firstRun: Boolean = true

    private var mouseDraggedFilter: EventHandler<MouseEvent>? = null
    private var mouseReleasedFilter: EventHandler<MouseEvent>? = null
    /**
     * Runs when the window's output scale changes, for example on moving to a monitor with a
     * different scale. The minimum size is recomputed later on the FX thread, but only after the
     * first start().
     */
    private var scaleListener: ChangeListener<Number>? = ChangeListener { _, _, new ->
        scaleX = new.toDouble()
        if (context.os == OS.WINDOWS) {
            customDecorationParameters.scaleFactor = scaleX
        }
        Platform.runLater { if (!firstRun) defaultMinSize() }
    }
    private val screenDevices = Screen.getScreens()
    private var currentScreen = Screen.getPrimary()

    private val navigator = AspiaViewerFragmentNavigator(this, rootNavigator)

    /**
     * The lambda gives the helper the live maximized state; the helper's listeners are attached
     * only on Linux.
     */
    private val resizeHelper = ResizeHelper(this, false) { isMaximized }

    lateinit var customDecorationWindowProc: CustomDecorationWindowProc

    /**
     * Only on macOS in full screen: the menu bar is hidden while the viewer has focus and shown
     * when it loses focus.
     */
    private val focusListener = ChangeListener<Boolean> { _, _, isFocused ->
        if (context.os == OS.MAC && isFullScreen) {
            setMenuBarVisible(!isFocused)
        }
    }

    private val iconifiedListener = ChangeListener<Boolean> { _, _, newValue ->
        when (context.os) {
            // On restore from iconified, with the window neither full screen nor maximized, the
            // width is increased by one.
            OS.MAC -> {
                if (!newValue && !isFullScreen && !isMaximized) width += 1
            }

            OS.WINDOWS -> {
                // On Windows, a window restored while maximized is refitted to the screen's visual
                // bounds.
                if (!newValue && isMaximized) correctPositionInMaximizedStage()
            }

            else -> {}
        }
    }

    private var isSmallScreen: Boolean = false

    /**
     * Needs the native window handle, so it is called from start() rather than the constructor. It
     * initializes the lateinit window procedure that the full-screen listener and
     * findNextWindowUnderCursor() depend on.
     */
    private fun initCustomWindow() {
        val hWnd = WinDef.HWND(Pointer(getWindowPointer(this)))
        customDecorationWindowProc = CustomDecorationWindowProc(customDecorationParameters, logService)
        customDecorationWindowProc.init(hWnd)
        customDecorationWindowProc.extendFrameIntoClientArea(hWnd, 1, 1, 1, 1)
    }

    init {
        // Linux gets an undecorated stage, so resizing comes from resizeHelper. Windows keeps the
        // decorated style and sets the custom-decoration sizes.
        if (context.os == OS.LINUX) {
            initStyle(StageStyle.UNDECORATED)
        } else {
            initStyle(StageStyle.DECORATED)
            if (context.os == OS.WINDOWS) {
                customDecorationParameters.apply {
                    titleBarHeightScaled = 32
                    controlBoxWidthScaled = 138
                }
            }
        }
        title = localeService.tr("rda.viewer.window_title", "", "")
        isResizable = true
        rootFragment = ConnectViewerFragment(context, this, navigator, controlButtonActions)
        bindListeners()
        rootFragment.needShow = true
        // With NO_MATCH, no key combination leaves full screen; it is left only through code such
        // as the control buttons, stop() or exitFullScreenViewer.
        super.setFullScreenExitKeyCombination(KeyCombination.NO_MATCH)
    }

    private fun bindListeners() {
        // Registration order matters for teardown: onDestroy() removes each of these listeners and
        // filters, so every one added here needs a matching removal there.
        if (context.os == OS.LINUX) resizeHelper.addResizeListener()
        outputScaleXProperty().addListener(scaleListener)
        // обработка события перетаскивания окна
        mouseDraggedFilter = EventHandler { event ->
            onMouseDragged?.invoke(event.screenX, event.screenY, xOffsetInTab)
        }
        // Drag and release are added as event filters, so the owner sees them before any child
        // node can consume them.
        mouseReleasedFilter = EventHandler { onMouseRelease?.invoke() }
        mouseDraggedFilter?.let { addEventFilter(MouseEvent.MOUSE_DRAGGED, it) }
        mouseReleasedFilter?.let { addEventFilter(MouseEvent.MOUSE_RELEASED, it) }
        // The platform close is always consumed. With Alt held, the request is ignored; otherwise
        // it goes through closeViewer(), which decides whether the stage is torn down.
        setOnCloseRequest { event ->
            if (rootFragment.getIsAltDown()) event.consume()
            else {
                closeViewer()
                event.consume()
            }
        }
        focusedProperty().addListener(focusListener)
        iconifiedProperty.addListener(iconifiedListener)
        if (context.os == OS.WINDOWS) {
            customDecorationParameters.apply {
                // These lambdas let the native window procedure query the fragment's hit testing
                // and tab-pane state and leave full screen.
                hitTestResult = { hitTest -> rootFragment.hitTestMessage(hitTest) }
                isFullScreenViewer = { isFullScreen }
                isShowTabPanelViewer = { rootFragment.getIsShowTabPane() }
                exitFullScreenViewer = { isFullScreen = false }
            }
        }
        setupSizeListeners()
    }

    /**
     * Deferred to the FX thread, it fits the stage to the visual bounds of the screen the window
     * is on, one pixel short in height. For example, bounds of 0,0 and 1920x1040 give x=0, y=0,
     * width 1920 and height 1039.
     */
    private fun correctPositionInMaximizedStage() {
        Platform.runLater {
            val screen = Screen.getScreens()[getCurrentScreenIndex(this)]
            val thisManifestWidth = screen.visualBounds.width
            val thisManifestX = screen.visualBounds.minX
            val thisManifestY = screen.visualBounds.minY
            val thisManifestHeight = screen.visualBounds.height - 1

            stage.height = thisManifestHeight
            stage.width = thisManifestWidth
            stage.y = thisManifestY
            stage.x = thisManifestX
        }
    }

    private fun closeViewer() {
        // With more than one session, the user must confirm through a blocking dialog. With one or
        // none, the stage is destroyed at once.
        if (rootFragment.getSessionWindowListSize() > 1) {
            launch {
                navigator.setRequestNavigation {
                    val buttonId = navigator.showBlockingDialog(
                        localeService.tr("rda.viewer.stage.exit.title"),
                        localeService.tr("rda.viewer.stage.exit.subtitle"),
                        *arrayOf(
                            DialogButtonModel(
                                localeService.tr("settings.devices.terminate_dialog_cancel_button")
                            ),
                            DialogButtonModel(
                                localeService.tr("settings.devices.terminate_dialog_end_button"),
                                Colors.RED,
                                Colors.RED_HOVER
                            )
                        )
                    )
                    // Only a returned id of 2 tears the stage down and makes the navigation
                    // request return true; any other id returns false and leaves the stage open.
                    if (buttonId == 2) {
                        onDestroy()
                        true
                    } else false
                }
                navigator.requestNavigation()
            }
        } else {
            onDestroy()
        }
    }

    fun getIsSmallScreen(): Boolean = isSmallScreen

    /**
     * Deferred to the FX thread. A non-negative screenIndex must be a valid index into the screen
     * list captured at construction; a negative one uses the primary screen.
     */
    fun setStartSize() {
        Platform.runLater {
            // A screen whose visual height is 822 or less gets a minimum height of 622 and the
            // small-screen flag; any taller screen gets 822.
            val minHeightStage = if ((if (screenIndex >= 0) screenDevices[screenIndex] else Screen.getPrimary()).visualBounds.height <= 822.0) {
                isSmallScreen = true
                622.0
            } else {
                isSmallScreen = false
                822.0
            }
            minWidth = 855.0
            minHeight = minHeightStage
            if (!isFullScreen) {
                height = minHeightStage
                // Width follows a 16:9 ratio of the height, which is reduced by 32 except on
                // Windows with osVersion "10", and is never less than minHeight. For example, a
                // height of 822 gives ceil(790/9*16)=1405, or ceil(822/9*16)=1462 on Windows 10.
                width = ceil(((if (context.os == OS.WINDOWS && context.osVersion == "10") height else height - 32.0) / 9.0) * 16.0).coerceAtLeast(this.minHeight)
                setupStartCoordinate()
            }
        }
    }

    /**
     * Centers the window on the chosen screen, but keeps the current x and y when the stage was
     * created by dragging a tab out.
     */
    private fun setupStartCoordinate() {
        if (screenIndex >= 0) currentScreen = screenDevices[screenIndex]
        val pair = centerWindowOnScreen(currentScreen, width, height)
        if (!afterDragged) { x = pair.first; y = pair.second }
    }

    fun addSessionWindowList(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        toFront()
        rootFragment.addSessionWindowList(dialogId, connectionOffer, infoAboutClient, infoAboutHost)
        // Before the first start() the stage is not shown here; the owner is expected to show it
        // through start().
        if (!firstRun) showStage()
    }

    fun addSessionWindowList(clientSessionWindow: ClientSessionWindow, translateX: Double) {
        toFront()
        rootFragment.addSessionWindowList(clientSessionWindow, translateX)
        if (!firstRun) showStage()
    }

    fun removeSessionWindowList(dialogId: String, resetBuffer: Boolean = true): Boolean {
        // During teardown every removal reports success so that callers do not act on a partly
        // destroyed fragment.
        if (isCloseAllSession) return true
        return rootFragment.removeSessionWindowList(dialogId, resetBuffer)
    }

    /**
     * Clears the native-procedure callbacks first, then removes every listener and filter
     * registered in bindListeners() and setupSizeListeners(), nulls the owner callbacks, and
     * finally removes all sessions in a coroutine.
     */
    fun onDestroy() {
        customDecorationParameters.apply {
            hitTestResult = null
            isFullScreenViewer = null
            isShowTabPanelViewer = null
            exitFullScreenViewer = null
        }
        iconifiedProperty.removeListener(iconifiedListener)
        mouseDraggedFilter?.let { removeEventFilter(MouseEvent.MOUSE_DRAGGED, it) }
        mouseReleasedFilter?.let { removeEventFilter(MouseEvent.MOUSE_RELEASED, it) }
        xListener?.let { xProperty().removeListener(it) }
        yListener?.let { yProperty().removeListener(it) }
        widthListener?.let { widthProperty().removeListener(it) }
        heightListener?.let { heightProperty().removeListener(it) }
        fullScreenListener?.let { fullScreenProperty().removeListener(it) }
        maximizedListener?.let { maximizedProperty().removeListener(it) }
        focusedProperty().removeListener(focusListener)
        onTabDetachingStart = null
        onTabMergingStart = null
        onMouseDragged = null
        onMouseRelease = null
        if (context.os == OS.LINUX) resizeHelper.removeResizeListener()
        outputScaleXProperty().removeListener(scaleListener)
        scaleListener = null
        setOnCloseRequest(null)
        xListener = null
        yListener = null
        widthListener = null
        heightListener = null
        fullScreenListener = null
        maximizedListener = null
        mouseDraggedFilter = null
        mouseReleasedFilter = null
        launch {
            // Set before removeAllSessions() so that any removeSessionWindowList() calls it
            // triggers return early.
            isCloseAllSession = true
            rootFragment.removeAllSessions()
        }
    }

    override fun start() {
        super.start()
        applyBasicCss()
        when (context.os) {
            // Native setup needs the platform window peer, which exists only after super.start().
            OS.MAC -> setUpWindowRemoteViewer((WindowHelper.getPeer(this) as TKStage).rawHandle)
            OS.WINDOWS -> initCustomWindow()
            else -> {}
        }
        // From here on, scale changes recompute size limits and added sessions show the stage.
        firstRun = false
    }

    override fun prepareExit() {}

    /**
     * The window padding is measured as the offset of the root view's top-left corner from the
     * stage's x and y, with floors of 8 horizontally and 20 vertically. rootView must already
     * exist.
     */
    fun defaultMinSize(screen: Screen? = null) {
        val rootView = rootFragment.rootView!!
        // выясняем паддинг окна Windows по размеру рутового вью
        val topLeftPoint = Point2D(rootView.boundsInLocal.minX, rootView.boundsInLocal.minY)
        val topLeftScreenPoint = rootView.localToScreen(topLeftPoint)
        val topLeftWindowPoint = Point2D(x, y)
        // For example, a root view at screen position 108,151 in a window at 100,120 gives padding
        // of 8 and 31, so the minimum becomes 871x884.
        val xWindowPadding = maxOf(topLeftScreenPoint.x - topLeftWindowPoint.x, 8.0)
        val yWindowPadding = maxOf(topLeftScreenPoint.y - topLeftWindowPoint.y, 20.0)
        val oldScreen = currentScreen
        // Without an explicit screen, the last screen whose scale equals scaleX is chosen. If none
        // matches, the previous screen is kept.
        if (screen == null) {
            for (element in screenDevices) {
                if (element.outputScaleX == scaleX) currentScreen = element
            }
        } else {
            currentScreen = screen
        }
        val maxHeight = currentScreen.visualBounds.height
        val maxWidth = currentScreen.visualBounds.width
        // Limits are cleared before the new ones are set one at a time, so a new minimum is never
        // compared against an old maximum, or the reverse.
        minWidth = 0.0
        minHeight = 0.0
        this.maxWidth = Double.MAX_VALUE
        this.maxHeight = Double.MAX_VALUE
        val minWidth = 855.0 + 2 * xWindowPadding
        val minHeight = 822.0 + 2 * yWindowPadding
        // The minimum is capped to the screen's visual size, so on a visual height of 800 the 884
        // minimum becomes 800.
        this.minWidth = minOf(minWidth, maxWidth)
        this.minHeight = minOf(minHeight, maxHeight)
        // Maximum limits are set to the screen size only when moving to a screen with a smaller
        // scale than before; otherwise they stay unbounded.
        if (currentScreen.outputScaleX < oldScreen.outputScaleX) {
            this.maxHeight = maxHeight
            this.maxWidth = maxWidth
        } else {
            this.maxHeight = Double.MAX_VALUE
            this.maxWidth = Double.MAX_VALUE
        }
    }

    fun isMaximizedWindow() = isMaximized

    override fun stop() {
        // Full screen is left before the base stop runs.
        isFullScreen = false
        super.stop()
    }

    fun showAspiaStage(dialogId: String) {
        showStage()
        // An empty dialogId only shows the stage, without switching the active session.
        if (dialogId.isNotEmpty()) rootFragment.onChangeSession(dialogId)
    }

    fun isExistSession(dialogId: String) = rootFragment.isExistSession(dialogId)

    private fun applyBasicCss() {
        scene.apply {
            // The viewer stylesheets are added, and the root node gets an OS-specific style class.
            stylesheets.addAll(
                R.get("/styles/viewer_icons.css"),
                R.get("/styles/viewer.css")
            )
            root.styleClass.add(getOsCssClass(context.os))
        }
    }

    fun createNewViewer(
        sessionWindow: ClientSessionWindow,
        coordOffset: Pair<Double, Double>,
        translateX: Double,
        xOffsetInTab: Double
    ) {
        // The offset is stored first because the drag events that follow the detach read it.
        this.xOffsetInTab = xOffsetInTab
        onTabDetachingStart?.invoke(this, sessionWindow, coordOffset, translateX)
    }

    fun setTranslateXForTab(dialogId: String, translateX: Double, delta: Double? = null) {
        translatedTabDialogId = dialogId
        rootFragment.setTranslateXForTab(dialogId, translateX, delta)
    }

    fun checkOnDragEntered(sessionWindow: ClientSessionWindow, x: Double, y: Double, xOffsetInTab: Double, yOffsetInTab: Double) {
        this.xOffsetInTab = xOffsetInTab
        // The merge callback receives the cursor shifted by both in-tab offsets, with no target
        // stage yet.
        onTabMergingStart?.invoke(this, null, sessionWindow, x + this.xOffsetInTab, y + yOffsetInTab, this.xOffsetInTab)
    }

    fun getTabPaneWidth(): Double {
        return rootFragment.getTabPaneWidth()
    }

    fun afterMergingTab(dialogId: String) {
        rootFragment.afterMergingTab(dialogId)
    }

    fun setExtraLeftReservedWidth(width: Double) {
        if (context.os != OS.WINDOWS) return
        // Windows only. The width is truncated to an integer, so 40.7 becomes 40.
        customDecorationParameters.extraLeftReservedWidthScaled = width.toInt()
    }

    /**
     * On Windows it checks that the next native window under the cursor, below this one, is
     * findStage, which requires start() to have run. On other systems it returns true.
     */
    fun findNextWindowUnderCursor(findStage: ConnectViewerStage, x: Double, y: Double): Boolean {
        return when (context.os) {
            OS.WINDOWS -> {
                val thisHwnd = WinDef.HWND(Pointer(getWindowPointer(this)))
                val findHwnd = WinDef.HWND(Pointer(getWindowPointer(findStage)))
                val nextHwnd = customDecorationWindowProc.findNextWindowUnderCursor(
                    thisHwnd, x.toInt(), y.toInt()
                )
                findHwnd == nextHwnd
            }

            else -> {
                // на остальных ОС проверка не выполняется, всегда true
                true
            }
        }
    }

    private fun setupSizeListeners() {
        // Each listener sends the changed component together with the other one read from the
        // stage, so an x change to 100 with y at 50 sends WindowPosition(100, 50).
        xListener = ChangeListener { _, _, newValue -> onDimensionChange(WindowPosition(newValue.toDouble(), y)) }
        yListener = ChangeListener { _, _, newValue -> onDimensionChange(WindowPosition(x, newValue.toDouble())) }
        widthListener = ChangeListener { _, _, newValue -> onDimensionChange(WindowSize(newValue.toDouble(), height)) }
        heightListener = ChangeListener { _, _, newValue -> onDimensionChange(WindowSize(width, newValue.toDouble())) }
        fullScreenListener = ChangeListener { _, _, newValue ->
            onDimensionChange(WindowState(isMaximized, newValue))
            when (context.os) {
                OS.MAC -> setMenuBarVisible(!newValue)
                OS.WINDOWS -> {
                    toFront()
                    val hWnd = WinDef.HWND(Pointer(getWindowPointer(this)))
                    // On Windows, every full-screen change extends the frame into the client area
                    // again and brings the stage to the front. Leaving full screen while maximized
                    // also refits the stage to the screen.
                    customDecorationWindowProc.extendFrameIntoClientArea(hWnd, 1, 1, 1, 1)
                    if (!newValue && isMaximized) correctPositionInMaximizedStage()
                }

                else -> {}
            }
            rootFragment.setFullScreen(newValue)
        }
        maximizedListener = ChangeListener { _, _, newValue ->
            onDimensionChange(WindowState(newValue, isFullScreen))
            rootFragment.setMaximized(newValue)
            // On Windows, becoming maximized refits the stage to the visual bounds. On macOS,
            // un-maximizing asks the fragment, on a later pulse, to reposition its windows.
            if (context.os == OS.WINDOWS && newValue) correctPositionInMaximizedStage()
            if (context.os == OS.MAC && !newValue) {
                Platform.runLater { rootFragment.setPositionAndSizeWindows() }
            }
        }
        xListener?.let { xProperty().addListener(it) }
        yListener?.let { yProperty().addListener(it) }
        widthListener?.let { widthProperty().addListener(it) }
        heightListener?.let { heightProperty().addListener(it) }
        fullScreenListener?.let { fullScreenProperty().addListener(it) }
        maximizedListener?.let { maximizedProperty().addListener(it) }
    }

    private fun onDimensionChange(dimension: IWindowDimension) { rootFragment.onStageDimensionChange(dimension) }
}
