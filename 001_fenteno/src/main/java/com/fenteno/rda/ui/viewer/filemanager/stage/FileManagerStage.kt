/*
 * Runs a resizable JavaFX window that hosts a FileManagerFragment for one remote session. It
 * titles the window from the host's info and forwards every position, size and window-state change
 * to the fragment. It also recomputes the minimum size when the output scale changes. As the
 * session's connection-state listener, it retries the connection through the parent fragment after
 * errors, with a short delay and an attempt limit. The init block registers the scale and size
 * listeners, and start() applies CSS and clears firstRun. stop() blocks reconnects and removes the
 * listeners.
 */
package com.fenteno.rda.ui.viewer.filemanager.stage

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.IWindowDimension
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.ui.viewer.filemanager.fragment.FileManagerFragment
import com.fenteno.rda.ui.viewer.filemanager.navigator.FileManagerNavigator
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment

import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Point2D
import javafx.scene.Parent
import javafx.stage.Screen

import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * getRDFileManager receives this stage as its listener, so connection-state callbacks arrive at
 * onSessionConnectionState.
 */
class FileManagerStage(
    val dialogId: String,
    private var parentFragment: ConnectViewerFragment,
    rdaPreferencesInteractor: IRdaPreferencesInteractor,
    context: IApplicationContext,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
    rootNavigator: IRootNavigator,
    isFullScreen: Boolean,
    imageLoader: IImageLoader,
    logService: ILogService,
    localeService: ILocale,
    getRDFileManager: (listener: RdaSessionConnectionStateListener) -> RDFileManager?
) : BaseStage<FileManagerFragment>(context, logService = logService, localeService = localeService),
    RdaSessionConnectionStateListener {

    companion object {
        private const val TAG = "FileManagerStage"
    }

    override val stage: FileManagerStage
        get() = this

    /**
     * Last output scale reported by the window; defaultMinSize matches screens against it.
     */
    private var scaleX = 1.0
    var firstRun = true
    /**
     * Nullable so stop() can drop it after unregistering. The work is deferred to the FX thread,
     * and it is skipped until start() has cleared firstRun.
     */
    private var scaleListener: ChangeListener<Number>? = ChangeListener { _, _, newValue ->
        scaleX = newValue.toDouble()
        Platform.runLater {
            if (!firstRun) {
                defaultMinSize()
            }
        }
    }
    /**
     * Updated by defaultMinSize; its previous value decides whether the maximum size gets capped.
     */
    var currentScreen = Screen.getPrimary()
    private val screenDevices = Screen.getScreens()

    /**
     * Each listener pairs the changed value with the stage's current other coordinate, so the
     * fragment always gets a full position, size or state.
     */
    private val xListener = ChangeListener<Number> { _, _, new -> onDimensionChange(WindowPosition(new.toDouble(), y)) }
    private val yListener = ChangeListener<Number> { _, _, new -> onDimensionChange(WindowPosition(x, new.toDouble())) }
    private val widthListener = ChangeListener<Number> { _, _, new -> onDimensionChange(WindowSize(new.toDouble(), height)) }
    private val heightListener =
        ChangeListener<Number> { _, _, new -> onDimensionChange(WindowSize(width, new.toDouble())) }
    private val fullScreenListener =
        ChangeListener<Boolean> { _, _, new -> onDimensionChange(WindowState(isMaximized, new)) }
    /**
     * When the window leaves the maximized state on any OS but macOS, the fragment reapplies its
     * window position and size on a later FX pulse.
     */
    private val maximizedListener = ChangeListener<Boolean> { _, _, new ->
        onDimensionChange(WindowState(new, this@FileManagerStage.isFullScreen))
        if (!new && context.os != IApplicationContext.OS.MAC) {
            Platform.runLater { rootFragment.setPositionAndSizeWindows() }
        }
    }

    /**
     * Title parts; a null secondLine is shown as an empty string.
     */
    var firstLine: String
    var secondLine: String?

    private var isAllowedReconnect = true
    /**
     * An error that arrives while connectionAttempts is above 5 stops retrying and resets the
     * counter to 0. Retries 1 to 6 are scheduled first.
     */
    private val maxConnectionAttempts = 5
    private var connectionAttempts = 0

    /**
     * The title is rebuilt in the new locale before the base class handles the change.
     */
    override fun onLocaleChange() {
        title = localeService.tr("rda.file_transfer.title", firstLine, secondLine ?: "")
        super.onLocaleChange()
    }

    init {
        firstLine = infoAboutHost.getFirstLineForTitle()
        // A host reached by code with a blank full name gets a localized subtitle instead of its
        // counterpart name.
        secondLine = if (infoAboutHost.byCode && infoAboutHost.fullName.isBlank())
            localeService.tr("rda.file_transfer.title_pain.subtitle.by_code")
        else
            infoAboutHost.counterpartName

        isResizable = true

        // The navigator wraps this stage and the root navigator.
        rootFragment = FileManagerFragment(
                context,
                rdaPreferencesInteractor,
                infoAboutClient,
                infoAboutHost,
                FileManagerNavigator(this, rootNavigator),
                getRDFileManager(this),
                imageLoader,
                localeService,
                logService
            )
        rootFragment.needShow = true
        outputScaleXProperty().addListener(scaleListener)

        title = localeService.tr("rda.file_transfer.title", firstLine, secondLine ?: "")
        // Closing the window only minimizes it
        onCloseRequest = EventHandler {
            // Full screen is turned off before iconifying, and then the parent fragment is
            // notified with dialogId.
            this.isFullScreen = false
            isIconified = true
            parentFragment.changeStateIconFileManager(dialogId)
        }

        // The windowed default of 900×622 matches the base size that defaultMinSize pads.
        if (!isFullScreen) {
            width = 900.0
            height = 622.0
        }
        this.isFullScreen = isFullScreen
        // The listeners are added after the initial size and full-screen setup, so those first
        // assignments are not forwarded to the fragment.
        setupSizeListeners()
    }

    /**
     * The minimum size is 900×622 plus twice the offset of the root view from the window's corner,
     * with at least 8 horizontally and 20 vertically. For example, offsets of 10 and 32 give
     * 920×686. A NaN offset falls back to the bare base size.
     */
    fun defaultMinSize(screen: Screen? = null) {
        val root: Parent = rootFragment.rootView!!
        val localRootBounds = root.boundsInLocal
        val localRootTopLeft = Point2D(localRootBounds.minX, localRootBounds.minY)
        val screenRootTopLeft: Point2D = root.localToScreen(localRootTopLeft)
        val xWindowPadding = max(screenRootTopLeft.x - x, 8.0)
        val yWindowPadding = max(screenRootTopLeft.y - y, 20.0)
        val minWidth = if (xWindowPadding.isNaN()) 900.0 else 900.0 + 2 * xWindowPadding
        val minHeight = if (yWindowPadding.isNaN()) 622.0 else 622.0 + 2 * yWindowPadding
        val oldScreen = currentScreen
        if (screen == null) {
            // Picks the last screen whose output scale equals scaleX; if none matches, the
            // previous screen stays.
            for (screenDevice in screenDevices) {
                if (screenDevice.getOutputScaleX() == scaleX) {
                    currentScreen = screenDevice
                }
            }
        } else {
            currentScreen = screen
        }
        val maxHeight = currentScreen.getVisualBounds().getHeight()
        val maxWidth = currentScreen.getVisualBounds().getWidth()
        // The minimums never exceed the chosen screen's visual bounds.
        this.minWidth = min(minWidth, maxWidth)
        this.minHeight = min(minHeight, maxHeight)
        // Moving to a lower-scale screen, for example from 1.5 to 1.0, caps the maximum size at
        // that screen's visual bounds; otherwise the maximum is unbounded.
        if (currentScreen.getOutputScaleX() < oldScreen.getOutputScaleX()) {
            this.maxHeight = maxHeight
            this.maxWidth = maxWidth
        } else {
            this.maxHeight = Double.MAX_VALUE
            this.maxWidth = Double.MAX_VALUE
        }
    }

    /**
     * firstRun is cleared only after start and CSS, so scale changes recompute the minimum size
     * from this point on.
     */
    override fun start() {
        super.start()
        applyBasicCss()
        firstRun = false
    }

    /**
     * Uses the same title rules as init, then passes the new host info to the fragment.
     */
    fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
        firstLine = infoAboutHost.getFirstLineForTitle()
        secondLine = if (infoAboutHost.byCode && infoAboutHost.fullName.isBlank())
            localeService.tr("rda.file_transfer.title_pain.subtitle.by_code")
        else
            infoAboutHost.counterpartName
        title = localeService.tr("rda.file_transfer.title", firstLine, secondLine ?: "")
        rootFragment.changeHostTitlePane(infoAboutHost)
    }

    override fun stop() {
        // Cleared first, so a reconnect coroutine still in its delay returns without reconnecting.
        isAllowedReconnect = false
        isFullScreen = false
        // The listener is removed while the reference is still held; nulling it first would leave
        // it registered.
        outputScaleXProperty().removeListener(scaleListener)
        this.removeSizeListeners()
        scaleListener = null
        onCloseRequest = null
        super.stop()
    }

    /**
     * Adds the file-manager stylesheets and an OS-specific style class on the root; called from
     * start() after super.start().
     */
    private fun applyBasicCss() {
        scene.apply {
            stylesheets.addAll(
                R.get("/styles/file_manager_icons.css"),
                R.get("/styles/file_manager.css")
            )
            root.styleClass.add(getOsCssClass(context.os))
        }
    }

    override fun prepareExit() {
    }

    override fun onSessionConnectionState(
        sessionId: String,
        state: ConnectionState,
        error: NetworkError
    ) {
        logService.info(TAG, "File manager $dialogId connection state: $state")
        if (error != NetworkError.SUCCESS) {
            logService.info(TAG, "File manager connection error: $error")
            // After the limit is reached, the counter is reset, so a later error starts a new
            // round of retries.
            if (maxConnectionAttempts < connectionAttempts) {
                logService.info(TAG, "Maximum connection attempts reached.")
                connectionAttempts = 0
                return
            }
            // After a 100 delay on the main dispatcher, a new file manager is requested from the
            // parent with this stage as listener again. The result, which may be null, is handed
            // to the fragment.
            launch(coroutineContext) {
                delayOnMain(100)
                if (!isAllowedReconnect) return@launch
                connectionAttempts++
                logService.info(TAG, "Attempting to reconnect. Attempt $connectionAttempts")
                val rdFileManager: RDFileManager? =
                    parentFragment.reconnectFileManager(dialogId, this@FileManagerStage)
                rootFragment.reconnectFileManager(rdFileManager)
            }
        } else {
            // A successful state resets the retry count.
            connectionAttempts = 0
        }
    }

    private fun setupSizeListeners() {
        xProperty().addListener(xListener)
        yProperty().addListener(yListener)
        widthProperty().addListener(widthListener)
        heightProperty().addListener(heightListener)
        fullScreenProperty().addListener(fullScreenListener)
        maximizedProperty().addListener(maximizedListener)
    }

    /**
     * Mirrors setupSizeListeners; it needs the same listener instances to unregister them.
     */
    private fun removeSizeListeners() {
        xProperty().removeListener(xListener)
        yProperty().removeListener(yListener)
        widthProperty().removeListener(widthListener)
        heightProperty().removeListener(heightListener)
        fullScreenProperty().removeListener(fullScreenListener)
        maximizedProperty().removeListener(maximizedListener)
    }

    /**
     * Later close and reconnect calls go to the new parent fragment.
     */
    fun changeParentFragment(fragment: ConnectViewerFragment) {
        this.parentFragment = fragment
    }

    private fun onDimensionChange(dimension: IWindowDimension) {
        rootFragment.onStageDimensionChange(dimension)
    }
}
